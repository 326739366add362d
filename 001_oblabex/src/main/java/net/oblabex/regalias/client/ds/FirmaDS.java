/*
 * Describes signer records for the "firmas" module in three shapes: the data-source schema, the
 * list-grid columns and the form items used to edit a record. getInstance builds one shared object
 * of CRUD type and passes the module and report names to BaseDataSource. Each define method
 * returns a new array on every call. All three key their fields by the Fields enum, so the names
 * match across schema, grid and form.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.IsIntegerValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.CellFormat;

public class FirmaDS extends BaseDataSource {

    /**
     * Shared instance, created on the first getInstance call and returned on later calls; the
     * public constructor can still create separate objects.
     */
    private static FirmaDS instance;

    /**
     * Each constant's toString is its own name, so renaming a constant renames the field. For
     * example, id_firma becomes "id_firma".
     */
    public enum Fields {
        id_firma,
        nombre,
        cargo,
        documento,
        estado,
        orden,
        completo,
    }

    public static FirmaDS getInstance() {
        if (instance == null) {
            instance = new FirmaDS(BaseDataSource.TypeDS.CRUD, "firmas", "firmas");
        }
        return instance;

    }


    public FirmaDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        // The only primary key, so each record is identified by this value alone.
        f = new DataSourceField(Fields.id_firma.toString(), FieldType.INTEGER,"Id Firma");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // Documento, orden, nombre and cargo are marked required. Estado, below, is the only
        // non-key field left optional.
        f = new DataSourceField(Fields.documento.toString(), FieldType.TEXT,"Documento",50);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.orden.toString(), FieldType.INTEGER,"Orden",50);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.nombre.toString(), FieldType.TEXT,"Nombre",50);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.cargo.toString(), FieldType.TEXT,"Cargo",500);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estadi",50 );
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[]{});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat format = new CellFormat();
        ListGridField f;

        // The grid shows only orden, nombre and cargo. Orden has a fixed width of 50 pixels; the
        // other two are given no width.
        f = new ListGridField(Fields.orden.toString(), "Orden" , 50);
        fields.add(f);

        f = new ListGridField(Fields.nombre.toString(), "Nombre" );
        fields.add(f);

        f = new ListGridField(Fields.cargo.toString(), "Cargo" );
        fields.add(f);

        return fields.toArray(new ListGridField[]{});
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        CcTextItem nombre = new CcTextItem(Fields.nombre.toString(), "Nombre" );
        nombre.setLength(400);
        nombre.setWidth(450);
        nombre.setColSpan(4);

        CcTextItem cargo = new CcTextItem(Fields.cargo.toString(), "Cargo" );
        cargo.setLength(400);
        cargo.setWidth(450);
        cargo.setColSpan(4);


        CcTextItem documento =  new CcTextItem(Fields.documento.toString(), "Documento" );
        documento.setLength(20);
        documento.setWidth(150);
        // The key filter admits only digits as they are typed, and the integer validator checks
        // the whole value when the form is validated.
        documento.setKeyPressFilter("[0-9]");
        documento.setValidators(new Validator[]{new IsIntegerValidator()});

        CcTextItem orden =  new CcTextItem(Fields.orden.toString(), "Orden" );
        orden.setLength(20);
        orden.setWidth(50);
        orden.setKeyPressFilter("[0-9]");
        orden.setValidators(new Validator[]{new IsIntegerValidator()});


        BooleanItem estado = new BooleanItem(Fields.estado.toString(), "Estado" );
        // Estado starts as true on a new form. The order of the array below sets the order in
        // which the items appear.
        estado.setDefaultValue(Boolean.TRUE);
        FormItem[] array = new FormItem[] {nombre,cargo, documento , orden  , estado };
        return array;
    }

}
