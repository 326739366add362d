package net.oblabex.regalias.client.util;

import com.google.gwt.core.client.JavaScriptObject;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Each subclass describes one module's fields. The constructor turns them into a REST data source
 * using JSON over POST parameters, and also builds a separate fetch-only copy returned by
 * getConsultaDS.
 */
public abstract class BaseDataSource extends RestDataSource {

    //DS: prepara el datasource con tipo de modulo CRUD,Query,Sum para una determinada tabla
    /*CRUD=(Variable Contante) Permite todas las operaciones -->
     (FETCH,ADD,REMOVE,UPDATE)
     QUERY=(Variable Contante) Permite solo realizar consultas -->
     (FETCH)
     SUM=(Variable Contante) Permite consultar valores sumados -->
     (FETCH sobre el servicio CUSTOM)
     */
    public enum TypeDS {

        CRUD, QUERY, SUM
    }
    public final String MOD_NAME;
    public final String JASPER_NAME;
    public final TypeDS TYPE;
    private ListGridField[] fieldsLabel;
    private DataSourceField[] dataSourceFields;
    private DataSource newDS = null;
    private BaseDataSource superiorDS;

    /*
     * Constructor de la clase DSextend recibe como parametros el TIPO de modulo 
     * un nombre simple del modulo y la cadena para identificar el plugin en jasperreports y 

     * ejecuta el metodo defineDataSourceFields

     * ejecuta el metodo defineListGridFields 
     */
    public BaseDataSource(TypeDS typeDS, String mod_name, String jasper_name) {
        // The names are assigned before the define methods run, so overrides may read MOD_NAME.
        // Fields of the subclass itself are not yet initialized then, because these calls happen
        // inside the superclass constructor.
        this.MOD_NAME = mod_name;
        this.JASPER_NAME = jasper_name;
        this.TYPE = typeDS;


        //metodo abstrato para definir los datasourcefields
        dataSourceFields = defineDataSourceFields();
        // A null result leaves this data source with no fields declared here, and buildConsultaDS
        // then skips them too.
        if (dataSourceFields != null) {
            super.setFields(dataSourceFields);
        }
        //metodo abstrato para definir los listgridfields
        fieldsLabel = defineListGridFields();
        // Only the instances kept in fieldsLabel get auto-fit width turned off.
        if (fieldsLabel != null) {
            for (ListGridField s : fieldsLabel) {
                s.setAutoFitWidth(false);
            }
        }

        //confirgura servicios
        if (typeDS == null) {
            this.initServiceQuery();
        } else if (typeDS.equals(TypeDS.CRUD)) {
            this.initServiceCRUD();
        } else if (typeDS.equals(TypeDS.QUERY)) {
            this.initServiceQuery();
        } else if (typeDS.equals(TypeDS.SUM)) {
            this.initServiceSum();
        }

        //Construir el datasource pasar los campos como tal primary datasourcefild


        buildConsultaDS();

        // superiorDS is set last, after the define methods and service setup have run. The copies
        // made by buildSumDS and buildQueryDS use the outer instance's superiorDS, not their own.
        superiorDS = this;
    }

