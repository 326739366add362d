/*
 * Declares the SUM-type companion of the uploaded-obligations data source, with the same module
 * name "carga_obligaciones", no report name and one shared instance. Its field enum, data source
 * fields and types match the QUERY variant in CargarArchivoDS. The grid columns here use the raw
 * field names as titles and set no widths, alignment or formatting.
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

public class CargarArchivoSUMDS extends BaseDataSource
{
	/**
	 * Shared instance, assigned on the first getInstance call.
	 */
	private static CargarArchivoSUMDS instance;
	
	public static CargarArchivoSUMDS getInstance()
	{
		// TypeDS.SUM with a null jasper_name is what distinguishes this instance from
		// CargarArchivoDS, which targets the same module.
		if (instance == null)
			instance = new CargarArchivoSUMDS(TypeDS.SUM, "carga_obligaciones", null);
		return instance;
	}
	
	public CargarArchivoSUMDS(TypeDS typeDS, String mod_name, String jasper_name)
	{
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Same nine constants as CargarArchivoDS.Fields; their toString values are the field names
	 * used below.
	 */
	public enum Fields
	{
		id_imp_obligaciones,
		id_distribucion,
		id_liq,
		id_mae_ter,
		nit,
		nombre,
		valor,
		tipobene,
		secuencia
	}
/**
 * sobrecarga	
 */
@Override
public DataSourceField[] defineDataSourceFields()
{
	// Only id_imp_obligaciones is a hidden primary key. The remaining eight are required, and
	// valor is declared INTEGER like the identifiers.
	Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
	DataSourceField f = new DataSourceField(CargarArchivoSUMDS.Fields.id_imp_obligaciones.toString() , FieldType.INTEGER , "id_imp_obligaciones");
	f.setPrimaryKey(true);
	f.setHidden(true);

	fieldsDS.add(f);

	f = new DataSourceField(CargarArchivoSUMDS.Fields.id_distribucion.toString() , FieldType.INTEGER, "id_distribucion");
	f.setRequired(true);
	fieldsDS.add(f);

	f = new DataSourceField(CargarArchivoSUMDS.Fields.id_liq.toString() , FieldType.INTEGER, "id_liq");
	f.setRequired(true);
	fieldsDS.add(f);

	f = new DataSourceField(CargarArchivoSUMDS.Fields.id_mae_ter.toString() , FieldType.INTEGER, "id_mae_ter");
	f.setRequired(true);
	fieldsDS.add(f);
	
	f = new DataSourceField(CargarArchivoSUMDS.Fields.nit.toString() , FieldType.TEXT , "nit");
	f.setRequired(true);
	fieldsDS.add(f);

	f = new DataSourceField(CargarArchivoSUMDS.Fields.nombre.toString() , FieldType.TEXT , "nombre");
	f.setRequired(true);
	fieldsDS.add(f);

	f = new DataSourceField(CargarArchivoSUMDS.Fields.valor.toString() , FieldType.INTEGER , "valor");
	f.setRequired(true);
	fieldsDS.add(f);

	f = new DataSourceField(CargarArchivoSUMDS.Fields.tipobene.toString() , FieldType.INTEGER , "tipobene");
	f.setRequired(true);
	fieldsDS.add(f);

	f = new DataSourceField(CargarArchivoSUMDS.Fields.secuencia.toString() , FieldType.INTEGER , "secuencia");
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
	CellFormat cellformat = new CellFormat();
	Collection<ListGridField> fields = new ArrayList<ListGridField>();


	// Eight columns, one for each field after the key, added in enum order. Each title equals its
	// field name, and the width is left to the grid.
	ListGridField f = new ListGridField(Fields.id_distribucion.toString() , "id_distribucion");
	fields.add(f);

	f = new ListGridField(Fields.id_liq.toString() , "id_liq");
	fields.add(f);
		
	f = new ListGridField(Fields.id_mae_ter.toString() , "id_mae_ter");
	fields.add(f);

	f = new ListGridField(Fields.nit.toString() , "nit");
	fields.add(f);

	f = new ListGridField(Fields.nombre.toString() , "nombre");
	fields.add(f);

	f = new ListGridField(Fields.valor.toString() , "valor");
	fields.add(f);

	f = new ListGridField(Fields.tipobene.toString() , "tipobene");
	fields.add(f);

	f = new ListGridField(Fields.secuencia.toString() , "secuencia");
	fields.add(f);


	return fields.toArray(new ListGridField[0]);
}

@Override
public FormItem[] defineReplaceFieldItem()
{
	// Returns null, so no replacement items are offered.
	return null;
}

}
