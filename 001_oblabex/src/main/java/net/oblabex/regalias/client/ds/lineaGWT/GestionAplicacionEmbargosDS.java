/*
 * Describes the embargo-application records for SmartGWT. A lazily built singleton passes CRUD
 * mode and the name gest_apli_emb to BaseDataSource. defineDataSourceFields gives types and a
 * three-part primary key. defineListGridFields lists the grid columns in display order, and some
 * of them, such as fecha_crea, abreviatura and completo_tercero, use names that appear in Fields
 * but are not typed as data source fields. Fields holds every column name, so both lists spell the
 * names the same way.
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

public class GestionAplicacionEmbargosDS extends BaseDataSource {

	/**
	 * Shared instance, which stays null until the first getInstance call creates it.
	 */
	private static GestionAplicacionEmbargosDS instance;

	/**
	 * Column names; each constant's toString() gives its exact name, so the definitions below use
	 * these constants instead of typed-in strings.
	 */
	public enum Fields {
		fecha_crea,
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
		num_doc_obl,
		razon_soc_obl,
		completo_tercero_obl
	}
	
	/**
	 * Singleton pattern
	 */
	public static GestionAplicacionEmbargosDS getInstance() {
		// The instance is created only on the first call, and every later call returns that same
		// object.
		if (instance == null) {
			// The same name is passed as both mod_name and jasper_name.
			instance = new GestionAplicacionEmbargosDS(BaseDataSource.TypeDS.CRUD, "gest_apli_emb", "gest_apli_emb");
		}
		return instance;
	}

	private GestionAplicacionEmbargosDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		// id_distribucion, id_obligacion and secuencia are all marked as primary key, so a record
		// is identified by the three values together, not by any one of them.
		DataSourceField f = new DataSourceField(Fields.id_distribucion.toString(), FieldType.INTEGER, "Id distribución");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_obligacion.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.secuencia.toString(), FieldType.INTEGER, "Secuencia");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_beneficiario.toString(), FieldType.INTEGER, "Id Beneficiario");		
		fieldsDS.add(f);
		
		// The four amounts are typed FLOAT, but only valor_girar has a grid column below.
		f = new DataSourceField(Fields.valor_bruto.toString(), FieldType.FLOAT, "Valor Bruto");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_dto.toString(), FieldType.FLOAT, "Valor Descto");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_gravamen.toString(), FieldType.FLOAT, "Valor Grav");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_girar.toString(), FieldType.FLOAT, "Valor Girar");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_descto.toString(), FieldType.INTEGER, "Id desc");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Tercero");		
		fieldsDS.add(f);
		
		// pago and estado are declared BOOLEAN; neither is shown as a grid column.
		f = new DataSourceField(Fields.pago.toString(), FieldType.BOOLEAN, "Pago");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_aplica.toString(), FieldType.DATE, "Fecha Aplica");
		fieldsDS.add(f);
		
		// resul_giro is typed FLOAT here, yet its grid column is titled Orden Pago and is right
		// aligned without the money formatter.
		f = new DataSourceField(Fields.resul_giro.toString(), FieldType.FLOAT, "Resul Giro");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_anu.toString(), FieldType.DATE, "Fecha Anulación");
		fieldsDS.add(f);
		
		
		// toArray with a zero-length array returns a new array of the right size, and the fields
		// keep the order in which they were added.
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// One CellFormat builds the money formatter used by the valor_girar column.
		CellFormat format = new CellFormat();
		
		ListGridField f = new ListGridField(Fields.id_distribucion.toString(), "GRD", 50);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_crea.toString(), "Fecha GRD", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.id_obligacion.toString(), "Obligación", 70);
		fields.add(f);
		
		f = new ListGridField(Fields.secuencia.toString(), "Secuencia", 50);
		fields.add(f);
		
		// No width is passed for this column or for Beneficiario, unlike every other column here.
		f = new ListGridField(Fields.completo_tercero_obl.toString(), "Tercero");
		fields.add(f);
		
		f = new ListGridField(Fields.abreviatura.toString(), "Tipo Beneficiario", 90);
		fields.add(f);
		
		f = new ListGridField(Fields.completo_tercero.toString(), "Beneficiario");
		fields.add(f);
		
		f = new ListGridField(Fields.valor_girar.toString(), "Valor Girar",120);
		// valor_girar is the only column formatted as money.
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.resul_giro.toString(), "Orden Pago", 80);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_aplica.toString(), "Fecha Aplicación", 110);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones", 180);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}


	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null instead of an array of replacement form items.
		return null;
	}


}
