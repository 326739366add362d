/*
 * Provides one shared SmartGWT client data source for distribution records under the module name
 * "distribucion". getInstance builds it lazily on first call. The private constructor declares
 * fourteen fields, binds fetch, add, remove and update to POST-parameter requests with JSON
 * responses, and points fetches at a URL built from the module name plus the extra suffix from
 * ServicesPropertiesHandler. AddData and RemoveData hand a record straight to the shared instance,
 * so getInstance must have run before either is called.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceDateField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class SUMDistribucionesDS extends CompanyDS{
	
	/**
	 * Module key passed to ServicesPropertiesHandler when the fetch URL is built in the
	 * constructor.
	 */
	private static final String mod_name = "distribucion";
	
	/**
	 * Holds the one shared instance and stays null until getInstance first runs.
	 */
	private static SUMDistribucionesDS instance = null;
	
	/**
	 * The GWT client runs single-threaded, so this check-then-assign without locking cannot create
	 * two instances.
	 */
	public static SUMDistribucionesDS getInstance(){
		if(instance == null) instance = new SUMDistribucionesDS(mod_name);
		return instance;
	}

	 /**
	  * Forwards to the shared instance's addData; instance is null until getInstance has been
	  * called, so that call must come first.
	  */
	 static void AddData(Record record) {
		instance.addData(record);
	}

	 static  void RemoveData(Record record) {
		instance.removeData(record);
	}

	private SUMDistribucionesDS(String id) {
		super();
		
		// Every field uses its own name as its title, and none is marked primary key, required or
		// hidden, so bound components show all fourteen under their raw column names.
		DataSourceIntegerField id_distribucion = new DataSourceIntegerField("id_distribucion", "id_distribucion");
		DataSourceTextField id_lote = new DataSourceTextField("id_lote", "id_lote");
		DataSourceIntegerField id_tipo_con = new DataSourceIntegerField("id_tipo_con", "id_tipo_con");
		DataSourceIntegerField id_periodo = new DataSourceIntegerField("id_periodo", "id_periodo");
		DataSourceIntegerField id_meses = new DataSourceIntegerField("id_meses", "id_meses");
		DataSourceIntegerField id_mineral = new DataSourceIntegerField("id_mineral", "id_mineral");
		DataSourceIntegerField id_bn = new DataSourceIntegerField("id_bn", "id_bn");
		DataSourceIntegerField id_cb = new DataSourceIntegerField("id_cb", "id_cb");
		DataSourceDateField fecha_crea = new DataSourceDateField("fecha_crea", "fecha_crea");
		DataSourceTextField concepto = new DataSourceTextField("concepto", "concepto");
		DataSourceTextField produccion = new DataSourceTextField("produccion", "produccion");
		DataSourceBooleanField estado = new DataSourceBooleanField("estado", "estado");
		DataSourceDateField fecha_anu = new DataSourceDateField("fecha_anu", "fecha_anu");
		DataSourceTextField motivo_anu = new DataSourceTextField("motivo_anu", "motivo_anu");

		// This order is the default column and item order in grids and forms bound to this data
		// source.
		this.setFields(id_distribucion, id_lote, id_tipo_con, id_periodo, 
				id_meses, id_mineral, id_bn, id_cb, fecha_crea, concepto, produccion, estado, fecha_anu, motivo_anu);

		
		// Each of the four standard operations sends its request data as HTTP POST parameters.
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
		// Responses to every operation are parsed as JSON.
		this.setDataFormat(DSDataFormat.JSON);

		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		
		String adicionales = sph.getAdicionales();
		
		// The fetch URL is the CUSTOM-operation module URL for "distribucion" with the adicionales
		// string appended directly, so if the lookup gives U and adicionales is S, fetches go to U
		// immediately followed by S.
		this.setFetchDataURL(sph.getJsonUrlModule(DSOperationType.CUSTOM, mod_name)+adicionales);
	}

}
