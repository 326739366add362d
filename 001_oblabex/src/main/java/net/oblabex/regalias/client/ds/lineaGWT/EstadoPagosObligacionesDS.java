/*
 * Describes a query-type data source for the payment status of obligations, registered under
 * est_pago_obl as both module and report name. getInstance lazily builds one shared instance.
 * defineDataSourceFields declares the typed fields, with id_distribucion as the primary key.
 * defineListGridFields lays out the grid columns and applies money formatting to the four amount
 * columns. Every field and column takes its name from a Fields constant through toString.
 */
package net.oblabex.regalias.client.ds.lineaGWT;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CellFormat;

public class EstadoPagosObligacionesDS extends BaseDataSource {

    /**
     * Holds the shared instance; it stays null until the first getInstance call.
     */
    private static EstadoPagosObligacionesDS instance = null;

	/*Fields*/
	public enum Fields {
		/**
		 * Each constant's name becomes a field or column name through toString, so renaming a
		 * constant renames the field it feeds.
		 */
		id_obligacion,
		id_distribucion,
		secuencia,
		id_tipo_beneficiario,
		valor_bruto,
		valor_dto,
		valor_gravamen,
		valor_girar,
		id_descto,
		id_mae_ter,
		pago,
		id_des_pago,
		fecha_aplica,
		resul_giro,
		observaciones,
		estado,
		fecha_anu,
		motivo_anu,
		id_usuario_anu,
		descripcion,
		abreviatura,
		descripcion_dto,
		desc_corta,
		num_doc,
		razon_soc,
		completo_tercero,
		id_liq,
		fecha_crea_obl,
		valor_contraprestacion,
		id_ach,
		estado_obl,
		fecha_anu_obl,
		motivo_anu_obl,
		fecha_crea	
	};
	

	/**
	 * The first call constructs the instance with TypeDS.QUERY and est_pago_obl for both names,
	 * and later calls return that same object. Because the constructor is public, other code can
	 * still build separate instances.
	 */
	public static EstadoPagosObligacionesDS getInstance() {
		if (instance == null) {
			instance = new EstadoPagosObligacionesDS(TypeDS.QUERY, "est_pago_obl", "est_pago_obl");
		}
		return instance;
	}

	public EstadoPagosObligacionesDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Builds the typed field list in insertion order and copies it into an array. id_distribucion
	 * is the only primary key, the five amounts are FLOAT, pago and estado are BOOLEAN, and
	 * id_obligacion is INTEGER.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f = new DataSourceField(Fields.id_distribucion.toString(), FieldType.INTEGER, "No. Distribución");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_girar.toString(), FieldType.FLOAT, "valor_girar");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_gravamen.toString(), FieldType.FLOAT, "valor_gravamen");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_dto.toString(), FieldType.FLOAT, "valor_dto");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_bruto.toString(), FieldType.FLOAT, "valor_bruto");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_contraprestacion.toString(), FieldType.FLOAT, "valor_contraprestacion");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.pago.toString(), FieldType.BOOLEAN, "Pago");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_obligacion.toString(), FieldType.INTEGER, "id_obligacion");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[]{});
	}

	/**
	 * Columns appear in the order they are added, and the third constructor argument is the width
	 * in pixels. Columns such as fecha_crea, secuencia and razon_soc have no entry in
	 * defineDataSourceFields, so this class declares no type for them.
	 */
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// A single CellFormat serves every money column, and each of those columns calls
		// buildCellFormatter with MONEY.
		CellFormat format = new CellFormat();
		ListGridField f;

		f = new ListGridField(Fields.id_distribucion.toString(), "GRD No.", 50);
		fields.add(f);

		f = new ListGridField(Fields.fecha_crea.toString(), "Fecha", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.id_obligacion.toString(), "No Obligación", 55);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.secuencia.toString(), "Sec", 50);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_crea_obl.toString(), "Fecha Oblig.", 75);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.abreviatura.toString(), "Tipo Bene.", 80);
		fields.add(f);

		f = new ListGridField(Fields.num_doc.toString(), "No. Documento", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		// This column gets no width argument, unlike every other column here.
		f = new ListGridField(Fields.razon_soc.toString(), "Beneficiario");
		fields.add(f);		

		f = new ListGridField(Fields.valor_bruto.toString(), "Valor Bruto", 115);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		f = new ListGridField(Fields.valor_dto.toString(), "Valor Dto.", 115);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		f = new ListGridField(Fields.valor_gravamen.toString(), "Valor Gravamen", 115);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		f = new ListGridField(Fields.valor_girar.toString(), "Valor Girar", 115);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		f = new ListGridField(Fields.pago.toString(), "Pago", 50);
		fields.add(f);

		f = new ListGridField(Fields.estado.toString(), "Estado", 50);
		fields.add(f);

		return fields.toArray(new ListGridField[]{});
	}

	/**
	 * Supplies no replacement form items; it returns null rather than an empty array.
	 */
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
