/*
 * Defines one shared data source for the recaudo module, with seventeen fields keyed by the hidden
 * integer id_recaudo. getInstance builds it on first use. The constructor declares the fields,
 * binds fetch, add, remove and update as POSTPARAMS requests with JSON responses, and points each
 * at a URL from ServicesPropertiesHandler plus a shared suffix.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceDateField;
import com.smartgwt.client.data.fields.DataSourceFloatField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;
import com.smartgwt.client.types.DateDisplayFormat;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class SumRecaudoDS extends CompanyDS {

    /**
     * Created lazily by getInstance and reused by all later callers.
     */
    private static SumRecaudoDS instance;
    private static final String mod_name = "recaudo";

    public static SumRecaudoDS getInstance() {
        if (instance == null) {
            instance = new SumRecaudoDS(mod_name);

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

    private SumRecaudoDS(String id) {

        //id
        DataSourceIntegerField id_recaudo = new DataSourceIntegerField("id_recaudo", "id_recaudo");
        // As primary key, this field is what updates and removals match records on. Being hidden,
        // it is left out of bound components by default.
        id_recaudo.setPrimaryKey(true);
        id_recaudo.setHidden(true);

        DataSourceIntegerField id_mov_banc = new DataSourceIntegerField("id_mov_banc", "id_mov_banc");
        DataSourceIntegerField id_bn = new DataSourceIntegerField("id_bn", "id_bn");
        DataSourceIntegerField id_cb = new DataSourceIntegerField("id_cb", "id_cb");
        DataSourceIntegerField id_ts_mb = new DataSourceIntegerField("id_ts_mb", "id_ts_mb");
        DataSourceIntegerField id_ts_td = new DataSourceIntegerField("id_ts_td", "id_ts_td");

        // Unlike the id_ fields, numero_doc is a text field, so its values are kept as strings
        // rather than parsed as integers.
        DataSourceTextField numero_doc = new DataSourceTextField("numero_doc", "numero_doc");

        DataSourceDateField fecha = new DataSourceDateField("fecha", "fecha");

        DataSourceDateField fecha_proc = new DataSourceDateField("fecha_proc", "fecha_proc");
        // Only fecha_proc gets a display format. TOJAPANSHORTDATE shows the year first as
        // YYYY/MM/DD, while fecha and fecha_anu keep the default date display.
        fecha_proc.setDisplayFormat(DateDisplayFormat.TOJAPANSHORTDATE);
        
        DataSourceIntegerField id_mae_ter = new DataSourceIntegerField("id_mae_ter", "id_mae_ter");

        DataSourceIntegerField id_mineral = new DataSourceIntegerField("id_mineral", "id_mineral");
        
        DataSourceTextField placa_rmn = new DataSourceTextField("placa_rmn", "placa_rmn");
        
        DataSourceTextField observaciones = new DataSourceTextField("observaciones", "observaciones");

        DataSourceFloatField valor_recaudo = new DataSourceFloatField("valor_recaudo", "valor_recaudo");

        DataSourceFloatField saldo = new DataSourceFloatField("saldo", "saldo");
        
        // A boolean field, so its value travels as true or false in the JSON.
        DataSourceBooleanField estado = new DataSourceBooleanField("estado", "Estado");
        
        DataSourceDateField fecha_anu = new DataSourceDateField("fecha_anu", "fecha_anu");
        
        // id_recaudo is tenth in this list. The order here, not the declaration order above, is
        // the field order of the data source.
        this.setFields(
        		id_mov_banc,
        		id_bn,
        		id_cb,
        		id_ts_mb,
        		id_ts_td,
        		numero_doc,
        		fecha,
        		fecha_proc,
        		id_mae_ter,
        		id_recaudo,
        		id_mineral,
        		placa_rmn,
        		observaciones,
        		valor_recaudo,
        		saldo,
        		estado,
        		fecha_anu);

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


        // All four bindings send request values as POST parameters, and responses are read as
        // JSON.
        this.setOperationBindings(fetch, add, remove, update);
        this.setDataFormat(DSDataFormat.JSON);

        ServicesPropertiesHandler sph = ServicesPropertiesHandler
                .getInstance();
        String adicionales = sph.getAdicionales();
        // Fetch uses the module URL for the CUSTOM type, while add, remove and update use the URLs
        // for their own types. Each URL gets the same suffix.
        this.setFetchDataURL(sph.getJsonUrlModule(DSOperationType.CUSTOM, mod_name)
                + adicionales);
        this.setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name)
                + adicionales);
        this.setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name)
                + adicionales);
        this.setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name)
                + adicionales);
    }
}
