/*
 * Sets up a SmartGWT JSON data source for the "hist_reg_comp" module, built on CompanyDS and
 * shared as one lazily created instance. Its records carry two fields: a name and a total amount.
 * Fetch, add, remove and update each post parameters to a URL built by ServicesPropertiesHandler
 * from the module name plus a common suffix.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceFloatField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class HistoricoRegaliasDS extends CompanyDS {

    /**
     * Null until getInstance first runs; the static helpers use it without a null check.
     */
    private static HistoricoRegaliasDS instance = null;
    /**
     * Module key used to build each operation URL.
     */
    private static final String mod_name = "hist_reg_comp";

    public static HistoricoRegaliasDS getInstance() {
        if (instance == null) {
            instance = new HistoricoRegaliasDS(HistoricoRegaliasDS.mod_name);
        }
        return instance;
    }

    /**
     * Requires a prior getInstance call; otherwise instance is null and this throws.
     */
    static void AddData(Record rec) {
        instance.addData(rec);
    }

    static void RemoveData(Record rec) {
        instance.removeData(rec);
    }

    /**
     * The static mod_name, not this parameter, drives the URL lookup.
     */
    private HistoricoRegaliasDS(String mod_name2) {
        DataSourceTextField razon_soc = new DataSourceTextField("razon_soc", "Razon Social");
        DataSourceFloatField total_giros = new DataSourceFloatField("total_giros", "Total Giros");
        DataSourceIntegerField id_depto = new DataSourceIntegerField("id_depto", "id_depto");
        
        // Only razon_soc and total_giros are registered, so these two form the whole record
        // schema.
        this.setFields(razon_soc, total_giros);
        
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

        // All four endpoints must respond with JSON.
        this.setDataFormat(DSDataFormat.JSON);
        ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();

        String adicionales = sph.getAdicionales();

        // Each operation has its own URL: the module URL for that operation type with the shared
        // suffix appended.
        this.setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, HistoricoRegaliasDS.mod_name) + adicionales);
        this.setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, HistoricoRegaliasDS.mod_name) + adicionales);
        this.setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, HistoricoRegaliasDS.mod_name) + adicionales);
        this.setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, HistoricoRegaliasDS.mod_name) + adicionales);
    }
    
}
