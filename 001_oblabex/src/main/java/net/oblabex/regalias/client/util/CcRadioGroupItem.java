/*
 * A radio group laid out horizontally across four form columns that passes each changed event to
 * onChangeEvent, which each subclass supplies. The handler is registered in the constructor, so a
 * subclass only has to implement that method.
 */
package net.oblabex.regalias.client.util;

import com.google.gwt.core.client.JavaScriptObject;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

public abstract class CcRadioGroupItem extends RadioGroupItem{

    private CcRadioGroupItem ccRadioGroupItem;

   private CcRadioGroupItem() {
        super();
    }

    private CcRadioGroupItem(JavaScriptObject jsObj) {
        super(jsObj);
    }


    /**
     * Only this constructor applies the layout and the handler; the private ones do not.
     */
    public CcRadioGroupItem(String name, String title){
        super(name,title);
        this.ccRadioGroupItem = this;
        
        inicializar();
    }

    private void inicializar() {

        this.ccRadioGroupItem.setVertical(false);
        this.ccRadioGroupItem.setColSpan(4);
        
        this.ccRadioGroupItem.addChangedHandler(new ChangedHandler() {

            @Override
            public void onChanged(ChangedEvent event) {                
                // Runs after the value has changed and receives the event unchanged.
                onChangeEvent(event);
            }
        });
    }

    public abstract void onChangeEvent(ChangedEvent event);

    private CcRadioGroupItem(String name) {
        super(name);
    }
}
