/*
 * Bank combo box with options from the "ts_bn" fetch service. It stores id_bn, displays the bank
 * description and lists code and description sorted by code. A click can clear the current choice,
 * governed by the onClickClear flag, which starts false and changes through setOnClickClear. When
 * a value is present, it is sent as the "input" filter criterion.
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
 * ComboBox de Bancos
 */
@SuppressWarnings("deprecation")
public class CcBancos extends ComboBoxItem {
	String service_name = "ts_bn";
	/**
	 * Holds this same instance so the anonymous click handler can reach the item's methods.
	 */
	private CcBancos ccBanco;
	private boolean onClickClear;

	/**
	 * Combo de Bancos
	 */
	public CcBancos(){
		ccBanco = this;
		ccBanco.setOnClickClear(false);
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();

		setName("id_bn");
		setTitle("Banco");

		SimpleDS mtDS = new SimpleDS();

		mtDS.init();
		mtDS.addAnIntegerField("id_bn", "id_bn", true, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("codigo","Codigo",false,true,false,32);
		mtDS.addATextField("codigo_ach","codigo_ach",false,true,false,32);
		mtDS.addATextField("descripcion","Banco",false,true,false,IDS.Size.NO_SIZE.value);
		mtDS.addOperation(DSOperationType.FETCH,sph.getJsonUrlModule(DSOperationType.FETCH, service_name));
		mtDS.setAll();

		ListGridField fId = new ListGridField("codigo", 100);
		ListGridField fNom = new ListGridField("descripcion", 300);

		setPickListFields(fId,fNom);
		setOptionDataSource(mtDS);
		setValueField("id_bn");
		setDisplayField("descripcion");
		setSortField("codigo");
		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(300);
		this.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Clears only when a value is set and onClickClear was switched on. With the
				// default false, a click leaves the value alone.
				if(ccBanco.getValue() != null){
					if(ccBanco.isOnClickClear()){
						ccBanco.clearValue();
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
		// Returns null when no value is set. With value 12 it returns the criterion input="12".
		Criteria crit = null;
		if(getValue() != null){
			String input = getValue().toString();
			crit = new Criteria("input", input);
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
