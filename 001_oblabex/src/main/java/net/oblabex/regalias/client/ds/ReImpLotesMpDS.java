/*
 * Declares the query data source "re_imp_lotes_mp" with no report name. For each lot it lists
 * gold, silver and platinum values together with the VUCE filing number, the explorer NIT and the
 * collection id. It declares no data source fields at all; the grid columns name their fields
 * directly through the Fields constants. The three metal value columns share the same
 * money-plus-strong formatting.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CellFormat;

public class ReImpLotesMpDS extends BaseDataSource {

	private static ReImpLotesMpDS instance;

	public enum Fields {
		id, oro_valor, plata_valor, platino_valor, no_rad_vuce, nit_explorador, id_recaudo

	}

	/**
	 * The first call builds the instance with TypeDS.QUERY and a null report name; later calls
	 * return that same object.
	 */
	public static ReImpLotesMpDS getInstance() {
		if (instance == null) {
			instance = new ReImpLotesMpDS(TypeDS.QUERY, "re_imp_lotes_mp", null);
		}
		return instance;
	}

	public ReImpLotesMpDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		// Returns an empty array, so the data source itself declares no fields.
		Collection<DataSourceField> fieldsDS = new ArrayList<>();
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat format = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<>();
		ListGridField f;

		f = new ListGridField(Fields.id.toString(), "ID", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.oro_valor.toString(), "Oro Valor", 140);
		// Combines MONEY with TOKEN_STRONG. The same pair is used again for plata_valor and
		// platino_valor.
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.plata_valor.toString(), "Plata Valor", 140);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.platino_valor.toString(), "Platino Valor", 140);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.no_rad_vuce.toString(), "VUCE", 140);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// The only column with no explicit width, so it takes the grid's default sizing.
		f = new ListGridField(Fields.nit_explorador.toString(), "Nit Explorador");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.id_recaudo.toString(), "Recaudo", 140);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null, so no replacement form items are defined.
		return null;
	}

}
