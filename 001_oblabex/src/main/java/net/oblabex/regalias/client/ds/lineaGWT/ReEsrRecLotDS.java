package net.oblabex.regalias.client.ds.lineaGWT;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.util.BaseDataSource;

/**
 * Query-type data source over the "re_estreclot" module, with no print template. Its only named
 * field is id.
 */
public class ReEsrRecLotDS extends BaseDataSource {

	public enum Fields {
		id
	}
	
	private static ReEsrRecLotDS instance;
	
	/**
	 * Returns one shared instance built on first call. The constructor is public, so separate
	 * instances can still be created.
	 */
	public static ReEsrRecLotDS getInstance(){
		if (instance == null){
			instance = new ReEsrRecLotDS(TypeDS.QUERY,"re_estreclot",null);
		}
		return instance;
	}
	
	/**
	 * Contructor para la definicion de las propiedades de la  fuente de datos.
	 * @param typeDS define el tipo de operacion que se realiza.
	 * @param mod_name nombre del modulo webservice para realizar la transaccion
	 * @param jasper_name nombre del archivo jasper a utilizar en el formato de impresion.
	 */
	public ReEsrRecLotDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * No fields, grid columns or form items are defined here.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		return null;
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
