/*
 * Defines the unit-of-measure data source for the "unidad_medida" CRUD module: a schema with a
 * hidden integer key, the grid columns shown to the user and a single replacement form item. The
 * schema, grid and form all use the Fields enum names, so a column or form item binds to the
 * schema field of the same name. getInstance builds the instance once and returns that same object
 * on every later call.
 */
package net.oblabex.regalias.client.ds.lineaGWT;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CellFormat;

public class UnidadMedidaDS extends BaseDataSource
{
    public enum Fields
    {
        id_unidad_medida,
        unidad,
        descripcion,
        desc_corta,
        estado
    };
    
    private static UnidadMedidaDS instance = null;
    
    public static UnidadMedidaDS getInstance()
    {
        // Created on the first call and returned unchanged afterwards.
        if (instance == null)
            instance = new UnidadMedidaDS(TypeDS.CRUD,"unidad_medida","unidad_medida");
        
        return instance;
    }
    
    public UnidadMedidaDS(TypeDS typeDS, String mod_name, String jasper_name)
    {
        super(typeDS,mod_name, jasper_name);
    }
    
    @Override
    public DataSourceField[] defineDataSourceFields()
    {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        // Only unidad and descripcion are required. desc_corta, at most 20 characters, and the
        // boolean estado may be left empty.
        f = new DataSourceField(Fields.id_unidad_medida.toString(), FieldType.INTEGER,"Id Unidad Medida");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.unidad.toString(), FieldType.TEXT, "Unidad", 150);
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 250);
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.desc_corta.toString(), FieldType.TEXT, "Desc. Corta", 20);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
        fieldsDS.add(f);
        
        return fieldsDS.toArray(new DataSourceField[0]);  
    }

    @Override
    public ListGridField[] defineListGridFields()
    {
        ListGridField f;
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat cellformat = new CellFormat();

        // Every schema field except the hidden key is listed, in this order, with no fixed widths.
        f = new ListGridField(Fields.unidad.toString(), "Unidad");
        fields.add(f);        
         
        f = new ListGridField(Fields.descripcion.toString(), "Descripción");
        fields.add(f);
        
        f = new ListGridField(Fields.desc_corta.toString(), "Desc. Corta");
        fields.add(f);       
        
        f = new ListGridField(Fields.estado.toString(), "Estado");
        fields.add(f);
        
        return fields.toArray(new ListGridField[0]);
    }

    @Override
    public FormItem[] defineReplaceFieldItem()
    {
        // The text area limits input to 150 characters, fewer than the 250 the schema field
        // allows. It spans 4 form columns and is 300 by 40 pixels.
        TextAreaItem desc          = new TextAreaItem(Fields.descripcion.toString(), "Descripción");
        desc.setLength(150);
        desc.setColSpan(4);
        desc.setHeight(40);
        desc.setWidth(300);      
        
        FormItem[] array = {desc};
        return array;
    }
    
}
