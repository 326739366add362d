/*
 * Defines the "periodo" data source with four fields and JSON fetch, add, remove and update
 * operations, each sent as posted parameters. getInstance builds a single instance lazily. The
 * package-level helpers AddData and RemoveData forward records to that instance, so getInstance
 * must run before either helper is used. Each operation's URL is the module URL from
 * ServicesPropertiesHandler with the shared extra-parameter string appended.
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

public class PeriodoDS extends CompanyDS {

	/**
	 * Set only by getInstance and null until then.
	 */
	private static PeriodoDS instance;
	private static final String mod_name = "periodo";

	public static PeriodoDS getInstance() {
		if (instance == null) {
			instance = new PeriodoDS(mod_name);
		}
		return instance;
	}

	/**
	 * Adds the record through the shared instance; this throws NullPointerException if getInstance
	 * has not been called yet.
	 */
	static void AddData(Record record) {
		instance.addData(record);
	}

	static void RemoveData(Record record) {
		instance.removeData(record);
	}

	private PeriodoDS(String id) {
		// Hidden integer primary key with length 128. It does not appear as a column but
		// identifies each row for update and remove.
		DataSourceIntegerField id_periodo = new DataSourceIntegerField("id_periodo", "id_periodo", 128);
		id_periodo.setHidden(true);
		id_periodo.setPrimaryKey(true);

		// Required code with a length limit of 2.
		DataSourceTextField cod_periodo = new DataSourceTextField("cod_periodo", "Código", 2);
		cod_periodo.setPrimaryKey(false);
		cod_periodo.setRequired(true);

		DataSourceTextField descripcion = new DataSourceTextField("descripcion", "Descripción");
		descripcion.setPrimaryKey(false);
		descripcion.setRequired(true);
		
		DataSourceBooleanField estado = new DataSourceBooleanField("estado", "Estado");
		estado.setPrimaryKey(false);

		setFields(id_periodo, cod_periodo, descripcion, estado);

		// All four operations use POSTPARAMS, which sends the request values as posted parameters.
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
		// adicionales is appended unchanged to all four URLs, so any extra parameters it holds go
		// with every request.
		String adicionales = sph.getAdicionales();
		setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
		setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
		setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name) + adicionales);
		setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name) + adicionales);

	}
}
