/*
 * Describes the distribution list to the shared base data source. It keeps one lazily built
 * instance of TypeDS.CRUD on module "distribucion", declares three data source fields and defines
 * the eleven grid columns shown for each record. The enum supplies every record key through
 * toString, which for a Java enum returns the constant's own name, so renaming a constant changes
 * the key that is read and sent. Grid columns may name keys that the data source does not declare,
 * such as id_lote or valor, and take their values from the record by that name.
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

public class DistribucionListDS extends BaseDataSource 
{
	private static DistribucionListDS instance;
	
	/**
	 * Creates the instance on the first call only, and every later call returns that same object,
	 * so settings changed on it are seen by all callers.
	 */
	public static DistribucionListDS getInstance() 
	{
		if (instance == null) 
			instance = new DistribucionListDS(TypeDS.CRUD, "distribucion", null);

		return instance;
	}
	
	public enum Fields
	{
		id_distribucion,
		id_lote,
		id_tipo_con,
		id_periodo,
		id_anhos,
		id_mineral,
		id_bn,
		id_cb,
		fecha_crea,
		concepto,
		produccion,
		porcentaje,
		precio,
		distribucion,
		estado,
		fecha_anu,
		motivo_anu,
		valor,
		distribuido,
		es_transfer,
		placa_rmn,
		titular,
		id_transfer,
		saldo,
		completo_bn,
		codigo_bn,
		descripcion_bn,
		numero_cuenta,
		cod_mineral,
		descripcion_mineral,
		cod_tipo_con,
		descripcion_contrap,
		cod_periodo,
		descripcion_periodo,
		resolucion
	}
	
	
	public DistribucionListDS(TypeDS typeDS, String mod_name, String jasper_name) 
	{
		super(typeDS, mod_name, jasper_name);
	}
	


	@Override
	public DataSourceField[] defineDataSourceFields() 
	{
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// This is the only field marked as primary key, so it alone identifies a record among the
		// three declared here.
		f = new DataSourceField(Fields.id_distribucion.toString(), FieldType.INTEGER, "Id Distribución");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_crea.toString(), FieldType.DATE, "Fecha");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}
	
	
	
	@Override
	public ListGridField[] defineListGridFields() 
	{
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// One CellFormat serves the whole method, and only the valor column uses a formatter built
		// from it.
		CellFormat format = new CellFormat();
		
		ListGridField f = new ListGridField(Fields.id_distribucion.toString(), "No. Distribución", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		
		f = new ListGridField(Fields.fecha_crea.toString(), "Fecha", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.id_lote.toString(), "Lote", 70);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		
		// No width is passed for the Mineral, Contraprestación and Banco columns, unlike the
		// columns that pass a pixel width such as 70 or 90.
		f = new ListGridField(Fields.descripcion_mineral.toString(), "Mineral");
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_contrap.toString(), "Contraprestación");
		fields.add(f);

		f = new ListGridField(Fields.descripcion_periodo.toString(), "Periodo", 90);
		fields.add(f);
		
		f = new ListGridField(Fields.id_anhos.toString(), "Año", 60);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.completo_bn.toString(), "Banco");
		fields.add(f);
		
		f = new ListGridField(Fields.valor.toString(), "Valor", 120);
		// Valor is shown through the MONEY formatter from CellFormat and is right-aligned like the
		// id column.
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.resolucion.toString(), "Resolución", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}



	@Override
	public FormItem[] defineReplaceFieldItem() 
	{
		// Returns null rather than an empty array, so any caller of this method must check for
		// null before reading items.
		return null;
	}

}
