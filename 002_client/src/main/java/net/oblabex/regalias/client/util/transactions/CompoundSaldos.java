/*
 * Builds a balance panel with a print button, an 800-pixel filterable grid and an editor area. Its
 * action buttons work on records directly, not through user input in the form. One button loads
 * the selected record into the hidden form and saves it at once, another adds an empty record
 * through the grid, and a third removes the grid's row at index 0. As in CompoundEditor, init
 * builds the widgets and is called from onInit unless it has already run; until then the data
 * sources given to the constructor are only stored.
 */
package net.oblabex.regalias.client.util.transactions;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.AnimationEffect;
import com.smartgwt.client.types.AutoFitWidthApproach;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.oblabex.regalias.client.util.AlertMessagePanel;

public class CompoundSaldos extends VLayout {

	private DataSource universalDS;
	private DataSource gridDS;
	private DataSource formDS;

	private DynamicForm form;
	private ListGrid grid;
	private IButton saveButton;
	private IButton editButton;
	private IButton newButton;
	private IButton deleteButton;
	private IButton cancelButton;

	private boolean hasRunInit = false;

	private String form_item_names[];

	private HLayout saveLayout;

	private VLayout editorLayout;

	private Map<String, CellFormatter>  cellFormatters;


	/**
	 * Both setters run before any widget exists, so they only store the source and read its field
	 * names.
	 */
	public CompoundSaldos(DataSource datasource) {
		this.universalDS = datasource;
		this.cellFormatters = new LinkedHashMap<String, CellFormatter>();
		setGridDS(datasource);
		setFormDS(datasource);

	}

	@Override
	protected void onInit() {
		super.onInit();
		if (!hasRunInit) {
			init();
		}
	}

	private void initForm() {
		this.form = new DynamicForm();
		this.form.setIsGroup(true);
		this.form.setDataSource(formDS);
		this.form.setNumCols(3);
	}

	private void initGrid() {

		// extra criteria merged into every fetch of the grid
		Criteria idCiaCrit = new Criteria();

		// Each fetch that carries criteria has idCiaCrit merged into the caller's object, which
		// must therefore be non-null.
		this.grid = new ListGrid(){
			@Override
			public void fetchData(Criteria criteria, DSCallback callback) {
				criteria.addCriteria(idCiaCrit);
				super.fetchData(criteria, callback);

			}
			@Override
			public void fetchData(Criteria criteria, DSCallback callback,
					DSRequest requestProperties) {
				criteria.addCriteria(idCiaCrit);
				super.fetchData(criteria, callback, requestProperties);

			}

		};
		this.grid.setWidth(800);
		this.grid.setHeight(350);
		this.grid.setDataSource(gridDS);
		this.grid.setAutoFetchData(true);

		// BOTH sizes auto-fitted columns to fit both their titles and their values.
		this.grid.setAutoFitWidthApproach(AutoFitWidthApproach.BOTH);
		this.grid.setShowFilterEditor(true);

		applyCellFormatters();

	}

