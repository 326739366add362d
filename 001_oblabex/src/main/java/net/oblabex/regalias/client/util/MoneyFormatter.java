/*
 * Formats grid cell values as money with two decimals and thousands grouping, and shows negatives
 * in parentheses. One shared instance serves every column that uses it.
 */
package net.oblabex.regalias.client.util;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridRecord;

public class MoneyFormatter implements CellFormatter {
	
private static MoneyFormatter instance;
	
	private MoneyFormatter() {
		
	}
	/**
	 * patron singleton.
	 * @return instancia
	 */
	public static MoneyFormatter getInstance(){
		if (null == instance) {
			instance = new MoneyFormatter();
		}
		return instance;
	}
	@Override
	public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
		if(value==null)return null;
		
		try{
			final NumberFormat nf = NumberFormat.getFormat("#,##0.00");
			double val = Double.parseDouble(value.toString());
			
			// For example, -1234.5 becomes "(1,234.50)" in the default locale, while a value that
			// is not a number, such as "N/A", is returned unchanged by the catch.
			if(val<0){
				val=val<0?-val:val;
				return "("+nf.format(val)+")";

			}else{
				return nf.format(val);
			}
			
		}catch(Exception e){
			return value.toString();
		}
		
		
		
	}
	
}
