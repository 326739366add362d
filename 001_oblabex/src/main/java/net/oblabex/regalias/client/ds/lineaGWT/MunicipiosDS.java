package net.oblabex.regalias.client.ds.lineaGWT;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CellFormat;

/**
 * CRUD data source over the "municipios" module, with a print template of the same name.
 */
public class MunicipiosDS extends BaseDataSource {

	public enum Fields {
		codmun,
		municipio,
		depto,
		codmun_text
	}
	
	private static MunicipiosDS instance;
	
	public static MunicipiosDS getInstance(){
		if (instance == null){
			instance = new MunicipiosDS(TypeDS.CRUD,"municipios","municipios");
		}
		return instance;
	}
		
	/**
	 * Contructor para la definicion de las propiedades de la  fuente de datos.
	 * @param typeDS define el tipo de operacion que se realiza.
	 * @param mod_name nombre del modulo webservice para realizar la transaccion
	 * @param jasper_name nombre del archivo jasper a utilizar en el formato de impresion.
	 */
	public MunicipiosDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// codmun is the integer key and is hidden. codmun_text holds the code as text, up to 20
		// characters, under the same title "Cod Mun".
		f = new DataSourceField(Fields.codmun.toString(), FieldType.INTEGER, "Cod Mun");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.municipio.toString(), FieldType.TEXT, "Municipio",20);
		fieldsDS.add(f);
		// depto is titled "Cod Depto" and allows up to 100 characters.
		f = new DataSourceField(Fields.depto.toString(), FieldType.TEXT, "Cod Depto",100);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.codmun_text.toString(), FieldType.TEXT, "Cod Mun",20);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		ListGridField f;
		// The grid list holds only the key column, and that column is hidden.
		f = new ListGridField(Fields.codmun.toString(), "Cod Mun", 100);
		f.setHidden(true);
		fields.add(f);
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
