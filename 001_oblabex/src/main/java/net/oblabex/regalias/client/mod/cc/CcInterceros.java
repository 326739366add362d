/*
 * Sets up a combo box over the shared IntercerosDS that stores id_mae_ter, shows and sorts by
 * completo, and has no picker icon. Its filter criteria depend on the field's state: an empty
 * field gives null, a chosen record gives empty criteria, and typed text is sent under input.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.lineaGWT.IntercerosDS;
import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CcBasic;

public class CcInterceros extends CcBasic
{
	private IntercerosDS consultaDS=IntercerosDS.getInstance();
	
	public CcInterceros()
	{
		super(IntercerosDS.Fields.id_mae_ter.toString(),"InTercero");
		
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) setOptionDataSource(consultaDS);
		else setOptionDataSource(consultaDS.getConsultaDS());
					
		ListGridField nom=new ListGridField(IntercerosDS.Fields.completo.toString());
		
		setPickListFields(nom);
		
		setValueField(IntercerosDS.Fields.id_mae_ter.toString());		
		setDisplayField(IntercerosDS.Fields.completo.toString());
		setSortField(IntercerosDS.Fields.completo.toString());
		setShowPickerIcon(false);		
		setPickListWidth(300);				
		setWidth(300);		
	}
	
	@Override
    protected Criteria getPickListFilterCriteria()
	{
		Criteria crit=null;
		String input = getValueAsString();
		// With no value the method returns null, so no filter is sent when the list first opens.
		if(getValue()==null) return crit;
		
		if (getSelectedRecord() != null) {
            // record is selected, use empty criteria to fetch all records
            return new Criteria();
		}
	
		if(crit==null) crit=new Criteria();
			
		// Example: typing "ram" yields {input: "ram"}, while an empty string leaves the empty
		// criteria built just above.
		if (input.length() != 0) crit=new Criteria("input", input);
		
		return crit;
	}
	
	
}
