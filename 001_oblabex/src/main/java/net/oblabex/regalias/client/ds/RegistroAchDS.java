/*
 * Defines the client-side data source for the reg_ach module. It holds five fields: an ACH
 * registration id, a third-party id, the logging user and date, and an aplica_regalias value.
 * getInstance builds one shared instance on first use, and AddData and RemoveData pass records to
 * it. Every operation goes as POST parameters to a JSON URL made from the module name plus the
 * shared extra string.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceDateField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class RegistroAchDS extends CompanyDS {

	/**
	 * Null until the first getInstance call, then reused for every later call.
	 */
	private static RegistroAchDS instance = null;
	private static final String mod_name="reg_ach";   // name of module

	public static RegistroAchDS getInstance() {
		if (instance == null) {
			instance = new RegistroAchDS(mod_name);
		}
		return instance;
	}

	/**
	 * Uses the shared instance directly, so getInstance must have created it first; otherwise
	 * instance is null.
	 */
	static void AddData(final Record record){
		instance.addData(record);
	}
	static void RemoveData(final Record record){
		instance.removeData(record);
	}  

	private RegistroAchDS(String id) {

		// id_reg_ach has the title Registro ACH, the same title RegistroAchDistriDS gives its own
		// id_reg_ach field.
		DataSourceIntegerField id_reg_ach = new DataSourceIntegerField("id_reg_ach","Registro ACH");
		DataSourceIntegerField id_tercero = new DataSourceIntegerField("id_tercero","id_tercero");
		// The variable is named observaciones, but the record key is usuariolog and its title is
		// usuario_log.
		DataSourceTextField observaciones=new DataSourceTextField("usuariolog", "usuario_log");
		DataSourceDateField fecha_log= new DataSourceDateField("fechalog","fecha_log");
		// aplica_regalias is an integer here, while RegistroAchDistriDS declares a field with the
		// same name as a boolean.
		DataSourceIntegerField aplica_regalias = new DataSourceIntegerField("aplica_regalias","aplica_regalias");
		
		setFields(id_reg_ach, id_tercero,observaciones,fecha_log,aplica_regalias);

		// Each operation is bound to POSTPARAMS, so its values go as HTTP POST parameters.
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

		// setting url params
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		// The extra string is appended directly to each module URL, so any separator must come
		// from one of the two parts.
		String adicionales = sph.getAdicionales();		
		setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name)+adicionales);		
		setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name)+adicionales);
		setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name)+adicionales);
		setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name)+adicionales);

	}
}
