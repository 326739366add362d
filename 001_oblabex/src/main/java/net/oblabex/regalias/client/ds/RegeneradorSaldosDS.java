/*
 * Defines a client-side data source for the saldo module that extends the library's RestDataSource
 * directly rather than CompanyDS. Its records are keyed by year and month together and carry a
 * required description. All four operations go as POST parameters to JSON URLs built from the
 * module name. getInstance creates a single instance the first time it is called and returns that
 * same instance afterwards.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class RegeneradorSaldosDS extends RestDataSource {

	private static RegeneradorSaldosDS instance = null;
	private static final String mod_name="saldo";   // name of module

	public static RegeneradorSaldosDS getInstance() {
		if (instance == null) {
			instance = new RegeneradorSaldosDS(mod_name);
		}
		return instance;
	}


	private RegeneradorSaldosDS(String id) {
		// The variable is named id_vigencia, but the record key is id_anhos. Together with
		// id_meses it forms a composite primary key, so a record is identified only by both
		// values.
		DataSourceIntegerField id_vigencia = new DataSourceIntegerField("id_anhos", "A\u00f1o");
		id_vigencia.setPrimaryKey(true);
		// Marked required, so forms bound to this data source check that a year is filled in
		// before saving.
		id_vigencia.setRequired(true);
		
		DataSourceIntegerField id_periodo = new DataSourceIntegerField("id_meses", "Mes");
		id_periodo.setPrimaryKey(true);
		// The month is part of the key but is hidden, so bound grids show the year and the
		// description.
		id_periodo.setHidden(true);

		// The arguments after the title set the length to 128 and make the field required.
		DataSourceTextField nom_periodo = new DataSourceTextField("descripcion", "Descripcion", 128, true);

		// The fields are passed as an explicit array, which has the same effect as the varargs
		// calls in the other data sources.
		setFields(new DataSourceField[]{id_vigencia, id_periodo, nom_periodo});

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

		// setting url params
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		String adicionales = sph.getAdicionales();		
		// Each URL is the module URL for its operation with the shared extra string appended
		// directly.
		setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name)+adicionales);		
		setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name)+adicionales);
		setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name)+adicionales);
		setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name)+adicionales);

	}
}
