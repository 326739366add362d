/*
 * Sets up a combo box over the shared MaeTerRegDS that stores id_mae_ter, shows completo and sorts
 * by num_doc. It lists num_doc, razon_soc and desdepto in a 450-pixel pick list. Its filter
 * criteria are null for an empty field and empty once a record is selected; otherwise they carry
 * the typed text under input.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.MaeTerRegDS;
import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CcBasic;

public class CcMaeTerReg extends CcBasic
{
	private MaeTerRegDS consultaDS=MaeTerRegDS.getInstance();
		
	public CcMaeTerReg()
	{
		super(MaeTerRegDS.Fields.id_mae_ter.toString(),"Tercero");
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) setOptionDataSource(consultaDS);
		else setOptionDataSource(consultaDS.getConsultaDS());
		ListGridField num_doc=new ListGridField(MaeTerRegDS.Fields.num_doc.toString(),70);
		ListGridField razon_soc=new ListGridField(MaeTerRegDS.Fields.razon_soc.toString());
		ListGridField desdepto=new ListGridField(MaeTerRegDS.Fields.desdepto.toString(),120);
		
		setPickListFields(num_doc,razon_soc,desdepto);
		setValueField(MaeTerRegDS.Fields.id_mae_ter.toString());		
		setDisplayField(MaeTerRegDS.Fields.completo.toString());
		setSortField(MaeTerRegDS.Fields.num_doc.toString());
		setShowPickerIcon(false);		
		setPickListWidth(450);				
		setWidth(300);		
	}
	
	@Override
    protected Criteria getPickListFilterCriteria()
	{
		Criteria crit=null;		
		// Null criteria for an empty field mean no filter is applied to the list.
		if(getValue()==null) return crit;		
		if (getSelectedRecord() != null)
		{
            // record is selected, use empty criteria to fetch all records
            if(crit==null) return new Criteria();			
		}
		
		if(crit==null) crit=new Criteria();	
				
		String input = getValueAsString();
		
		// Example: typing "lo" gives {input: "lo"}, while empty text leaves the criteria empty.
		if (input.length() != 0) crit.addCriteria("input", input);
		
		return crit;
	}
	
	
}
