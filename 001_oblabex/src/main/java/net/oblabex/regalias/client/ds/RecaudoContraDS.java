/*
 * Builds the "recaudo_contra" data source for collections, plus a fixed array of grid columns that
 * callers obtain through getFieldsLabel. The constructor sets fifteen typed data source fields,
 * builds the columns, sets four POSTPARAMS bindings with JSON format, and assigns a URL only for
 * fetch. The columns and the data source fields overlap but do not match: codigo_mb, id_bn and
 * codigo_mineral have no column, while doc_tercero, razon_social and tipo_clasificacion are
 * columns with no declared data source field. All money columns share the single MoneyFormatter
 * instance.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.fields.DataSourceDateField;
import com.smartgwt.client.data.fields.DataSourceFloatField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.util.MoneyFormatter;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class RecaudoContraDS extends SimpleDS {
	/**
	 * Built once in the constructor and returned as is by getFieldsLabel, so every caller shares
	 * the same array.
	 */
	private ListGridField[] fieldsLabel;
	private static RecaudoContraDS instance;
	/**
	 * Module name passed to getJsonUrlModule to build the fetch URL.
	 */
	private static String mod_name = "recaudo_contra";

	/**
	 * The first call builds and stores the instance; later calls return it.
	 */
	public static RecaudoContraDS getInstance() {
		if (instance == null) {
			instance = new RecaudoContraDS(mod_name);
		}
		return instance;
	}

	public RecaudoContraDS(String id) {
		// Text-typed primary key that is also required.
		DataSourceTextField id_recaudo = new DataSourceTextField("id_recaudo", "Recaudo");
		id_recaudo.setPrimaryKey(true);
		id_recaudo.setRequired(true);
		DataSourceDateField fecha = new DataSourceDateField("fecha", "fecha");
		// Both codigo_mb here and codigo_mineral below carry the title "Cod", and neither gets a
		// grid column.
		DataSourceIntegerField tipoConcepto = new DataSourceIntegerField("codigo_mb", "Cod");
		DataSourceTextField descripcion = new DataSourceTextField("descripcion_mb", "Concepto");
		DataSourceTextField tipoDocumento = new DataSourceTextField("completo_td", "Tipo Doc");
		DataSourceIntegerField documento = new DataSourceIntegerField("numero_doc", "Documento");
		DataSourceIntegerField id_bn = new DataSourceIntegerField("id_bn", "id_bn");
		DataSourceTextField banco = new DataSourceTextField("completo_bn", "Banco");
		DataSourceTextField cuenta = new DataSourceTextField("numero_cuenta", "Cuenta");
		DataSourceTextField codMineral = new DataSourceTextField("codigo_mineral", "Cod");
		DataSourceTextField mineral = new DataSourceTextField("descripcion_min", "Mineral");

		// Float fields for the amount, the distributed total and the balance; the grid formats all
		// three with MoneyFormatter.
		DataSourceFloatField valor = new DataSourceFloatField("valor", "Valor");
		DataSourceFloatField distribuido = new DataSourceFloatField("total_distribuido", "Distribuido");
		DataSourceFloatField saldo = new DataSourceFloatField("saldo_distribuido", "Saldo");
		DataSourceTextField ultimoLote = new DataSourceTextField("id_lote", "Ultimo lote");

		setFields(new DataSourceField[] { id_recaudo, fecha, tipoConcepto, descripcion, tipoDocumento, documento,
				id_bn, banco, cuenta, codMineral, mineral, valor, distribuido, saldo, ultimoLote });

		// Builds the columns once. The method reads no state set elsewhere in the constructor.
		fieldsLabel = createListGridFiels();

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

		// Bindings are declared for all four operations, but only the fetch URL is set below.
		setOperationBindings(fetch, add, remove, update);
		setDataFormat(DSDataFormat.JSON);

		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		String adicionales = sph.getAdicionales();
		// The fetch URL is the module URL for FETCH with the shared extra-parameter string
		// appended.
		setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);

	}

	/**
	 * Fills a 15-slot array in display order. Each column's setup ends with fields[i++], so i
	 * moves to the next slot only after that column's last setter. Traced through: id_recaudo goes
	 * to index 0, descripcion_mb to 1, and so on up to saldo_distribuido at 13; id_lote goes to 14
	 * with no increment. Adding a column requires enlarging the array, or the extra store throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private ListGridField[] createListGridFiels() {
		int i = 0;
		ListGridField[] fields = new ListGridField[15];
		fields[i] = new ListGridField("id_recaudo", "Id Recaudo", 100);
		// Frozen, so the id column stays in view while the other columns scroll horizontally.
		fields[i].setFrozen(true);
		fields[i].setAlign(Alignment.RIGHT);
		fields[i++].setAutoFitWidth(true);
		fields[i] = new ListGridField("descripcion_mb", "Concepto");
		fields[i++].setAutoFitWidth(true);
		fields[i] = new ListGridField("completo_td", "Documento");
		fields[i++].setAutoFitWidth(true);
		fields[i] = new ListGridField("numero_doc", "Numero");
		fields[i++].setAutoFitWidth(true);
		fields[i] = new ListGridField("fecha", "Fecha");
		fields[i].setAlign(Alignment.CENTER);
		fields[i++].setAutoFitWidth(true);
		fields[i] = new ListGridField("completo_bn", "Banco");
		fields[i++].setAutoFitWidth(true);
		fields[i] = new ListGridField("numero_cuenta", "Cuenta");
		fields[i++].setAutoFitWidth(true);
		fields[i] = new ListGridField("descripcion_min", "Mineral");
		fields[i++].setAutoFitWidth(true);

		fields[i] = new ListGridField("doc_tercero", "NIT/CC");
		fields[i++].setAutoFitWidth(true);

		fields[i] = new ListGridField("razon_social", "Razon Social");
		fields[i++].setAutoFitWidth(true);

		fields[i] = new ListGridField("tipo_clasificacion", "Tipo Clasificación", 150);
		fields[i++].setAutoFitWidth(true);

		fields[i] = new ListGridField("valor", "Recaudo", 120);
		fields[i].setAutoFitWidth(true);
		// The same MoneyFormatter instance is used for the value, distributed and balance columns.
		fields[i++].setCellFormatter(MoneyFormatter.getInstance());

		fields[i] = new ListGridField("total_distribuido", "Valor Distribuido", 120);
		fields[i].setAutoFitWidth(true);
		fields[i++].setCellFormatter(MoneyFormatter.getInstance());

		fields[i] = new ListGridField("saldo_distribuido", "Saldo", 120);
		fields[i].setAutoFitWidth(true);
		fields[i++].setCellFormatter(MoneyFormatter.getInstance());

		// Fills the last slot, index 14. Unlike every column before it, it sets neither auto-fit
		// nor a formatter.
		fields[i] = new ListGridField("id_lote", "Ultimo Lote", 120);
		return fields;
	}

	/**
	 * Returns the array built in the constructor, not a copy.
	 */
	public ListGridField[] getFieldsLabel() {
		return fieldsLabel;
	}

}
