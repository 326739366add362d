/*
 * Builds a RestDataSource step by step: callers run init, queue fields through the typed add
 * methods and queue operations with their service URLs, then call setAll to push everything into
 * the data source at once. Fields are kept in an ArrayList and operations in a LinkedHashMap keyed
 * by URL, so both are handed over in registration order. setAll switches responses to JSON and
 * routes each of the add, fetch, update and remove operations to its registered URL plus a shared
 * suffix from ServicesPropertiesHandler. Anything queued after setAll has no effect until setAll
 * runs again.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceDateField;
import com.smartgwt.client.data.fields.DataSourceFloatField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class SimpleDS extends RestDataSource implements IDS {

    /**
     * Pending field definitions. This stays null until init runs, and setAll copies the list into
     * the data source.
     */
    private Collection<DataSourceField> fields;
    /**
     * Pending bindings keyed by service URL. A second operation under the same URL replaces the
     * first: FETCH then ADD on one URL leaves only ADD, so fetch gets no URL.
     */
    private Map<String, OperationBinding> operations;

    /**
     * Must run before any add, remove, lookup or setAll call, because those calls use the
     * collections created here. Calling it again drops everything queued so far.
     */
    public void init() {
        fields = new ArrayList<DataSourceField>();
        operations = new LinkedHashMap<String, OperationBinding>();
    }

    public void addAField(DataSourceField field) {
        fields.add(field);
    }

    /**
     * Applies the shared options to a typed field and queues it. A null title keeps the title the
     * field already has. A size equal to IDS.Size.NO_SIZE.value leaves the length unset, and any
     * other size becomes the field length.
     */
    private void addAField(DataSourceField field,
            String title, boolean isHidden, boolean isRequired, boolean isPrimaryKey,
            int size) {

        if (title != null) {
            field.setTitle(title);
        }
        field.setPrimaryKey(isPrimaryKey);
        field.setHidden(isHidden);
        field.setRequired(isRequired);
        if (size != IDS.Size.NO_SIZE.value) {
            field.setLength(size);
        }
        addAField(field);
    }

    /**
     * The typed adders differ only in the SmartGWT field class they create, and all of them
     * forward the same options to the private helper.
     */
    public void addATextField(
            String name,
            String title, boolean isHidden, boolean isRequired, boolean isPrimaryKey,
            int size) {
        DataSourceTextField field = new DataSourceTextField(name);
        addAField(field, title, isHidden, isRequired, isPrimaryKey, size);
    }

    public void addABooleanField(
            String name,
            String title, boolean isHidden, boolean isRequired, boolean isPrimaryKey,
            int size) {

        DataSourceBooleanField field = new DataSourceBooleanField(name);
        addAField(field, title, isHidden, isRequired, isPrimaryKey, size);
    }

    public void addAnIntegerField(
            String name,
            String title, boolean isHidden, boolean isRequired, boolean isPrimaryKey,
            int size) {
        DataSourceIntegerField field = new DataSourceIntegerField(name);
        addAField(field, title, isHidden, isRequired, isPrimaryKey, size);
    }

    public void addAFloatField(
            String name,
            String title, boolean isHidden, boolean isRequired, boolean isPrimaryKey,
            int size) {
        DataSourceFloatField field = new DataSourceFloatField(name);
        addAField(field, title, isHidden, isRequired, isPrimaryKey, size);
    }

    public void addADateField(
            String name,
            String title, boolean isHidden, boolean isRequired, boolean isPrimaryKey,
            int size) {
        DataSourceDateField field = new DataSourceDateField(name);
        addAField(field, title, isHidden, isRequired, isPrimaryKey, size);
    }

    /**
     * Removes only the first field whose name matches. The break is needed because removing from
     * the list inside a for-each loop would make the next iteration throw
     * ConcurrentModificationException. An unknown name leaves the list unchanged.
     */
    public void removeFieldByName(String name) {
        for (DataSourceField field : fields) {
            if (field.getName().equals(name)) {
                fields.remove(field);
                break;
            }
        }
    }

    /**
     * Returns the first queued field with this name, or null if there is none. It searches only
     * fields queued here, not fields already pushed by setAll.
     */
    public DataSourceField getFieldByName(String name) {
        for (DataSourceField field : fields) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Each operation sends its request values as POST parameters. The URL is stored as the key so
     * that setAll can later route this operation type to it.
     */
    public void addOperation(DSOperationType opType, String serviceUrl) {
        OperationBinding opb = new OperationBinding();
        opb.setOperationType(opType);
        opb.setDataProtocol(DSProtocol.POSTPARAMS);
        operations.put(serviceUrl, opb);
    }

    public void setAll() {

        DataSourceField[] fsToSet = fields.toArray(
                new DataSourceField[fields.size()]);

        this.setFields(fsToSet);

        OperationBinding[] ops = operations.values().toArray(
                new OperationBinding[operations.size()]);

        this.setOperationBindings(ops);
        this.setDataFormat(DSDataFormat.JSON);

        // The suffix from getAdicionales is appended unchanged to every registered URL before that
        // URL is assigned.
        ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
        String adicionales = sph.getAdicionales();

        // Each registered URL becomes the data URL of its operation type
        Iterator<Map.Entry<String, OperationBinding>> it = operations.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, OperationBinding> ent = it.next();
            String url = ent.getKey();
            OperationBinding op = ent.getValue();
            // If two URLs were registered for the same type, the one inserted later wins because
            // its setter runs last. Types other than these four still get a binding but no URL.
            switch (op.getOperationType()) {
                case ADD:
                    super.setAddDataURL(url + adicionales);
                    break;
                case FETCH:
                    super.setFetchDataURL(url + adicionales);
                    break;
                case UPDATE:
                    super.setUpdateDataURL(url + adicionales);
                    break;
                case REMOVE:
                    super.setRemoveDataURL(url + adicionales);
                    break;
                default:
                    break;
            }
        }


    }
}
