/*
 * Document-type combo box that reads the "tipo_documento" service into a SimpleDS with five
 * fields; the pick list shows documento and descripcion. The stored value is the numeric id,
 * displayed as descripcion and sorted by documento. Pick-list fetches send the typed text as
 * input. A click handler clears the value when the form has turned onClickClear on.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.IDS;
import net.oblabex.regalias.client.ds.SimpleDS;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

/**
 * Combobox de tipo documento
 */
public class CcTipoDocumento extends ComboBoxItem {
	
	/**
	 * Self reference for the anonymous click handler.
	 */
	private CcTipoDocumento ccTipoDocumento = this;
	private boolean onClickClear = false;
	/**
	 * Set before the constructor body runs, so it names the service in the fetch URL.
	 */
	String service_name = "tipo_documento";

	public CcTipoDocumento() {
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
				
		setName( "ts_td" );
		setTitle( "Tipo Documento");

		SimpleDS mtDS = new SimpleDS();
		mtDS.init();
		
		mtDS.addAnIntegerField("id", "id", true, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("documento", "Documento", false, true, false, 2);
		mtDS.addATextField("descripcion", "Descripcion", false, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("desccorta", "Descripcion Corta", false, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("codigosiif", "codigosiif", false, true, false, IDS.Size.NO_SIZE.value);
		
		
		mtDS.addOperation(DSOperationType.FETCH, sph.getJsonUrlModule(DSOperationType.FETCH, service_name));
		
		mtDS.setAll();		
				
		ListGridField fId = new ListGridField( "documento");
		// Widths 100 and 300 add up to the 400-pixel pick-list width.
		fId.setWidth(100);		
		ListGridField fNom = new ListGridField( "descripcion" );
		fNom.setWidth(300);	

		setPickListFields(fId, fNom);
		
		setOptionDataSource(mtDS);

		setValueField( "id" );
		setDisplayField( "descripcion" );
		setSortField( "documento" );
		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(300);
		
		
		addClickHandler(new ClickHandler() {	
			@Override
			public void onClick(ClickEvent event) {
				// Clears only when a value exists and the flag is on; with the default false,
				// clicking does nothing.
				if ((ccTipoDocumento.getValue() != null) && ccTipoDocumento.isOnClickClear()) {
					ccTipoDocumento.clearValue();
				}
			}
		});
	}
	
	@Override
	public Criteria getPickListFilterCriteria() {
		// The whole current text goes out as input on every fetch, even after a record has been
		// selected.
		String input = getValueAsString();
		Criteria crit = new Criteria( "input" , input);
		
		return crit;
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
