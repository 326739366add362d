/*
 * Describes a three-field JSON view of the "distribucion" module: the distribution number, the
 * mineral description and the creation date. It is a singleton created on the first getInstance()
 * call. Each operation posts its data as parameters to the module URL from
 * ServicesPropertiesHandler plus the shared suffix. ViewerDistribucionesDS2 uses the same module
 * but exposes only the amount fields.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceDateField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class ViewerDistribucionesDS1 extends CompanyDS {

    static private final String mod_name = "distribucion";

    /**
     * Works only after getInstance() has run, since the instance field is set only there.
     */
    static void AddData(Record record) {
        instance.addData(record);
    }

    static void RemoveData(Record record) {
        instance.removeData(record);
    }

    private static ViewerDistribucionesDS1 instance = null;

    /**
     * Builds the instance lazily and reuses it on later calls.
     */
    public static ViewerDistribucionesDS1 getInstance() {
        if (instance == null) {
            instance = new ViewerDistribucionesDS1(mod_name);
        }
        return instance;
    }

    private ViewerDistribucionesDS1(String id) {

        DataSourceIntegerField id_distribucion = new DataSourceIntegerField("id_distribucion", "Distribucion");
        // The Java variable is called mineral, but the attribute read from the server is
        // descripcion_mineral.
        DataSourceTextField mineral = new DataSourceTextField("descripcion_mineral", "Mineral");
        DataSourceDateField fecha_crea = new DataSourceDateField("fecha_crea", "Fecha Creacion");

        // No field is marked as primary key; the order given sets the default column order.
        setFields(id_distribucion, mineral, fecha_crea);

        // All four bindings use POSTPARAMS, so request data is sent as HTTP POST parameters.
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

        // Each URL is the module URL for that operation with the "adicionales" suffix appended.
        setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
        setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
        setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name) + adicionales);
        setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name) + adicionales);
    }
}
