/*
 * A year combo box that pushes each selection to the shared ServicesPropertiesHandler as the
 * current vigencia, and registers itself with that same handler as a subscriber to vigencia
 * changes. Its options come from a SimpleDS built here with one integer field and a single fetch
 * operation pointed at the "vigencia" module URL.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.SimpleDS;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class CcVig extends ComboBoxItem  {

	public CcVig() {
		final ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		this.setName("id_anhos");
		this.setTitle("Año");
		
		SimpleDS vigDS = new SimpleDS();
		vigDS.init();
		vigDS.addAnIntegerField("id_vigencia", "Vigencia", false, true, true, 4);
		vigDS.addOperation(DSOperationType.FETCH, sph.getJsonUrlModule(DSOperationType.FETCH, "vigencia"));
		vigDS.setAll();
		
		ListGridField fId = new ListGridField("id_anhos");
		
		this.setPickListFields(fId);
		this.setOptionDataSource(vigDS);
		this.setValueField("id_anhos");
		this.setDisplayField("id_anhos");
		this.setSortField("id_anhos");
		this.setPickListWidth(200);
		this.setWidth(70);
		
		//se registra el evento changed sobre el componente
		this.addChangedHandler(new ChangedHandler() {			
			@Override
			public void onChanged(ChangedEvent event) {
				// Integer.parseInt needs the value's text to be a plain integer; otherwise it
				// throws NumberFormatException before the handler is updated.
				sph.setVigencia(Integer.parseInt(event.getValue().toString()));
			}
		});
		
		//se suscribe a las notificaciones de cambio de vigencia
		sph.addVigSubscriber(this);
		
	}

}
