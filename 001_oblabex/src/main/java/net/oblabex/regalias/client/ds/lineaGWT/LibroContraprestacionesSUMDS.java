/*
 * Defines the summary view of the contributions ledger. It keeps a single shared instance typed
 * SUM, bound to the "libro_contrap" module and print template, and reachable only through
 * getInstance because the constructor is private. Only three typed fields are declared: id_recaudo
 * as the required primary key, saldo as a float and id_recaudo2 as text titled Total. The grid
 * lays out many more columns covering bank, document, third party, mineral and the monthly balance
 * figures, with the first two frozen and five money columns formatted from one shared CellFormat.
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

public class LibroContraprestacionesSUMDS extends BaseDataSource {

	/**
	 * Column names, where each constant's toString() is the field name used by the declarations
	 * below.
	 */
	public enum Fields {
		id_recaudo,
		id_ts_mov_banc,
		id_bn,
		id_cb,
		id_ts_mb,
		id_ts_td,
		numero_doc,
		fecha,
		fecha_proc,
		id_mae_ter,
		id_mineral,
		placa_rmn,
		observaciones,
		valor_recaudo,
		saldo,
		estado,
		fecha_anu,
		motivo_anu,
		id_anhos,
		id_meses,
		saldo_anterior,
		recaudado,
		distribuido,
		saldo_actual,
		cod_mineral,
		descripcion,
		estado_mine,
		num_doc,
		razon_soc,
		codigo_mb,
		descripcion_mb,
		completo_td,
		descripcion_td,
		documento_td,
		completo_bn,
		codigo_bn,
		numero_cuenta,
		id_recaudo2,
		tipo_clasificacion
	}

	/**
	 * Null until the first getInstance call, then reused by every later call.
	 */
	private static LibroContraprestacionesSUMDS instance;
	
	public static LibroContraprestacionesSUMDS getInstance(){
		if (instance == null){
			instance = new LibroContraprestacionesSUMDS(TypeDS.SUM,"libro_contrap", "libro_contrap");
		}
		return instance;
	}
	
	
	/**
	 * Private, so getInstance is the only way to obtain this data source.
	 */
	private LibroContraprestacionesSUMDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fields = new ArrayList<DataSourceField>();
		DataSourceField f;
				
		// Uses the literal "id_recaudo", which equals Fields.id_recaudo.toString(). If only the
		// enum constant were renamed, the grid column would no longer match this key field.
		f = new DataSourceField("id_recaudo", FieldType.INTEGER, "Recaudo");
		f.setPrimaryKey(true);
		f.setRequired(true);
		fields.add(f);
		// saldo is a FLOAT field, and id_recaudo2 is declared as text with the title Total.
		f = new DataSourceField(Fields.saldo.toString(), FieldType.FLOAT, "Saldo");
		fields.add(f);
		f = new DataSourceField(Fields.id_recaudo2.toString(), FieldType.TEXT, "Total");
		fields.add(f);
		
		return fields.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		// One CellFormat is reused to build the MONEY formatter for each currency column.
		CellFormat format = new CellFormat();
		
		// Frozen columns stay in place while the rest of the grid scrolls horizontally, so the
		// recaudo id and its sequence stay visible next to any other column.
		f = new ListGridField(Fields.id_recaudo.toString(), "Recaudo", 70);
		f.setFrozen(true);
		fields.add(f);
		f = new ListGridField(Fields.id_ts_mov_banc.toString(), "Secuencia", 80);
		f.setFrozen(true);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.codigo_bn.toString(), "Cod. BN", 50);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.completo_bn.toString(), "Banco", 80);
		fields.add(f);
		f = new ListGridField(Fields.numero_cuenta.toString(), "Cuenta", 70);
		fields.add(f);
		f = new ListGridField(Fields.codigo_mb.toString(), "Cod MB", 30);
		fields.add(f);
		f = new ListGridField(Fields.descripcion_mb.toString(), "Descrip. MB", 90);
		fields.add(f);
		f = new ListGridField(Fields.documento_td.toString(), "Tipo doc.", 50);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.descripcion_td.toString(), "Descrip. Doc", 80);
		fields.add(f);
		f = new ListGridField(Fields.numero_doc.toString(), "Num Doc", 60);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.fecha.toString(), "Fecha", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.num_doc.toString(), "Nit / Cc", 70);
		fields.add(f);
		f = new ListGridField(Fields.razon_soc.toString(), "Tercero", 150);
		fields.add(f);
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones", 100);
		fields.add(f);
		f = new ListGridField(Fields.cod_mineral.toString(), "Cod. Min", 50);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.descripcion.toString(), "Mineral", 80);
		fields.add(f);
		f = new ListGridField(Fields.tipo_clasificacion.toString(), "Tipo Clasificación", 150);
		fields.add(f);
		// Five money columns follow: collected value, previous balance, collected this month,
		// distributed this month and current balance. Each is right-aligned and gets its own
		// formatter built from the MONEY format.
		f = new ListGridField(Fields.valor_recaudo.toString(), "Vlr. Recaudado", 100);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);
		f = new ListGridField(Fields.saldo_anterior.toString(), "Saldo anterior", 100);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);
		f = new ListGridField(Fields.recaudado.toString(), "Recaudado Mes", 100);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);
		f = new ListGridField(Fields.distribuido.toString(), "Distribuido Mes", 100);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);
		f = new ListGridField(Fields.saldo_actual.toString(), "Saldo Actual", 100);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);
		
		// Columns appear in the order they were added.
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// This ledger view supplies no replacement form items.
		return null;
	}

}
