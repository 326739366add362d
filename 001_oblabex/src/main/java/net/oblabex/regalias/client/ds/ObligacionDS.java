/*
 * Sets up the shared client data source for the obligacion module: ten fields keyed by
 * id_obligacion, with fetch, add, remove and update all sent as POST parameters to JSON URLs built
 * from the module name. getInstance creates it once on first use. The static AddData and
 * RemoveData helpers then push records through that same instance, and the constructor fixes the
 * whole schema and all endpoints.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceDateField;
import com.smartgwt.client.data.fields.DataSourceFloatField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class ObligacionDS extends UserDS {
	/**
	 * Stays null until getInstance runs. AddData and RemoveData use it directly, so callers must
	 * get the instance first.
	 */
	private static ObligacionDS instance = null;
    private static final String mod_name = "obligacion";
	
	/**
	 * Creates the instance once. Later calls return the object built on the first call.
	 */
	public static ObligacionDS getInstance()
	{
		if(instance == null)
		{
			instance = new ObligacionDS(mod_name);
		}
		return instance;
	}
	
	 static void AddData(Record record){
         instance.addData(record);
     }
     static void RemoveData(Record record){
         instance.removeData(record);
     }
	
	private ObligacionDS(String id) {
		 DataSourceIntegerField id_obligacion =  new DataSourceIntegerField("id_obligacion", "id_obligacion");
		 	// The key is hidden from bound components by default but still goes with update and
		 	// remove requests to identify the record. No other field here is hidden or required.
		 	id_obligacion.setHidden(true);
		 	id_obligacion.setPrimaryKey(true);
	        DataSourceIntegerField id_distribucion =  new DataSourceIntegerField("id_distribucion", "id_distribucion");
	        DataSourceTextField id_liq = new DataSourceTextField("id_liq", "id_liq");
	        // The Java variable name differs from the field name. Records and requests use
	        // "id_mae_ter".
	        DataSourceIntegerField id_beneficiario = new DataSourceIntegerField("id_mae_ter", "id_mae_ter");
	        DataSourceDateField fecha_crea = new DataSourceDateField("fecha_crea", "fecha_crea");
	        DataSourceFloatField valor_contraprestacion = new DataSourceFloatField("valor_contraprestacion", "valor_contraprestacion");
	        DataSourceIntegerField id_ach = new DataSourceIntegerField("id_ach", "id_ach");
	        DataSourceBooleanField estado = new DataSourceBooleanField("estado","estado");
	        DataSourceDateField fecha_anu = new DataSourceDateField("fecha_anu", "fecha_anu");
	        DataSourceTextField motivo_anu = new DataSourceTextField("motivo_anu", "motivo_anu");
	        
	        
	        // This order is the default order of columns and form items.
	        setFields(id_obligacion, id_distribucion, id_liq, id_beneficiario, fecha_crea, valor_contraprestacion, id_ach, estado, fecha_anu, motivo_anu);
	        
	        // Each binding sends its operation's data as HTTP POST parameters.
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
	        // Read once and appended to all four URLs. For example, the fetch URL is
	        // getJsonUrlModule(FETCH, "obligacion") followed by this text.
	        String adicionales = sph.getAdicionales();
	        
	        setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
	        setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
	        setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name) + adicionales);
	        setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name) + adicionales);
	}

}
