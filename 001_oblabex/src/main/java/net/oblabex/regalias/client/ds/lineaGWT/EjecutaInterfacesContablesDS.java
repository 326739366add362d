/*
 * Describes, as a QUERY-type data source, the results of the ejecutaInterfacesContables module,
 * whose name is also passed as the third constructor argument. getInstance lazily builds a shared
 * instance. defineDataSourceFields declares four fields keyed by id_movimiento, and
 * defineListGridFields shows three of them, all named through the Fields enum.
 */
package net.oblabex.regalias.client.ds.lineaGWT;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CellFormat;

public class EjecutaInterfacesContablesDS extends BaseDataSource {

    public static enum Fields {
        fecha_proceso, id_mae_ter, mov_ejecutado,id_movimiento
    };
    
    /**
     * Shared instance, created by the first getInstance call. The constructor is public, so other
     * instances with different arguments can still be built.
     */
    private static EjecutaInterfacesContablesDS instance = null;
    
    public static EjecutaInterfacesContablesDS getInstance(){
        if (instance == null)
            instance = new EjecutaInterfacesContablesDS(BaseDataSource.TypeDS.QUERY,"ejecutaInterfacesContables","ejecutaInterfacesContables");
        return instance;
    }
    // Constructor inicializa el DataSource con el módulo indicado
    public EjecutaInterfacesContablesDS(TypeDS typeDS, String mod_name, String jasper_name) {
         // llama al constructor heredado con los parámetros correspondientes
        super(typeDS, mod_name,jasper_name);
    }  

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f = null;
        
        // id_movimiento is the sole primary key and is explicitly kept visible, though the grid
        // below gives it no column.
        f = new DataSourceField(Fields.id_movimiento.toString(), FieldType.INTEGER,"Id Movimiento");
        f.setPrimaryKey(true);
        f.setHidden(false);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.mov_ejecutado.toString(), FieldType.TEXT, "Movimiento Genrado");
        f.setRequired(false);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER,"Id Maeter");
        f.setRequired(false);
        fieldsDS.add(f);
        
        // fecha_proceso is typed TEXT rather than DATE, so its values are handled as plain
        // strings.
        f = new DataSourceField(Fields.fecha_proceso.toString(), FieldType.TEXT,"Fecha proceso");
        f.setRequired(false);
        fieldsDS.add(f);
        // The array keeps insertion order: id_movimiento, mov_ejecutado, id_mae_ter,
        // fecha_proceso.
        return fieldsDS.toArray(new DataSourceField[]{});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        // Prepara una colección para ir agregando campos  
        // que se irán visualizando en el Grid
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        // Objeto para formateo de celdas de campos
        CellFormat format = new CellFormat();
        // Campo de dato (ListGridField) correspondiente al campo 
        
        ListGridField f = new ListGridField(Fields.mov_ejecutado.toString(), "Movimiento Genrado", 100);
        // The grid has three columns, each 100 wide, in the order movement, third party id,
        // process date.
        fields.add(f);
        
        f = new ListGridField(Fields.id_mae_ter.toString(), "Id Maeter", 100);
        fields.add(f);
        
        f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha proceso", 100);
        fields.add(f);       
        
        return fields.toArray(new ListGridField[]{});
    }

    /**
     * Returns null instead of an empty array.
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {
        // No se definen campos de reemplazo; retorna null para este caso
        return null;
    }
}
