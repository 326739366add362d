/*
 * Defines a second singleton RestDataSource, created on first request, with the same five menu
 * fields as the list source but pointed at the "root" user URL of the same menu module. Every
 * operation uses that single URL plus the handler's extra suffix, sends data as POST parameters
 * and reads JSON. The static AddData and RemoveData helpers pass records on to the singleton.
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

public class MenuRootDS extends CompanyDS {


	private static MenuRootDS instance=null;
	private static final String mod_name = "menuRegalias";
	
	public static MenuRootDS getInstance(){
		if(instance==null)
			instance= new MenuRootDS(mod_name);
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


	private MenuRootDS(String id) {

		DataSourceTextField username = new DataSourceTextField("username", "Usuario", 128);
		DataSourceIntegerField id_credencial = new DataSourceIntegerField("id_menu", "id_menu");
		DataSourceTextField rotulo = new DataSourceTextField("rotulo", "Rótulo");
		DataSourceTextField comando = new DataSourceTextField("comando", "Comando");
		DataSourceBooleanField hoja = new DataSourceBooleanField("hoja", "Hoja");

		// The fields are registered in this order, with hoja before comando.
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
		// Uses the "root" variant of the menu module's user URL. With the suffix added, it becomes
		// the single endpoint for all four operations.
		String root = sph.getUser_url("root", mod_name);
		String adicionales =sph.getAdicionales();
		this.setFetchDataURL(root+adicionales);
		this.setAddDataURL(root+adicionales);
		this.setRemoveDataURL(root+adicionales);
		this.setUpdateDataURL(root+adicionales);
	}
}
