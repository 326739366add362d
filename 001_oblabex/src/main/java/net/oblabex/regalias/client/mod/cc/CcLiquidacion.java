/*
 * Builds a combo box of records from the clase_liquidacion service that stores id_liq, shows
 * descripcion and lists cod_liq with descripcion, sorted by cod_liq. Company id and username are
 * fixed as option criteria for every fetch. The tipo_liq field is 1 unless changed through
 * setTipo_liq, and it narrows the pick list by that type. Setting it to -1 turns that filter off.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.IDS;
import net.oblabex.regalias.client.ds.SimpleDS;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class CcLiquidacion extends ComboBoxItem 
{		
	/**
	 * Sent as the tipo_liq filter whenever it is not -1. Any other value, including 0, is passed
	 * on unchanged.
	 */
	private int tipo_liq = 1;
	String service="clase_liquidacion";
	
	public  CcLiquidacion() 
	{
		ServicesPropertiesHandler sph=ServicesPropertiesHandler.getInstance();
		setName("id_liq");
		setTitle("Liquidación");
		
		SimpleDS mtDS = new SimpleDS();
       
       mtDS.init();
       mtDS.addAnIntegerField("id_liq", "id_liq", true, true, false, IDS.Size.NO_SIZE.value);
       mtDS.addATextField("cod_liq","Codigo", false, true, false, 100);
       mtDS.addATextField("descripcion","Descripcion", false, true, false, 200);
       mtDS.addATextField("desc_corta","desc_corta", false, true, false, IDS.Size.NO_SIZE.value);
       mtDS.addABooleanField("estado", "estado", false, true, false, IDS.Size.NO_SIZE.value);
       
       mtDS.addOperation(DSOperationType.FETCH,sph.getJsonUrlModule(DSOperationType.FETCH,service));
       mtDS.setAll();
       
       ListGridField fId=new ListGridField("cod_liq",80);
       ListGridField fDes=new ListGridField("descripcion");
       
       setPickListFields(fId,fDes);
       
    	setOptionDataSource(mtDS);			
    	setValueField("id_liq");
    	setDisplayField("descripcion");    	
    	setSortField("cod_liq");
    	
    	Criteria critCO= new Criteria("id_cia",String.valueOf(ServicesPropertiesHandler.getInstance().getCompanyId()));
     	Criteria user= new Criteria("username",String.valueOf(ServicesPropertiesHandler.getInstance().getUsername()));
     	critCO.addCriteria(user);
     	setOptionCriteria(critCO);		
    	    	
    	setShowPickerIcon(true);
    	setPickListWidth(400);		
    	setWidth(300);	 	
	}
	
	
	 @Override
	 public Criteria getPickListFilterCriteria()
	 {
			Criteria crit=null; 			
													
			// The type filter is built first, so it applies in every branch below.
			if(getTipo_liq()!=-1)
			{
				crit=new Criteria();
				crit.addCriteria("tipo_liq", getTipo_liq());
			}
			
			// With no value, or with a record already selected, only the tipo_liq filter is
			// returned, or null when it is -1.
			if(getValue()==null) return crit;
			if (getSelectedRecord() != null) 		
				return crit;
			
			// This branch is reached only with tipo_liq at -1. If the typed text is also empty,
			// the result is an empty criteria object.
			if(crit==null) crit=new Criteria();
			
			String input = getValueAsString();
			
			if (input.length() != 0)
			{	
				// This replaces the criteria built above, so tipo_liq has to be added again.
				// Example: tipo_liq 2 and typed "ro" give {input: "ro", tipo_liq: 2}.
				crit=new Criteria("input", input);			
				if(getTipo_liq()!=-1) crit.addCriteria("tipo_liq", getTipo_liq());			
			}						
			return crit;
	}


	/**
	 * @return the tipo_liq
	 */
	public int getTipo_liq() {
		return tipo_liq;
	}


	/**
	 * @param tipo_liq the tipo_liq to set
	 */
	public void setTipo_liq(int tipo_liq) {
		this.tipo_liq = tipo_liq;
	}	
}
