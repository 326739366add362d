/*
 * Describes the "user" module as a SimpleDS singleton with one integer key field, id_user. It
 * binds fetch, add, update and remove to module URLs built from ServicesPropertiesHandler plus a
 * common suffix. setAll() is called only after every field and operation is registered.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.DSOperationType;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class UserDS extends SimpleDS {

    static protected final String mod_name = "user";

    /**
     * Works only after getInstance() has run, because the instance field is set only there.
     */
    static void AddData(Record record) {
        instance.addData(record);
    }

    static void RemoveData(Record record) {
        instance.removeData(record);
    }

    private static UserDS instance = null;

    public static UserDS getInstance() {
        if (instance == null) {
            instance = new UserDS(mod_name);
        }
        return instance;
    }

    public UserDS() {

    }

    private UserDS(String id) {
        super();
        this.setID(id);
        init();
        addAnIntegerField("id_user", "Usuario", true, false, true, IDS.Size.NO_SIZE.value);

        // Each operation URL is the module URL for that operation followed by the shared
        // "adicionales" suffix, read once here.
        ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
        String adicionales = sph.getAdicionales();

        addOperation(DSOperationType.FETCH, sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
        addOperation(DSOperationType.ADD, sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
        addOperation(DSOperationType.UPDATE, sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name) + adicionales);
        addOperation(DSOperationType.REMOVE, sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name) + adicionales);

        setAll();
    }
}
