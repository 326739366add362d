/*
 * A picker, built on CcBasic, that lets the user choose a unit of measure. It stores the id, shows
 * the short description, and lists the full description in the drop-down. Its options come from
 * the UnidadMedidaDS singleton.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.lineaGWT.UnidadMedidaDS;
import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CcBasic;

public class CcUnidadMedida extends CcBasic {
	private UnidadMedidaDS _tr;

	public CcUnidadMedida() {
		super(UnidadMedidaDS.Fields.id_unidad_medida.toString(), "Unidad de Medida");
		_tr = UnidadMedidaDS.getInstance();
		// A source whose TYPE text equals QUERY is bound as is; any other type is read through its
		// getConsultaDS() view.
		if(_tr.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(_tr);
		} else {			
			setOptionDataSource(_tr.getConsultaDS());
		}
		
		ListGridField des = new ListGridField(UnidadMedidaDS.Fields.descripcion.toString());
		setPickListFields(des);
		setValueField(UnidadMedidaDS.Fields.id_unidad_medida.toString());
		setDisplayField(UnidadMedidaDS.Fields.desc_corta.toString());
		setSortField(UnidadMedidaDS.Fields.desc_corta.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		
		setOnClickClear(true);
	}
}
