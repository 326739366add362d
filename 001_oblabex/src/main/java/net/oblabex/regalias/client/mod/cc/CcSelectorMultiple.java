/*
 * Select item over the "descuento" service that stores id_descto and shows descripcion. It offers
 * code and description columns in a 400-pixel pick list sorted by cod_descto. Its pick-list filter
 * sends the current value as input.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.IDS;
import net.oblabex.regalias.client.ds.SimpleDS;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

/**
 * Selector Multiple 
 */
public class CcSelectorMultiple extends SelectItem {
	
	/**
	 * Field initializers run before the constructor body, so this name is set when the fetch URL
	 * is built.
	 */
	String service_name = "descuento";

	
	public CcSelectorMultiple() {
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
				
		setName( "multiple" );
		setTitle( "multiple");

		SimpleDS mtDS = new SimpleDS();
		mtDS.init();
		
		mtDS.addAnIntegerField("id_descto", "id_descto", true, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("cod_descto", "cod_descto", false, true, false, 32);
		mtDS.addATextField("descripcion", "Banco", false, true, false, IDS.Size.NO_SIZE.value);
		
		mtDS.addOperation(DSOperationType.FETCH, sph.getJsonUrlModule(DSOperationType.FETCH, service_name));
		
		mtDS.setAll();		
				
		ListGridField fId = new ListGridField( "cod_descto");
		fId.setWidth(100);		
		ListGridField fNom = new ListGridField( "descripcion" );
		// Column widths 100 and 300 add up to the 400-pixel pick-list width.
		fNom.setWidth(300);	

		setPickListFields(fId, fNom);
		
		setOptionDataSource(mtDS);

		setValueField( "id_descto" );
		setDisplayField( "descripcion" );
		setSortField( "cod_descto");
		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(300);
	}
	
	@Override
	public Criteria getPickListFilterCriteria() {
		// A null value is sent as a null input rather than being left out. Any other value is
		// turned into text with toString; for example, id 7 becomes "7".
		String input = getValue() == null ? null : getValue().toString();
		Criteria crit = new Criteria( "input" , input);
		
		return crit;
	}
}
