/*
 * Describes third-party beneficiary records for SmartGWT: department and municipality codes,
 * representative, contact data, prefix, beneficiary class and a Fonpet flag, keyed by id_mae_ter.
 * getInstance keeps one CRUD instance named "tercero_reg". defineDataSourceFields declares the
 * stored fields with their lengths, defineListGridFields lays out the grid using display names
 * such as desdepto and municipio, and defineReplaceFieldItem builds the form items. The department
 * item is passed to the municipality item, so the department item has to be created first.
 */
package net.oblabex.regalias.client.ds.lineaGWT;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.mod.cc.CcDepartamentos;
import net.oblabex.regalias.client.mod.cc.CcMaeTer;
import net.oblabex.regalias.client.mod.cc.CcMunicipios;
import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.CellFormat;

public class TerceroRegaliasDS extends BaseDataSource {

	/**
	 * The first eleven constants, id_mae_ter through fonpet, are declared as data source fields;
	 * of the rest, num_doc, razon_soc, desdepto and municipio are used as grid columns.
	 */
	public enum Fields {

		id_mae_ter,
		coddepto,
		codmun,
		repres,
		ciudad,
		direccion,
		telefono,
		email,
		prefijo,
		claben,
		fonpet,
		
		num_doc,
		razon_soc,
		completo,
		desdepto,
		codmun_text,
		municipio
		
	}

	/**
	 * Created on the first getInstance call and returned unchanged on every later call.
	 */
	private static TerceroRegaliasDS instance = null;
	public static TerceroRegaliasDS getInstance() {
		if (instance == null) {			
			instance = new TerceroRegaliasDS(BaseDataSource.TypeDS.CRUD, "tercero_reg", "tercero_reg");
		}
		return instance;
	}
	
	public TerceroRegaliasDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	/**
	 * Este método debe contener todos los campos con permisos de escritura de acuerdo con 
	 * la naturaleza del la tabla en la base de datos
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f;

		// The primary key is also required, so every stored record must carry the third-party id.
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Id Mae Ter");
		f.setPrimaryKey(true);
		f.setRequired(true);
		fieldsDS.add(f);

		// The fourth argument is the maximum length; for example, coddepto allows 20 characters
		// and claben only 2.
		f = new DataSourceField(Fields.coddepto.toString(), FieldType.TEXT, "Cod Depto", 20);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.codmun.toString(), FieldType.TEXT, "Cod Mun", 20);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.repres.toString(), FieldType.TEXT, "Respresentante", 100);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.ciudad.toString(), FieldType.TEXT, "Ciudad", 50);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.direccion.toString(), FieldType.TEXT, "Dirección", 100);
		fieldsDS.add(f);
						
		f = new DataSourceField(Fields.telefono.toString(), FieldType.TEXT, "Telefono", 30);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.email.toString(), FieldType.TEXT, "email", 80);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.prefijo.toString(), FieldType.TEXT, "Prefijo", 30);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.claben.toString(), FieldType.TEXT, "Clase Ben.", 2);
		fieldsDS.add(f);
		
		// Fonpet is the only BOOLEAN field and the only one here declared without a length.
		f = new DataSourceField(Fields.fonpet.toString(), FieldType.BOOLEAN, "Fonpet");
		fieldsDS.add(f);
						
		return fieldsDS.toArray(new DataSourceField[fieldsDS.size()]);
	}

	@Override
	/**
	 * El orden en que escriban los fields es el mismo orden que tendrán en el listgrid
	 */
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		
		ListGridField f;
	
