/*
 * Declares the shared client data source for the obl_detalle_valorNeto module. It is a seven-field
 * record of descripcion, secuencia, id_tipo_beneficiario and four valor_* amounts, with the same
 * names and types as fields in ObligacionDetalleDescuentoDS. Built once by getInstance, it binds
 * fetch, add, remove and update as POST-parameter requests returning JSON, to URLs built from the
 * module name. No field is hidden, required or keyed.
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

public class ObligacionDetalleValorNetoDS extends CompanyDS
{
    /**
     * Null until getInstance runs. AddData and RemoveData use it directly.
     */
    private static ObligacionDetalleValorNetoDS instance = null;
    private static final String mod_name = "obl_detalle_valorNeto";
    
    /**
     * Sends an add request for the record through the shared instance.
     */
    static void AddData(Record record) {
    	instance.addData(record);
    }
    static void RemoveData(Record record){  
    	instance.removeData(record);  
    }
    
    /**
     * Creates the instance once. Later calls return the same object and its fixed URLs.
     */
    public static ObligacionDetalleValorNetoDS getInstance() { 
    	if (instance == null) {
    		instance = new ObligacionDetalleValorNetoDS(mod_name);
    	}
    	return instance;
    }
    
    private ObligacionDetalleValorNetoDS(String id) 
    {
        DataSourceTextField descripcion = new DataSourceTextField("descripcion", "descripcion");
        DataSourceIntegerField secuencia = new DataSourceIntegerField("secuencia", "secuencia");
        DataSourceIntegerField id_tipo_beneficiario = new DataSourceIntegerField("id_tipo_beneficiario", "id_tipo_beneficiario");
        DataSourceFloatField valor_gravamen = new DataSourceFloatField("valor_gravamen", "valor_gravamen");
        DataSourceFloatField valor_bruto = new DataSourceFloatField("valor_bruto", "valor_bruto");
        DataSourceFloatField valor_dto = new DataSourceFloatField("valor_dto", "valor_dto");
        DataSourceFloatField valor_girar = new DataSourceFloatField("valor_girar", "valor_girar");
        
        // The display order puts id_tipo_beneficiario and secuencia before descripcion, unlike the
        // declaration order.
        setFields(id_tipo_beneficiario, secuencia, descripcion, valor_gravamen, valor_bruto, valor_dto, valor_girar);

        // Each binding sends its data as HTTP POST parameters.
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
        // Read once and appended to all four URLs, so later changes in the handler do not reach
        // this instance.
        String adicionales = sph.getAdicionales();
        setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
        setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
        setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name) + adicionales);
        setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name) + adicionales);
    }
}
