/*
 * Defines the data source used to enter reclassification entries for a recaudo. It keeps one
 * lazily created shared instance typed CRUD on the "novedad_reclasif_rec" module, with no print
 * template. Its Fields enum and its ten DataSourceFields are the same as those of the report data
 * source for that module, so both describe the same record shape. defineListGridFields lists the
 * entries without their id column. defineReplaceFieldItem builds the form items, bound by name to
 * those fields, for the document data, the observations and the initial and final classification.
 */
package net.oblabex.regalias.client.ds.lineaGWT;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.mod.cc.CcTipoClasificacion;
import net.oblabex.regalias.client.mod.cc.CcTipoDocumento;
import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.CcTextItem;

public class NovedadReclasificacionRecaudoDS extends BaseDataSource {

	/**
	 * Column names, where each constant's toString() is the field name. The list is identical to
	 * the one in InformeReclasificacionRecaudoDS, so both classes name columns the same way.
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
	private static NovedadReclasificacionRecaudoDS instance;
	
	public static NovedadReclasificacionRecaudoDS getInstance(){
		if (instance == null){
			// Passes null as the print template, unlike the report data source for the same
			// module. The constructor is public, so direct calls create separate instances.
			instance = new NovedadReclasificacionRecaudoDS(TypeDS.CRUD,"novedad_reclasif_rec",null);
		}
		return instance;
	}
	
	/**
	 * Contructor para la definicion de las propiedades de la  fuente de datos.
	 * @param typeDS define el tipo de operacion que se realiza.
	 * @param mod_name nombre del modulo webservice para realizar la transaccion
	 * @param jasper_name nombre del archivo jasper a utilizar en el formato de impresion.
	 */
	public NovedadReclasificacionRecaudoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fields = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// Hidden primary key, and the grid below does not list it either.
		f = new DataSourceField(Fields.id_novedad_reclasif_rec.toString(), FieldType.INTEGER, "id_novedad_reclasif_rec");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fields.add(f);
		// Five fields are required: id_recaudo, fecha_proc, id_usuario and both classification
		// ids. Validation fails when any of them is empty.
		f = new DataSourceField(Fields.id_recaudo.toString(), FieldType.INTEGER, "id_recaudo");
		f.setRequired(true);
		fields.add(f);
		f = new DataSourceField(Fields.fecha_proc.toString(), FieldType.DATE, "fecha_proc");
		f.setRequired(true);
		fields.add(f);
		f = new DataSourceField(Fields.tipo_doc.toString(), FieldType.INTEGER, "tipo_doc");
		fields.add(f);
		// 64 and 2000 are the maximum lengths of numero_doc and observaciones.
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
		
		
		return fields.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		// Same columns as the report grid without the entry id, with slightly wider document, user
		// and classification columns.
		f = new ListGridField(Fields.id_recaudo.toString(), "No. Recaudo", 100);
		fields.add(f);
		f = new ListGridField(Fields.fecha_proc.toString(), "Fecha Novedad", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.completo_td.toString(), "Tipo Documento", 150);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.numero_doc.toString(), "No. Documento", 110);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.fecha_doc.toString(), "Fecha Doc.", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		// The column labelled Username displays num_doc.
		f = new ListGridField(Fields.num_doc.toString(), "Username", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.tipo_clasificacion_ini.toString(), "Tipo Clasificación Inicial", 180);
		fields.add(f);
		f = new ListGridField(Fields.tipo_clasificacion_fin.toString(), "Tipo Clasificación Final", 180);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Each item's name equals a DataSourceField name, which is how a form binds an item's
		// value to that field. Renaming an item would stop it filling or saving its field.
		CcDateItem fecha_proc = new CcDateItem("fecha_proc", "Fecha Proceso", false);
		// Disabled, so the processing date is shown but cannot be edited in the form.
		fecha_proc.setDisabled(true);
		CcTextItem numero_doc = new CcTextItem("numero_doc", "No. Documento");
		numero_doc.setWidth(150);
		CcDateItem fecha_doc = new CcDateItem("fecha_doc", "Fecha Doc.", false);
		// The document-type selector is given the name tipo_doc so it binds to that integer field.
		CcTipoDocumento cTipDoc = new CcTipoDocumento();
				cTipDoc.setName("tipo_doc");
				cTipDoc.setOnClickClear(true);
				
		// Two instances of the same classification selector, told apart only by name and title,
		// fill the initial and the final classification ids.
		CcTipoClasificacion tipclas_ini = new CcTipoClasificacion();
				tipclas_ini.setName("id_tipo_clasificacion_ini");
				tipclas_ini.setTitle("Tipo Clasificación Inicial");
				
		CcTipoClasificacion tipclas_fin = new CcTipoClasificacion();
				tipclas_fin.setName("id_tipo_clasificacion_fin");
				tipclas_fin.setTitle("Tipo Clasificación Final");		
		
		// The observations area spans four form columns at 600 by 60 pixels, which leaves room for
		// text up to the 2000-character limit.
		TextAreaItem obs = new TextAreaItem("observaciones", "Observaciones");
		obs.setLeft(500);
		obs.setWidth(600);
		obs.setHeight(60);
		obs.setColSpan(4);
		// Every call builds fresh items and a fresh array, so separate forms never share item
		// instances. The array lists the document fields first, then the observations, then the
		// two classifications.
		FormItem[] array = new FormItem[] {
				fecha_proc,
				cTipDoc,
				numero_doc,
				fecha_doc,
				obs,
				tipclas_ini,
				tipclas_fin
		};
		return array;
	}

}
