/*
 * Registers a query-type data source for the "tmp8505" module with no report name, declaring a
 * single field, id, in its Fields enum.
 */
package net.oblabex.regalias.client.ds.lineaGWT;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.util.BaseDataSource;

public class Tmp8505DS extends BaseDataSource
{
    public enum Fields
    {
        id
    };
    
    private static Tmp8505DS instance = null;
    
    /**
     * Created on the first call and reused afterwards; it passes TypeDS.QUERY and null for
     * jasper_name.
     */
    public static Tmp8505DS getInstance()
    {
        if (instance == null)
            instance = new Tmp8505DS(TypeDS.QUERY,"tmp8505",null);
        
        return instance;
    }
    
    public Tmp8505DS(TypeDS typeDS, String mod_name, String jasper_name)
    {
        super(typeDS,mod_name, jasper_name);
    }
    
    @Override
    public DataSourceField[] defineDataSourceFields()
    {
        return null;
    }

    @Override
    public ListGridField[] defineListGridFields()
    {
        return null;
    }

    @Override
    public FormItem[] defineReplaceFieldItem()
    {
        return null;
    }

}
