/*
 * Builds the shared client data source for the obl_detalle module, whose records carry secuencia,
 * id_descto, the valor_* amounts and two Beneficiario text fields, keyed by id_obligacion and
 * id_distribucion together. getInstance creates it once. It sends fetch, add, remove and update as
 * POST parameters and reads JSON from URLs derived from the module name. Unlike ObligacionDS, it
 * extends CompanyDS.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceFloatField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class ObligacionDetalleDS extends CompanyDS
{
    /**
     * Null until the first getInstance call. AddData and RemoveData use it without a null check.
     */
    private static ObligacionDetalleDS instance = null;
    private static final String mod_name = "obl_detalle";
    
    static void AddData(Record record) {
    	instance.addData(record);
    }
    static void RemoveData(Record record){  
    	instance.removeData(record);  
    }
    
    /**
     * Builds the instance on the first call and reuses it afterwards.
     */
    public static ObligacionDetalleDS getInstance() { 
    	if (instance == null) {
    		instance = new ObligacionDetalleDS(mod_name);
    	}
    	return instance;
    }
    
    private ObligacionDetalleDS(String id) 
    {   
        // Both id_obligacion and id_distribucion are marked as primary key, so the pair identifies
        // a record. For example, obligation 5 with distribution 2 is a different record from
        // obligation 5 with distribution 3. Both fields are hidden from default display.
        DataSourceIntegerField id_obligacion = new DataSourceIntegerField("id_obligacion", "id_obligacion");
        	id_obligacion.setHidden(true);
        	id_obligacion.setPrimaryKey(true);
        DataSourceIntegerField id_distribucion = new DataSourceIntegerField("id_distribucion", "id_distribucion");
        	id_distribucion.setHidden(true);
        	id_distribucion.setPrimaryKey(true);
        
        DataSourceIntegerField secuencia = new DataSourceIntegerField("secuencia", "Secuencia");
        DataSourceIntegerField id_descto = new DataSourceIntegerField("id_descto", "id_descto");
        // Titled Tipo Ben but hidden, so it travels with the record without showing as a column.
        DataSourceIntegerField id_tipo_ben = new DataSourceIntegerField("id_tipo_beneficiario", "Tipo Ben");
        	id_tipo_ben.setHidden(true);
        DataSourceFloatField valor_bruto = new DataSourceFloatField("valor_bruto", "Valor bruto");
        // The field name sent and received is valor_dto, not the Java variable name.
        DataSourceFloatField valor_descuento = new DataSourceFloatField("valor_dto", "Valor Descuento");
        DataSourceFloatField valor_gravamen = new DataSourceFloatField("valor_gravamen", "Valor gravamen");
        DataSourceFloatField valor_girar = new DataSourceFloatField("valor_girar", "Valor girar");
        // descripcion and abreviatura share the title Beneficiario. Only abreviatura is visible by
        // default, so a bound grid shows a single Beneficiario column.
        DataSourceTextField descripcion = new DataSourceTextField("descripcion", "Beneficiario");
        	descripcion.setHidden(true);
        DataSourceTextField abreviatura = new DataSourceTextField("abreviatura", "Beneficiario");
        
        
        // This order sets the default display order, so valor_descuento comes before valor_bruto,
        // unlike the declaration order.
        setFields(id_obligacion, id_distribucion, secuencia, id_tipo_ben, id_descto, descripcion, valor_descuento, valor_bruto, valor_gravamen, valor_girar, abreviatura);

        // Every operation sends its data as HTTP POST parameters.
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

        setOperationBindings(fetch, add, remove, update);
        setDataFormat(DSDataFormat.JSON);

        ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
        // Read once and appended to each of the four module URLs, so all requests carry the same
        // extra text.
        String adicionales = sph.getAdicionales();
        setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
        setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
        setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name) + adicionales);
        setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name) + adicionales);
    }
}
