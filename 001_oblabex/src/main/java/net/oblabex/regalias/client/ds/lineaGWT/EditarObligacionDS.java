package net.oblabex.regalias.client.ds.lineaGWT;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CellFormat;

/**
 * CRUD DataSource for the "editar_obligacion" module with no report name. It carries the two
 * production values of one obligación and distribución pair.
 */
public class EditarObligacionDS extends BaseDataSource{
    
    public static enum Fields {     
        id_obligacion,id_distribucion,valor_produccion,valor_cant_produccion
    }; 
    
    private static EditarObligacionDS instance = null;
    
    /**
     * The first call builds the shared instance and later calls reuse it. The constructor is
     * public, so building one directly gives a separate instance outside this one.
     */
    public static EditarObligacionDS getInstance(){
        if (instance == null)
            instance = new EditarObligacionDS(BaseDataSource.TypeDS.CRUD,"editar_obligacion",null);
        return instance;
    }

    // Constructor inicializa el DataSource con el módulo indicado
    public EditarObligacionDS(TypeDS typeDS, String mod_name, String jasper_name) {
        // llama al constructor heredado con los parámetros correspondientes
        super(typeDS,mod_name,jasper_name);
        
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f = null;
        
        // id_distribucion and id_obligacion form a composite key and both are hidden. Records sent
        // for update need both values.
        f = new DataSourceField(Fields.id_distribucion.toString(), FieldType.INTEGER,"id_distribucion");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_obligacion.toString(), FieldType.INTEGER,"id_obligacion");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        // Titles repeat the raw field names.
        f = new DataSourceField(Fields.valor_produccion.toString(), FieldType.FLOAT,"valor_produccion");
        fieldsDS.add(f); 
        
        f = new DataSourceField(Fields.valor_cant_produccion.toString(), FieldType.FLOAT,"valor_cant_produccion");
        fieldsDS.add(f);
        
        return fieldsDS.toArray(new DataSourceField[]{});
    }
    /**
     * The grid lists only id_distribucion, and keeps it hidden. The production values appear only
     * as DataSourceFields.
     */
    @Override
    public ListGridField[] defineListGridFields() {
        // Prepara una colección para ir agregando campos  
        // que se irán visualizando en el Grid
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        // Objeto para formateo de celdas de campos
        CellFormat format = new CellFormat();
        // Campo de dato (ListGridField) correspondiente al campo 
        
        ListGridField f = new ListGridField(Fields.id_distribucion.toString(), "id_distribucion", 100);
        f.setHidden(true);
        fields.add(f);
        
        return fields.toArray(new ListGridField[]{});
    }
    @Override
    public FormItem[] defineReplaceFieldItem() {
        // No se definen campos de reemplazo; retorna null para este caso
        return null;
    }
}
