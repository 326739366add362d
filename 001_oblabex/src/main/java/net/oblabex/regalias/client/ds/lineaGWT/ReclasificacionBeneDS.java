/*
 * Describes, for SmartGWT, how reclassification records are stored, listed and edited; each record
 * moves a start and end year-month range from a previous third party to a new one.
 * defineDataSourceFields declares the stored fields, defineListGridFields the grid columns and
 * defineReplaceFieldItem the custom form items, all keyed by the names in Fields. getInstance
 * lazily builds one CRUD instance with module and report name "recla_bene".
 */
package net.oblabex.regalias.client.ds.lineaGWT;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.mod.cc.CcInterceros;
import net.oblabex.regalias.client.mod.cc.CcPeriodos;
import net.oblabex.regalias.client.mod.cc.CcVig;
import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.CellFormat;

public class ReclasificacionBeneDS extends BaseDataSource {

	/**
	 * Each constant's toString() is the field name shared by the data source, grid and form, so
	 * renaming a constant renames that field wherever it is reached through Fields.
	 */
	public enum Fields {

		id_reclasif_bene,
		id_anhos_ini,
		id_meses_ini,
		id_anhos_fin,
		id_meses_fin,
		id_mae_ter_ant,
		id_mae_ter,
		id_obligacion,		
		fecha_proc,
		fecha_log,		
		observaciones,
		id_usuario,

		/**
		 * The constants from here on are not declared as DataSourceFields; of them, only the four
		 * completo_ names are used here, as grid columns.
		 */
		mes_ini,
		mes_fin,
		num_doc_ant,
		razon_soc_ant,
		num_doc,
		razon_soc,
		completo_ini,
		completo_fin,
		completo_ter_ant,
		completo_ter
		
	}

	/**
	 * Set on each call to defineReplaceFieldItem and read by the click handlers built in that
	 * method.
	 */
	private CcVig anhos_ini;
	private CcPeriodos periodo_ini;
	private CcVig anhos_fin;
	private CcPeriodos periodo_fin;
	private CcTextItem oblicagion;
	
	private static ReclasificacionBeneDS instance = null;
	/**
	 * The first call creates the instance as CRUD; every later call returns that same object.
	 */
	public static ReclasificacionBeneDS getInstance() {
		if (instance == null) {			
			instance = new ReclasificacionBeneDS(BaseDataSource.TypeDS.CRUD, "recla_bene", "recla_bene");
		}
		return instance;
	}
	
	public ReclasificacionBeneDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f;
		
		// The primary key is declared hidden, so it is kept out of the grids and forms built from
		// this field.
		f = new DataSourceField(Fields.id_reclasif_bene.toString(), FieldType.INTEGER, "id_reclasif_bene");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Start and end year and month and both third-party ids are all required, so a record
		// cannot be saved without a full range and both parties.
		f = new DataSourceField(Fields.id_anhos_ini.toString(), FieldType.INTEGER, "id_anhos_ini");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_meses_ini.toString(), FieldType.INTEGER, "id_meses_ini");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_anhos_fin.toString(), FieldType.INTEGER, "id_anhos_fin");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_meses_fin.toString(), FieldType.INTEGER, "id_meses_fin");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_mae_ter_ant.toString(), FieldType.INTEGER, "id_mae_ter_ant");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id_mae_ter");
		f.setRequired(true);
		fieldsDS.add(f);

		
		// The obligation is the only id in this list that is left optional.
		f = new DataSourceField(Fields.id_obligacion.toString(), FieldType.INTEGER,	"id_obligacion");
		fieldsDS.add(f);

		// The process date and the user id are declared hidden, so they stay out of grids and
		// forms.
		f = new DataSourceField(Fields.fecha_proc.toString(), FieldType.DATETIME, "fecha_proc");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_usuario.toString(), FieldType.INTEGER, "id_usuario");
		f.setHidden(true);
		fieldsDS.add(f);
	
		return fieldsDS.toArray(new DataSourceField[fieldsDS.size()]);

	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		
		ListGridField f;
		
		// The grid shows the combined completo_ values instead of the raw ids that are declared as
		// data source fields.
		f = new ListGridField(Fields.completo_ini.toString(), "Rango Inicial", 150);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
        
		f = new ListGridField(Fields.completo_fin.toString(), "Rango Final", 150);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.completo_ter_ant.toString(), "Tercero Anterior", 180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.completo_ter.toString(), "Tercero Nuevo", 180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.id_obligacion.toString(), "Obligación", 100);
		fields.add(f);
		
		// fecha_log backs the process date column; unlike the hidden fecha_proc, it is not
		// declared as a DataSourceField.
		f = new ListGridField(Fields.fecha_log.toString(), "Fecha Proceso", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
			
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		
		return fields.toArray(new ListGridField[fields.size()]);
	}

	/**
	 * Builds new pickers for the range, a digit-only obligation box, two third-party pickers and a
	 * notes area, in that order. Each item's name matches a Fields constant so the item takes the
	 * place of that field.
	 */
	@Override
	/**
	 * Crear items para reemplazar los campos del formulario
	 */
	public FormItem[] defineReplaceFieldItem() {
				
		anhos_ini = new CcVig();
		anhos_ini.setName("id_anhos_ini");
		anhos_ini.setTitle("Año Inicial");
		// Clicking a year picker that already holds a value clears it; clicking an empty one does
		// nothing. The three pickers that follow repeat this pattern.
		anhos_ini.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (anhos_ini.getValue() != null) {
					anhos_ini.clearValue();		
				}
			}
		});
		
		periodo_ini = new CcPeriodos();
		periodo_ini.setName("id_meses_ini");
		periodo_ini.setTitle("Mes Inicial");
		periodo_ini.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (periodo_ini.getValue() != null) {
					periodo_ini.clearValue();
				}
			}
		});		
		
		anhos_fin = new CcVig();
		anhos_fin.setName("id_anhos_fin");
		anhos_fin.setTitle("Año Final");		
		anhos_fin.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {			
				
				if (anhos_fin.getValue() != null) {
					anhos_fin.clearValue();		
				}
			}
		});	
		
		periodo_fin = new CcPeriodos();
		periodo_fin.setName("id_meses_fin");
		periodo_fin.setTitle("Mes Final");
		periodo_fin.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {				
				
				if (periodo_fin.getValue() != null) {			
					periodo_fin.clearValue();
				}
			}
		});	
		
		// Obligation input is right-aligned and accepts only keystrokes that match the [0-9]
		// pattern.
		oblicagion = new CcTextItem("id_obligacion", "Obligación");
		oblicagion.setKeyPressFilter("[0-9]");
		oblicagion.setOnClickClear(true);
		oblicagion.setWidth(150);
		oblicagion.setTextAlign(Alignment.RIGHT);
		
		// Both third-party pickers use the same class and differ only in name and title, which tie
		// them to id_mae_ter_ant and id_mae_ter.
		CcInterceros ter_ant = new CcInterceros();
		ter_ant.setName("id_mae_ter_ant");
		ter_ant.setTitle("Tercero Anterior");
		
		CcInterceros ter = new CcInterceros();
		ter.setName("id_mae_ter");
		ter.setTitle("Tercero Nuevo");
		
		TextAreaItem obs = new TextAreaItem("observaciones", "Observaciones");
		obs.setLeft(500);
		obs.setWidth(300);
		obs.setHeight(60);
		
		FormItem[] array = { anhos_ini, periodo_ini, anhos_fin, periodo_fin, oblicagion, ter_ant, ter, obs };
		
		return array;
	}
}
