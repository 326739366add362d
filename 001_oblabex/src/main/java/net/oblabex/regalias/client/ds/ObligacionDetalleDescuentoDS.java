/*
 * Describes the shared client data source for the obl_detalle_descuento module: fifteen fields
 * holding id and cod values, descriptions, estado, porcentaje, id_mae_ter and the valor_* amounts.
 * getInstance builds it on first use. The constructor declares the fields, binds fetch, add,
 * remove and update as POST-parameter requests, and fixes JSON URLs built from the module name
 * plus the handler's extra text. None of these fields is hidden, required or marked as primary
 * key.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceFloatField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class ObligacionDetalleDescuentoDS extends CompanyDS
{
    /**
     * Null until getInstance runs. The static helpers use it directly.
     */
    private static ObligacionDetalleDescuentoDS instance = null;
    private static final String mod_name = "obl_detalle_descuento";
    
    /**
     * Sends an add request for the record through the shared instance to the add URL set in the
     * constructor.
     */
    static void AddData(Record record) {
    	instance.addData(record);
    }
    /**
     * Sends a remove request for the record through the shared instance to the remove URL.
     */
    static void RemoveData(Record record){  
    	instance.removeData(record);  
    }
    
    /**
     * The first call builds the instance and its URLs. Later calls reuse it.
     */
    public static ObligacionDetalleDescuentoDS getInstance() { 
    	if (instance == null) {
    		instance = new ObligacionDetalleDescuentoDS(mod_name);
    	}
    	return instance;
    }
    
    private ObligacionDetalleDescuentoDS(String id) 
    {
        DataSourceIntegerField id_tipo_beneficiario = new DataSourceIntegerField("id_tipo_beneficiario", "id_tipo_beneficiario");
        DataSourceIntegerField secuencia = new DataSourceIntegerField("secuencia", "secuencia");
        // id_liq is an integer here, while ObligacionDS declares a text field with the same name,
        // so the two data sources type this value differently.
        DataSourceIntegerField id_liq = new DataSourceIntegerField("id_liq", "id_liq");
        DataSourceTextField cod_liq = new DataSourceTextField("cod_liq", "cod_liq");
        DataSourceTextField descripcion = new DataSourceTextField("descripcion", "descripcion");
        DataSourceTextField desc_corta = new DataSourceTextField("desc_corta", "desc_corta");
        DataSourceBooleanField estado = new DataSourceBooleanField("estado","estado");
        DataSourceIntegerField id_descto = new DataSourceIntegerField("id_descto", "id_descto");
        DataSourceTextField cod_descto = new DataSourceTextField("cod_descto", "cod_descto");
        DataSourceFloatField porcentaje = new DataSourceFloatField("porcentaje", "porcentaje");
        DataSourceIntegerField id_mae_ter = new DataSourceIntegerField("id_mae_ter", "id_mae_ter");
        DataSourceFloatField valor_gravamen = new DataSourceFloatField("valor_gravamen", "valor_gravamen");
        DataSourceFloatField valor_bruto = new DataSourceFloatField("valor_bruto", "valor_bruto");
        DataSourceFloatField valor_dto = new DataSourceFloatField("valor_dto", "valor_dto");
        DataSourceFloatField valor_girar = new DataSourceFloatField("valor_girar", "valor_girar");
        
        
        // No field is hidden, so bound grids show all fifteen by default, in this order.
        setFields(id_tipo_beneficiario, secuencia, id_liq, cod_liq, descripcion, desc_corta, estado, id_descto, cod_descto, porcentaje, id_mae_ter, valor_gravamen, valor_bruto, valor_dto, valor_girar);

        // Each operation sends its data as HTTP POST parameters.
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
        // Read once and appended to every URL. For example, fetch goes to getJsonUrlModule(FETCH,
        // "obl_detalle_descuento") followed by this text.
        String adicionales = sph.getAdicionales();
        setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
        setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
        setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name) + adicionales);
        setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name) + adicionales);
    }
}
