/*
 * Defines a query-only report of funds pending transfer. The singleton is built in QUERY mode with
 * re_inf_recur_pend_giro as both the module name and the report name. The grid lists department,
 * beneficiary, status, date, balance and bank account. Only rownum and fecha_doc get explicit
 * types, and the other columns are referred to by name alone. The Estado column turns the numeric
 * autorizado flag into a text label.
 */
package net.oblabex.regalias.client.ds.lineaGWT;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CellFormat;

public class InfRecursosPendientesGiroDS extends BaseDataSource {

	private static InfRecursosPendientesGiroDS instance;

	/**
	 * These are the column names used as field keys; id_mae_ter, dv_obldet and id_bn_achdis appear
	 * in neither method below.
	 */
	public enum Fields {
		rownum,
		coddepto,
		desdepto,
		id_mae_ter,
		num_doc_ter_obldet,
		razon_soc_obldet,
		dv_obldet,
		autorizado,
		fecha_doc,
		valor_girar,
		id_bn_achdis,
		banco,
		num_cuenta
	}

	/**
	 * This datasource is used by query not update.
	 */
	public static InfRecursosPendientesGiroDS getInstance() {
		if (instance == null) {
			instance = new InfRecursosPendientesGiroDS(BaseDataSource.TypeDS.QUERY, "re_inf_recur_pend_giro", "re_inf_recur_pend_giro");
		}
		return instance;
	}

	public InfRecursosPendientesGiroDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;
		
		// Only two fields are typed: rownum as INTEGER, which has no grid column, and fecha_doc as
		// DATE.
		f = new DataSourceField(Fields.rownum.toString(), FieldType.INTEGER, "rownum");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_doc.toString(), FieldType.DATE, "fecha_doc");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		
		ListGridField f;

		f = new ListGridField(Fields.coddepto.toString(), "Cod. Depto.", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.desdepto.toString(), "Departamento", 150);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc_ter_obldet.toString(), "Documento", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.razon_soc_obldet.toString(), "Beneficiario");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.autorizado.toString(), "Estado", 100);
		// The formatter reads autorizado from the record instead of using the value argument. A
		// value of 1 shows Autorizado, and any other integer, for example 0 or 2, shows
		// Suspendido.
		f.setCellFormatter(new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				
				if(record.getAttributeAsInt(Fields.autorizado.toString())==1){
					return "Autorizado";
				}else{
					return "Suspendido";
				}				
			}});
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// A single column shows fecha_doc for both authorised and suspended rows, which is why its
		// title names both.
		f = new ListGridField(Fields.fecha_doc.toString(), "Fecha Autorización/Suspención", 180);
		f.setAlign(Alignment.CENTER);
		fields.add(f);				
		
		// valor_girar is shown under the title Saldo with the money formatter.
		f = new ListGridField(Fields.valor_girar.toString(), "Saldo", 120);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.banco.toString(), "Banco", 210);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.num_cuenta.toString(), "No. Cuenta", 150);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null instead of an array of replacement form items.
		return null;
	}

}
