/*
 * Combo box of operations for the current company and user, fetched from the "operaciones" service
 * through a SimpleDS built in the constructor. Option criteria send id_cia and username from the
 * ServicesPropertiesHandler singleton. The pick-list filter override sends id_cia plus the text in
 * the box.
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
 * Combobox de operaciones por usuario.
 */
public class CcOperaciones extends ComboBoxItem {
	
	public CcOperaciones() {
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
				
		setName( "id_op_bd");
		setTitle( "Operacion");

		SimpleDS mtDS = new SimpleDS();
		mtDS.init();
		
		mtDS.addAnIntegerField("id_op_bd", "id_op_bd", true, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("des_ope_bd", "Nombre", false, true, false, IDS.Size.NO_SIZE.value);
		
		// Only a FETCH operation is registered for this data source.
		mtDS.addOperation(DSOperationType.FETCH, sph.getJsonUrlModule(DSOperationType.FETCH, "operaciones"));
		
		mtDS.setAll();		
		
		ListGridField fId = new ListGridField( "des_ope_bd");


		setPickListFields(fId);
		
		setOptionDataSource(mtDS);

		setValueField( "id_op_bd");
		setDisplayField( "des_ope_bd");
		setSortField( "id_op_bd");
		

		// The two criteria are merged so that id_cia and username are sent together.
		Criteria critCO = new Criteria("id_cia",String.valueOf(ServicesPropertiesHandler.getInstance().getCompanyId()));
		Criteria user = new Criteria("username",String.valueOf(ServicesPropertiesHandler.getInstance().getUsername()));
		critCO.addCriteria(user);

		
		setOptionCriteria(critCO);

		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(300);

	}
	
	@Override
	public Criteria getPickListFilterCriteria() {
		// Pick-list fetches carry id_cia and the typed text as input; username is not part of this
		// criteria.
		Criteria crit = new Criteria("id_cia",String.valueOf(ServicesPropertiesHandler.getInstance().getCompanyId()));
		String input = getValueAsString();
		crit.addCriteria(new Criteria("input",input));
		
		return crit;
	}
}