    /**
     * Each field is recreated from its name, type, title, primary key, required and hidden flags
     * only. Any other property set in defineDataSourceFields is not carried over. The copy always
     * uses the module's FETCH URL, whatever TYPE is.
     */
    private void buildConsultaDS() {
        RestDataSource baseDS = new RestDataSource();

        if (dataSourceFields != null && dataSourceFields.length != 0) {
            DataSourceField[] auxFields = new DataSourceField[dataSourceFields.length];

            int i = 0;
            for (DataSourceField s : dataSourceFields) {
                auxFields[i] = new DataSourceField(s.getName(), s.getType(),
                        s.getTitle());
                auxFields[i].setPrimaryKey(s.getPrimaryKey());
                auxFields[i].setRequired(s.getRequired());
                auxFields[i].setHidden(s.getHidden());
                i++;
            }

            baseDS.setFields(auxFields);
        }


        OperationBinding fetch = new OperationBinding();
        fetch.setOperationType(DSOperationType.FETCH);
        fetch.setDataProtocol(DSProtocol.POSTPARAMS);

        baseDS.setOperationBindings(fetch);

        baseDS.setDataFormat(DSDataFormat.JSON);

        ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();

        String adicionales = sph.getAdicionales();
        baseDS.setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, MOD_NAME)
                + adicionales);

        newDS = baseDS;
    }

    /*el metodo initServiceSum declara solo el operationbinding FETCH, 
     * apuntando al servicio CUSTOM del modulo.
     */
    private void initServiceSum() {

        OperationBinding fetch = new OperationBinding();
        fetch.setOperationType(DSOperationType.FETCH);
        fetch.setDataProtocol(DSProtocol.POSTPARAMS);

        this.setOperationBindings(fetch);

        this.setDataFormat(DSDataFormat.JSON);

        ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();

        String adicionales = sph.getAdicionales();

        // SUM binds the FETCH operation but points it at the module's CUSTOM URL, so fetches go to
        // the summing service.
        this.setFetchDataURL(sph.getJsonUrlModule(DSOperationType.CUSTOM, MOD_NAME)
                + adicionales);
    }

    /**
     * Only FETCH is bound, so add, update and remove have no operation binding or URL here.
     */
    private void initServiceQuery() {

        OperationBinding fetch = new OperationBinding();
        fetch.setOperationType(DSOperationType.FETCH);
        fetch.setDataProtocol(DSProtocol.POSTPARAMS);

        this.setOperationBindings(fetch);

        this.setDataFormat(DSDataFormat.JSON);

        ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();

        String adicionales = sph.getAdicionales();

        this.setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, MOD_NAME)
                + adicionales);
    }

    //initServiceCRUD: define las operaciones FETCH,ADD,REMOVE,UPDATE.
    private void initServiceCRUD() {


        OperationBinding fetch = new OperationBinding();
        fetch.setOperationType(DSOperationType.FETCH);
        fetch.setDataProtocol(DSProtocol.POSTPARAMS);

        OperationBinding add = new OperationBinding();
        add.setOperationType(DSOperationType.ADD);
        add.setDataProtocol(DSProtocol.POSTPARAMS);

        OperationBinding remove = new OperationBinding();
        remove.setOperationType(DSOperationType.REMOVE);
        remove.setDataProtocol(DSProtocol.POSTPARAMS);

        OperationBinding update = new OperationBinding();
        update.setOperationType(DSOperationType.UPDATE);
        update.setDataProtocol(DSProtocol.POSTPARAMS);

        // All four operations share one protocol and one format. Each gets its own module URL with
        // the same adicionales suffix appended.
        this.setOperationBindings(fetch, add, remove, update);

        this.setDataFormat(DSDataFormat.JSON);

        ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();

        String adicionales = sph.getAdicionales();

        this.setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, MOD_NAME)
                + adicionales);
        this.setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, MOD_NAME)
                + adicionales);
        this.setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE,
                MOD_NAME) + adicionales);
        this.setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE,
                MOD_NAME) + adicionales);
    }

    /**
     * These constructors leave the final names null and skip field definition and service setup.
     */
    private BaseDataSource() {
        super();
        MOD_NAME = null;
        JASPER_NAME = null;
        TYPE = null;
    }

    private BaseDataSource(JavaScriptObject jsObj) {
        super(jsObj);
        MOD_NAME = null;
        JASPER_NAME = null;
        TYPE = null;
    }

    //Método abstracto defineDataSourceFields() :Este metodo es usado por cada clase hijo para 
    //declarar sus propios DatSourceFields(es decir para tan solo una tabla)
    public abstract DataSourceField[] defineDataSourceFields();

    /*defineListGridFields() :Este metodo es usado por cada clase hijo para 
    //declarar sus propios ListGridFields */
    public abstract ListGridField[] defineListGridFields();
    
    public ListGridField[] getFieldsLabel(){
        return fieldsLabel;
    }

    /*defineReplaceFieldItem(): este metodo es usado por cada clase para declarar sus
     * a cual campo le quiero asociar un comando de selección (NECESARIO DECLARAR DENTRO DEL CLASE 
     * REFERENCES queriendo decir "tabla1.campoRef)
     */
    public abstract FormItem[] defineReplaceFieldItem();

    public DataSourceField[] getDataSourceFields() {
        return dataSourceFields;
    }

    public DataSource getConsultaDS() {
        return newDS;
    }

    /*
     buildSumDS():Este DS es usado para cada superclase(La tabla que tenga relación de 1 : MUCHOS) que y hereden

     */
    public DataSource buildSumDS() {
        // superiorDS is this instance once construction has finished, so this rebuilds the same
        // module as SUM.
        return buildSumDS(superiorDS.MOD_NAME);
    }

    /*
     * VER -> Hay q hacer una revision a este metodo
     */
    public DataSource buildSumDS(String mod_name) {
        // null, empty and the literal text "null" in any case all yield no data source.
        if (mod_name == null) {
            return null;
        }
        if (mod_name.length() == 0) {
            return null;
        }
        if (mod_name.equalsIgnoreCase("null")) {
            return null;
        }

        // The anonymous subclass is nested in this class, so superiorDS here resolves to the outer
        // instance's field. The copy therefore reuses this module's definitions under mod_name,
        // with no JASPER_NAME.
        BaseDataSource auxDS = new BaseDataSource(TypeDS.SUM, mod_name, null) {

            @Override
            public FormItem[] defineReplaceFieldItem() {
                return superiorDS.defineReplaceFieldItem();
            }

            @Override
            public ListGridField[] defineListGridFields() {
                return superiorDS.defineListGridFields();
            }

            @Override
            public DataSourceField[] defineDataSourceFields() {
                return superiorDS.defineDataSourceFields();
            }
        };

        return auxDS;
    }

    /**
     * This does the same checks and delegation as buildSumDS, but binds only FETCH on the module's
     * FETCH URL.
     */
    public DataSource buildQueryDS(String mod_name) {

        if (mod_name == null) {
            return null;
        }
        if (mod_name.length() == 0) {
            return null;
        }
        if (mod_name.equalsIgnoreCase("null")) {
            return null;
        }

        BaseDataSource auxDS = new BaseDataSource(TypeDS.QUERY, mod_name, null) {

            @Override
            public FormItem[] defineReplaceFieldItem() {
                return superiorDS.defineReplaceFieldItem();
            }

            @Override
            public ListGridField[] defineListGridFields() {
                return superiorDS.defineListGridFields();
            }

            @Override
            public DataSourceField[] defineDataSourceFields() {
                return superiorDS.defineDataSourceFields();
            }
        };

        return auxDS;
    }

    /*
     ListGridField getFields: instara un ListGridField por cada campo q desee 
     si se necesitan posiblemente adicionales se usa el metodo defineListGridField 
     */
    /*Este metodo recibe como parametro un String con los nombres de los campos declardos*/
    public ListGridField[] getDefineListGridFields(String[] listFields) {

        // A null list returns every field.
        if (listFields == null) {
            return defineListGridFields();
        }

        // The fields come from a new call to defineListGridFields, not from fieldsLabel.
        ListGridField[] getField = defineListGridFields();
        Collection<ListGridField> returnGetField = new ArrayList<ListGridField>();
        
        // Output order follows listFields, and names match case-insensitively. Unknown names are
        // skipped. A name given twice, or one matching two fields, adds each match again.
        for (String g : listFields) {
            for (ListGridField f : getField) {
                if (f.getName().equalsIgnoreCase(g)) {

                    ListGridField temp = new ListGridField();
                    temp = f;
                    // The matched field instance itself is added, not a copy.
                    returnGetField.add(temp);
                }
            }
        }

        return returnGetField.toArray(new ListGridField[0]);
    }
}
