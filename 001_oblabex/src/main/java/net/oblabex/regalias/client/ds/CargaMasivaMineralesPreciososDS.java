/*
 * Describes the bulk-load query data source for precious-mineral records, kept as a single shared
 * BaseDataSource of type QUERY with no report name. Its Fields enum supplies the field names, and
 * defineDataSourceFields turns them into typed fields that are mostly required. The list-grid hook
 * contributes no columns and the replacement-item hook contributes nothing.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CellFormat;

public class CargaMasivaMineralesPreciososDS extends BaseDataSource
{
	private static CargaMasivaMineralesPreciososDS instance;
	
	/**
	 * Creates the instance on the first call only, passing null as jasper_name, and returns the
	 * same object afterwards.
	 */
	public static CargaMasivaMineralesPreciososDS getInstance()
	{
		if (instance == null)
			instance = new CargaMasivaMineralesPreciososDS(TypeDS.QUERY, "carga_masiva_minerales_preciosos", null);
		return instance;
	}
	
	public CargaMasivaMineralesPreciososDS(TypeDS typeDS, String mod_name, String jasper_name)
	{
		super(typeDS, mod_name, jasper_name);
	}
	
	/**
	 * Constant names are the field names: each toString call below yields exactly the constant,
	 * for example "oro_valor".
	 */
	public enum Fields
	{
	    id,
	    oro_valor,
	    plata_valor,
	    platino_valor,	    
	    no_rad_vuce,    
	    nit_explorador,
	    id_recaudo
	}
	
	/**
	 * sobrecarga
	 */
	@Override
	public DataSourceField[] defineDataSourceFields()
	{
		// Fields are added in enum order. id is the hidden primary key, and the other six are
		// required, so SmartGWT validation rejects records that lack any of them.
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(CargaMasivaMineralesPreciososDS.Fields.id.toString(), FieldType.INTEGER, "id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// The three metal values are FLOAT, while no_rad_vuce and nit_explorador are TEXT and
		// id_recaudo is INTEGER.
		f = new DataSourceField(CargaMasivaMineralesPreciososDS.Fields.oro_valor.toString(), FieldType.FLOAT, "oro_valor");
        f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(CargaMasivaMineralesPreciososDS.Fields.plata_valor.toString(), FieldType.FLOAT, "plata_valor");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(CargaMasivaMineralesPreciososDS.Fields.platino_valor.toString(), FieldType.FLOAT, "platino_valor");
        f.setRequired(true);
        fieldsDS.add(f);
        
		f = new DataSourceField(CargaMasivaMineralesPreciososDS.Fields.no_rad_vuce.toString(), FieldType.TEXT, "no_rad_vuce");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(CargaMasivaMineralesPreciososDS.Fields.nit_explorador.toString(), FieldType.TEXT, "nit_explorador");
		f.setRequired(true);
		fieldsDS.add(f);
		
        f = new DataSourceField(CargaMasivaMineralesPreciososDS.Fields.id_recaudo.toString(), FieldType.INTEGER, "id_recaudo");
        f.setRequired(true);
        fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	

	/**
	 * sobrecarga para definir los campos de los ListGrid
	 */
	@Override
	public ListGridField[] defineListGridFields()
	{
		// Nothing is added to the collection, so this returns an empty array and declares no grid
		// columns.
		CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		return fields.toArray(new ListGridField[0]);
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem()
	{
		// Returns null rather than an empty array, so callers receive no replacement items.
		return null;
	}

}
