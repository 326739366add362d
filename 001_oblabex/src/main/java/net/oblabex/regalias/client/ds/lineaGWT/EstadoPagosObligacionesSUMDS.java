/*
 * Declares the SUM-type counterpart of the obligation payment status data source, under the same
 * est_pago_obl module and report name. It reuses the same field enum and the same typed fields as
 * the query variant, except that estado is not declared. It defines no grid columns and no
 * replacement form items. getInstance lazily creates one shared instance.
 */
package net.oblabex.regalias.client.ds.lineaGWT;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;

public class EstadoPagosObligacionesSUMDS extends BaseDataSource {

    private static EstadoPagosObligacionesSUMDS instance = null;

	/*Fields*/
	public enum Fields {
		/**
		 * Constant names become the data source field names through toString.
		 */
		id_obligacion,
		id_distribucion,
		secuencia,
		id_tipo_beneficiario,
		valor_bruto,
		valor_dto,
		valor_gravamen,
		valor_girar,
		id_descto,
		id_mae_ter,
		pago,
		id_des_pago,
		fecha_aplica,
		resul_giro,
		observaciones,
		estado,
		fecha_anu,
		motivo_anu,
		id_usuario_anu,
		descripcion,
		abreviatura,
		descripcion_dto,
		desc_corta,
		num_doc,
		razon_soc,
		completo_tercero,
		id_liq,
		fecha_crea_obl,
		valor_contraprestacion,
		id_ach,
		estado_obl,
		fecha_anu_obl,
		motivo_anu_obl,
		fecha_crea	
	};
	

	/**
	 * Built once with TypeDS.SUM; later calls return the cached object.
	 */
	public static EstadoPagosObligacionesSUMDS getInstance() {
		if (instance == null) {
			instance = new EstadoPagosObligacionesSUMDS(TypeDS.SUM, "est_pago_obl", "est_pago_obl");
		}
		return instance;
	}

	public EstadoPagosObligacionesSUMDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Declares id_distribucion as the primary key, then the five FLOAT amounts, the BOOLEAN pago
	 * and the INTEGER id_obligacion, returned as an array in that order.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f = new DataSourceField(Fields.id_distribucion.toString(), FieldType.INTEGER, "No. Distribución");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_girar.toString(), FieldType.FLOAT, "valor_girar");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_gravamen.toString(), FieldType.FLOAT, "valor_gravamen");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_dto.toString(), FieldType.FLOAT, "valor_dto");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_bruto.toString(), FieldType.FLOAT, "valor_bruto");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_contraprestacion.toString(), FieldType.FLOAT, "valor_contraprestacion");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.pago.toString(), FieldType.BOOLEAN, "Pago");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_obligacion.toString(), FieldType.INTEGER, "id_obligacion");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[]{});
	}

	/**
	 * Returns null, so this class supplies no grid column layout.
	 */
	public ListGridField[] defineListGridFields() {
		return null;
	}

	/**
	 * Returns null, so this class supplies no replacement form items.
	 */
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
