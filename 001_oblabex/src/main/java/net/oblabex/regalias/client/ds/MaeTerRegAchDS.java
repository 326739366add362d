/*
 * Declares a query-type data source over the module mae_ter_reg_ach, built once by getInstance
 * with setup delegated to BaseDataSource. It supplies seven data-source fields keyed by an integer
 * id_mae_ter. It returns null for both grid fields and replacement form items.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;

public class MaeTerRegAchDS extends BaseDataSource{
	private static MaeTerRegAchDS instance;
	
	 /**
	  * Constant names double as field names through toString, so renaming one changes the key the
	  * data source reads from server records.
	  */
	 public enum Fields {
		 id_mae_ter,
		 codmun,
		 coddepto,
		 num_doc,
		 razon_soc,
		 completo,
		 desdepto,
		 usuariolog,
		 fechalog,
		 aplica_regalias,
		 id_ach,
		 id_reg_ach_distri,
		 codigo_ach,
		 num_cuenta,
		 tipo_cuenta,
		 nombre_cuenta,
		 id_bn
	 }
	
	public static MaeTerRegAchDS getInstance(){
		if(instance == null){
			// No report name is given, so jasper_name reaches the superclass as null.
			instance = new MaeTerRegAchDS(BaseDataSource.TypeDS.QUERY, "mae_ter_reg_ach", null);
		}
		return instance;
	}
	
	
	public MaeTerRegAchDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// id_mae_ter is both required and the primary key, so a record without it fails validation
		// and rows are matched by it.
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
