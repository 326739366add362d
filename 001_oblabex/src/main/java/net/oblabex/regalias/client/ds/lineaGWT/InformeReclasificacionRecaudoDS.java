/*
 * Defines the data source behind the reclassification report. It keeps one lazily created shared
 * instance, typed CRUD and tied to the "novedad_reclasif_rec" module and the
 * "inf_novedad_reclasif_rec" print template. The Fields enum supplies the column names.
 * defineDataSourceFields declares typed, validated fields for ten of them. defineListGridFields
 * lays out the report grid, which also shows joined columns such as completo_td and the two
 * classification names, none of which get a DataSourceField here. No replacement form items are
 * given.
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

public class InformeReclasificacionRecaudoDS extends BaseDataSource {

	/**
	 * Names the columns a record may carry. Each constant's toString() is used as the field name,
	 * so renaming a constant renames the field it maps to; only some constants are used below.
	 */
	public enum Fields {
		id_novedad_reclasif_rec,
		id_recaudo,
		fecha_proc,
		tipo_doc,
		numero_doc,
		fecha_doc,
		observaciones,
		id_usuario,
		id_tipo_clasificacion_ini,
		id_tipo_clasificacion_fin,
		tipo_clasificacion_ini,
		abreviatura_ini,
		tipo_clasificacion_fin,
		abreviatura_fin,
		id_ts_mov_banc,
		id_bn,
		id_cb,
		id_ts_mb,
		id_ts_td,
		numero_doc_rec,
		fecha,
		fecha_proc_rec,
		id_mae_ter,
		id_mineral,
		placa_rmn,
		observaciones_rec,
		valor_recaudo,
		saldo,
		saldo_pasar,
		estado,
		fecha_anu,
		motivo_anu,
		id_tipo_clasificacion,
		num_doc,
		razon_soc,
		documento_td,
		descripcion_td,
		completo_td
		}
	
	/**
	 * Shared instance, null until the first getInstance call.
	 */
	private static InformeReclasificacionRecaudoDS instance;
	
	public static InformeReclasificacionRecaudoDS getInstance(){
		if (instance == null){
			// Built once with the report module and print template, and every later call returns
			// this same object. The constructor is public, so code that calls it directly gets a
			// separate instance.
			instance = new InformeReclasificacionRecaudoDS(TypeDS.CRUD,"novedad_reclasif_rec","inf_novedad_reclasif_rec");
		}
		return instance;
	}
	
	/**
	 * Contructor para la definicion de las propiedades de la  fuente de datos.
	 * @param typeDS define el tipo de operacion que se realiza.
	 * @param mod_name nombre del modulo webservice para realizar la transaccion
	 * @param jasper_name nombre del archivo jasper a utilizar en el formato de impresion.
	 */
	public InformeReclasificacionRecaudoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fields = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// Primary key of the entry, marked hidden. The third argument of each constructor here is
		// the field title, which in this data source is just the column name.
		f = new DataSourceField(Fields.id_novedad_reclasif_rec.toString(), FieldType.INTEGER, "id_novedad_reclasif_rec");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fields.add(f);
		// id_recaudo, fecha_proc, id_usuario and both classification ids are marked required, so
		// client-side validation rejects a record that lacks any of them.
		f = new DataSourceField(Fields.id_recaudo.toString(), FieldType.INTEGER, "id_recaudo");
		f.setRequired(true);
		fields.add(f);
		f = new DataSourceField(Fields.fecha_proc.toString(), FieldType.DATE, "fecha_proc");
		f.setRequired(true);
		fields.add(f);
		f = new DataSourceField(Fields.tipo_doc.toString(), FieldType.INTEGER, "tipo_doc");
		fields.add(f);
		// The trailing 64 is the maximum length of numero_doc; observaciones below allows 2000.
		f = new DataSourceField(Fields.numero_doc.toString(), FieldType.TEXT, "numero_doc",64);
		fields.add(f);
		f = new DataSourceField(Fields.fecha_doc.toString(), FieldType.DATE, "fecha_doc");
		fields.add(f);
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones",2000);
		fields.add(f);
		f = new DataSourceField(Fields.id_usuario.toString(), FieldType.INTEGER, "id_usuario");
		f.setRequired(true);
		fields.add(f);
		f = new DataSourceField(Fields.id_tipo_clasificacion_ini.toString(), FieldType.INTEGER, "id_tipo_clasificacion_ini");
		f.setRequired(true);
		fields.add(f);
		f = new DataSourceField(Fields.id_tipo_clasificacion_fin.toString(), FieldType.INTEGER, "id_tipo_clasificacion_fin");
		f.setRequired(true);
		fields.add(f);
		
		
		// Passing a zero-length array lets toArray allocate a DataSourceField[] of the right size,
		// keeping the insertion order.
		return fields.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		
		// The third argument is the column width in pixels, and columns appear in the order they
		// are added.
		f = new ListGridField(Fields.id_novedad_reclasif_rec.toString(), "No. Novedad", 100);
		fields.add(f);
		f = new ListGridField(Fields.id_recaudo.toString(), "No. Recaudo", 100);
		fields.add(f);
		f = new ListGridField(Fields.fecha_proc.toString(), "Fecha Novedad", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		// completo_td and the classification-name columns have no DataSourceField above, so their
		// values are read by name from whatever the fetched records contain.
		f = new ListGridField(Fields.completo_td.toString(), "Tipo Documento", 150);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.numero_doc.toString(), "No. Documento", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.fecha_doc.toString(), "Fecha Doc.", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		// No width is given, so the observations column takes the grid's default sizing.
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		// The column labelled Username displays num_doc.
		f = new ListGridField(Fields.num_doc.toString(), "Username", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.tipo_clasificacion_ini.toString(), "Tipo Clasificación Inicial", 170);
		fields.add(f);
		f = new ListGridField(Fields.tipo_clasificacion_fin.toString(), "Tipo Clasificación Final", 170);
		fields.add(f);
		
		
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// This report supplies no replacement form items.
		return null;
	}

}
