/*
 * Defines the client-side schema and server endpoints for one record type keyed by id_tipo_con,
 * and hands it out as a single lazily created instance. The private constructor declares four
 * fields and binds fetch, add, remove and update to HTTP POST parameters with JSON responses. It
 * builds each operation's URL from ServicesPropertiesHandler using the module name tipo_contrap.
 * The static AddData and RemoveData helpers act on that shared instance, so getInstance must have
 * run before either is called.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class ContraprestacionDS extends CompanyDS {
	
	private static ContraprestacionDS instance = null;
	private static final String mod_name = "tipo_contrap";
   
	/**
	 * Builds the instance on the first call and returns that same object afterwards, so every
	 * caller shares one datasource and one set of URLs.
	 */
	public static ContraprestacionDS getInstance() {
		if (instance == null) {
			instance = new ContraprestacionDS(mod_name);
		}
		return instance;
	}
	
	/**
	 * Package-level shortcut to the shared instance; if getInstance has never been called,
	 * instance is still null and this throws NullPointerException.
	 */
	static void AddData(Record record) {

		instance.addData(record);
	}

	static void RemoveData(Record record) {

		instance.removeData(record);
	}

	private ContraprestacionDS(String id) {
				
	    DataSourceIntegerField id_tipo_con = new DataSourceIntegerField("id_tipo_con", "id_tipo_con", 2);
		id_tipo_con.setHidden(true);
		// The primary key lets update and remove requests identify the record, and hiding it keeps
		// it out of visible columns and forms.
		id_tipo_con.setPrimaryKey(true);
		
		DataSourceTextField cod_tipo_con = new DataSourceTextField("cod_tipo_con", "Código", 2);
		cod_tipo_con.setRequired(true);
				
		DataSourceTextField descripcion = new DataSourceTextField("descripcion", "Descripción");
		descripcion.setRequired(true);

		DataSourceBooleanField estado = new DataSourceBooleanField("estado", "Estado");

		setFields(id_tipo_con, cod_tipo_con, descripcion, estado);

		// Define CRUD operations
		OperationBinding opFetch = new OperationBinding();
		opFetch.setOperationType(DSOperationType.FETCH);
		opFetch.setDataProtocol(DSProtocol.POSTPARAMS);

		OperationBinding opAdd = new OperationBinding();
		opAdd.setOperationType(DSOperationType.ADD);
		opAdd.setDataProtocol(DSProtocol.POSTPARAMS);

		OperationBinding opRemove = new OperationBinding();
		opRemove.setOperationType(DSOperationType.REMOVE);
		opRemove.setDataProtocol(DSProtocol.POSTPARAMS);

		OperationBinding opUpdate = new OperationBinding();
		opUpdate.setOperationType(DSOperationType.UPDATE);
		opUpdate.setDataProtocol(DSProtocol.POSTPARAMS);

		setOperationBindings(opFetch, opAdd, opRemove, opUpdate);

		// Datasource
		setDataFormat(DSDataFormat.JSON);

		ServicesPropertiesHandler sph = ServicesPropertiesHandler
				.getInstance();
		String adicionales = sph.getAdicionales();
		// Each URL is the module URL for that operation followed directly by the shared
		// adicionales suffix, joined by plain string concatenation.
		setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name)
				+ adicionales);
		setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name)
				+ adicionales);
		setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name)
				+ adicionales);
		setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name)
				+ adicionales);
	}	

}
