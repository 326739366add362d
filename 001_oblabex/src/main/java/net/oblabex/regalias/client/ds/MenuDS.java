/*
 * Defines a singleton RestDataSource for menu entries, created on first request, with a user name,
 * an integer menu id, a label, a command and a leaf flag. Its ID is set to the module name. Fetch,
 * add, remove and update all send POST parameters and read JSON from one URL, built from the
 * "list" user URL for the menu module plus the handler's extra suffix. The static AddData and
 * RemoveData helpers pass records on to the singleton.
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

public class MenuDS extends CompanyDS {
	
	
	private static MenuDS instance=null;
	private static final String mod_name="menuRegalias";
	public static MenuDS getInstance(){
		if(instance==null)
			instance= new MenuDS(mod_name);
		return instance;
	}
	
	/**
	 * Uses the static instance directly, so getInstance() must have run first. Otherwise this
	 * throws NullPointerException.
	 */
	static void AddData(Record record){
		instance.addData(record);
	}

	/**
	 * Has the same precondition as AddData: the instance must already exist.
	 */
	static void RemoveData(Record record){
		instance.removeData(record);
	}


	private MenuDS(String id) {

		setID(id);

		// The user name is capped at 128 characters.
		DataSourceTextField username = new DataSourceTextField("username", "Usuario", 128);
		DataSourceIntegerField id_credencial = new DataSourceIntegerField("id_menu", "id_menu");
		DataSourceTextField rotulo = new DataSourceTextField("rotulo", "Rótulo");
		DataSourceTextField comando = new DataSourceTextField("comando", "Comando");
		DataSourceBooleanField hoja = new DataSourceBooleanField("hoja", "Hoja");

		setFields(username, id_credencial, rotulo, hoja, comando);

		/*
		 *	Establecer los data Protocols
		 */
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
		// All four operations share this one URL, so the URL alone does not tell the server which
		// operation is being requested.
		String rootMod=sph.getUser_url("list", mod_name);
		String adicionales =sph.getAdicionales();
		this.setFetchDataURL(rootMod+adicionales);
		this.setAddDataURL(rootMod+adicionales);
		this.setRemoveDataURL(rootMod+adicionales);
		this.setUpdateDataURL(rootMod+adicionales);
	}
}
