/*
 * Department combo box fed by the "departamentos" fetch service. The key coddepto is a text field,
 * so the stored value is the department code string and the shown text is desdepto. The picker
 * lists code and description sorted by code. Clear-on-click starts disabled and turns on through
 * setOnClickClear, and the current value becomes the "input" filter criterion.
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
 * ComboBox Departamentos
 */
@SuppressWarnings("deprecation")
public class CcDepartamentos extends ComboBoxItem {
	String service_name = "departamentos";
	/**
	 * Holds this same item so the anonymous click handler can reach its methods.
	 */
	private CcDepartamentos ccBanco;
	private boolean onClickClear;

	/**
	 * Combo de Departamentos
	 */
	public CcDepartamentos(){
		ccBanco = this;
		ccBanco.setOnClickClear(false);
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();

		setName("departamento");
		setTitle("Departamentos");

		SimpleDS mtDS = new SimpleDS();

		mtDS.init();
		mtDS.addATextField("coddepto","Codigo",true,true,false,IDS.Size.NO_SIZE.value);
		// The description field is sized 32, while the code has no size limit.
		mtDS.addATextField("desdepto","Descripcion",false,true,false,32);
		mtDS.addOperation(DSOperationType.FETCH,sph.getJsonUrlModule(DSOperationType.FETCH, service_name));
		mtDS.setAll();

		ListGridField fId = new ListGridField("coddepto", 80);
		ListGridField fNom = new ListGridField("desdepto");

		setPickListFields(fId,fNom);
		setOptionDataSource(mtDS);
		setValueField("coddepto");
		setDisplayField("desdepto");
		setSortField("coddepto");
		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(300);

		this.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Clears only when a value exists and onClickClear has been set true.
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
		// Returns null with no value; with code "05" it returns input="05".
		Criteria crit = null;
		if (getValue() != null) {
			String input = getValue().toString();
			crit = new Criteria("input", input);
		}
		return (crit);
	}

	public boolean isOnClickClear() {
		return(onClickClear);
	}

	public void setOnClickClear(boolean onClickClear) {
		this.onClickClear = onClickClear;
	}
}
