/*
 * Defines a query-only list of mineral royalty declarations that are linked to debits. getInstance
 * builds one shared QUERY-mode instance; its module name is inf_regalias_formulario_mineral, and
 * its report name adds a _det suffix. defineDataSourceFields types the key, the four dates and the
 * total. defineListGridFields lays out twelve columns, from debit sequence to total, and most of
 * them use names from Fields that have no declared type.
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

public class InfRegaliasFormularioMineralDS extends BaseDataSource {

	private static InfRegaliasFormularioMineralDS instance;

	/**
	 * The names match the record keys; many of them, such as royalty_id or
	 * agente_retenedor_client_id, appear in neither method below.
	 */
	public enum Fields {
		id_debito,
		sec_debito,
		fecha_debito,
		id,
		royalty_id,
		id_evento,
		id_titulo,
		cod_titulo,
		obligation_id,
		id_mae_ter,
		declarante_client_id,
		declarante_nombre,
		declarante_documento,
		id_tipo_doc,
		declarante_tipo_documento,
		fecha_radicacion,
		ano_declaracion,
		id_periodo,
		periodo,
		tipo_periodo_codigo,
		tipo_periodo_descripcion,
		trimestre_codigo,
		trimestre_descripcion,
		fecha_declaracion_desde,
		fecha_declaracion_hasta,
		total,
		entidad_mineral_codigo,
		entidad_mineral_descripcion,
		agente_retenedor_client_id
	}
	
	/**
	 * Singleton pattern
	 */
	public static InfRegaliasFormularioMineralDS getInstance() {
		if (instance == null) {
			// The report name differs from the module name by the _det suffix, unlike the classes
			// that pass one name twice.
			instance = new InfRegaliasFormularioMineralDS(BaseDataSource.TypeDS.QUERY, "inf_regalias_formulario_mineral", "inf_regalias_formulario_mineral_det");
		}
		return instance;
	}

	public InfRegaliasFormularioMineralDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;
		
		// id_debito alone is the primary key, so each record needs a distinct id_debito; it is
		// declared here but has no grid column, while sec_debito does.
		f = new DataSourceField(Fields.id_debito.toString(), FieldType.INTEGER, "id_debito");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		// The four dates are typed DATE so that their values are handled as dates rather than as
		// text.
		f = new DataSourceField(Fields.fecha_debito.toString(), FieldType.DATE, "fecha_debito");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_radicacion.toString(), FieldType.DATE, "fecha_radicacion");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_declaracion_desde.toString(), FieldType.DATE, "fecha_declaracion_desde");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_declaracion_hasta.toString(), FieldType.DATE, "fecha_declaracion_hasta");
		fieldsDS.add(f);
		
		// total is typed FLOAT and is the only column that uses the money formatter.
		f = new DataSourceField(Fields.total.toString(), FieldType.FLOAT, "total");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}


	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();

		ListGridField f;

		// Columns appear in the order they are added: debit, event and title, declarant, filing
		// data, declared period, and total.
		f = new ListGridField(Fields.sec_debito.toString(), "Sec. Debito", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_debito.toString(), "Fecha Debito", 110);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.id_evento.toString(), "Id Evento", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.cod_titulo.toString(), "Titulo", 130);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.declarante_documento.toString(), "Documento", 120);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		// The Declarante column has no width, unlike every other column here.
		f = new ListGridField(Fields.declarante_nombre.toString(), "Declarante");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_radicacion.toString(), "Fecha Radicación", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.ano_declaracion.toString(), "Año Declara", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.periodo.toString(), "Periodo", 130);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_declaracion_desde.toString(), "F. Declara Desde", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_declaracion_hasta.toString(), "F. Declara Hasta", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.total.toString(), "Total", 150);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}
	
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null instead of an array of replacement form items.
		return null;
	}
	
}
