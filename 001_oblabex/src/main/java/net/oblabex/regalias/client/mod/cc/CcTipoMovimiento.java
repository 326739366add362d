/*
 * Movement-type combo box that reads "tipo_movimiento" into a SimpleDS with thirteen fields,
 * although the pick list shows only codigo and descripcion. The stored value is id, displayed as
 * descripcion and sorted by codigo. Each pick-list fetch sends the current text as input. A click
 * handler clears the value when onClickClear is on.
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
 * Combobox de tipo movimiento
 */
public class CcTipoMovimiento extends ComboBoxItem {
	
	/**
	 * Self reference for the anonymous click handler, which needs the item itself to read the flag
	 * and clear the value.
	 */
	private CcTipoMovimiento ccTipoMovimiento = this;
	/**
	 * Default false; a form must call setOnClickClear(true) to enable clearing.
	 */
	private boolean onClickClear = false;//Para controlar el borrado en formularios (borrar valor o no).
	/**
	 * Field initializer, set before the constructor builds the fetch URL from it.
	 */
	String service_name = "tipo_movimiento";

	public CcTipoMovimiento() {
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
				
		setName( "ts_mb" );
		setTitle( "Tipo Movimiento");

		SimpleDS mtDS = new SimpleDS();
		mtDS.init();
		
		// Of these thirteen declared fields, only codigo and descripcion become pick-list columns
		// below.
		mtDS.addAnIntegerField("id", "id", true, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("codigo", "Codigo", false, true, false, 32);
		mtDS.addATextField("descripcion", "Descripcion", false, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addAnIntegerField("rubro_ing", "Rubro", true, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addAnIntegerField("grupo", "Grupo",true, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addAnIntegerField("dian", "Dian", true, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("traslado", "Traslado", false, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("operador", "Operador", false, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addAnIntegerField("id_tip_mov", "Tipo Movimiento", true, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("reintegro", "Reintegro", false, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("caja", "Caja", false, true,  false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("retencion", "Retencion", false, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addAnIntegerField("id_ts_cr", "id_ts_cr", true, true, false, IDS.Size.NO_SIZE.value);
		
		// Only a FETCH operation is registered for this data source.
		mtDS.addOperation(DSOperationType.FETCH, sph.getJsonUrlModule(DSOperationType.FETCH, service_name));
		
		mtDS.setAll();		
				
		ListGridField fId = new ListGridField( "codigo");
		fId.setWidth(100);		
		ListGridField fNom = new ListGridField( "descripcion" );
		// Widths 100 and 300 add up to the 400-pixel pick-list width.
		fNom.setWidth(300);	

		setPickListFields(fId, fNom);
		
		setOptionDataSource(mtDS);

		setValueField( "id" );
		setDisplayField( "descripcion" );
		setSortField( "codigo" );
		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(300);
		
		addClickHandler(new ClickHandler() {	
			@Override
			public void onClick(ClickEvent event) {
				// Both a current value and the flag are needed; otherwise clicking leaves the
				// value in place.
				if ((ccTipoMovimiento.getValue() != null) && ccTipoMovimiento.isOnClickClear()) {
					ccTipoMovimiento.clearValue();
				}
			}
		});
		
	}
	
	@Override
	public Criteria getPickListFilterCriteria() {
		// The current text is sent as input on every fetch, whether or not a record has been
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
	 * Establece el valor de la variable onClickClear. Si se establece en true,
	 * entonces debe borrar el valor al hacer click.
	 */
	public void setOnClickClear(boolean onClickClear) {
		// The click handler reads the flag on every click, so a change applies from the next
		// click.
		this.onClickClear = onClickClear;
	}

}
