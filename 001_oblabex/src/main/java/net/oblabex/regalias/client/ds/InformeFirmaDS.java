/*
 * Describes a CRUD data source for the "firma_informe" module and report, built on BaseDataSource.
 * It supplies three overridden definitions. The record schema has a hidden integer primary key, a
 * required command text, a required signature id and a message of up to 2000 characters. The list
 * grid columns show report name, signer name and position, and keep the message hidden. The
 * replacement form items are two custom items plus a text area sized for the message. getInstance
 * caches one instance, but the public constructor can also create separate ones.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.mod.cc.CcFirma;
import net.oblabex.regalias.client.mod.cc.CcInforme;
import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CellFormat;

public class InformeFirmaDS extends BaseDataSource {

    /**
     * Set only by getInstance; objects built directly through the constructor are not stored here.
     */
    private static InformeFirmaDS instance = null;

    /**
     * Enum constant names double as field names through toString, so renaming a constant changes
     * the field name sent to and read from the server.
     */
    public static enum Fields{
        id_inf_firma, comando, id_firma, descripcion, nombre_firma, cargo_firma, documento_firma, estado, orden, nombre_informe, id_mod_informe
    }
    
    public static InformeFirmaDS getInstance() {
        if (instance == null) {
            // Module name and report name are both "firma_informe".
            instance = new InformeFirmaDS(BaseDataSource.TypeDS.CRUD, "firma_informe", "firma_informe");
        }
        return instance;
    }

    public InformeFirmaDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<>();

        // Hidden integer primary key that identifies each record for update and remove.
        DataSourceField f = new DataSourceField(Fields.id_inf_firma.toString(), FieldType.INTEGER, "Id Inf. Firma");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.comando.toString(), FieldType.TEXT, "Nombre", 50);
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_firma.toString(), FieldType.INTEGER, "Firma", 50);
        f.setRequired(true);
        fieldsDS.add(f);
        
        // The 2000-character limit matches the text area length set in defineReplaceFieldItem.
        f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Mensaje", 2000);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {

        Collection<ListGridField> fields = new ArrayList<>();
        ListGridField f;
        CellFormat cf = new CellFormat();

        // nombre_informe, nombre_firma and cargo_firma are not among the data source fields above,
        // so these columns show whatever values come with the fetched records.
        f = new ListGridField(Fields.nombre_informe.toString(), "Informe");
        fields.add(f);
        
        f = new ListGridField(Fields.nombre_firma.toString(), "Nombre");
        fields.add(f);

        f = new ListGridField(Fields.cargo_firma.toString(), "Cargo");
        fields.add(f);
        
        // The message stays hidden in the grid because of its length.
        f = new ListGridField(Fields.descripcion.toString(), "Mensaje");
        f.setHidden(true);
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {

        // The two custom items come first, followed by the message area at 700x100 pixels.
        FormItem firma = new CcFirma();

        FormItem comando = new CcInforme();

        TextAreaItem descripcion = new TextAreaItem("descripcion", "Mensaje");
        descripcion.setColSpan(4);
        // Keeps input within the same 2000-character limit as the descripcion data source field.
        descripcion.setLength(2000);
        descripcion.setWidth(700);
        descripcion.setHeight(100);
        FormItem[] array = {firma, comando, descripcion};
        return array;
    }
}
