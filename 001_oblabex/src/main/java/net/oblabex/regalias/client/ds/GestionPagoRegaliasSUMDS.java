/*
 * Defines the same payment-management rows as GestionPagoRegaliasDS for the "ges_pago_reg" module,
 * but with the SUM type. Schema fields, key and enum match that class exactly. The grid starts at
 * the distribution number and omits the payment number and payment date columns. Several columns
 * are also wider: obligation, sequence, beneficiary and the four money columns. No form items are
 * supplied, so the view only lists and formats what the module returns.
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

public class GestionPagoRegaliasSUMDS extends BaseDataSource {

    /**
     * Shared instance, kept apart from the one in GestionPagoRegaliasDS because each class has its
     * own static field.
     */
    private static GestionPagoRegaliasSUMDS instance;

    /**
     * Same constants in the same order as GestionPagoRegaliasDS.Fields. Each name becomes its
     * field name through toString.
     */
    public enum Fields {
        id_distribucion,
        descripcion_tc,
        id_obligacion,
        id_liq,
        cod_liq,
        descripcion_liq,
        id_mae_ter,
        num_doc_ter,
        razon_soc,
        dv,
        fecha_crea_obl,
        valor_contraprestacion,
        id_ach,
        estado_obl,
        fecha_anu_obl,
        motivo_anu_obl,
        secuencia,
        id_tipo_beneficiario,
        abreviatura,
        descripcion_tipben,
        valor_bruto,
        valor_dto,
        valor_gravamen,
        valor_girar,
        id_descto,
        cod_descto,
        descripcion_des,
        id_mae_ter_obldet,
        num_doc_ter_obldet,
        razon_soc_obldet,
        dv_obldet,
        pago,
        id_des_pago,
        fecha_aplica,
        resul_giro,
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
        precio,
        distribucion,
        estado,
        fecha_anu,
        motivo_anu,
        porcentaje,
        valor,
        distribuido,
        en_uso,
        id_transfer,
        placa_rmn,
        titular,
        es_transfer,
        id_ter_genero,
        id_ter_elaboro,
        cod_tipo_con,
        descripcion_con,
        cod_periodo,
        dscripcion_per,
        cod_mineral,
        descripcion_mine,
        completo_mine,
        codigo_bn,
        descripcion_bn,
        numero_cuenta,
        coddepto,
        desdepto,
        id_pago,
        lote_pago,
        num_pago,
        fecha_pago,
        nit_ach,
        sec_ach,
        banco,
        cuenta,
        tipcue,
        banco_pago,
        cuenta_pago,
        estado_pago;
    }

    /**
     * First call creates the instance with TypeDS.SUM and the same "ges_pago_reg" names as the
     * query view; later calls return it unchanged.
     */
    public static GestionPagoRegaliasSUMDS getInstance() {
        if (instance == null) {
            instance = new GestionPagoRegaliasSUMDS(TypeDS.SUM, "ges_pago_reg", "ges_pago_reg");
        }
        return instance;
    }


    public GestionPagoRegaliasSUMDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        // id_distribucion is the sole primary key, as in the query view, so each row needs its own
        // distribution number.
        f = new DataSourceField(Fields.id_distribucion.toString(), FieldType.INTEGER,"No. Distribución");
        f.setPrimaryKey(true);
        fieldsDS.add(f);
        // Amounts are declared FLOAT, and their titles repeat the field names because the grid
        // headers below replace them.
        f = new DataSourceField(Fields.valor_girar.toString(), FieldType.FLOAT,"valor_girar");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.valor_gravamen.toString(), FieldType.FLOAT,"valor_gravamen");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.valor_dto.toString(), FieldType.FLOAT,"valor_dto");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.valor_bruto.toString(), FieldType.FLOAT,"valor_bruto");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.valor_contraprestacion.toString(), FieldType.FLOAT, "valor_contraprestacion");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.distribuido.toString(), FieldType.FLOAT, "Distribuido");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.valor.toString(), FieldType.FLOAT, "Valor");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.completo_mine.toString(), FieldType.INTEGER, "completo_mine");
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[]{});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat format = new CellFormat();
        ListGridField f;

        // Grid order is distribution and transfer numbers, date, mineral, obligation, sequence,
        // beneficiary type, document, name, department, then the money columns.
        f = new ListGridField(Fields.id_distribucion.toString(), "GRD No." , 50);
        fields.add(f);
        f = new ListGridField(Fields.id_transfer.toString(), "TR No." , 50);
        fields.add(f);
        f = new ListGridField(Fields.fecha_crea.toString(), "Fecha" , 70);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.completo_mine.toString(), "Mineral" , 100);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        // Obligation is 80 pixels wide here, and sequence is 70 with the full "Secuencia" title,
        // against 50 each and "Sec" in the query view.
        f = new ListGridField(Fields.id_obligacion.toString(), "No Obligación" , 80);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        f = new ListGridField(Fields.secuencia.toString(), "Secuencia" , 70);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        f = new ListGridField(Fields.abreviatura.toString(), "Tipo Bene." , 70);
        fields.add(f);
        f = new ListGridField(Fields.num_doc_ter_obldet.toString(), "No. Documento" , 85);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        // Beneficiario gets a fixed 200-pixel width, while the query view leaves it without one.
        f = new ListGridField(Fields.razon_soc_obldet.toString(), "Beneficiario", 200);
        fields.add(f);
        f = new ListGridField(Fields.desdepto.toString(), "Departamento", 80);
        fields.add(f);
        // Each money column uses its own MONEY formatter from one shared CellFormat and is 120
        // pixels wide.
        f = new ListGridField(Fields.valor_bruto.toString(), "Valor Bruto", 120);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        fields.add(f);
        f = new ListGridField(Fields.valor_dto.toString(), "Valor Dto.", 120);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        fields.add(f);
        f = new ListGridField(Fields.valor_gravamen.toString(), "Valor Gravamen", 120);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        fields.add(f);
        f = new ListGridField(Fields.valor_girar.toString(), "Valor Girar", 120);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        fields.add(f);

        return fields.toArray(new ListGridField[]{});
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        // Returns null, so no replacement form items are defined for this view.
        return null;
    }
}
