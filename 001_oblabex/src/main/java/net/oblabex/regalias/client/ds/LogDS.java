/*
 * Describes audit log entries on the client. Each record carries ids for the log entry, the table
 * row, the year, the database table, the operation and the third party. It also holds the user,
 * the log date as text, the feature, an observation, and readable names for the table, operation
 * and third party. Unlike the other data sources shown, the constructor first registers the data
 * source ID from the module name. It then declares the fields, binds the four operations as
 * POST-parameter requests with JSON replies, and builds their URLs for the "log" module.
 * getInstance creates the single instance, and AddData and RemoveData forward to it.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class LogDS extends CompanyDS  {
	/**
	 * Null until getInstance first runs. The static helpers below depend on it being set.
	 */
	private static LogDS instance = null;
	private static final String mod_name = "log";
	
	public static  LogDS getInstance() {
		if (instance == null) {
			instance = new LogDS(mod_name);
		} 
		return instance;
	}
	/**
	 * Forwards to the shared instance, which exists only after getInstance has been called.
	 */
	static void AddData(Record record){
		instance.addData(record);
	}
	static void RemoveData(Record record){
		instance.removeData(record);
	}
	
	private LogDS(String id){
		// The ID comes from getInstance's argument, "log". Because the class only creates one
		// object, only one data source claims that ID.
		setID(id);
			DataSourceIntegerField id_log   = new DataSourceIntegerField("id_log", "Id. Log");
			// The primary key identifies a log entry for update and remove. It is not hidden, so
			// bound grids show it.
			id_log.setPrimaryKey(true);
			DataSourceIntegerField id_tabla = new DataSourceIntegerField("id_tabla", "Id. Tabla");
			// The record key is "id_anho", which is not the variable name. Requests and responses
			// use "id_anho".
			DataSourceIntegerField id_vigencia= new DataSourceIntegerField("id_anho", "Año");
			DataSourceIntegerField id_mae_bd= new DataSourceIntegerField("id_mae_bd", "Id. MaeBD");
			DataSourceIntegerField id_ope_bd= new DataSourceIntegerField("id_ope_bd", "Id. Operación");
			DataSourceIntegerField id_mae_ter= new DataSourceIntegerField("id_mae_ter", "Id. Tercero");
			DataSourceTextField usuario	= new DataSourceTextField("usuario","Usuario");
			// The date is kept as a text field, so it is shown as the server sends it, with no
			// date parsing or formatting on the client.
			DataSourceTextField fecha_log =new DataSourceTextField("fecha_log", "Fecha Log");
			DataSourceTextField comando =new DataSourceTextField("comando", "Comando");
			DataSourceTextField funcionalidad =new DataSourceTextField("funcionalidad", "Funcionalidad");
			DataSourceTextField observacion =new DataSourceTextField("observacion", "Observación");
			DataSourceTextField des_mae_bd =new DataSourceTextField("des_mae_bd", "Tabla");
			DataSourceTextField des_ope_bd =new DataSourceTextField("des_ope_bd", "Operación");
			// Maps the record key "num_doc" to the "Nit ó CC" column.
			DataSourceTextField nitocc =new DataSourceTextField("num_doc", "Nit ó CC");
			// Maps the record key "razon_soc" to the "Tercero" column.
			DataSourceTextField nombre =new DataSourceTextField("razon_soc", "Tercero");
	 		
		// The order listed here is the default column order in grids bound to this data source.
		setFields(id_log,
					 id_tabla,
					 id_vigencia,
					 id_mae_bd,
					 id_ope_bd,
					 id_mae_ter,
					 usuario,
					 fecha_log,
					 funcionalidad,
					 observacion,
					 des_mae_bd,
					 des_ope_bd,
					 nitocc,
					 nombre);
		
		 //Def. de acciones PRIMARIAS		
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
           
           // All four operations send their values as POST parameters.
           setOperationBindings(fetch, add, remove, update);  
   
           // Server replies are parsed as JSON.
           setDataFormat(DSDataFormat.JSON);
	       ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
           // The suffix is read once and appended to each operation URL below.
           String adicionales = sph.getAdicionales();
           // Each URL is built from the operation type and "log".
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
