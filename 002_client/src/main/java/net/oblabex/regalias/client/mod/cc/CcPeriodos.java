/*
 * A combo box form item for choosing an accounting period, fetched from the "periodo" service with
 * id, code, description and status fields. It stores "id_periodo" as its value and displays the
 * description. On each non-null change, the id is parsed and passed to the shared
 * ServicesPropertiesHandler through setPeriodo, and the item registers as a period subscriber
 * there. Unlike the month selector, it has no click-to-clear option and does not call setRequired.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.SimpleDS;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class CcPeriodos extends ComboBoxItem {

    public CcPeriodos(){
        final ServicesPropertiesHandler sph=ServicesPropertiesHandler.getInstance();
        setName("id_periodo");
        setTitle("Periodo");
        SimpleDS perDS = new SimpleDS();
        perDS.init();
        perDS.addAnIntegerField("id_periodo", "ID", false, true, false, 2);
        perDS.addATextField("cod_periodo", "Codigo", false, true, false, 16);
        perDS.addATextField("descripcion", "Descripcion", false, true, false, 16);
        perDS.addABooleanField("estado", "Estado", false, true, false, 16);
        // The data source only fetches, from the URL built for module "periodo".
        perDS.addOperation(DSOperationType.FETCH, sph.getJsonUrlModule(DSOperationType.FETCH,"periodo"));
        perDS.setAll();
        new ListGridField("id_periodo_contable");
        ListGridField fNom = new ListGridField("descripcion");
        // The pick list shows only the description, even though code and status are also fetched.
        setPickListFields(fNom);
        setOptionDataSource(perDS);
        setValueField("id_periodo");
        setDisplayField("descripcion");
        // Options are ordered by period id.
        setSortField("id_periodo");
        setPickListWidth(200);
        setWidth(110);
        addChangedHandler((new ChangedHandler(){
            public void onChanged(ChangedEvent event) {
                if(event.getValue()!=null)
                    try{
                        // Non-numeric values are silently ignored, so the shared period keeps its
                        // previous value.
                        sph.setPeriodo(Integer.parseInt(event.getValue().toString()));
                    }catch (NumberFormatException ex) {}
            }
        }));
        sph.addPerSubscriber(this);
    }
}
