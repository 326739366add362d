/*
 * Describes, for a SmartGWT client, the records of the anular_des_pago module. getInstance lazily
 * builds one CRUD-type data source. defineDataSourceFields declares the typed record fields with a
 * three-part primary key, and defineListGridFields picks and formats the columns a grid shows.
 * Every field name comes from a constant of the Fields enum through toString, which for an enum
 * returns the constant's own name, so renaming a constant renames the field wherever it is used.
 * The two lists are built independently, so a column such as completo_tercero can refer to a name
 * that has no data source field here.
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

public class AnularDescPagoDS extends BaseDataSource{
    
    /**
     * Names of every record attribute this data source or its grid may use. Only some of them get
     * a field definition or a column below, so adding a constant alone changes nothing on screen.
     */
    public static enum Fields {     
        id_obligacion,id_distribucion,secuencia,id_tipo_beneficiario,
        valor_bruto,valor_dto,valor_gravamen,valor_girar,id_descto, id_mae_ter,
        pago,id_des_pago,fecha_aplica,resul_giro,observaciones,estado,
        fecha_anu,motivo_anu,id_usuario_anu,descripcion,abreviatura,descripcion_dto,
        desc_corta,num_doc,razon_soc,completo_tercero
    };
    
    /**
     * Shared instance, null until the first getInstance call.
     */
    private static AnularDescPagoDS instance = null;
    
    public static AnularDescPagoDS getInstance(){
        // The first call builds the instance with no third constructor argument. The constructor
        // is private, so this is the only way to obtain one.
        if (instance == null)
            instance = new AnularDescPagoDS(BaseDataSource.TypeDS.CRUD,"anular_des_pago",null);
        return instance;
    }

    // Constructor inicializa el DataSource con el módulo indicado
    private AnularDescPagoDS(TypeDS typeDS, String mod_name, String jasper_name) {
        // llama al constructor heredado con los parámetros correspondientes
        super(typeDS, mod_name,jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        
        DataSourceField f = null;
        
        // id_obligacion, id_distribucion and secuencia all set primary key, so a record is
        // identified by the three values together. id_obligacion alone is also required and
        // hidden.
        f = new DataSourceField(Fields.id_obligacion.toString(), FieldType.INTEGER,"Id");
        f.setRequired(true);
        f.setPrimaryKey( true );
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_distribucion.toString(), FieldType.INTEGER,"Id distribución");
        f.setPrimaryKey(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.secuencia.toString(), FieldType.INTEGER, "Secuencia");
        f.setPrimaryKey(true);
        fieldsDS.add(f); 
        
        f = new DataSourceField(Fields.id_tipo_beneficiario.toString(), FieldType.INTEGER,"Id Beneficiario");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.valor_bruto.toString(), FieldType.FLOAT,"Valor Bruto");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.valor_dto.toString(), FieldType.FLOAT,"Valor Descto");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.valor_gravamen.toString(), FieldType.FLOAT,"Valor Grav");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.valor_girar.toString(), FieldType.FLOAT,"Valor Girar");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_descto.toString(), FieldType.INTEGER,"Id desc");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER,"Tercero");
        fieldsDS.add(f);
        
        // pago and estado are typed BOOLEAN, and estado is the one shown in the grid.
        f = new DataSourceField(Fields.pago.toString(), FieldType.BOOLEAN,"Pago");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_aplica.toString(), FieldType.DATE,"Fecha Aplica");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.resul_giro.toString(), FieldType.FLOAT,"Resul Giro");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT,"Observaciones");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_anu.toString(), FieldType.DATE, "Fecha Anulación");
        fieldsDS.add(f);
        
        // Fields are returned in insertion order; the zero-length typed array only sets the
        // element type of the result.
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
        
        ListGridField f = new ListGridField(Fields.id_distribucion.toString(), "Distribución", 100);
        // Columns appear in the order added: the distribution, obligation and sequence ids come
        // first, then the beneficiary data.
        fields.add(f);
        
        f = new ListGridField(Fields.id_obligacion.toString(), "Obligación", 100);
        fields.add(f);
        
        f = new ListGridField(Fields.secuencia.toString(), "Secuencia", 100);
        fields.add(f);
        
        f =new ListGridField(Fields.abreviatura.toString(),"Tipo Beneficiario",100);
        fields.add(f);
        
        // Unlike the other columns, this one gets no width.
        f = new ListGridField(Fields.completo_tercero.toString(), "Beneficiario");
        fields.add(f);
        
        // valor_girar is the only money column: its formatter comes from CellFormat with the MONEY
        // format, and it is right-aligned.
        f = new ListGridField(Fields.valor_girar.toString(), "Valor Girar", 120);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        f = new ListGridField(Fields.estado.toString(), "Estado", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.fecha_anu.toString(), "Fecha Anulación", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        return fields.toArray(new ListGridField[]{});
        }

    /**
     * Callers get null rather than an empty array.
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {
        // No se definen campos de reemplazo; retorna null para este caso
        return null;
    }

   
}
