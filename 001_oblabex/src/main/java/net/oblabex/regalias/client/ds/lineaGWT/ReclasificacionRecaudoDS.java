/*
 * Describes a SmartGWT query data source over payment collections. getInstance builds one QUERY
 * instance named "recaudo", defineDataSourceFields declares only the id_recaudo key,
 * defineListGridFields lays out the columns, and defineReplaceFieldItem returns no form items.
 * Most Fields constants serve only as column names, with no DataSourceField declared for them.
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

public class ReclasificacionRecaudoDS extends BaseDataSource {

	/**
	 * Constant names double as field names through toString(), so the grid column names must match
	 * the names the data arrives under.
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
		saldo_pasar,
		
		estado,		
		fecha_anu,
		motivo_anu,
		id_tipo_clasificacion,		
		codigo_bn,
		descripcion_bn,
		numero_cuenta,
		codigo_mb,
		descripcion_mb,
		documento,
		descripcion_td,
		
		num_doc,
		razon_soc,
		completo_tercero,
		
		cod_mineral,
		descripcion,
		
		tipo_clasificacion,
		
		fecha_ini,
		fecha_fin
		
	}

	
	/**
	 * Created on the first getInstance call and reused on every later call.
	 */
	private static ReclasificacionRecaudoDS instance = null;
	public static ReclasificacionRecaudoDS getInstance() {
		if (instance == null) {			
			instance = new ReclasificacionRecaudoDS(BaseDataSource.TypeDS.QUERY, "recaudo", "recaudo");
		}
		return instance;
	}
	
	public ReclasificacionRecaudoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	/**
	 * Este método debe contener todos los campos con permisos de escritura de acuerdo con 
	 * la naturaleza del la tabla en la base de datos
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fields = new ArrayList<DataSourceField>();

		DataSourceField f;

		// The key is the only declared field; it is both primary key and required, with the title
		// "Recaudo".
		f = new DataSourceField(Fields.id_recaudo.toString(), FieldType.INTEGER, "Recaudo");
		f.setPrimaryKey(true);
		f.setRequired(true);
		fields.add(f);
				
		return fields.toArray(new DataSourceField[fields.size()]);
	}

	@Override
	/**
	 * Este método contendrá todos los campos que se reflejarán en la grilla, 
	 * sin hacerles cambios, ni ampliar el número de campos en esta clase
	 */
	public ListGridField[] defineListGridFields() {
		// Columns appear in the order they are added. The first three are frozen, so the id,
		// process date and classification type stay in view when the grid scrolls sideways.
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// This one CellFormat builds the MONEY formatters used by the collected value and balance
		// columns.
		CellFormat format = new CellFormat();
		
		ListGridField f;
	
		f = new ListGridField(Fields.id_recaudo.toString(), "Recaudo", 70);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_proc.toString(), "Fecha Proceso", 90);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.tipo_clasificacion.toString(), "Tipo Clasificación", 130);
		f.setFrozen(true);
		fields.add(f);	
		
		// The bank movement id is right-aligned like a number, while bank and movement columns
		// show descriptions rather than their codes.
		f = new ListGridField(Fields.id_ts_mov_banc.toString(), "Id Mov Banc", 80);
		f.setAlign(Alignment.RIGHT);		
		fields.add(f);		
		
		f = new ListGridField(Fields.descripcion_bn.toString(), "Banco", 150);
		fields.add(f);
		
		f = new ListGridField(Fields.numero_cuenta.toString(), "Cuenta", 70);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_mb.toString(), "Tipo Movimiento", 150);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(), "Fecha del Movimiento", 110);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.documento.toString(), "Documento", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_td.toString(), "Tipo Documento", 150);
		fields.add(f);
		
		// Collected value and balance share MONEY formatting and right alignment so the amounts
		// line up.
		f = new ListGridField(Fields.valor_recaudo.toString(), "Vlr. Recaudado", 100);
		f.setAlign(Alignment.RIGHT);		
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);
				
		f = new ListGridField(Fields.saldo.toString(), "Saldo", 100);
		f.setAlign(Alignment.RIGHT);		
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc.toString(), "Doc. Tercero", 90);
		f.setAlign(Alignment.RIGHT);		
		fields.add(f);
		
		f = new ListGridField(Fields.razon_soc.toString(), "Tercero", 230);
		fields.add(f);
		
		f = new ListGridField(Fields.placa_rmn.toString(), "Registro Minero", 100);
		fields.add(f);		
			
		f = new ListGridField(Fields.cod_mineral.toString(), "Codigo Mineral", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
				
		f = new ListGridField(Fields.descripcion.toString(), "Mineral", 150);
		fields.add(f);
		
		return fields.toArray(new ListGridField[fields.size()]);
	}

	@Override
	/**
	 * Crear items para reemplazar los campos del formulario
	 */
	public FormItem[] defineReplaceFieldItem() {
				
				
		// Returns null rather than an item array, so callers of defineReplaceFieldItem get no
		// items from this class.
		return null;
	}
}
