/*
 * Combo box for choosing a consideration type, fed by the "tipo_contrap" fetch service through a
 * SimpleDS. It stores id_tipo_con, displays descripcion and lists code, description and state in
 * the picker, sorted by code. Whenever the pick list filters, the current value as a string is
 * sent as the "input" criterion.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.IDS;
import net.oblabex.regalias.client.ds.SimpleDS;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

/**
 * Combo de Contraprestación
 * @see ComboBoxItem
 */
@SuppressWarnings("deprecation")
public class CcContraprestacion extends ComboBoxItem {
	String service_name = "tipo_contrap";

	public CcContraprestacion(){
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();

		setName("id_tipo_con");
		setTitle("Contraprestación");

		SimpleDS mtDS = new SimpleDS();

		mtDS.init();
		mtDS.addAnIntegerField("id_tipo_con", "id_tipo_con", true, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addAnIntegerField("cod_tipo_con","Codigo",true,true,false,IDS.Size.NO_SIZE.value);
		mtDS.addATextField("descripcion","Descripcion",false,true,false,IDS.Size.NO_SIZE.value);
		mtDS.addABooleanField("estado","Estado",false,true,false,IDS.Size.NO_SIZE.value);
		mtDS.addOperation(DSOperationType.FETCH,sph.getJsonUrlModule(DSOperationType.FETCH, service_name));
		mtDS.setAll();

		// The code and state columns are centred. The code column is 80 pixels wide and the other
		// two have no fixed width.
		ListGridField fId = new ListGridField("cod_tipo_con", 80);
		fId.setAlign(Alignment.CENTER);
		ListGridField fNom = new ListGridField("descripcion");
		ListGridField fEs = new ListGridField("estado");
		fEs.setAlign(Alignment.CENTER);
		setPickListFields(fId,fNom,fEs);
		setOptionDataSource(mtDS);
		setValueField("id_tipo_con");
		setDisplayField("descripcion");
		setSortField("cod_tipo_con");
		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(300);
		
	}

	/**
	 * Filtro para usar inputs en el Combo-Box
	 * @return criteria con el primer input
	 */
	@Override
	public Criteria getPickListFilterCriteria() 
	{
		// Starts from an empty Criteria and adds one "input" entry, so value "5" makes the request
		// carry input="5".
		Criteria crit = new Criteria();
		String input = getValueAsString();
		crit.addCriteria(new Criteria("input", input));
		return(crit);
	}

}
