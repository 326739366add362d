/*
 * Defines a singleton RestDataSource for minerals, created on first request. Each record is keyed
 * by a hidden integer id_mineral and carries a required four-character code, a required
 * description, integer bank and account ids, and a boolean status. Fetch, add, remove and update
 * each get their own module URL from ServicesPropertiesHandler, chosen by operation type and
 * followed by the handler's extra suffix. Requests send data as POST parameters, and responses are
 * read as JSON.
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

public class MineralDS extends CompanyDS {

	private static MineralDS instance=null;
	private static final String mod_name = "mineral";
	public static MineralDS getInstance(){
		if(instance==null)
			instance= new MineralDS(mod_name);
		return instance;
	}

	/**
	 * Uses the static instance directly, so getInstance() must have run first. Otherwise this
	 * throws NullPointerException.
	 */
	static void AddData(Record record){
		instance.addData(record);
	}

	static void RemoveData(Record record){
		instance.removeData(record);
	}


	private MineralDS(String id) {
		DataSourceIntegerField id_mineral = new DataSourceIntegerField("id_mineral", "id_mineral");
		// As the primary key, id_mineral identifies a record on update and remove, while staying
		// hidden from bound components.
		id_mineral.setPrimaryKey(true);
		id_mineral.setHidden(true);
		// The length of 4 caps the code at four characters, and setRequired makes validation
		// reject an empty value.
		DataSourceTextField cod_mineral = new DataSourceTextField("cod_mineral", "Codigo",4);
		cod_mineral.setRequired(true);
		// The bank and account ids are not marked required here, so validation accepts a record
		// without them.
		DataSourceIntegerField id_ts_bc = new DataSourceIntegerField("id_ts_bc", "Banco",128);
		DataSourceIntegerField id_ts_cb = new DataSourceIntegerField("id_ts_cb", "Cuenta",128);
		DataSourceTextField descripcion = new DataSourceTextField("descripcion", "Descripcion");
		descripcion.setRequired(true);
		DataSourceBooleanField estado = new DataSourceBooleanField("estado", "Estado");

		setFields(id_mineral,cod_mineral,descripcion,id_ts_bc,id_ts_cb,estado);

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

		this.setOperationBindings(fetch, add, remove, update);
		this.setDataFormat(DSDataFormat.JSON);
		
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();

		String adicionales =sph.getAdicionales();
		// Each operation looks up its own module URL by operation type, unlike the menu sources,
		// which reuse one URL for every operation.
		this.setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name)+adicionales);
		this.setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name)+adicionales);
		this.setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name)+adicionales);
		this.setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name)+adicionales);
	}
}
