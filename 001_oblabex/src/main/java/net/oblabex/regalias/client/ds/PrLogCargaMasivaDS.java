/*
 * Declares the query data source "pr_log_carga_masiva", a log of bulk loads, whose report name is
 * the same string. Only a hidden id is declared as a data source field. The grid names its own
 * columns directly: status, date, load type, attachment, user, user NIT and remarks. The
 * attachment column never shows the stored file value; its formatter reduces it to "SI" or "NO".
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CellFormat;

public class PrLogCargaMasivaDS extends BaseDataSource {
	/**
	 * Created lazily by getInstance and shared afterwards.
	 */
	private static PrLogCargaMasivaDS instance;

	/**
	 * Constant names are the field names read from each record. estado, id_tipo_carga and
	 * id_modulo get neither a data source field nor a grid column here.
	 */
	public enum Fields {
		id, estado, estado_general, fecha, id_tipo_carga, archivo, observacion, username, nitocc, nombre_carga, id_modulo
	}

	public static PrLogCargaMasivaDS getInstance() {
		if (instance == null) {
			instance = new PrLogCargaMasivaDS(TypeDS.QUERY, "pr_log_carga_masiva", "pr_log_carga_masiva");
		}
		return instance;
	}

	public PrLogCargaMasivaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);

	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<>();
		DataSourceField f;

		// The only data source field: a hidden integer primary key.
		f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});

	}

	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat format = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<>();
		ListGridField f;

		f = new ListGridField(Fields.id.toString(), "ID", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// Titled "Estado", but the column reads estado_general, not estado.
		f = new ListGridField(Fields.estado_general.toString(), "Estado", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha.toString(), "Fecha", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.nombre_carga.toString(), "Tipo Carga", 160);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.archivo.toString(), "Adjunto", 100);
		f.setAlign(Alignment.LEFT);
		// Reads the archivo attribute from the record instead of using the value passed in. A null
		// attribute gives "NO"; any other string, even an empty one, gives "SI".
		f.setCellFormatter(new CellFormatter() {
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				if (record.getAttributeAsString("archivo") == null)
					return "NO";
				else
					return "SI";
			}
		});
		fields.add(f);

		f = new ListGridField(Fields.username.toString(), "Usuario", 140);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.nitocc.toString(), "Nit Usuario", 120);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		// The only column without an explicit width.
		f = new ListGridField(Fields.observacion.toString(), "Observación");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null, so no replacement form items are defined.
		return null;
	}

}
