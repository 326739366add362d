/*
 * Describes a CRUD-type data source registered as re_gen_lot_rec_scem for module and report. Its
 * grid lists SCEM lots and collections with value, document, third party, balance, state, lot and
 * in-use flag. getInstance lazily builds one shared instance. defineDataSourceFields types only
 * the key, two dates and two flags, all by literal names. defineListGridFields names columns
 * through the Fields constants and applies the MONEY formatter to valor, valor_recaudo and saldo.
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

public class GeneracionLoteRecaudoSCEMDS extends BaseDataSource {
    private static GeneracionLoteRecaudoSCEMDS instance = null;
	public enum Fields {
		/**
		 * Constant names are the grid column names. The data source fields use string literals
		 * that must stay equal to these names for a column and its typed field to coincide.
		 */
		id_lote,
		id_recaudo,
		valor,
		id_bn,
		id_cb,
		id_ts_mb,
		id_ts_td,
		numero_doc,
		fecha,
		fecha_proc,
		id_mae_ter,
		id_mineral,
		observaciones,
		valor_recaudo,
		saldo,
		estado,
		lote,
		fecha_crea,
		descripcion_lot,
		en_uso,
		num_doc,
		razon_soc
	};	
	/**
	 * Constructed once with TypeDS.CRUD; later calls reuse the same instance.
	 */
	public static GeneracionLoteRecaudoSCEMDS getInstance() {
		if (instance == null) {
			instance = new GeneracionLoteRecaudoSCEMDS(TypeDS.CRUD, "re_gen_lot_rec_scem", "re_gen_lot_rec_scem");
		}
		return instance;
	}
	public GeneracionLoteRecaudoSCEMDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	/**
	 * Returns five typed fields in insertion order. Every other grid column has no type declared
	 * by this class.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fields = new ArrayList<DataSourceField>();
		
		// id_lote is required and is the primary key, so it is the value that identifies a record
		// for create, update and delete.
		DataSourceField f = new DataSourceField("id_lote", FieldType.INTEGER, "id_lote");
		f.setPrimaryKey(true);
		f.setRequired(true);
		fields.add(f);

		// fecha and fecha_proc are typed DATE. Only fecha_proc has a grid column.
		f = new DataSourceField("fecha", FieldType.DATE, "fecha");
		fields.add(f);

		f = new DataSourceField("fecha_proc", FieldType.DATE, "fecha_proc");
		fields.add(f);

		f = new DataSourceField("estado", FieldType.BOOLEAN, "id_lote");
		fields.add(f);

		f = new DataSourceField("en_uso", FieldType.BOOLEAN, "en_uso");
		fields.add(f);

		return fields.toArray(new DataSourceField[]{});
	}	
	/**
	 * One CellFormat serves the three money columns. Columns created without a width, razon_soc
	 * and observaciones, are left for the grid to size.
	 */
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		ListGridField f;

		f = new ListGridField(Fields.id_lote.toString(), "Lote SCEM", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.id_recaudo.toString(), "Recaudo SCEM", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		// Money columns are right-aligned and use the MONEY formatter from the shared format
		// object.
		f = new ListGridField(Fields.valor.toString(), "Valor", 100);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);		

		f = new ListGridField(Fields.numero_doc.toString(), "Documento", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_proc.toString(), "Fecha Proceso", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.num_doc.toString(), "Doc. Tercero", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.razon_soc.toString(), "Tercero");
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);

		f = new ListGridField(Fields.valor_recaudo.toString(), "Vlr. Recaudo", 100);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		f = new ListGridField(Fields.saldo.toString(), "Saldo", 100);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		f = new ListGridField(Fields.estado.toString(), "Estado Rec.", 70);
		fields.add(f);

		f = new ListGridField(Fields.lote.toString(), "Lote", 100);
		fields.add(f);

		f = new ListGridField(Fields.en_uso.toString(), "En Uso", 60);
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
