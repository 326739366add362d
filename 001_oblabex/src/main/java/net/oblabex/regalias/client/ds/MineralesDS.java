/*
 * Describes minerals for the BaseDataSource machinery by overriding three definitions: the data
 * source fields, the grid columns and the form items for bank and account. The shared instance is
 * built as a CRUD source with "mineral" as both the module name and the report name. Records store
 * bank and account as required integer ids, while the grid shows banco and cuenta columns instead.
 * Forms fill the ids through a bank item and an account item, and changing the bank clears the
 * account.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcCuentas;
import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CellFormat;

public class MineralesDS extends BaseDataSource {

	private static MineralesDS instance = null;

	/**
	 * The enum names double as field and column names through toString(). banco and cuenta appear
	 * only among the grid columns, not among the data source fields.
	 */
	public enum Fields {
		id_mineral, cod_mineral, descripcion, id_ts_bc, banco, id_ts_cb, cuenta, estado
	}

	/**
	 * Only this method caches an instance. Calling the public constructor directly builds separate
	 * objects.
	 */
	public static MineralesDS getInstance() {
		if (instance == null) {
			instance = new MineralesDS(
					BaseDataSource.TypeDS.CRUD, "mineral", "mineral");
		}
		return instance;
	}

	public MineralesDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);

	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// The key is an integer, set as primary key and hidden, like the id_mineral key of the
		// other mineral sources.
		DataSourceField f = new DataSourceField(Fields.id_mineral.toString(),
				FieldType.INTEGER, "id_mineral");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// The mineral code is limited to four characters and is required.
		f = new DataSourceField(Fields.cod_mineral.toString(), FieldType.TEXT,
				"Código Min.", 4);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,
				"Descripción", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		// The bank and account ids are both required, so a record fails validation until both are
		// set.
		f = new DataSourceField(Fields.id_ts_bc.toString(), FieldType.INTEGER,
				"Banco");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_ts_cb.toString(), FieldType.INTEGER,
				"Cuenta");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN,
				"Estado");
		fieldsDS.add(f);

		// ArrayList keeps insertion order, so the array holds the fields in the order they were
		// added above.
		return fieldsDS.toArray(new DataSourceField[0]);

	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat f = new CellFormat();
		ListGridField f1 = new ListGridField(Fields.cod_mineral.toString(),
				"Código Min.", 70);
		f1.setAlign(Alignment.RIGHT);
		fields.add(f1);

		f1 = new ListGridField(Fields.descripcion.toString(), "Descripción");
		fields.add(f1);

		// Shows the bank and account names from the record's banco and cuenta values, not the
		// stored ids.
		f1 = new ListGridField(Fields.banco.toString(), "Banco", 250);
		f1.setAlign(Alignment.LEFT);
		fields.add(f1);

		f1 = new ListGridField(Fields.cuenta.toString(), "Cuenta", 150);
		f1.setAlign(Alignment.LEFT);
		fields.add(f1);

		f1 = new ListGridField(Fields.estado.toString(), "Estado", 60);
		f1.setAlign(Alignment.CENTER);
		fields.add(f1);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		

		CcBancos cBanco = new CcBancos();
		// Naming the items after id_ts_bc and id_ts_cb binds them to those data source fields, so
		// the chosen values end up in the record's ids.
		cBanco.setName(Fields.id_ts_bc.toString());
		
		// The account item is built with the bank item and declared final so that the handler
		// below can reach it.
		final CcCuentas cCuentas = new CcCuentas(cBanco);
		cCuentas.setName(Fields.id_ts_cb.toString());
		
		// Clearing the account on every bank change keeps a previously chosen account from staying
		// selected under a different bank. For example, after switching banks id_ts_cb stays empty
		// until a new account is picked, and the required rule enforces that a new one is chosen.
		cBanco.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				cCuentas.clearValue();

			}
		});
		
		
		
		FormItem[] array = {cBanco, cCuentas};
		
		return array;
	}

	
}
