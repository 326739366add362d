/*
 * Describes classification-type records for the "tipo_clasificacion" CRUD module in three views:
 * the data source schema, the list grid columns and the form items from defineReplaceFieldItem.
 * All three use the Fields enum names as field names, so a schema field, a grid column and a form
 * item with the same name refer to the same record value. Callers normally get the instance
 * through getInstance, which builds one object and reuses it.
 */
package net.oblabex.regalias.client.ds.lineaGWT;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.CellFormat;

public class TipoClasificacionDS extends BaseDataSource
{
    /**
     * Each constant's toString() is its declared name, so renaming a constant renames the field in
     * the schema, grid and forms. For example, fecha_ini yields the field name "fecha_ini".
     */
    public enum Fields
    {
        id_tipo_clasificacion,
        descripcion,
        abreviatura,
        fecha_ini,
        fecha_fin
    };
    
    private static TipoClasificacionDS instance = null;
    
    /**
     * Built on the first call and returned unchanged afterwards, so every caller shares the same
     * instance and its field definitions.
     */
    public static TipoClasificacionDS getInstance()
    {
        if (instance == null)
            instance = new TipoClasificacionDS(TypeDS.CRUD,"tipo_clasificacion","tipo_clasificacion");
        
        return instance;
    }
    
    public TipoClasificacionDS(TypeDS typeDS, String mod_name, String jasper_name)
    {
        super(typeDS,mod_name, jasper_name);
    }
    
    @Override
    public DataSourceField[] defineDataSourceFields()
    {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        // The key is hidden and left out of the grid. On the following text fields the last
        // argument is the length: 128 for descripcion and 16 for abreviatura.
        f = new DataSourceField(Fields.id_tipo_clasificacion.toString(), FieldType.INTEGER,"id_tipo_clasificacion");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 128);
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.abreviatura.toString(), FieldType.TEXT, "Abreviatura", 16);
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_ini.toString(), FieldType.DATE, "Fecha Inicial");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_fin.toString(), FieldType.DATE, "Fecha Final");
        f.setRequired(true);
        fieldsDS.add(f);
        
        return fieldsDS.toArray(new DataSourceField[0]);  
    }

    @Override
    public ListGridField[] defineListGridFields()
    {
        ListGridField f;
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat cellformat = new CellFormat();

        // Columns appear in this order without the key. descripcion has no fixed width,
        // abreviatura is 350 pixels and each date is 180 pixels and centred.
        f = new ListGridField(Fields.descripcion.toString(), "Descripción");
        fields.add(f);
         
        f = new ListGridField(Fields.abreviatura.toString(), "Abreviatura", 350);
        fields.add(f);
        
        f = new ListGridField(Fields.fecha_ini.toString(), "Fecha Inicial", 180);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.fecha_fin.toString(), "Fecha Final", 180);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        
        return fields.toArray(new ListGridField[0]);
    }

    @Override
    public FormItem[] defineReplaceFieldItem()
    {
        CcTextItem desc          = new CcTextItem(Fields.descripcion.toString(), "Descripción");
        desc.setWidth(300);
        
        CcTextItem abreviatura = new CcTextItem(Fields.abreviatura.toString(), "Abreviatura");
        abreviatura.setWidth(200);
        
        // These two items use literal names that match Fields.fecha_ini and Fields.fecha_fin, so
        // they stay bound to those fields only while the enum names are unchanged.
        CcDateItem fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial", true);
        CcDateItem fecha_fin = new CcDateItem("fecha_fin", "Fecha Final", false);
        
        FormItem[] array = {desc,abreviatura,fecha_ini,fecha_fin};
        return array;
    }

       
}
