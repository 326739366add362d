/*
 * Describes a CRUD data source for the "informes" module and report, built on BaseDataSource. Its
 * schema is four text fields, with the command text as a hidden primary key and the other three
 * required. The list grid shows the command, name and description. No replacement form items are
 * supplied. getInstance caches one instance, and the public constructor can create others.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CellFormat;

public class InformesDS extends BaseDataSource {

    /**
     * Assigned only by getInstance, so direct constructor calls are not cached.
     */
    private static InformesDS instance = null;

    /**
     * Field names come from these constants through toString; renaming one changes the name used
     * for the server field.
     */
    public static enum Fields{
        comando, nombre, descripcion, id_mod
    }
    
    public static InformesDS getInstance() {
        if (instance == null) {
            instance = new InformesDS(BaseDataSource.TypeDS.CRUD, "informes", "informes");
        }
        return instance;
    }

    public InformesDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<>();

        // The command string is the record key, so each command must be unique for updates and
        // removes to target one record.
        DataSourceField f = new DataSourceField(Fields.comando.toString(), FieldType.TEXT, "Comando");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.nombre.toString(), FieldType.TEXT, "Nombre", 50);
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 50);
        f.setRequired(true);
        fieldsDS.add(f);
        
        // id_mod is declared as text, not integer, and is required on add and update.
        f = new DataSourceField(Fields.id_mod.toString(), FieldType.TEXT, "id_mod", 50);
        f.setRequired(true);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {

        Collection<ListGridField> fields = new ArrayList<>();
        ListGridField f;
        CellFormat cf = new CellFormat();

        // comando is listed as a grid column here even though its data source field is marked
        // hidden; the third argument sets its width to 50.
        f = new ListGridField(Fields.comando.toString(), "Comando", 50);
        fields.add(f);
        
        f = new ListGridField(Fields.nombre.toString(), "Nombre");
        fields.add(f);

        f = new ListGridField(Fields.descripcion.toString(), "Descripción");
        fields.add(f);
        

        return fields.toArray(new ListGridField[0]);
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        // The result is null, not an empty array.
        return null;
    }
}
