package net.oblabex.regalias.client.util;

import com.google.gwt.core.client.JavaScriptObject;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.SimpleDS;

/*
 *
 * Clase extendida del ComboBox, para luego ser reusada en los demas
 * paquetes en la implementacion de los modulos respectivos
 *
 */
public abstract class CcComboBoxItem extends ComboBoxItem {

    private CcComboBoxItem ccComboBoxItem;
    private String mod_name;
    private ServicesPropertiesHandler sph;
    private SimpleDS mtDS;
    private boolean onClickClear;

    private CcComboBoxItem() {
        super();
    }

    private CcComboBoxItem(JavaScriptObject jsObj) {
        super(jsObj);
    }

    private CcComboBoxItem(String name) {
        super(name);
    }

    /**
     * The abstract methods run inside this constructor, before the subclass's own fields are
     * initialized, so they must not rely on them. asignarSimpleDS must return a non-null SimpleDS.
     */
    public CcComboBoxItem(String name, String title, String mod_name) {
        super(name, title);
        this.ccComboBoxItem = this;
        this.mod_name = mod_name;

        sph = ServicesPropertiesHandler.getInstance();
        //AsignarDS: debera ser llamada desde la clase hija de esta clase
        //el cual contenga las operaciones hechas a las tablas
        mtDS = asignarSimpleDS();

        // Only FETCH is registered. Its URL is used without the adicionales suffix that
        // BaseDataSource appends.
        mtDS.addOperation(DSOperationType.FETCH, sph.getJsonUrlModule(DSOperationType.FETCH,
                mod_name));
        mtDS.setAll();

        //AsignarListFields: debera ser llamada desde la clase hija de esta clase
        //el cual contendra los campos resultantes de las operaciones que serán
        //mostrados
        setPickListFields(asignarListFields());
        setOptionDataSource(mtDS);

        //ejecuta el metodo condicionesIniciales
        condicionesIniciales();

        // condicionesIniciales has already run after the data source and pick list fields were
        // set, so it could change them. The click clears the value only when onClickClear is on,
        // and unlike CcBasic no redraw follows.
        addClickHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {

                if (ccComboBoxItem.getValue() != null && ccComboBoxItem.isOnClickClear()) {
                    ccComboBoxItem.clearValue();
                }
            }
        });
    }

    /*
     * (QUEDA PENDIENTE)
     * asignarSimpleDS: devuelve el SimpleDS de la tabla
     */
    protected abstract SimpleDS asignarSimpleDS();

    /*
     * ListFields:Asigna los campos que se vaN a mostrar
     */
    protected abstract ListGridField[] asignarListFields();

    /*
     * condicionesIniciales: se ejecuta al final del constructor y se redefine
     * en cada una de las clases hijos.
     */
    protected abstract void condicionesIniciales();

    public boolean isOnClickClear() {
        return onClickClear;
    }

    public void setOnClickClear(boolean onClickClear) {
        this.onClickClear = onClickClear;
    }
}
