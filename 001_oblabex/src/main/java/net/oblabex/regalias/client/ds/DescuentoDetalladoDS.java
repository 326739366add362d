/*
 * Describes a detailed discount record keyed by id_descto, using the module name
 * descuento_detallado. It carries the party's name and document number alongside the hidden party
 * id, so a list can show who the discount applies to. The constructor sets up the fields, binds
 * the four CRUD operations to POST parameters with JSON responses, and builds each URL from
 * ServicesPropertiesHandler. A single lazily created instance is shared, and the static helpers
 * work only after getInstance has run.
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

public class DescuentoDetalladoDS extends CompanyDS {

	private static DescuentoDetalladoDS instance = null;
	private static final String mod_name = "descuento_detallado";

	/**
	 * Returns the one shared instance and creates it on the first call.
	 */
	public static DescuentoDetalladoDS getInstance() {
		if (instance == null) {
			instance = new DescuentoDetalladoDS(mod_name);
		}
		return instance;
	}

	/**
	 * instance is null until getInstance runs, so calling this first throws NullPointerException.
	 */
	static void AddData(Record record) {
		instance.addData(record);
	}

	static void RemoveData(Record record) {
		instance.removeData(record);
	}
	
	private DescuentoDetalladoDS(String id) {

		DataSourceIntegerField id_descto = new DataSourceIntegerField("id_descto", "id_descto", 10);
		id_descto.setPrimaryKey(true);
		id_descto.setHidden(true);

		// Text lengths here are wider than in DescuentoDS: 18 for the code and 200 for the
		// description.
		DataSourceTextField cod_descto = new DataSourceTextField("cod_descto", "Codigo", 18);
		cod_descto.setRequired(true);
		
		DataSourceTextField descripcion = new DataSourceTextField("descripcion", "Descripcion", 200);
		descripcion.setRequired(true);
		
		DataSourceTextField desc_corta = new DataSourceTextField("desc_corta", "Descripcion Corta", 100);
		desc_corta.setRequired(true);
		
		// Declared as an integer field, so fractional percentages do not pass its type validation.
		// No range limit is set on it.
		DataSourceIntegerField porcentaje = new DataSourceIntegerField("porcentaje", "Porcentaje", 50);
		porcentaje.setRequired(true);
		
		// id_mae_ter 
		DataSourceTextField id_mae_ter = new DataSourceTextField("id_mae_ter", "id_mae_ter", 128);
		// Here the party id is text and hidden, unlike the visible integer id_mae_ter in
		// DescuentoDS. It stays required, so a new record must still supply it even though the
		// user cannot see it.
		id_mae_ter.setHidden(true);
		id_mae_ter.setRequired(true);
		
		// Display-only companions of id_mae_ter, which show the party's name and document without
		// being required.
		DataSourceTextField raz_soc = new DataSourceTextField("razon_soc","Tercero", 128);
		DataSourceTextField num_doc = new DataSourceTextField("num_doc","No. Doc", 100);		
				
		DataSourceBooleanField estado = new DataSourceBooleanField("estado", "Estado", 40);
		DataSourceBooleanField afecta_base = new DataSourceBooleanField("afecta_base", "Afecta Base", 40);

		// Puts num_doc and razon_soc before the hidden id_mae_ter, and this order sets the default
		// column order.
		setFields(id_descto, cod_descto, descripcion, desc_corta, porcentaje, num_doc, raz_soc,
					id_mae_ter, estado, afecta_base);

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

		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		String adicionales = sph.getAdicionales();
		// Each URL is the module URL for that operation followed by the shared adicionales suffix.
		setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
		setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
		setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name)	+ adicionales);
		setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name)	+ adicionales);
	}

}
