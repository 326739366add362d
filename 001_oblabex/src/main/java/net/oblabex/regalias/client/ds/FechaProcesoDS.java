/*
 * Declares the data source for module "fecha_proceso" as one lazily created instance holding two
 * date fields, id as the primary key and fecha_proceso. Fetch, add, remove and update are sent as
 * POST parameters to JSON URLs for that module. AddData and RemoveData forward to the instance and
 * need getInstance called first.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceDateField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

@SuppressWarnings("unused")
public class FechaProcesoDS extends CompanyDS
{
	private static FechaProcesoDS instance;
	private static final String mod_name = "fecha_proceso";
		
	
	/**
	 * The first call builds the instance, and later calls return the same object.
	 */
	public static FechaProcesoDS getInstance() 
	{
		if (instance == null) 
			instance = new FechaProcesoDS(mod_name);

		return instance;
	}
	
	
	/**
	 * Adds a record through the shared DataSource instance
	 * @param record
	 */
	static void AddData(Record record) 
	{
		// The instance is null until getInstance has run, and calling this earlier throws a
		// NullPointerException.
		instance.addData(record);
	}
	
	
	/**
	 * Removes a record through the shared DataSource instance
	 * @param record
	 */
	static void RemoveData(Record record) 
	{
		// It needs getInstance to have run first, as AddData does.
		instance.removeData(record);
	}
	
	private FechaProcesoDS(String id) 
	{		
		// The third argument sets a length of 40 on both date fields.
		DataSourceDateField id_p = new DataSourceDateField("id", "id", 40);
        DataSourceDateField fecha_p = new DataSourceDateField("fecha_proceso", "Fecha Proceso", 40);

	    // As primary key, id identifies the record that update and remove act on.
	    id_p.setPrimaryKey(true);
	    setFields(id_p, fecha_p);
	       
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
	            
	    setOperationBindings(fetch,add,remove,update);
	            
	    setDataFormat(DSDataFormat.JSON);
	
	    // Each URL joins the module URL for "fecha_proceso" and its operation with the
	    // getAdicionales string appended.
	    ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
	    String adicionales = sph.getAdicionales();
		
		setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, "fecha_proceso")+adicionales);
		setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, "fecha_proceso")+adicionales);
		setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, "fecha_proceso")+adicionales);
		setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, "fecha_proceso")+adicionales);
	}
	
}
