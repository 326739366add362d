/*
 * Declares the summary variant of the est_gen_emb data source. getInstance lazily builds one
 * instance with TypeDS.SUM and no third constructor argument, whereas EstadoGeneralEmbargosDS uses
 * QUERY with the module name repeated. Its grid columns match that class column for column, and
 * its field definitions add completo_tercero as the first field ahead of the same six. Field names
 * come from the Fields enum, whose constants equal those of the QUERY variant.
 */
package net.oblabex.regalias.client.ds.lineaGWT;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CellFormat;

public class EstadoGeneralEmbargosSUMDS extends BaseDataSource {

    public static enum Fields {

        con_saldo, saldo, valor_aplicado, id_des_pago, id_cla_despago, id_mae_ter,
        fecha_proc, fecha_doc, tipo_doc, numero_doc, adjunto, valor, aplica_valor, 
         aplica_porcentaje, estado, observaciones, id_mae_ter_acree, id_tipo_beneficiario, descripcion_cla,
        estado_cla, aplica_suspendido, id_des_nov, id_de_nov_1, valor_final_1, tipo_doc_1,
        numero_doc_1, fecha_doc_1, fecha_proc_1, num_doc, razon_soc, completo_tercero, num_doc_acree,
        razon_soc_acree, completo_acree, descripcion_tipben, abreviatura
    };
    
    /**
     * Shared instance; the public constructor still allows separate instances.
     */
    private static EstadoGeneralEmbargosSUMDS instance = null;
    
    /**
     * Returns the same object on every call after the first.
     */
    public static EstadoGeneralEmbargosSUMDS getInstance(){
        if (instance == null)
            instance = new EstadoGeneralEmbargosSUMDS(BaseDataSource.TypeDS.SUM, "est_gen_emb", null);
        return instance;
    }
    
    // Constructor inicializa el DataSource con el módulo indicado
    public EstadoGeneralEmbargosSUMDS(TypeDS typeDS, String mod_name, String jasper_name) {
        // llama al constructor heredado con los parámetros correspondientes
        super(typeDS, mod_name,jasper_name);
    }  

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f = null;
        // completo_tercero is declared here with FieldType.INTEGER and the title Tercero
        // Beneficiario, the same title as its grid column.
        f = new DataSourceField(Fields.completo_tercero.toString(),FieldType.INTEGER,"Tercero Beneficiario");
        fieldsDS.add(f);
        
        // id_des_pago is the only primary key, as in the QUERY variant.
        f = new DataSourceField(Fields.id_des_pago.toString(), FieldType.INTEGER,"Id Embargo");
        f.setPrimaryKey(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.saldo.toString(), FieldType.FLOAT,"Saldo");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.valor.toString(), FieldType.FLOAT,"Valor");
        fieldsDS.add(f);
        
        // valor_aplicado and valor_final_1 reuse the title Valor. The grid overrides titles for
        // the columns it shows, and valor_final_1 has no column.
        f = new DataSourceField(Fields.valor_aplicado.toString(), FieldType.FLOAT,"Valor");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.valor_final_1.toString(), FieldType.FLOAT,"Valor");
        fieldsDS.add(f);
        
        return fieldsDS.toArray(new DataSourceField[]{});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        // Prepara una colección para ir agregando campos  
        // que se irán visualizando en el Grid
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        // Objeto para formateo de celdas de campos
        CellFormat format = new CellFormat();
        // Campo de dato (ListGridField) correspondiente al campo 
        
        ListGridField f = new ListGridField(Fields.completo_tercero.toString(), "Tercero Beneficiario"); 
        // There are ten columns in total. completo_tercero and completo_acree get no width, and
        // the rest have fixed widths from 70 to 180.
        fields.add(f);
        
        f = new ListGridField(Fields.id_des_pago.toString(), "Id Embargo", 70);
        fields.add(f);
        
        // fecha_proc, abreviatura, completo_acree and observaciones are shown without a field
        // definition above.
        f = new ListGridField(Fields.fecha_proc.toString(), "Fecha", 80);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.abreviatura.toString(), "Tipo Beneficiario", 100);
        fields.add(f);
        
        f = new ListGridField(Fields.completo_acree.toString(), "Tercero Acreedor");
        fields.add(f);
        
        f = new ListGridField(Fields.observaciones.toString(), "Observaciones", 180);
        fields.add(f);
        
        // The amounts use the MONEY formatter built by CellFormat and right alignment, so valor,
        // valor_aplicado and saldo line up as money.
        f = new ListGridField(Fields.valor.toString(), "Valor Embargo", 100);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        f = new ListGridField(Fields.valor_aplicado.toString(), "Valor Aplicado", 100);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        f = new ListGridField(Fields.saldo.toString(), "Saldo", 100);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        // Estado is centred and declared BOOLEAN above.
        f = new ListGridField(Fields.estado.toString(), "Estado", 70);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        // The order of the returned array is the column order.
        return fields.toArray(new ListGridField[]{});
    }
    

    /**
     * Null is returned instead of an empty array.
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {
        // No se definen campos de reemplazo; retorna null para este caso
        return null;
    }
}
