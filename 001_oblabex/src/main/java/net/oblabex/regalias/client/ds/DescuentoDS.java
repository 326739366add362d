/*
 * Describes a discount record keyed by id_descto and serves it as one shared, lazily built
 * datasource. The constructor declares eight fields with required flags and length limits, and it
 * limits porcentaje to the 0–100 range. It binds all four CRUD operations to POST parameters with
 * JSON responses, and each operation URL is derived from the module name descuento plus the shared
 * adicionales suffix. AddData and RemoveData forward to the shared instance and depend on
 * getInstance having created it.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceFloatField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class DescuentoDS extends CompanyDS {

	private static DescuentoDS instance = null;
	private static final String mod_name = "descuento";

	/**
	 * Lazy singleton: the first call runs the private constructor, and later calls reuse the same
	 * instance.
	 */
	public static DescuentoDS getInstance() {
		if (instance == null) {
			instance = new DescuentoDS(mod_name);
		}
		return instance;
	}

	/**
	 * Throws NullPointerException if called before getInstance, because instance starts as null.
	 */
	static void AddData(Record record) {
		instance.addData(record);
	}

	static void RemoveData(Record record) {
		instance.removeData(record);
	}
	
	private DescuentoDS(String id) {

		DataSourceIntegerField id_descto = new DataSourceIntegerField("id_descto", "id_descto", 10);
		// The hidden primary key is what remove and update requests use to pick the row.
		id_descto.setPrimaryKey(true);
		id_descto.setHidden(true);

		DataSourceTextField cod_descto = new DataSourceTextField("cod_descto", "Codigo", 2);
		cod_descto.setRequired(true);
		
		DataSourceTextField descripcion = new DataSourceTextField("descripcion", "Descripcion", 128);
		descripcion.setRequired(true);
		
		DataSourceTextField desc_corta = new DataSourceTextField("desc_corta", "Descripcion Corta", 10);
		desc_corta.setRequired(true);
		
		// The length of 4 is the declared maximum length of the field value.
		DataSourceFloatField porcentaje = new DataSourceFloatField("porcentaje", "Porcentaje", 4);
		// Range check is inclusive at both ends, so 0 and 100 pass while 100.5 or -1 fail
		// validation before the request is sent.
		FloatRangeValidator digVal = new FloatRangeValidator();
		digVal.setMin(0);
		digVal.setMax(100);
		porcentaje.setValidators(new Validator[]{digVal});
		porcentaje.setRequired(true);
		
		// id_mae_ter 
		DataSourceIntegerField id_mae_ter = new DataSourceIntegerField("id_mae_ter", "Tercero", 128);
		// Holds the numeric id of the related party. It is required, so a record without it fails
		// client validation.
		id_mae_ter.setRequired(true);
		
		DataSourceBooleanField estado = new DataSourceBooleanField("estado", "Estado");
		DataSourceBooleanField afecta_base = new DataSourceBooleanField("afecta_base", "Afecta Base");

		// The order given here is the field order the datasource exposes, which is also the
		// default column order of components bound to it.
		setFields(id_descto, cod_descto, descripcion, desc_corta, porcentaje, 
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
		// All four URLs share the same adicionales suffix, so a change to that value affects every
		// operation at once.
		setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
		setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
		setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name)	+ adicionales);
		setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name)	+ adicionales);
	}

}
