/*
 * Describes an amounts-only JSON view of the "distribucion" module. It exposes the collected
 * value, the distributed amount and the balance as float fields. It is a singleton built on first
 * use. It posts its requests to the same module URLs that ViewerDistribucionesDS1 uses, so both
 * read the same server records.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceFloatField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class ViewerDistribucionesDS2 extends CompanyDS {

    static private final String mod_name = "distribucion";

    /**
     * Works only after getInstance() has created the instance; before that the instance field is
     * null.
     */
    static void AddData(Record record) {
        instance.addData(record);
    }

    static void RemoveData(Record record) {
        instance.removeData(record);
    }

    private static ViewerDistribucionesDS2 instance = null;

    /**
     * Creates the instance on the first call with mod_name and returns the same object afterwards.
     */
    public static ViewerDistribucionesDS2 getInstance() {
        if (instance == null) {
            instance = new ViewerDistribucionesDS2(mod_name);
        }
        return instance;
    }

    private ViewerDistribucionesDS2(String id) {

        // The server attribute is "valor", shown under the title Recaudado; the Java name recaudo
        // is not sent to the server.
        DataSourceFloatField recaudo = new DataSourceFloatField("valor", "Recaudado");
        DataSourceFloatField distribuido = new DataSourceFloatField("distribuido", "Distribuido");
        DataSourceFloatField saldo = new DataSourceFloatField("saldo", "Saldo");

        // The field order sets the default column order: Recaudado, Distribuido, Saldo. No primary
        // key is declared.
        setFields(recaudo, distribuido, saldo);

        // Each operation binding uses POSTPARAMS, which sends request data as HTTP POST
        // parameters.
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

        setOperationBindings(fetch, add, remove, update);

        setDataFormat(DSDataFormat.JSON);

        ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
        String adicionales = sph.getAdicionales();

        // Each operation URL is the module URL with the shared suffix appended.
        setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
        setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
        setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name) + adicionales);
        setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name) + adicionales);
    }
}
