/*
 * Builds a combo box of minerals from the mineral service that stores id_mineral, shows
 * descripcion and lists cod_mineral with descripcion. It is tied to a bank combo and an account
 * combo passed to the constructor. Each pick-list request sends their current values as id_ts_bc
 * and id_ts_cb together with the typed text, so the list depends on what those fields hold when it
 * opens. A click handler clears a chosen value only after setOnClickClear(true) has been called.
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

public class CcMineral extends ComboBoxItem {	
	private CcMineral ccMineral;
	private boolean onClickClear;
	String service_name="mineral";
	/**
	 * Either combo may be null, and a null combo just leaves its key out of the criteria.
	 */
	CcBancos b;
	CcCuentas c;
	
	public  CcMineral(CcBancos banco, CcCuentas cuenta) {		
		this.b=banco;
		this.c=cuenta;
		ccMineral=this;
		// Starts off, so a click does not clear the value until a caller turns it on.
		onClickClear=false;		
		
		ServicesPropertiesHandler sph=ServicesPropertiesHandler.getInstance();
		setName("id_mineral");
		setTitle("Mineral");
			
		SimpleDS mtDS = new SimpleDS();       
       mtDS.init();
       mtDS.addAnIntegerField("id_mineral", "id_mineral", true, true, false, IDS.Size.NO_SIZE.value);
       mtDS.addATextField("cod_mineral","Código", false, true, false, 32);
       mtDS.addATextField("descripcion","Descripción", false, true, false, IDS.Size.NO_SIZE.value);      
       
       mtDS.addOperation(DSOperationType.FETCH,sph.getJsonUrlModule(DSOperationType.FETCH,service_name));
       mtDS.setAll();
       
       ListGridField fId=new ListGridField("cod_mineral",100);
       ListGridField fNom=new ListGridField("descripcion",300);       
       
       setPickListFields(fId,fNom);       
       setOptionDataSource(mtDS);			
       setValueField("id_mineral");
       setDisplayField("descripcion");    	
       setSortField("cod_mineral");
       setShowPickerIcon(true);		
       setPickListWidth(400);				
       setWidth(300);		     	
     	addClickHandler(new ClickHandler() {			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				// The field is cleared only when it holds a value and the flag is on.
				if(ccMineral.getValue()!=null)
				if(ccMineral.isOnClickClear()) ccMineral.clearValue();				
			}
		});	
	}	
	
	@Override
	public Criteria getPickListFilterCriteria() {
		String input = getValueAsString();
		Criteria crit = new Criteria("input",input);
		// The bank and account values are read at request time, not at construction. Example: bank
		// "4", account "7" and typed "or" give {input: "or", id_ts_bc: "4", id_ts_cb: "7"}.
		if(b!=null) crit.addCriteria("id_ts_bc", b.getValueAsString());			
		if(c!=null) crit.addCriteria("id_ts_cb", c.getValueAsString());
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
