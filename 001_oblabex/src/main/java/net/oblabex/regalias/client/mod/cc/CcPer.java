/*
 * Month combo box loaded from the "meses" service; it stores id_meses and shows descripcion.
 * Choosing a month passes the numeric id to the ServicesPropertiesHandler singleton as the period,
 * and the item registers itself there as a period subscriber. A click handler clears the current
 * value only when onClickClear is set, so each form decides whether clicking clears the month.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.SimpleDS;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

/**
 * Combobox de meses.
 */
public class CcPer extends ComboBoxItem {
	
	/**
	 * Self reference used inside the anonymous click handler.
	 */
	private CcPer ccper = this;
	/**
	 * Off by default; while false, clicking leaves the value in place.
	 */
	private boolean onClickClear = false;

	
	public CcPer() {
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
				
		setName( "id_meses");
		setTitle( "Mes");

		SimpleDS perDS = new SimpleDS();
		perDS.init();
		
		perDS.addAnIntegerField("id_meses", "ID", false, true, false, 2);
		perDS.addATextField("descripcion", "Mes", false, true, false, 16);
		
		perDS.addOperation(DSOperationType.FETCH, sph.getJsonUrlModule(DSOperationType.FETCH, "meses"));
		
		perDS.setAll();		
		
		new ListGridField( "id_periodo_contable");
		ListGridField fNom = new ListGridField( "descripcion");

		setPickListFields(fNom);
		
		setOptionDataSource(perDS);

		setValueField( "id_meses");
		setDisplayField( "descripcion");
		setSortField( "id_meses");
		
		setRequired(false);
		
		setPickListWidth(200);
		setWidth(110);
		
		addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// Null values, as when the box is cleared, are skipped.
				if (event.getValue() != null ) {
					// Example: "3" calls setPeriodo(3). Non-numeric text throws
					// NumberFormatException, which is caught and ignored, so setPeriodo is not
					// called.
					try {
						sph.setPeriodo(Integer.parseInt(event.getValue().toString()));
					}
					catch (NumberFormatException e) {}
				}
			}
		});
		
		sph.addPerSubscriber(this);
		
		//Para controlar el borrado por onClick.
		addClickHandler(new ClickHandler() {	
			@Override
			public void onClick(ClickEvent event) {
				// Clearing needs both a current value and the flag.
				if ((ccper.getValue() != null) && ccper.isOnClickClear()) {
					ccper.clearValue();
				}
			}
		});
	}
	
	/**
	 * Obtiene el valor de la variable onClickClear.
	 */
	public boolean isOnClickClear() {
		return onClickClear;
	}

	/**
	 * Establece el valor de la variable onClickClear. Si se establece en true, entonces debe borrar el valor al hacer click.
	 */
	public void setOnClickClear(boolean onClickClear) {
		// The click handler reads this on every click, so a change applies from the next click.
		this.onClickClear = onClickClear;
	}

}
