/*
 * Beneficiary-type combo box built on CcComboBoxItem, which receives the field name, the title and
 * the "tipo_beneficiario" service name. The three overrides supply the data source fields, the
 * pick-list columns, and the value, display and sort settings.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.IDS;
import net.oblabex.regalias.client.ds.SimpleDS;
import net.oblabex.regalias.client.util.CcComboBoxItem;

public class CcTipoBeneficiario extends CcComboBoxItem {

	public CcTipoBeneficiario() {
		super("id_tipo_beneficiario", "Tipo Beneficiario", "tipo_beneficiario");
		
	}
	
	@Override
	protected SimpleDS asignarSimpleDS() {
		// Declares id, descripcion and abreviatura; this method adds no fetch operation.
		SimpleDS mtDS = new SimpleDS();
		mtDS.init();
		
		mtDS.addAnIntegerField("id_tipo_beneficiario", "id_tipo_beneficiario", false, true, false, 32);
		mtDS.addATextField("descripcion", "descripcion", false, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("abreviatura", "abreviatura", false, true, false, IDS.Size.NO_SIZE.value);
		
		return mtDS;
	}

	@Override
	protected ListGridField[] asignarListFields() {
		// Widths 50, 250 and 100 add up to 400, the pick-list width set in condicionesIniciales.
		ListGridField fId = new ListGridField( "id_tipo_beneficiario","Tipo Bene.",50);
		ListGridField fNom = new ListGridField( "descripcion","Descripci\u00f3n",250);
		ListGridField fabre = new ListGridField( "abreviatura",  "Abreviatura", 100);		
		ListGridField[] fields = {fId,fNom,fabre};
		return fields;
	}

	@Override
	protected void condicionesIniciales() {
		setValueField("id_tipo_beneficiario");
		setDisplayField( "descripcion" );
		setSortField( "id_tipo_beneficiario" );
		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(300);
	}

}
