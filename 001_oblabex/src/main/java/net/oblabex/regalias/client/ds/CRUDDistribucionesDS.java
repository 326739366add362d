/*
 * A single, lazily created SmartGWT DataSource for "distribucion" records declares about twenty
 * fields and binds all four CRUD operations to JSON requests sent as POST parameters. getInstance
 * builds it on first use; the static AddData and RemoveData helpers forward to that instance and
 * need getInstance to have run. The operation URLs combine the handler's per-operation module URL
 * with its extra-parameter suffix, taken once at construction.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceFloatField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;
import com.smartgwt.client.types.FieldType;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class CRUDDistribucionesDS extends UserDS {

	/**
	 * Stays null until getInstance runs, and after that the same configured object is returned
	 * every time.
	 */
	private static CRUDDistribucionesDS instance = null;

	/**
	 * The module name passed to getJsonUrlModule for all four operation URLs.
	 */
	private static final String mod_name = "distribucion";

	public static CRUDDistribucionesDS getInstance() {
		if (instance == null) {
			instance = new CRUDDistribucionesDS(mod_name);
		}
		return instance;
	}

	/**
	 * Throws a NullPointerException if getInstance has not run yet.
	 */
	static void AddData(Record record) {
		instance.addData(record);
	}

	static void RemoveData(Record record) {
		instance.removeData(record);
	}

	private CRUDDistribucionesDS(String id) {

		DataSourceTextField id_lote = new DataSourceTextField("id_lote", "Lote");
		DataSourceIntegerField id_tipo_con = new DataSourceIntegerField("id_tipo_con", "Contraprestacion");		
		DataSourceIntegerField id_periodo = new DataSourceIntegerField("id_periodo", "id_periodo");
		DataSourceIntegerField id_anhos = new DataSourceIntegerField("id_anhos", "Año");		
		DataSourceIntegerField id_mineral = new DataSourceIntegerField("id_mineral", "id_mineral");
		DataSourceIntegerField id_bn = new DataSourceIntegerField("id_bn", "id_bn");
		DataSourceIntegerField id_cb = new DataSourceIntegerField("id_cb", "id_cb");

		DataSourceTextField concepto = new DataSourceTextField("concepto", "Concepto");
		DataSourceTextField produccion = new DataSourceTextField("produccion", "Produccion");
		// produccion, porcentaje, precio and distribucion are text fields, each given a "size"
		// attribute of 4 that only affects the input width in bound forms.
		produccion.setAttribute("size",4);

		DataSourceTextField porcentaje = new DataSourceTextField("porcentaje", "Porcentaje");
		porcentaje.setAttribute("size", 4);
		DataSourceTextField precio = new DataSourceTextField("precio", "Precio");
		precio.setAttribute("size", 4);
		DataSourceTextField distribucion = new DataSourceTextField("distribucion", "Distribucion");
		distribucion.setAttribute("size", 4);
		// valor is the only floating-point field, while the other amounts above are kept as text.
		DataSourceFloatField valor = new DataSourceFloatField("valor", "Valor Contraprestacion");


		// The hidden en_uso flag still travels in fetched and saved records.
		DataSourceBooleanField en_uso = new DataSourceBooleanField("en_uso", "En Uso");
		en_uso.setHidden(true);

	
		// The lengths set here are 20 characters for placa_rmn and 128 for titular; es_transfer is
		// an integer field with a length of 1.
		DataSourceTextField placaRmn = new DataSourceTextField("placa_rmn", "Placa RMN", 20);
		DataSourceTextField titular = new DataSourceTextField("titular", "Titular", 128);
		DataSourceIntegerField es_transfer = new DataSourceIntegerField("es_transfer", "Es Transfer.", 1);
		
		// The generic DataSourceField with FieldType.INTEGER declares the same integer type as the
		// DataSourceIntegerField subclass.
		DataSourceField id_ter_elaboro = new DataSourceField("id_ter_elaboro", FieldType.INTEGER, "Elaboro");
		DataSourceField id_ter_genero = new DataSourceField("id_ter_genero", FieldType.INTEGER, "Genero");
		id_ter_genero.setHidden(true);
		
		DataSourceTextField id_unidad_medida = new DataSourceTextField("id_unidad_medida", "Unidad de Medida");

		// Fields appear in this order in bound components by default, with valor listed right
		// after the lote.
		setFields(new DataSourceField[] {
				id_lote, valor, id_tipo_con, id_mineral, id_periodo,
				id_anhos, id_bn, id_cb,
				concepto, produccion, precio,
				porcentaje, distribucion, placaRmn, 
				titular, es_transfer, en_uso, 
				id_ter_elaboro, id_ter_genero, id_unidad_medida
		});

		OperationBinding fetch = new OperationBinding();
		fetch.setOperationType(DSOperationType.FETCH);
		// Each binding uses POSTPARAMS, so request parameters are sent in a POST body rather than
		// in the query string.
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

		setOperationBindings(new OperationBinding[] { fetch, add, remove, update });

		// Responses are parsed as JSON.
		setDataFormat(DSDataFormat.JSON);

		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		// The suffix is read here only once, so the URLs keep the value it had when the singleton
		// was built.
		String adicionales = sph.getAdicionales();

		setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
		setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
		setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name) + adicionales);
		setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name) + adicionales);

	}

}
