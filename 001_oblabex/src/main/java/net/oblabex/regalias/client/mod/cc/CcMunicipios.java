/*
 * Municipality combo box whose pick list can be narrowed by a department combo box passed to the
 * constructor. The constructor binds the municipality data source and sets up code and name
 * columns. getPickListFilterCriteria reads the department's current value each time it builds
 * criteria, so a new department takes effect on the next pick-list load without extra wiring.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.lineaGWT.MunicipiosDS;
import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CcBasic;

public class CcMunicipios extends CcBasic {
	
	private MunicipiosDS consultaDS;
	/**
	 * Department combo box; when null, no coddepto filter is added.
	 */
	private CcDepartamentos dp;
	

	public CcMunicipios(CcDepartamentos depto) {
		super(
				MunicipiosDS.Fields.codmun.toString(),
				"Municipio");
		dp = depto;

		consultaDS = MunicipiosDS.getInstance();
		// A QUERY-type data source is bound directly; any other type binds its consulta data
		// source instead.
		if (consultaDS.TYPE.toString().equals(
				BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}

		ListGridField codigo = new ListGridField( MunicipiosDS.Fields.codmun_text.toString());
		ListGridField nombre = new ListGridField( MunicipiosDS.Fields.municipio.toString());

		codigo.setWidth(70);
		codigo.setAlign(Alignment.CENTER);

		setPickListFields(codigo, nombre);

		setValueField( MunicipiosDS.Fields.codmun.toString());
		setDisplayField( MunicipiosDS.Fields.municipio.toString());
		setSortField(MunicipiosDS.Fields.codmun_text.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
	}
	
	@Override
	protected Criteria getPickListFilterCriteria() {
		Criteria crit = null;
		if (dp != null ){
			if (dp.getValue() != null ){
				crit = new Criteria();
				crit.addCriteria( "coddepto", dp.getValueAsString());				
			}
		}

		// No value: returns the department filter, or null when no department is chosen. Selected
		// record: returns an empty Criteria, which also drops the department filter. Typed text:
		// sends input plus coddepto. Example: department "05", text "med", no record selected
		// gives {input:"med", coddepto:"05"}.
		if (getValue() == null) {
			return crit;
		}
		else if (getSelectedRecord() != null) {
			return new Criteria();
		}
		else {
			if (crit == null) {
				crit = new Criteria();
			}

			String input = getValueAsString();

			// With empty text, crit stays as built above: only coddepto, or an empty Criteria.
			if (input.length() != 0) {
				// crit is replaced here, which is why coddepto is added again below.
				crit = new Criteria("input", input);
				if (dp != null ){
					if (dp.getValue() != null ){						
						crit.addCriteria( "coddepto", dp.getValueAsString());						
					}
				}
			}
			return crit;			
		}
	}
	
}
