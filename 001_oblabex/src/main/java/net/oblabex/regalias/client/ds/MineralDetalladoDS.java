/*
 * Defines a singleton RestDataSource for the detailed mineral view, created on first request. It
 * has the same key, code, description, bank id, account id and status as the plain mineral source,
 * plus bank name and account number text fields, with the two numeric ids hidden. Fetch, add,
 * remove and update each use the per-operation module URL for "mineral_detallado" with the
 * handler's extra suffix, sending POST parameters and reading JSON. The static AddData and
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

public class MineralDetalladoDS extends CompanyDS {


	private static MineralDetalladoDS instance=null;
	private static final String mod_name = "mineral_detallado";
	public static MineralDetalladoDS getInstance(){
		if(instance==null)
			instance= new MineralDetalladoDS(mod_name);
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


	private MineralDetalladoDS(String id) {
		// One constant serves as both the name and the title of the key field.
		final String unitField="id_mineral";
		DataSourceIntegerField id_mineral = new DataSourceIntegerField(unitField, unitField,128);
		id_mineral.setHidden(true);
		// Although hidden, id_mineral is still the primary key that identifies records on update
		// and remove.
		id_mineral.setPrimaryKey(true);
		DataSourceTextField cod_mineral = new DataSourceTextField("cod_mineral", "Codigo");
		cod_mineral.setRequired(true);
		DataSourceIntegerField id_ts_bc = new DataSourceIntegerField("id_ts_bc", "id Banco",128);
		// The numeric bank and account ids stay in the record but are hidden, while the
		// nombre_banco and numero_cuenta text fields below are left visible.
		id_ts_bc.setHidden(true);
		DataSourceIntegerField id_ts_cb = new DataSourceIntegerField("id_ts_cb", "id Cuenta",128);
		id_ts_cb.setHidden(true);
		DataSourceTextField descripcion = new DataSourceTextField("descripcion", "Descripcion");
		descripcion.setRequired(true);
		DataSourceTextField nombre_banco = new DataSourceTextField("nombre_banco", "Banco");
		DataSourceTextField numero_cuenta = new DataSourceTextField("numero_cuenta", "Cuenta");
		DataSourceBooleanField estado = new DataSourceBooleanField("estado", "Estado");

		// The fields are registered in this order: code and description first, then the hidden
		// ids, then bank name, account number and status.
		setFields(id_mineral,cod_mineral,descripcion,id_ts_bc,id_ts_cb,nombre_banco,numero_cuenta,estado);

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
		// Each operation gets its own module URL for this module, followed by the extra suffix.
		this.setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name)+adicionales);
		this.setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name)+adicionales);
		this.setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name)+adicionales);
		this.setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name)+adicionales);
	}
}
