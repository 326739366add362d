/*
 * Defines the summary counterpart of InformeConsolRegaliasDS. It uses the same inf_consol_reg name
 * and the same field list, but is built with TypeDS.SUM. Its data source fields repeat those of
 * the other class, except that cod_mineral is typed INTEGER here. The grid has a single column,
 * Cod Mineral.
 */
package net.oblabex.regalias.client.ds.lineaGWT;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CellFormat;

public class InformeConsolRegaliasSUMDS extends BaseDataSource {

	/**
	 * This field is separate from InformeConsolRegaliasDS.instance, so a QUERY instance and a SUM
	 * instance can exist side by side.
	 */
	private static InformeConsolRegaliasSUMDS instance;
	
	public enum Fields {
		id_mineral,
		cod_mineral,
		descripcion,
		id_anhos,
		id_meses,
		descripcion_mes,
		saldo_anterior_vig,
		saldo_anterior,
		valor_recaudo,
		valor_distribuido,
		saldo_actual,
		saldo_giro
	}
	
	/**
	 * Singleton pattern
	 */
	public static InformeConsolRegaliasSUMDS getInstance() {
		if (instance == null) {
			// The mode, SUM, is the only argument that differs from
			// InformeConsolRegaliasDS.getInstance.
			instance = new InformeConsolRegaliasSUMDS(TypeDS.SUM,"inf_consol_reg","inf_consol_reg");
		}
		return instance;
	}
	

	public InformeConsolRegaliasSUMDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fields = new ArrayList<DataSourceField>();
	
		
		// id_mineral is required and is the primary key, so it identifies each row.
		DataSourceField f = new DataSourceField("id_mineral", FieldType.INTEGER, "id_mineral");
		f.setPrimaryKey(true);
		f.setRequired(true);
		fields.add(f);
		
		f = new DataSourceField(InformeConsolRegaliasSUMDS.Fields.saldo_anterior_vig.toString(), FieldType.FLOAT, "saldo_anterior_vig"); 
		fields.add(f);
		
		f = new DataSourceField(InformeConsolRegaliasSUMDS.Fields.saldo_anterior.toString(), FieldType.FLOAT, "saldo_anterior"); 
		fields.add(f);
		
		f = new DataSourceField(InformeConsolRegaliasSUMDS.Fields.valor_recaudo.toString(), FieldType.FLOAT, "valor_recaudo"); 
		fields.add(f);
		
		f = new DataSourceField(InformeConsolRegaliasSUMDS.Fields.valor_distribuido.toString(), FieldType.FLOAT, "valor_distribuido"); 
		fields.add(f);
		
		f = new DataSourceField(InformeConsolRegaliasSUMDS.Fields.saldo_actual.toString(), FieldType.FLOAT, "saldo_actual"); 
		fields.add(f);
		
		f = new DataSourceField(InformeConsolRegaliasSUMDS.Fields.saldo_giro.toString(), FieldType.FLOAT, "saldo_giro"); 
		fields.add(f);
		
		// cod_mineral is typed INTEGER here, whereas InformeConsolRegaliasDS types it TEXT; both
		// give it the title Total.
		f = new DataSourceField(InformeConsolRegaliasSUMDS.Fields.cod_mineral.toString(), FieldType.INTEGER, "Total"); 
		fields.add(f);
		
		
	
		
		return fields.toArray(new DataSourceField[0]);
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		CellFormat format = new CellFormat();		
		
	
		 
	
		// This is the only grid column; the amount fields are typed above but not displayed.
		ListGridField f = new ListGridField(InformeConsolRegaliasSUMDS.Fields.cod_mineral.toString(), "Cod Mineral", 70);
		fields.add(f);			

		
		
	
						
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
	    // Returns null instead of an array of replacement form items.
	    return null;
	}


}
