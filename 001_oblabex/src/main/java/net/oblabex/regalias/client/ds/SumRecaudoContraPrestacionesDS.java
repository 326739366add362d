/*
 * Defines one shared data source for the recaudo_contra module, with fifteen fields keyed by the
 * text field id_recaudo. It extends SimpleDS but skips the init, add and setAll flow: the
 * constructor calls setFields and setOperationBindings directly. Because init never runs,
 * SimpleDS's pending collections stay null here, and calling its add or lookup methods on this
 * instance would throw NullPointerException. Four POSTPARAMS bindings with JSON responses are
 * declared, and only the fetch URL is assigned, from the module's CUSTOM entry plus the shared
 * suffix.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceDateField;
import com.smartgwt.client.data.fields.DataSourceFloatField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class SumRecaudoContraPrestacionesDS extends SimpleDS {

    /**
     * Created lazily by getInstance and reused afterwards.
     */
    private static SumRecaudoContraPrestacionesDS instance;    
    private static final String mod_name = "recaudo_contra";

    public static SumRecaudoContraPrestacionesDS getInstance() {
        if (instance == null) {
            instance = new SumRecaudoContraPrestacionesDS(mod_name);

        }
        return instance;
    }

    /**
     * Relies on getInstance having run first. Otherwise instance is null and this throws
     * NullPointerException.
     */
    static void AddData(Record record) {
        instance.addData(record);
    }

    static void RemoveData(Record record) {
        instance.removeData(record);
    }



    private SumRecaudoContraPrestacionesDS(String id) {

        // The primary key is a required text field, and SmartGWT matches records on its value for
        // updates and removals.
        DataSourceTextField id_recaudo = new DataSourceTextField("id_recaudo", "Recaudo");
        id_recaudo.setPrimaryKey(true);
        id_recaudo.setRequired(true);

        DataSourceDateField fecha = new DataSourceDateField("fecha", "fecha");

        // Field names here differ from the variable names. The quoted names are the keys the JSON
        // records must carry.
        DataSourceIntegerField tipoConcepto = new DataSourceIntegerField("codigo_mb", "Cod");
        
        DataSourceTextField descripcion = new DataSourceTextField("descripcion_mb", "Concepto");

        DataSourceIntegerField tipoDocumento = new DataSourceIntegerField("completo_td", "Tipo Doc");

        DataSourceIntegerField documento = new DataSourceIntegerField("numero_doc", "Documento");

        DataSourceIntegerField id_bn = new DataSourceIntegerField("id_bn", "id_bn");
        
        DataSourceTextField banco = new DataSourceTextField("completo_bn", "Banco");
        
        DataSourceTextField cuenta = new DataSourceTextField("numero_cuenta", "Cuenta");
        
        // Its title is the same as the title of codigo_mb, so both columns show the same header
        // while remaining separate fields.
        DataSourceTextField codMineral = new DataSourceTextField("codigo_mineral", "Cod");
        
        DataSourceTextField mineral = new DataSourceTextField("descripcion_min", "Mineral");
        
        DataSourceFloatField valor = new DataSourceFloatField("valor", "Valor");
        
        DataSourceFloatField distribuido = new DataSourceFloatField("total_distribuido", "Distribuido");
        
        DataSourceFloatField saldo = new DataSourceFloatField("saldo_distribuido", "Saldo");
        
        DataSourceTextField ultimoLote = new DataSourceTextField("id_lote", "Ultimo lote");
        


        // This list sets the field order of the data source, so reordering it changes the default
        // column order of bound components.
        setFields(id_recaudo,
                fecha,
                tipoConcepto,
                descripcion,
                tipoDocumento,
                documento,
        	id_bn,
        	banco,
        	cuenta,
        	codMineral,
        	mineral,
        	valor,
        	distribuido,
        	saldo,
        	ultimoLote);

        OperationBinding fetch = new OperationBinding();
        fetch.setOperationType(DSOperationType.FETCH);
        fetch.setDataProtocol(DSProtocol.POSTPARAMS);

        OperationBinding add = new OperationBinding();
        add.setOperationType(DSOperationType.ADD);
        add.setDataProtocol(DSProtocol.POSTPARAMS);

        OperationBinding remove = new OperationBinding();
        remove.setOperationType(DSOperationType.REMOVE);
        remove.setDataProtocol(DSProtocol.POSTPARAMS);

        OperationBinding update = new OperationBinding();
        update.setOperationType(DSOperationType.UPDATE);
        update.setDataProtocol(DSProtocol.POSTPARAMS);


        this.setOperationBindings(fetch, add, remove, update);
        this.setDataFormat(DSDataFormat.JSON);

        ServicesPropertiesHandler sph = ServicesPropertiesHandler
                .getInstance();
        String adicionales = sph.getAdicionales();
        // Only fetch gets a URL here, and it is looked up with the CUSTOM type rather than FETCH.
        this.setFetchDataURL(sph.getJsonUrlModule(DSOperationType.CUSTOM, mod_name)
                + adicionales);
    }
}
