/*
 * Declares a query-type data source for the module mae_ter_reg, created lazily by getInstance with
 * no report name. Its seven fields, named by the Fields constants, are an integer primary key
 * id_mae_ter plus six text columns. Grid fields and replacement items are returned as null.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;

public class MaeTerRegDS extends BaseDataSource{
	private static MaeTerRegDS instance;
	
	 public enum Fields {
		 id_mae_ter,
		 codmun,
		 coddepto,
		 num_doc,
		 razon_soc,
		 completo,
		 desdepto
	 }
	
	public static MaeTerRegDS getInstance(){
		if(instance == null){
			// The constructor is public, so other code can still create separate instances beside
			// this cached one.
			instance = new MaeTerRegDS(BaseDataSource.TypeDS.QUERY, "mae_ter_reg", null);
		}
		return instance;
	}
	
	
	public MaeTerRegDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		// Fields are collected in insertion order and copied into an array; that order is the
		// default column order for bound components.
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f=new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Id Mae Ter");
		f.setRequired(true);
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		fieldsDS.add(new DataSourceField(Fields.codmun.toString(), FieldType.TEXT, "codmun"));
		fieldsDS.add(new DataSourceField(Fields.coddepto.toString(), FieldType.TEXT, "coddepto"));
		fieldsDS.add(new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "No Doc."));
		fieldsDS.add(new DataSourceField(Fields.razon_soc.toString(), FieldType.TEXT, "Nombre"));
		fieldsDS.add(new DataSourceField(Fields.completo.toString(), FieldType.TEXT, "Tercero"));
		fieldsDS.add(new DataSourceField(Fields.desdepto.toString(), FieldType.TEXT, "Departamento"));
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
