/*
 * Defines a lazily created, shared JSON data source for obligation records under the module name
 * "obligacion". The private constructor declares nine typed fields and binds fetch, add, remove
 * and update to POSTPARAMS requests. Each operation is pointed at a URL built from
 * ServicesPropertiesHandler. Because this class extends UserDS rather than CompanyDS, no company
 * key is appended to its fields.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceFloatField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class CRUDObligacionDS extends UserDS
{
	/**
	 * Shared instance; stays null until the first getInstance call.
	 */
	private static CRUDObligacionDS instance;
	
	private static final String mod_name = "obligacion";

	public static CRUDObligacionDS getInstance()
	{
		if (instance == null)
			instance = new CRUDObligacionDS(mod_name);
		return instance;
	}

	/**
	 * Delegates to addData on the shared instance, so getInstance must have run first; before that
	 * instance is null and the call throws a NullPointerException. RemoveData below has the same
	 * precondition.
	 */
	static void AddData(Record record)
	{
		instance.addData(record);
	}

	static void RemoveData(Record record)
	{
		instance.removeData(record);
	}

	private CRUDObligacionDS(String id)
	{
		// Hidden from bound components. The field names double as the keys of the JSON records
		// exchanged with the server.
		DataSourceIntegerField id_obligacion = new DataSourceIntegerField("id_obligacion", "Obligación");
		id_obligacion.setHidden(true);
		DataSourceIntegerField id_distribucion = new DataSourceIntegerField("id_distribucion" , "Distribución");
		DataSourceTextField id_liq = new DataSourceTextField("id_liq", "id_liq");
		DataSourceIntegerField id_beneficiario = new DataSourceIntegerField("id_mae_ter", "id_mae_ter");
		DataSourceFloatField valor_contraprestacion = new DataSourceFloatField("valor_contraprestacion", "valor_contraprestacion");
		DataSourceIntegerField id_ach = new DataSourceIntegerField("id_ach", "id_ach");
		DataSourceFloatField valor_produccion = new DataSourceFloatField("valor_produccion", "valor_produccion");
		DataSourceTextField id_unidad_medida = new DataSourceTextField("id_unidad_medida", "id_unidad_medida");
		DataSourceFloatField valor_cant_produccion = new DataSourceFloatField("valor_cant_produccion", "valor_cant_produccion");

		setFields(id_obligacion, id_distribucion, id_liq, id_beneficiario, valor_contraprestacion, id_ach, valor_produccion, id_unidad_medida, valor_cant_produccion);

		// POSTPARAMS sends each request's data as HTTP POST parameters, so all four operations
		// post form values.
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
		// Makes the data source parse server responses as JSON.
		setDataFormat(DSDataFormat.JSON);
		
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		String adicionales = sph.getAdicionales();
			
		// Each URL is the module URL for its operation type with the adicionales string appended,
		// so changing mod_name moves all four endpoints at once.
		setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
		setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
		setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name) + adicionales);
		setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name) + adicionales);
	}
}