		// The id column is kept in the grid but hidden, so its narrow width of 10 is never
		// visible.
		f = new ListGridField(Fields.id_mae_ter.toString(), "Id Mae Ter", 10);
		f.setHidden(true);		
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc.toString(), "Num Doc", 70);
		f.setAlign(Alignment.RIGHT);		
		fields.add(f);		
		
		// Columns built with the two-argument constructor, such as razon_soc, repres and
		// direccion, get no fixed width.
		f = new ListGridField(Fields.razon_soc.toString(), "Tercero");
		fields.add(f);
		
		// Department and municipality columns show the desdepto and municipio names instead of the
		// stored coddepto and codmun codes.
		f = new ListGridField(Fields.desdepto.toString(), "Departamento", 80);
		fields.add(f);
		
		f = new ListGridField(Fields.municipio.toString(), "Municipio", 80);
		fields.add(f);
		
		f = new ListGridField(Fields.repres.toString(), "Representante");
		fields.add(f);
		
		f = new ListGridField(Fields.ciudad.toString(), "Ciudad", 80);
		fields.add(f);
		
		f = new ListGridField(Fields.direccion.toString(), "Dirección");
		fields.add(f);
						
		f = new ListGridField(Fields.telefono.toString(), "Telefono", 60);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.email.toString(), "email", 150);
		fields.add(f);
		
		f = new ListGridField(Fields.prefijo.toString(), "Prefijo", 70);
		fields.add(f);
		
		f = new ListGridField(Fields.claben.toString(), "Clase Ben.", 10);
		
		f = new ListGridField(Fields.fonpet.toString(), "Fonpet");
		
		return fields.toArray(new ListGridField[fields.size()]);
	}

	@Override
	/**
	 * Crear items para reemplazar los campos del formulario
	 */
	public FormItem[] defineReplaceFieldItem() {
				
		// Items are gathered in a list and returned in the order they are added.
		Collection<FormItem> items = new ArrayList<FormItem>();
		
		CcMaeTer mae_ter = new CcMaeTer();
		mae_ter.setWidth(300);
		mae_ter.setOnClickClear(true);
		items.add(mae_ter);
		
		CcDepartamentos coddepto = new CcDepartamentos();
		coddepto.setName("coddepto");
		coddepto.setWidth(300);
		// Clicking the department picker clears any value it holds. The handler can read the local
		// coddepto because that variable is never reassigned.
		coddepto.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (coddepto.getValue() != null) {
					coddepto.clearValue();		
				}
			}
		});
		items.add(coddepto);
		
		// The municipality item receives the department item in its constructor, so the department
		// item must already exist at this point.
		CcMunicipios codmun = new CcMunicipios(coddepto);
		codmun.setName("codmun");
		codmun.setWidth(300);
		codmun.setOnClickClear(true);
		items.add(codmun);
		
		FormItem repres = new CcTextItem(Fields.repres.toString(), "Representante");
		repres.setWidth(300);
		items.add(repres);
		
		FormItem ciudad = new CcTextItem(Fields.ciudad.toString(), "Ciudad");
		ciudad.setWidth(300);
		items.add(ciudad);
		
		FormItem direccion = new CcTextItem(Fields.direccion.toString(), "Dirección");
		direccion.setWidth(300);
		items.add(direccion);
		
		// Telephone is declared as CcTextItem rather than FormItem, which gives access to
		// setTextAlign and setKeyPressFilter. With the [0-9] pattern it accepts only digit
		// keystrokes.
		CcTextItem telefono = new CcTextItem(Fields.telefono.toString(), "Telefono");
		telefono.setWidth(150);
		telefono.setTextAlign(Alignment.RIGHT);
		telefono.setKeyPressFilter("[0-9]");
		items.add(telefono);
		
		FormItem email = new CcTextItem(Fields.email.toString(), "email");
		email.setWidth(300);
		items.add(email);
		
		FormItem prefijo = new CcTextItem(Fields.prefijo.toString(), "Prefijo");
		prefijo.setWidth(150);
		items.add(prefijo);
		
		// Beneficiary class is 70 wide for a field that is 2 characters long; like telephone, it
		// is digit-only and right-aligned.
		CcTextItem claben = new CcTextItem(Fields.claben.toString(), "Clase Ben.");
		claben.setWidth(70);
		claben.setTextAlign(Alignment.RIGHT);
		claben.setKeyPressFilter("[0-9]");
		items.add(claben);
				
		// The returned array holds ten items, and none of them is for fonpet.
		return items.toArray(new FormItem[items.size()]);
	}
}
