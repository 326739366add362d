/*
 * Declares the summary counterpart of the distribution list, as one lazily built instance of
 * TypeDS.SUM on module "distribucion" with its own copy of the same field enum. Only five keys are
 * declared, and no grid columns or replacement items are supplied.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;

public class DistribucionListSUMDS extends BaseDataSource
{
	private static DistribucionListSUMDS instance;
	
	/**
	 * Creates the instance on the first call only and returns that object afterwards; it is
	 * separate from DistribucionListDS's instance even though both use module "distribucion".
	 */
	public static DistribucionListSUMDS getInstance() 
	{
		if (instance == null) 
			instance = new DistribucionListSUMDS(TypeDS.SUM, "distribucion", null);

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
	
	
	public DistribucionListSUMDS(TypeDS typeDS, String mod_name, String jasper_name) 
	{
		super(typeDS, mod_name, jasper_name);
	}
	


	// Summary fetch: existing field names are reused to carry aggregated values
	@Override
	public DataSourceField[] defineDataSourceFields() 
	{
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_distribucion.toString(), FieldType.INTEGER, "Id Distribución");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		// The descripcion_mineral key is typed INTEGER here with the title "cant", whereas
		// DistribucionListDS uses the same key for its Mineral column.
		f = new DataSourceField(Fields.descripcion_mineral.toString(), FieldType.INTEGER, "cant");
		fieldsDS.add(f);
		
		// Valor, distribuido and saldo are all FLOAT, so decimal amounts are kept in the summary
		// record.
		f = new DataSourceField(Fields.valor.toString(), FieldType.FLOAT, "valor");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.distribuido.toString(), FieldType.FLOAT, "distribuido");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.saldo.toString(), FieldType.FLOAT, "saldo");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}
	
	
	
	@Override
	public ListGridField[] defineListGridFields() 
	{
		// Returns null, so any caller that builds a grid from this data source must check for null
		// first.
		return null;
	}



	@Override
	public FormItem[] defineReplaceFieldItem() 
	{
		return null;
	}

}
