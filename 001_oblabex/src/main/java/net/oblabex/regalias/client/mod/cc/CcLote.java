/*
 * Builds a combo box of lots from the lote_corto service that stores and shows id_lote, limited to
 * nine characters. Its pick list shows id, estado, en_uso and valor, with valor formatted as money
 * and right-aligned. The public field value, -1 by default, filters the list by en_uso when it is
 * zero or greater, and callers set it directly. Typed text reaches the server under input, and no
 * option criteria are set, so only the filter criteria narrow the fetch.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.IDS;
import net.oblabex.regalias.client.ds.SimpleDS;
import net.oblabex.regalias.client.util.MoneyFormatter;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class CcLote extends ComboBoxItem 
{	
	String service_name="lote_corto";
	
	/**
	 * Any negative number disables the en_uso filter, while 0 or more is sent as is.
	 */
	public int value=-1;

	public  CcLote() 
	{		
		ServicesPropertiesHandler sph=ServicesPropertiesHandler.getInstance();
		setName("id_lote");
		setTitle("Lote");
			
		SimpleDS mtDS = new SimpleDS();
      
      mtDS.init();
      mtDS.addATextField("id_lote", "Lote", false, true, false, 9);
      mtDS.addATextField("fecha_crea","fecha_crea", false, true, false, IDS.Size.NO_SIZE.value);
      mtDS.addATextField("descripcion","descripcion", false, true, false, IDS.Size.NO_SIZE.value);
      mtDS.addABooleanField("estado","Estado", false, true, false, IDS.Size.NO_SIZE.value);
      mtDS.addABooleanField("en_uso","En Uso", false, true, false, IDS.Size.NO_SIZE.value);
      mtDS.addADateField("fecha_anu","fecha_anu", false, true, false, IDS.Size.NO_SIZE.value);
      mtDS.addATextField("motivo_anu","motivo_anu", false, true, false, 32);
      mtDS.addAnIntegerField("id_bn","id_bn", false, true, false, 32);
      mtDS.addAnIntegerField("id_cb","id_cb", false, true, false, 32);
      mtDS.addAFloatField("valor", "Valor", false, true, false, 32);
            
      mtDS.addOperation(DSOperationType.FETCH,sph.getJsonUrlModule(DSOperationType.FETCH,service_name));      
      mtDS.setAll();
      
      ListGridField fId=new ListGridField("id_lote",80);
      ListGridField fes=new ListGridField("estado",50);
      ListGridField fus=new ListGridField("en_uso",50);
      ListGridField fNom=new ListGridField("valor",150);
      
      fNom.setCellFormatter(MoneyFormatter.getInstance());
      fNom.setAlign(Alignment.RIGHT); 
      
      setPickListFields(fId,fes,fus,fNom);
      
      setOptionDataSource(mtDS);			
      setValueField("id_lote");
      setDisplayField("id_lote");
      setSortField("id_lote");
      setShowPickerIcon(false);		
      setPickListWidth(330);				
      setWidth(300);		
      // This matches the length of 9 declared for id_lote in the data source.
      setLength(9);
	}	
	
	public Criteria getPickListFilterCriteria() 
	{		
		Criteria crit=null;
		// An empty field yields null, unless value is at least 0, in which case only en_uso is
		// sent. Example: value 1 gives {en_uso: 1}.
		if(getValue()==null)
		{
			if(value>=0)
			{
				crit=new Criteria();
				crit.addCriteria("en_uso",value);
			}
			return crit;
		}
		if (getSelectedRecord()!= null) crit=new Criteria();
	
		if(crit==null) crit=new Criteria();
		
		String input = getValueAsString();
		// Typed text replaces any earlier criteria, and en_uso is added on top of it. Example:
		// value 0 and typed "12" give {input: "12", en_uso: 0}. With empty text, the result holds
		// only en_uso, or nothing when value is negative.
		if (input.length() != 0) crit=new Criteria("input", input);
		if(value>=0) crit.addCriteria("en_uso",value);
		return crit;
	}
}
