/*
 * Declares the contract for data source builders: adding typed fields by name with required,
 * hidden, primary-key and length flags, removing or looking up fields by name, and registering
 * operations per module.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.DSOperationType;

public interface IDS {

    void setAll();

    /**
     * Adds a field object that the caller has already configured, as an alternative to the typed
     * helpers below.
     */
    void addAField(DataSourceField field);

    void addATextField(String name, String title, boolean required, boolean hidden, boolean primaryKey, int length);

    void addABooleanField(String name, String title, boolean required, boolean hidden, boolean primaryKey, int length);

    void addAnIntegerField(String name, String title, boolean required, boolean hidden, boolean primaryKey, int length);

    void addAFloatField(String name, String title, boolean required, boolean hidden, boolean primaryKey, int length);

    void addADateField(String name, String title, boolean required, boolean hidden, boolean primaryKey, int length);

    void removeFieldByName(String name);

    DataSourceField getFieldByName(String name);

    /**
     * Registers one operation type for the given module name.
     */
    void addOperation(DSOperationType operation, String modName);

    enum Size {

        NO_SIZE(-1);  //unknown size
        /**
         * Size value for a field length; NO_SIZE carries -1.
         */
        public int value;

        private Size(int value) {
            this.value = value;
        }
    }
}
