/*
 * A combo box whose pick-list request carries extra criteria. These are the current values of
 * other form items registered with it, fixed name/value filters, and the typed text when it does
 * not come from a chosen record. Filters can be added or removed at any time and are read afresh
 * on each pick-list fetch. An optional mode clears the value when the box is clicked.
 */
package net.oblabex.regalias.client.util;

import com.google.gwt.core.client.JavaScriptObject;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CcBasic extends ComboBoxItem {
    //Criterios de Busqueda

    private CcBasic cComponent;
    private boolean onClickClear;
    private Collection<FormItem> items;
    private Map<String,String>filtros;

    private CcBasic() {
        super();
    }

    private CcBasic(JavaScriptObject jsObj) {
        super(jsObj);
    }

    private CcBasic(String name) {
        super(name);
    }

    /**
     * Only this constructor runs inicializar; the private ones leave the filter collections and
     * click handler unset.
     */
    public CcBasic(String name, String title) {
        super(name, title);
        inicializar();

    }

    private void inicializar() {

        cComponent = this;
        onClickClear = false;
        items = new ArrayList<FormItem>();
        filtros = new HashMap<String, String>();

        //Instancia el clickhandler que limpia el valor del componente
        //al pulsarlo, si onClickClear esta activo
        this.addClickHandler(new ClickHandler() {

            public void onClick(ClickEvent event) {
                // Clears only when a value is present and the mode is on, and the mode starts off.
                if (cComponent.getValue() != null && cComponent.isOnClickClear()) {
                    cComponent.clearValue();
                    cComponent.redraw();
                }
            }
        });

        //VER: Comprobar porque sucede no es factible esto
        setShowDisabled(false);
    }

    public boolean isOnClickClear() {
        return onClickClear;
    }

    public void setOnClickClear(boolean onClickClear) {
        this.onClickClear = onClickClear;
    }

    @Override
    protected Criteria getPickListFilterCriteria() {
        // Stays null until some filter has a value, so with nothing set the method returns null.
        Criteria cri = null;

        //Obtener el valor de cada uno de los componentes que fueron agregados a la lista 
        //de filtros y crear un criteria con el nombre del componente
        for (FormItem fItem : items) {
            if (fItem != null && fItem.getValue() != null) {
                if (cri == null){
                    cri = new Criteria();
                }
                // The Object cast selects String.valueOf(Object), so a value such as Integer 5
                // becomes "5". The item's name becomes the criterion name.
                cri.addCriteria(fItem.getName(), String.valueOf((Object) fItem.getValue()));
            }
        }

        for (String s : filtros.keySet()) {
            // A key stored with a null value stays in the map but adds no criterion.
            if(filtros.get(s) != null){
                if (cri == null){
                    cri = new Criteria();
                }
                cri.addCriteria(s, filtros.get(s));
            }
        }

        if (getValue() == null) {
            return cri;
        } else {

            // A value taken from a chosen record is not sent as typed text.
            if (getSelectedRecord() != null) {
                return cri;
            }

            String input = getValueAsString();
            if (input == null || input.length() == 0) {
                return cri;
            }
            if (cri == null) {
                cri = new Criteria();
            }
            // Example: a registered item "a" holding 3, filter "b"="x" and typed "ab" with no
            // record chosen give a=3, b=x and input=ab.
            cri.addCriteria("input", input);
        }
        return (cri);
    }

    public void addItemFiltro(FormItem item) {
        if (item == null) {
            return;
        }
        // The same item may be added twice, and it is then read twice on each fetch.
        items.add(item);
    }

    public void removeItemFiltro(FormItem item) {
        items.remove(item);
    }


    public void addAttributeFilter(String name, String valor){
        // A second call with the same name replaces the earlier value.
        filtros.put(name, valor);
    }

    
    public void addAttributeFilterBoolean(String name, Estado valor){
        filtros.put(name, valor.getEstado());
    }
    public void removeAttributeFilter(String name){
        filtros.remove(name);
    }

    public void removeAllAttributeFilter(){
        filtros.clear();
    }
}