	public void init() {

		initForm();

		this.editorLayout = new VLayout(5);
		this.editorLayout.setWidth(800);

		// Wider than the save row so that two 120-pixel buttons and the delete button fit with
		// 5-pixel gaps.
		HLayout buttonLayout = new HLayout(5);
		buttonLayout.setWidth(360);
		buttonLayout.setHeight(30);
		buttonLayout.setLayoutAlign(Alignment.CENTER);

		saveLayout = new HLayout(5);
		saveLayout.setWidth(280);
		saveLayout.setHeight(30);
		saveLayout.setLayoutAlign(Alignment.CENTER);

		this.editButton = new IButton("Regenerar saldos");
		this.editButton.setWidth(120);
		this.editButton.setLayoutAlign(Alignment.CENTER);
		this.editButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// The form is never shown: the selected row is loaded and saved in one step, so
				// the save sends an update carrying that row's current values and no user edits.
				if(grid.getSelectedRecord()!=null){
					form.setGroupTitle("Regenerar");
					form.editRecord(grid.getSelectedRecord());
					form.saveData();
				}else{
					AlertMessagePanel.getInstance().warningMessage("Debe Seleccionar un registro primero");
				}
			}
		});

		this.newButton = new IButton("Generar siguiente");
		this.newButton.setWidth(120);
		this.newButton.setLayoutAlign(Alignment.CENTER);
		this.newButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// The added Record is empty, so every value comes from the data source's add
				// operation.
				hideFormElements();
				grid.addData(new Record());
			}

		});

		this.deleteButton = new IButton("Borrar ultimo");
		this.deleteButton.setLayoutAlign(Alignment.CENTER);
		this.deleteButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				hideFormElements();
				// Only rows the grid has loaded are counted. Index 0 follows the grid's current
				// order, so the record removed depends on how the grid is sorted.
				if(grid.getRecords().length>0){
				grid.removeData(grid.getRecord(0));
				}
				else
				{
					AlertMessagePanel.getInstance().warningMessage("Grilla Vacia");
				}
			}
		});

		this.cancelButton = new IButton("Cancelar");
		this.cancelButton.setLayoutAlign(Alignment.CENTER);
		this.cancelButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				hideFormElements();
			}
		});

		this.saveButton = new IButton("Aceptar");
		this.saveButton.setLayoutAlign(Alignment.CENTER);
		this.saveButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Saves without a callback and hides the form at once. When form and grid use
				// different sources, setGridDS rebinds the grid to its current source.
				if (form.validate()) {
					form.saveData();
					hideFormElements();

					if (!formDS.equals(gridDS)) {
						setGridDS(gridDS);
					}
				}
			}
		});

		this.saveLayout.addMember(saveButton);
		this.saveLayout.addMember(cancelButton);


		buttonLayout.addMember(editButton);
		buttonLayout.addMember(newButton);
		buttonLayout.addMember(deleteButton);
		this.editorLayout.addMember(buttonLayout);

		form.hide();
		saveLayout.hide();
		this.editorLayout.addMember(form);
		this.editorLayout.addMember(saveLayout);

		initGrid();

		// The print preview covers this whole panel, buttons included.
		final VLayout parent = this;
		IButton printPreviewButton = new IButton("Imprimir");
		printPreviewButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				Canvas.showPrintPreview(parent);
			}
		});

		this.addMember(printPreviewButton);
		this.addMember(grid);
		this.addMember(editorLayout);

		hasRunInit = true;
	}

	public com.smartgwt.client.data.DataSource getDatasource() {
		return universalDS;
	}

	/**
	 * Grid and form exist only after init. gridDS and formDS keep their old values, so
	 * replaceFormItems still uses the old field names.
	 */
	public void setDatasource(DataSource datasource) {
		this.universalDS = datasource;

		grid.setDataSource(datasource);
		form.setDataSource(datasource);

		grid.fetchData();
	}

	/**
	 * Keeps the order of form_item_names and takes a new item when its name matches, otherwise the
	 * existing one. The save row is re-added after the form so it stays below it.
	 */
	public void replaceFormItems(FormItem... newItems) {

		editorLayout.removeMember(form);
		editorLayout.removeMember(saveLayout);

		FormItem[] items;
		items = new FormItem[this.form_item_names.length];

		for (int i = 0; i < items.length; i++) {
			String itemName = this.form_item_names[i];
			boolean found = false;
			for (FormItem newItem : newItems) {
				if (itemName.equals(newItem.getName())) {
					items[i] = newItem;
					found = true;
				}
			}
			if (!found) {
				items[i] = this.form.getItem(itemName);
			}
		}
		this.form.clear();
		initForm();
		this.form.setItems(items);
		this.form.hide();
		this.editorLayout.addMember(form);
		this.editorLayout.addMember(saveLayout);
	}

	public DataSource getGridDS() {
		return gridDS;
	}

	/**
	 * gridDS must not be null, since its field names are read after the grid is rebound.
	 */
	public void setGridDS(DataSource gridDS) {
		this.gridDS = gridDS;
		if(this.grid!=null)
			this.grid.setDataSource(gridDS);

		for(String fName:gridDS.getFieldNames()){
		}
	}

	public DataSource getFormDS() {
		return formDS;
	}

	/**
	 * formDS must not be null; its field names are read here for replaceFormItems.
	 */
	public void setFormDS(DataSource formDS) {
		this.formDS = formDS;
		if (this.form != null)
			this.form.setDataSource(formDS);
		form_item_names = formDS.getFieldNames(true);
	}

	private void showFormElements() {
		this.form.animateShow(AnimationEffect.FADE, null, 250);
		this.saveLayout.animateShow(AnimationEffect.FADE, null, 250);
	}

	/**
	 * The new, delete, cancel and save handlers call this so that an open form is faded out along
	 * with its buttons.
	 */
	private void hideFormElements() {
		this.form.animateHide(AnimationEffect.FADE, null, 250);
		this.saveLayout.animateHide(AnimationEffect.FADE, null, 250);
	}

	/**
	 * Stored by field name; applyCellFormatters runs again over all entries only if the grid
	 * exists.
	 */
	public void setGridFieldFormat(String fieldName, CellFormatter cellFormatter){
		cellFormatters.put(fieldName, cellFormatter);
		if(this.grid!=null)
			applyCellFormatters();
	}

	private void applyCellFormatters(){
		Iterator<Map.Entry<String, CellFormatter>> it = cellFormatters.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String, CellFormatter> cf = it.next();
		}
	}

	public DynamicForm getForm(){
		return form;
	}

}
