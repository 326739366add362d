/*
 * Defines a query-type data source for the module "inf_obli_distri", with no report name, covering
 * distributions of obligations. A single shared instance is built lazily. Its three overrides
 * supply the typed data source fields, the grid columns and the replacement form items, all of
 * which BaseDataSource declares. The amount fields valor_bruto, valor_dto, valor_gravamen and
 * valor_girar are integers in the data source and are shown in the grid through the money cell
 * formatter.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CellFormat;

public class ObligacionDistribucionDS extends BaseDataSource {
	/**
	 * Shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static ObligacionDistribucionDS instance;

	/**
	 * Each constant's name, obtained through toString, is the field name used by both the data
	 * source fields and the grid columns. es_transfer, secuencia, id_mae_ter, fecha_anu and
	 * motivo_anu are declared here but are never turned into fields in this class.
	 */
	public enum Fields {
		id_distribucion, fecha_distribucion, es_transfer, id_transfer, id_obligacion, fecha_obligacion, secuencia, id_mae_ter, razon_soc, descripcion, valor_bruto, valor_dto, valor_gravamen, valor_girar, estado, fecha_anu, motivo_anu
	}

	/**
	 * The first call builds the instance with TypeDS.QUERY, the module "inf_obli_distri" and a
	 * null report name. Every later call returns that same object.
	 */
	public static ObligacionDistribucionDS getInstance() {
		if (instance == null) {
			instance = new ObligacionDistribucionDS(TypeDS.QUERY, "inf_obli_distri", null);
		}
		return instance;
	}

	public ObligacionDistribucionDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		// Fields are collected in order and converted to an array at the end, so the order in
		// which they are added is the order of the returned array.
		Collection<DataSourceField> fieldsDS = new ArrayList<>();
		DataSourceField f;

		f = new DataSourceField(Fields.id_distribucion.toString(), FieldType.INTEGER, "Id Distribución");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_distribucion.toString(), FieldType.DATE, "Fecha");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_obligacion.toString(), FieldType.INTEGER, "Id Obligación");
		// One of two fields flagged as primary key in this list; valor_bruto is the other.
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_obligacion.toString(), FieldType.DATE, "Fecha Obligación");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.razon_soc.toString(), FieldType.TEXT, "Razon Social");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Tipo Tercero");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_bruto.toString(), FieldType.INTEGER, "Valor Bruto");
		// Flagged as primary key together with id_obligacion above.
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_dto.toString(), FieldType.INTEGER, "Descuento");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_gravamen.toString(), FieldType.INTEGER, "Gravamen");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_girar.toString(), FieldType.INTEGER, "Valor Neto Girar");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);

		// Added last to the data source, although the grid places its column third, right after
		// the distribution date.
		f = new DataSourceField(Fields.id_transfer.toString(), FieldType.INTEGER, "No. TR");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<>();
		ListGridField f;
		// A single CellFormat builder serves all four money columns; each buildCellFormatter call
		// produces the formatter for one column.
		CellFormat format = new CellFormat();

		// Width is 70 pixels. Columns built without a width, such as razon_soc, get the grid's
		// default sizing.
		f = new ListGridField(Fields.id_distribucion.toString(), "No. Distribución", 70);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_distribucion.toString(), "Fecha", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.id_transfer.toString(), "No.TR", 50);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.id_obligacion.toString(), "No. Obligación", 70);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_obligacion.toString(), "Fecha Obligación", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.razon_soc.toString(), "Razon Social");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.descripcion.toString(), "Tipo Tercero", 200);
		fields.add(f);

		f = new ListGridField(Fields.valor_bruto.toString(), "Valor Bruto", 120);
		// The money format is applied to integer amounts. The same formatter and right alignment
		// repeat for the discount, levy and net columns.
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.valor_dto.toString(), "Descuento", 120);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.valor_gravamen.toString(), "Gravamen", 120);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.valor_girar.toString(), "Valor Neto Girar", 120);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.estado.toString(), "Estado", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null rather than an array, so this data source defines no replacement form
		// items.
		return null;
	}

}
