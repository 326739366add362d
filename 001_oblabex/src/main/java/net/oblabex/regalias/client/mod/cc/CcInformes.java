/*
 * Builds a combo box listing functionalities that are fetched as JSON from the funcionalidades
 * service through a data source built in place. Each option stores comando, shows nombre and is
 * ordered by orden. Company id and username from ServicesPropertiesHandler are set as option
 * criteria, which the combo box applies to every fetch. getPickListFilterCriteria sends the
 * company id again, together with whatever text has been typed.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.IDS;
import net.oblabex.regalias.client.ds.SimpleDS;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class CcInformes extends ComboBoxItem {

	public  CcInformes() 
	{
		ServicesPropertiesHandler sph=ServicesPropertiesHandler.getInstance();
		
		setName("funcionalidades");
		setTitle("Funcionalidades");
		
		SimpleDS mtDS = new SimpleDS();
        
        // The data source is initialised first, then its fields are declared, then the fetch URL
        // is registered, and setAll comes last, once all seven fields exist.
        mtDS.init();
        mtDS.addAnIntegerField("id_credencial", "id_credencial", true, true, false, IDS.Size.NO_SIZE.value);
        mtDS.addATextField("nombre","Nombre", false, true, false, IDS.Size.NO_SIZE.value);
        mtDS.addATextField("descripcion","Descripcion", true, true, false, IDS.Size.NO_SIZE.value);
        mtDS.addAnIntegerField("id_mod", "id_mod", true, true, false, IDS.Size.NO_SIZE.value);
        mtDS.addAnIntegerField("id_est", "id_est", true, true, false, 32);
        mtDS.addATextField("comando","comando", true, true, false, 32);
        mtDS.addAnIntegerField("orden", "orden", true, true, false, IDS.Size.NO_SIZE.value);
        
        // The fetch URL comes from the shared ServicesPropertiesHandler under the module name
        // funcionalidades.
        mtDS.addOperation(DSOperationType.FETCH,sph.getJsonUrlModule(DSOperationType.FETCH,"funcionalidades"));
        mtDS.setAll();
        
        ListGridField fId=new ListGridField("nombre");
        setPickListFields(fId);
        
     	setOptionDataSource(mtDS);			
     	setValueField("comando");
     	setDisplayField("nombre");
     	setSortField("orden");
     	
     	// Company and user are combined into a single criteria object that the option criteria
     	// attach to every fetch the combo makes.
     	Criteria critCO= new Criteria("id_cia",String.valueOf(ServicesPropertiesHandler.getInstance().getCompanyId()));
     	Criteria user= new Criteria("username",String.valueOf(ServicesPropertiesHandler.getInstance().getUsername()));
     	critCO.addCriteria(user);
     	setOptionCriteria(critCO);		

     	
     	setShowPickerIcon(true);
     	setPickListWidth(400);	
     	setWidth(300);		
	}
	
	@Override
    public Criteria getPickListFilterCriteria() {
	    Criteria crit = new Criteria("id_cia",String.valueOf(ServicesPropertiesHandler.getInstance().getCompanyId()));
		// The current text of the field goes to the server under the key input, next to id_cia.
		// Username is not repeated here; it arrives only through the option criteria.
		String input = getValueAsString();
		crit.addCriteria(new Criteria("input",input));
		return crit;
	}
}
