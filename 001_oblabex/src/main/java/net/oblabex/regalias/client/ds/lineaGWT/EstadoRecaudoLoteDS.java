/*
 * Describes a SUM-type data source for the state of collections (recaudo) and their lots,
 * registered as re_est_rec_lot for both module and report. getInstance builds one shared instance
 * on first use. defineDataSourceFields types only the key, secuencia, the amount fields and
 * en_uso. defineListGridFields lays out a wide grid of bank, document, third-party, lot,
 * distribution and mineral columns. It freezes the first two columns and applies the MONEY
 * formatter to every amount column.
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

public class EstadoRecaudoLoteDS extends BaseDataSource {
    /**
     * Shared instance, which stays null until getInstance first runs.
     */
    private static EstadoRecaudoLoteDS instance = null;
	public enum Fields {
		/**
		 * Constant names double as field names through toString. recaudo has to keep matching the
		 * literal used for the primary key in defineDataSourceFields, because the grid column
		 * refers to it through the enum.
		 */
		recaudo,
		secuencia,
		banco,
		numero_cuenta,
		codigo_mb,
		descripcion_mb,
		tipo_documento,
		numero_doc,
		fecha_docu,
		fecha_proceso,
		nitocc,
		razon_social,
		observaciones,
		valor_recaudo,
		total_distribuido,
		saldo_distribuir,
		detalle_movimiento,
		lotes,
		ultimo_lote,
		en_uso,
		id_distribucion,
		fecha_crea,
		valor_grd,
		cod_mineral,
		descripcion_min,
		id_bn,
		id_cb,
		id_ts_mb,
		id_ts_td,
		id_mae_ter,
		id_mineral,
		id_tipo_clasificacion,
		tipo_clasificacion	
	};	
	/**
	 * The first call constructs the instance with TypeDS.SUM and re_est_rec_lot for both names;
	 * subsequent calls return the cached object.
	 */
	public static EstadoRecaudoLoteDS getInstance() {
		if (instance == null) {
			instance = new EstadoRecaudoLoteDS(TypeDS.SUM, "re_est_rec_lot", "re_est_rec_lot");
		}
		return instance;
	}
	public EstadoRecaudoLoteDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	/**
	 * Only seven fields get declared types here, while the grid shows many more. The collection is
	 * copied to an array in insertion order.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fields = new ArrayList<DataSourceField>();
		
		// This field is named by a literal rather than the enum. It is required and is the primary
		// key, so each record is identified by its recaudo value.
		DataSourceField f = new DataSourceField("recaudo", FieldType.INTEGER, "Recaudo");
		f.setPrimaryKey(true);
		f.setRequired(true);
		fields.add(f);

		// secuencia is typed TEXT here, although the grid right-aligns it.
		f = new DataSourceField(Fields.secuencia.toString(), FieldType.TEXT, "secuencia");
		fields.add(f);

		f = new DataSourceField(Fields.valor_recaudo.toString(), FieldType.FLOAT, "Valor Recaudo");
		fields.add(f);		

		f = new DataSourceField(Fields.total_distribuido.toString(), FieldType.FLOAT, "Total Distribuido");
		fields.add(f);		

		f = new DataSourceField(Fields.saldo_distribuir.toString(), FieldType.FLOAT, "Saldo Distribuir");
		fields.add(f);		

		f = new DataSourceField(Fields.valor_grd.toString(), FieldType.FLOAT, "Valor GRD");
		fields.add(f);		

		// en_uso is hidden at the data source level, while defineListGridFields still adds an En
		// Uso column for it.
		f = new DataSourceField(Fields.en_uso.toString(), FieldType.BOOLEAN, "en_uso");
		f.setHidden(true);
		fields.add(f);

		return fields.toArray(new DataSourceField[]{});
	}	
	/**
	 * Columns appear in the order they are added, and widths are given in pixels. The single
	 * format instance is reused for all money columns.
	 */
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		ListGridField f;

		// recaudo and secuencia are frozen, so they stay in view while the remaining columns
		// scroll horizontally.
		f = new ListGridField(Fields.recaudo.toString(), "Recaudo", 60);
		f.setFrozen(true);
		fields.add(f);

		f = new ListGridField(Fields.secuencia.toString(), "Secuencia", 80);
		f.setFrozen(true);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.banco.toString(), "Banco", 100);
		fields.add(f);

		f = new ListGridField(Fields.numero_cuenta.toString(), "Numero Cuenta", 80);
		fields.add(f);

		f = new ListGridField(Fields.codigo_mb.toString(), "Cod. MB", 50);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.descripcion_mb.toString(), "Movimiento Banco", 100);
		fields.add(f);

		f = new ListGridField(Fields.tipo_documento.toString(), "Tipo Documento", 100);
		fields.add(f);

		f = new ListGridField(Fields.numero_doc.toString(), "Numero Doc", 70);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_docu.toString(), "Fecha Docu", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha Proceso", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.nitocc.toString(), "Nit/CC", 70);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.razon_social.toString(), "Razon Social", 150);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones", 130);
		fields.add(f);

		// Each amount column is right-aligned explicitly and uses a MONEY formatter built from the
		// shared format object.
		f = new ListGridField(Fields.valor_recaudo.toString(), "Valor Recaudo", 100);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		f = new ListGridField(Fields.total_distribuido.toString(), "Total Distribuido", 100);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		f = new ListGridField(Fields.saldo_distribuir.toString(), "Saldo Distribuir", 100);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		f = new ListGridField(Fields.detalle_movimiento.toString(), "Detalle Movimiento", 120);
		fields.add(f);

		f = new ListGridField(Fields.lotes.toString(), "Lotes", 70);
		fields.add(f);

		f = new ListGridField(Fields.ultimo_lote.toString(), "Ultimo Lote", 70);
		fields.add(f);

		f = new ListGridField(Fields.en_uso.toString(), "En Uso", 50);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// The title here reads No .GRD with that spacing.
		f = new ListGridField(Fields.id_distribucion.toString(), "No .GRD", 50);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_crea.toString(), "Fecha GRD", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.valor_grd.toString(), "Valor GRD", 100);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		f = new ListGridField(Fields.cod_mineral.toString(), "Cod Mineral", 50);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		// This column has no fixed width; setAutoFitWidth sizes it to its content.
		f = new ListGridField(Fields.descripcion_min.toString(), "Mineral");
		f.setAutoFitWidth(true);
		fields.add(f);

		f = new ListGridField(Fields.tipo_clasificacion.toString(), "Tipo Clasificación", 150);
		fields.add(f);

		return fields.toArray(new ListGridField[]{});
	}

	/**
	 * Supplies no replacement form items and returns null.
	 */
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}	
}
