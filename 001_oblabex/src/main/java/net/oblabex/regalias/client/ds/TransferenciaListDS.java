/*
 * Describes the "distribucion" module as a SmartGWT data source that lists transfers. It declares
 * a small typed record schema with the distribution id as primary key, and a wider set of grid
 * columns covering transfer, title holder, lot, mineral, period, bank and amount. The columns are
 * matched to returned record attributes by name. One shared instance is built lazily as a CRUD
 * data source with no report name. How the schema and the columns are consumed is left to
 * BaseDataSource.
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

public class TransferenciaListDS extends BaseDataSource {

    /**
     * Record attribute names; each constant's toString() gives the exact key used for data source
     * fields and grid columns. Renaming a constant changes the key the server data must carry.
     */
    public static enum Fields {

        id_distribucion,
        id_lote,
        id_tipo_con,
        // Periodo de Mineria
        id_periodo,
        id_anhos,
        id_mineral,
        id_bn,
        id_cb,
        fecha_crea,
        // Concepto de Pago
        concepto,
        // Valor de la extraccion
        produccion,
        // Porcentaje aplicado a la extraccion
        porcentaje,
        // Precio de Venta
        precio,
        // Valor de la contraprestacion
        distribucion,
        // Estado de la Distribucion
        estado,
        // Fecha de Anulacion
        fecha_anu,
        // Motivo de Anulacion
        motivo_anu,
        // Valor Total de la Transferencia
        valor,
        // Valor Distribuido
        distribuido,
        es_transfer,
        placa_rmn,
        titular,
        id_transfer,
        // Saldo de la Transferencia
        saldo,
        // Nombre del Banco
        completo_bn,
        // Codigo del Banco
        codigo_bn,
        // Nombre del Banco
        descripcion_bn,
        // Codigo de la cuenta
        numero_cuenta,
        // Mineral de la Distribucion
        cod_mineral,
        descripcion_mineral,
        // Tipo de contraprestacion
        cod_tipo_con,
        descripcion_contrap,
        // Periodo de la distribucion
        cod_periodo,
        descripcion_periodo,
        resolucion,
        transferencia
    };

    /**
     * Single shared instance, built on the first getInstance() call and reused afterwards.
     */
    private static TransferenciaListDS instance = null;

    /**
     * Builds the instance lazily with type CRUD, module name "distribucion" and a null report
     * name. Later calls return the same object even if the constructor arguments would differ.
     */
    public static TransferenciaListDS getInstance() {
        if (instance == null) {
            instance = new TransferenciaListDS(BaseDataSource.TypeDS.CRUD, "distribucion", null);
        }
        return instance;
    }

    /**
     * Passes the type, module name and report name to BaseDataSource unchanged; this class adds
     * only its field definitions.
     */
    public TransferenciaListDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    /**
     * Declares only three typed fields: the integer id, the creation date and the boolean state.
     * Other attributes the grid shows arrive untyped from the server.
     */
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        f = new DataSourceField(Fields.id_distribucion.toString(), FieldType.INTEGER, "Id Distribución");
        // Marks id_distribucion as the record key that identifies a row.
        f.setPrimaryKey(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_crea.toString(), FieldType.DATE, "Fecha");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);

    }

    /**
     * Columns appear in the order they are added. A width argument fixes the column size; columns
     * without one, such as Titular, Mineral and Banco, take their size from the grid. A few
     * columns use string literals that equal the matching enum names.
     */
    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat format = new CellFormat();
        ListGridField f;

        f = new ListGridField(Fields.id_transfer.toString(), "No. Transferencia", 90);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.placa_rmn.toString(), "Placa RMN", 70);
        fields.add(f);

        f = new ListGridField(Fields.titular.toString(), "Titular");
        fields.add(f);

        f = new ListGridField(Fields.id_distribucion.toString(), "No. Distribución", 90);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.fecha_crea.toString(), "Fecha", 70);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.id_lote.toString(), "Lote", 70);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.estado.toString(), "Estado", 70);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField("descripcion_mineral", "Mineral");
        fields.add(f);

        f = new ListGridField("descripcion_contrap", "Contraprestación");
        fields.add(f);

        f = new ListGridField("descripcion_periodo", "Periodo", 80);
        fields.add(f);

        f = new ListGridField(Fields.id_anhos.toString(), "Año", 50);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField("completo_bn", "Banco");
        fields.add(f);

        f = new ListGridField(Fields.valor.toString(), "Valor", 110);
        // Formats the total transfer value through the shared CellFormat MONEY formatter; the
        // stored value stays numeric.
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.transferencia.toString(), "Transferencia", 90);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }

    /**
     * Returns null, so this data source supplies no replacement form items.
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {
        return null;
    }
}
