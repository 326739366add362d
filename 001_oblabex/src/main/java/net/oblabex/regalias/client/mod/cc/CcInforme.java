/*
 * Sets up a pick-list field that stores a report's comando and shows and sorts by its nombre. The
 * options come from the shared InformesDS instance itself when that source is of QUERY type, and
 * otherwise from the query source it provides.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.InformesDS;
import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CcBasic;

public class CcInforme extends CcBasic
{
	private InformesDS consultaDS=InformesDS.getInstance();

	public  CcInforme()
	{
		super(InformesDS.Fields.comando.toString(),"Comando");
		// The enum names are compared as strings, so a QUERY-typed source serves the options
		// directly and any other type hands over its separate query source.
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
			setOptionDataSource(consultaDS);
		else setOptionDataSource(consultaDS.getConsultaDS());
		ListGridField nombre=new ListGridField(InformesDS.Fields.nombre.toString(),50);
		setPickListFields(nombre);
		setValueField(InformesDS.Fields.comando.toString());
		setDisplayField(InformesDS.Fields.nombre.toString());
		setSortField(InformesDS.Fields.nombre.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
	}	
}
