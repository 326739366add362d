/*
 * Builds a combo box of third parties from the mae_ter service that stores id_mae_ter, shows
 * completo and lists num_doc with razon_soc. Every pick-list request sends the typed text under
 * input, plus autorizado when setAutorizado has stored a value above zero. A click handler clears
 * a chosen value on each click, but only after setOnClickClear(true); the constructor starts with
 * that flag off.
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

public class CcMaeTer extends ComboBoxItem 
{	
	/**
	 * Holds this instance so the anonymous click handler can reach the field's value and its flag.
	 */
	private CcMaeTer ccMaeTer;
	private boolean onClickClear;
	String service_name="mae_ter";
	/**
	 * Zero or less means no autorizado filter is sent.
	 */
	int autorizado=0;
	
	public  CcMaeTer() 
	{
		ccMaeTer=this;		
		// Sets the flag that the click handler reads. It starts false, so clicks do not clear the
		// field until a caller enables it.
		ccMaeTer.setOnClickClear(false);
		
		ServicesPropertiesHandler sph=ServicesPropertiesHandler.getInstance();
		setName("id_mae_ter");
		setTitle("Tercero");
			
		SimpleDS mtDS = new SimpleDS();
        
        mtDS.init();
        mtDS.addATextField("id_mae_ter", "id_mae_ter", false, true, false, IDS.Size.NO_SIZE.value);
        mtDS.addATextField("num_doc","Identificación", false, true, false, 32);
        mtDS.addATextField("razon_soc","Nombre", false, true, false, IDS.Size.NO_SIZE.value);
        mtDS.addATextField("num_cuenta","Cuenta", false, true, false, IDS.Size.NO_SIZE.value);
        mtDS.addATextField("completo","Completo", false, true, false, IDS.Size.NO_SIZE.value);
        mtDS.addATextField("codigo_ach","ACH", false, true, false, IDS.Size.NO_SIZE.value);
             
        
        mtDS.addOperation(DSOperationType.FETCH,sph.getJsonUrlModule(DSOperationType.FETCH,service_name));
        mtDS.setAll();
        
        ListGridField fId=new ListGridField("num_doc",100);
        ListGridField fNom=new ListGridField("razon_soc",300);
        
        setPickListFields(fId,fNom);
        
     	setOptionDataSource(mtDS);			
     	setValueField("id_mae_ter");
     	setDisplayField("completo");    	
     	setSortField("id_mae_ter");
     	setShowPickerIcon(false);		
     	setPickListWidth(400);				
     	setWidth(300);	
     	  
     	addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				// The field is cleared only when it holds a value and the flag is on, so with an
				// empty field or the default flag a click clears nothing.
				if(ccMaeTer.getValue()!=null)
				if(ccMaeTer.isOnClickClear()) ccMaeTer.clearValue();				
			}
		});	
	}
	
	public void setAutorizado(int val)
	{
		autorizado=val;
	}
	
	@Override
	public Criteria getPickListFilterCriteria() {
		String input = getValueAsString();
		// Criteria are built whatever the field's state, with no separate case for an empty field
		// or a selected record. Example: autorizado 3 and typed "ab" give {input: "ab",
		// autorizado: 3}.
		Criteria crit = new Criteria("input",input);
		if(autorizado>0) crit.addCriteria("autorizado",autorizado);
		return crit;
	}

	/**
	 * @return the onClickClear
	 */
	public boolean isOnClickClear() {
		return onClickClear;
	}

	/**
	 * @param onClickClear the onClickClear to set
	 */
	public void setOnClickClear(boolean onClickClear) {
		this.onClickClear = onClickClear;
	}
}
