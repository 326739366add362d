/*
 * A CompoundEditor built from a BaseDataSource that swaps in the data source's replacement form
 * items and grid fields when they are given, and shows the Jasper buttons only when JASPER_NAME is
 * set.
 */
package net.oblabex.regalias.client.util;

import com.smartgwt.client.widgets.form.fields.FormItem;

public class CeBasic extends CompoundEditor {
	
	private FormItem[] fields;

	public CeBasic(BaseDataSource datasource){
		super(datasource, datasource.JASPER_NAME);
		init();
		fields = datasource.defineReplaceFieldItem();
		if(fields != null){
		replaceFormItems(fields);
		}
		
		if(datasource.getFieldsLabel()!=null){
		grid.setFields(datasource.getFieldsLabel());
		}
		
		if(datasource.JASPER_NAME==null){
			visibleJasperButtons(false);
		}else{
			visibleJasperButtons(true);
		}
		
	}
}
