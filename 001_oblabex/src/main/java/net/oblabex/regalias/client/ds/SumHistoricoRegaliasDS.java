/*
 * Defines one shared data source for the hist_reg_comp module, holding the text column razon_soc,
 * twelve float columns mes1 to mes12 and the float total_giros. getInstance builds it on first
 * use. The constructor declares the fields, binds fetch, add, remove and update as POSTPARAMS
 * requests with JSON responses, and sets each operation's URL from ServicesPropertiesHandler plus
 * the shared suffix.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceFloatField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class SumHistoricoRegaliasDS extends CompanyDS {

    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static SumHistoricoRegaliasDS instance;
    private static final String mod_name = "hist_reg_comp";

    public static SumHistoricoRegaliasDS getInstance() {
        if (instance == null) {
            instance = new SumHistoricoRegaliasDS(mod_name);

        }
        return instance;
    }

    /**
     * These static helpers act on the shared instance, so getInstance must have run first.
     * Otherwise instance is null and the call throws NullPointerException.
     */
    static void AddData(Record record) {
        instance.addData(record);
    }

    static void RemoveData(Record record) {
        instance.removeData(record);
    }

    private SumHistoricoRegaliasDS(String id) {

        DataSourceTextField razon_soc = new DataSourceTextField("razon_soc", "Razon Social");
        
        DataSourceFloatField mes1 = new DataSourceFloatField("mes1", "mes1");
        DataSourceFloatField mes2 = new DataSourceFloatField("mes2", "mes2");
        DataSourceFloatField mes3 = new DataSourceFloatField("mes3", "mes3");
        DataSourceFloatField mes4 = new DataSourceFloatField("mes4", "mes4");
        DataSourceFloatField mes5 = new DataSourceFloatField("mes5", "mes5");
        DataSourceFloatField mes6 = new DataSourceFloatField("mes6", "mes6");
        DataSourceFloatField mes7 = new DataSourceFloatField("mes7", "mes7");
        DataSourceFloatField mes8 = new DataSourceFloatField("mes8", "mes8");
        DataSourceFloatField mes9 = new DataSourceFloatField("mes9", "mes9");
        DataSourceFloatField mes10 = new DataSourceFloatField("mes10", "mes10");
        DataSourceFloatField mes11 = new DataSourceFloatField("mes11", "mes11");
        DataSourceFloatField mes12 = new DataSourceFloatField("mes12", "mes12");
        DataSourceFloatField total_giros = new DataSourceFloatField("total_giros", "total_giros");


        // The order given here is the field order of the data source. None of these fields is
        // marked as primary key.
        setFields(razon_soc, mes1, mes2, mes3, mes4, mes5, mes6, mes7, mes8, mes9, mes10, mes11, mes12, total_giros);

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


        // All four bindings send request values as POST parameters, and responses are parsed as
        // JSON.
        this.setOperationBindings(fetch, add, remove, update);
        this.setDataFormat(DSDataFormat.JSON);

        ServicesPropertiesHandler sph = ServicesPropertiesHandler
                .getInstance();
        String adicionales = sph.getAdicionales();
        // Fetch requests go to the module URL looked up with the CUSTOM operation type, while add,
        // remove and update use their own types. Each URL gets the same suffix.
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
