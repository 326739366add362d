/*
 * Sets up a combo box over the shared MaeTerRegAchDS that stores id_mae_ter, shows completo and
 * lists num_doc, razon_soc and desdepto. A number stored through setAutorizado is sent as
 * autorizado with every pick-list request when it is above zero, including for an empty field or a
 * selected record. Typed text is added under input alongside it.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.MaeTerRegAchDS;
import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CcBasic;

public class CcMaeTerRegAch extends CcBasic
{
	private MaeTerRegAchDS consultaDS;
	int autorizado=0;
	
	public CcMaeTerRegAch()
	{		
		super(MaeTerRegAchDS.Fields.id_mae_ter.toString(),"Tercero");
		// The shared instance has to be assigned before its TYPE is read on the next line.
		consultaDS=MaeTerRegAchDS.getInstance();
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) setOptionDataSource(consultaDS);
		else setOptionDataSource(consultaDS.getConsultaDS());
		ListGridField num_doc=new ListGridField(MaeTerRegAchDS.Fields.num_doc.toString(),70);
		ListGridField razon_soc=new ListGridField(MaeTerRegAchDS.Fields.razon_soc.toString());
		ListGridField desdepto=new ListGridField(MaeTerRegAchDS.Fields.desdepto.toString(),120);
		
		setPickListFields(num_doc,razon_soc,desdepto);
		setValueField(MaeTerRegAchDS.Fields.id_mae_ter.toString());		
		setDisplayField(MaeTerRegAchDS.Fields.completo.toString());
		setSortField(MaeTerRegAchDS.Fields.num_doc.toString());
		setShowPickerIcon(false);		
		setPickListWidth(450);				
		setWidth(300);		
	}
	
	@Override
    protected Criteria getPickListFilterCriteria()
	{
		Criteria crit=null;		
		// The authorisation filter is built first, so each return below keeps it when it is set.
		if(autorizado>0)
		{
			crit=new Criteria();
			crit.addCriteria("autorizado",autorizado);
		}
		if(getValue()==null) return crit;		
		if (getSelectedRecord() != null)
		{
            // record is selected, fetch all records allowed by the authorisation filter
            if(crit==null) return new Criteria();			
            return crit;
		}
		
		if(crit==null) crit=new Criteria();	
		String input = getValueAsString();
		// Example: autorizado 2 and typed "pe" give {autorizado: 2, input: "pe"}, while autorizado
		// 0 with empty text gives empty criteria.
		if (input.length() != 0) crit.addCriteria("input", input);
		return crit;
	}

	public void setAutorizado(int val)
	{
		autorizado=val;
	}
	
	
	
}
