/*
 * Combo box of third-party document types from the "tipo_documento_tercero" service. It stores
 * id_tipo_doc and shows descripcion next to a narrow abreviacion column. Its filter override sends
 * the typed text only while no record is selected, so the whole list comes back once a value has
 * been picked.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.IDS;
import net.oblabex.regalias.client.ds.SimpleDS;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

/**
 * Combobox de tipo documento de tercero
 */
public class CcTipoDocumentoTercero extends ComboBoxItem {
	
	/**
	 * Set before the constructor body runs, so it is ready when the fetch URL is built.
	 */
	String service_name = "tipo_documento_tercero";

	public CcTipoDocumentoTercero() {
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
				
		setName( "ts_td" );
		setTitle( "Tipo Documento");

		SimpleDS mtDS = new SimpleDS();
		mtDS.init();
		
		mtDS.addAnIntegerField("id_tipo_doc", "id_tipo_doc", true, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("descripcion", "Descripción", false, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("abreviacion", "Abreviación", false, true, false, IDS.Size.NO_SIZE.value);

		
		
		mtDS.addOperation(DSOperationType.FETCH, sph.getJsonUrlModule(DSOperationType.FETCH, service_name));
		
		mtDS.setAll();		
				
		ListGridField fAbre = new ListGridField( "abreviacion");
		// Only the abbreviation column has a fixed width, 80 pixels.
		fAbre.setWidth(80);		
		ListGridField fNom = new ListGridField( "descripcion" );

		setPickListFields(fAbre, fNom);
		
		setOptionDataSource(mtDS);

		setValueField( "id_tipo_doc" );
		setDisplayField( "descripcion" );
		setSortField( "descripcion" );
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		
		
	}
	
	@Override
	public Criteria getPickListFilterCriteria() {
		// No value returns null. A value with a selected record returns an empty Criteria. Typed
		// text returns input. Example: "ced" with nothing selected gives {input:"ced"}; empty text
		// gives an empty Criteria.
		Criteria crit = null;
		if (getValue() == null) {
			return crit;
		}
		else if (getSelectedRecord() != null) {
			// crit is still null at this point, so a new empty Criteria is always created.
			if(crit == null) {
				crit = new Criteria();
			}	
			return crit;
		}
		else {
			if (crit == null) {
				crit = new Criteria();
			}

			String input = getValueAsString();

			// Empty text adds no input key and leaves the criteria empty.
			if (input.length() != 0) {
				crit.addCriteria("input", input);
			}
			return crit;			
		}
	}



}
