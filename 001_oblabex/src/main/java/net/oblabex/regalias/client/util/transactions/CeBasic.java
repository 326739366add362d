/*
 * Builds a CompoundEditor for a BaseDataSource and runs init right away. This lets it swap in the
 * datasource's replacement form items and set the grid labels. It shows the report buttons only
 * when the datasource has a report name.
 */
package net.oblabex.regalias.client.util.transactions;

import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.regalias.client.util.BaseDataSource;

public class CeBasic extends CompoundEditor {
	

	private FormItem[] fields;

    public CeBasic(BaseDataSource datasource) {
        // The report name becomes the module that buttonFormat appends to the report URL, so a
        // null name would put "null" into that URL.
        super(datasource,datasource.JASPER_NAME);
        // init the values
        init();

        fields = datasource.defineReplaceFieldItem();
        // set the fields
        if (fields != null) {
        	replaceFormItems(fields);
        }
        // define the grid labels
        if (datasource.getFieldsLabel() != null) {
            grid.setFields(datasource.getFieldsLabel());
        }
        
        if (datasource.JASPER_NAME == null) {
        	visibleJasperButtons(false);
        } else {
        	visibleJasperButtons(true);
        }
    }

}
