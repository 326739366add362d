/*
 * Describes the query data source for uploaded obligation rows, kept as one shared instance whose
 * module and report name are both "carga_obligaciones". The Fields enum names nine fields, and
 * defineDataSourceFields types them around a hidden integer key. defineListGridFields chooses the
 * visible grid columns with titles, pixel widths, alignment and a money formatter for valor.
 * CargarArchivoSUMDS declares the same field set with type SUM.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CellFormat;

public class CargarArchivoDS extends BaseDataSource
{
	private static CargarArchivoDS instance;
	
	/**
	 * Lazily builds the QUERY instance, passing the module name as both mod_name and jasper_name.
	 */
	public static CargarArchivoDS getInstance()
	{
		if (instance == null)
			instance = new CargarArchivoDS(TypeDS.QUERY, "carga_obligaciones", "carga_obligaciones");
		return instance;
	}
	
	public CargarArchivoDS(TypeDS typeDS, String mod_name, String jasper_name)
	{
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Enum constant names become field names through toString, so renaming a constant renames the
	 * field the server must supply.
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
	// id_imp_obligaciones is the hidden primary key. The other eight fields are required: nit and
	// nombre are TEXT, and the rest, valor included, are INTEGER.
	Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
	DataSourceField f = new DataSourceField(CargarArchivoDS.Fields.id_imp_obligaciones.toString() , FieldType.INTEGER , "id_imp_obligaciones");
	f.setPrimaryKey(true);
	f.setHidden(true);

	fieldsDS.add(f);

	f = new DataSourceField(CargarArchivoDS.Fields.id_distribucion.toString() , FieldType.INTEGER, "id_distribucion");
	f.setRequired(true);
	fieldsDS.add(f);

	f = new DataSourceField(CargarArchivoDS.Fields.id_liq.toString() , FieldType.INTEGER, "id_liq");
	f.setRequired(true);
	fieldsDS.add(f);

	f = new DataSourceField(CargarArchivoDS.Fields.id_mae_ter.toString() , FieldType.INTEGER, "id_mae_ter");
	f.setRequired(true);
	fieldsDS.add(f);
	
	f = new DataSourceField(CargarArchivoDS.Fields.nit.toString() , FieldType.TEXT , "nit");
	f.setRequired(true);
	fieldsDS.add(f);

	f = new DataSourceField(CargarArchivoDS.Fields.nombre.toString() , FieldType.TEXT , "nombre");
	f.setRequired(true);
	fieldsDS.add(f);

	f = new DataSourceField(CargarArchivoDS.Fields.valor.toString() , FieldType.INTEGER , "valor");
	f.setRequired(true);
	fieldsDS.add(f);

	f = new DataSourceField(CargarArchivoDS.Fields.tipobene.toString() , FieldType.INTEGER , "tipobene");
	f.setRequired(true);
	fieldsDS.add(f);

	f = new DataSourceField(CargarArchivoDS.Fields.secuencia.toString() , FieldType.INTEGER , "secuencia");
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


	// Columns appear in insertion order: GRD, Cod Liq, Documento, Nombre, Valor, Tipo Bene,
	// Secuencia. The key column is not among them, and a width such as 80 is in pixels.
	ListGridField f = new ListGridField(Fields.id_distribucion.toString() , "GRD" , 80);
    f.setAlign(Alignment.CENTER);
	fields.add(f);

	f = new ListGridField(Fields.id_liq.toString() , "Cod Liq" , 80);
	f.setAlign(Alignment.CENTER);
	fields.add(f);
		
	f = new ListGridField(Fields.id_mae_ter.toString() , "id_mae_ter");

	f = new ListGridField(Fields.nit.toString() , "Documento" , 90);
	f.setAlign(Alignment.RIGHT);
	fields.add(f);

	f = new ListGridField(Fields.nombre.toString() , "Nombre");
	f.setAlign(Alignment.LEFT);
	fields.add(f);

	// Valor gets no explicit alignment; its display goes through the MONEY cell formatter built by
	// CellFormat.
	f = new ListGridField(Fields.valor.toString() , "Valor", 100);
	f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
	fields.add(f);

	f = new ListGridField(Fields.tipobene.toString() , "Tipo Bene", 150);
	f.setAlign(Alignment.LEFT);
	fields.add(f);

	f = new ListGridField(Fields.secuencia.toString() , "Secuencia", 80);
	f.setAlign(Alignment.CENTER);
	fields.add(f);


	return fields.toArray(new ListGridField[0]);
}

@Override
public FormItem[] defineReplaceFieldItem()
{
	// Returns null, so no replacement items are defined.
	return null;
}

}
