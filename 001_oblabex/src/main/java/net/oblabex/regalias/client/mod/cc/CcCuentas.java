/*
 * Bank-account combo box tied to a CcBancos combo, with options from the "ts_cb" fetch service. It
 * stores id_cb and displays numero_cuenta. When it filters it sends its own value as "input" and
 * the chosen bank's value as "id_ts_bn", so the account list follows the bank selection. A click
 * clears the value only after setOnClickClear(true).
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

/**
 * ComboBox de Cuentas
 */
@SuppressWarnings("deprecation")
public class CcCuentas extends ComboBoxItem {
	String service_name = "ts_cb";
	/**
	 * Supplies the bank id for filtering. When it is null, no bank criterion is added.
	 */
	CcBancos bn;
	private CcCuentas ccCuenta;
	private boolean onClickClear;

	/***
	 * Combo de Cuentas
	 * @param banco sera usado de parametro
	 */
	public CcCuentas(CcBancos banco){
		ccCuenta = this;
		ccCuenta.setOnClickClear(false);
		bn = banco;
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();

		setName("id_cb");
		setTitle("Cuenta");

		SimpleDS mtDS = new SimpleDS();

		mtDS.init();
		mtDS.addAnIntegerField("id_cb", "id_cb", true, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("codigo_suc","Codigo",false,true,false,32);
		mtDS.addATextField("numero_cuenta","Cuenta",false,true,false,IDS.Size.NO_SIZE.value);
		mtDS.addOperation(DSOperationType.FETCH,sph.getJsonUrlModule(DSOperationType.FETCH, service_name));
		mtDS.setAll();

		ListGridField fId = new ListGridField("codigo_suc", 100);
		ListGridField fNom = new ListGridField("numero_cuenta", 300);

		// The picker lists only numero_cuenta while ordering by codigo_suc.
		setPickListFields(fNom);
		setOptionDataSource(mtDS);
		setValueField("id_cb");
		setDisplayField("numero_cuenta");
		setSortField("codigo_suc");
		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(300);
		this.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// Does nothing unless a value is set and onClickClear is true, and the flag starts
				// false.
				if(ccCuenta.getValue() != null){
					if(ccCuenta.isOnClickClear()){
						ccCuenta.clearValue();
					}
				}
				
			}
		});
	}

	/**
	 * Filtro para usar inputs en el Combo-Box
	 */
	@Override
	public Criteria getPickListFilterCriteria() {
		String input = getValueAsString();
		Criteria crit = new Criteria("input", input);
		// For bank value "4" and account value "001", the criteria are input="001" and
		// id_ts_bn="4".
		if(bn != null){
			crit.addCriteria("id_ts_bn", bn.getValueAsString());
		}
		return(crit);
	}

	public boolean isOnClickClear() {
		return onClickClear;
	}

	public void setOnClickClear(boolean onClickClear) {
		this.onClickClear = onClickClear;
	}
}
