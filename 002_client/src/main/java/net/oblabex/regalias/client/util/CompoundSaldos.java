/*
 * A composite panel that pairs a balances grid with a hidden editor form, both built on one
 * DataSource. Buttons regenerate the selected row by saving it through the form, add a new row by
 * sending an empty record to the grid's source, and remove the grid's top row. The constructor
 * stores the sources and form field names. init builds the widgets once, usually through onInit,
 * which checks hasRunInit. replaceFormItems later rebuilds the form in place while keeping the
 * field order taken from formDS.
 */
package net.oblabex.regalias.client.util;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.AnimationEffect;
import com.smartgwt.client.types.AutoFitWidthApproach;
import com.smartgwt.client.util.SC;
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

import net.oblabex.regalias.client.ds.UserDS;
import net.oblabex.regalias.client.util.modales.WinModalError;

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
	/**
	 * Set at the end of init; onInit checks it so that an explicit init call before drawing is not
	 * followed by a second build of the widgets.
	 */
	private boolean hasRunInit = false;
	/**
	 * Read from formDS in setFormDS; replaceFormItems uses this order to decide which item fills
	 * each slot of the rebuilt form.
	 */
	private String[] form_item_names;
	private HLayout saveLayout;
	private  VLayout editorLayout;
	private Map<String, CellFormatter> cellFormatters;

	/**
	 * Grid and form are still null here, so the setters only store the source and read its field
	 * names.
	 */
	public CompoundSaldos(DataSource datasource) {
		super();
		universalDS = datasource;
		cellFormatters = new LinkedHashMap<String, CellFormatter>();
		setGridDS(datasource);
		setFormDS(datasource);
	}

	protected void onInit(){
		super.onInit();
		if(!hasRunInit)init();
	}
	
	/**
	 * Each call assigns a new DynamicForm to the form field, which is what lets replaceFormItems
	 * drop the old form's items.
	 */
	private void initForm() {
		form = new DynamicForm();
		form.setIsGroup(true);
		form.setDataSource(formDS);
		form.setNumCols(3);
	}

	private void initGrid() {
		// Shared by every fetch override below; each one merges it into the request criteria.
		final Criteria idCiaCrit = new Criteria();

		// The grid != null check skips a no-argument fetch made before the anonymous grid has been
		// assigned to the field; UserDS sources always fetch with the shared criteria.
		grid = new ListGrid() {
			public void fetchData() {
				if(gridDS instanceof UserDS) {
					super.fetchData(idCiaCrit);
				}else if(grid!= null){
					super.fetchData();
				}
			}
			public void fetchData(Criteria criteria, DSCallback callback) {
				// addCriteria adds to the caller's Criteria object itself, so the caller sees the
				// merged criteria afterwards.
				criteria.addCriteria(idCiaCrit);
				super.fetchData(criteria, callback);
			}
			public void fetchData(Criteria criteria, DSCallback callback,DSRequest requestProperties) {
				criteria.addCriteria(idCiaCrit);
				super.fetchData(criteria, callback, requestProperties);
			}
		};
		grid.setWidth(800);
		grid.setHeight(350);
		grid.setDataSource(gridDS);
		// The grid loads data when drawn, and that fetch goes through the overrides above.
		grid.setAutoFetchData(true);
		grid.setAutoFitWidthApproach(AutoFitWidthApproach.BOTH);
		grid.setShowFilterEditor(true);
		applyCellFormatters();
	}

	/**
	 * Adds members to this layout on each call, so calling it a second time would add another
	 * print button, grid and editor.
	 */
	public void init(){

		initForm();

		editorLayout = new VLayout(5);
		editorLayout.setWidth(800);

		HLayout buttonLayout = new HLayout(5);
		buttonLayout.setWidth(360);
		buttonLayout.setHeight(30);
		buttonLayout.setLayoutAlign(Alignment.CENTER);
		
		saveLayout = new HLayout(5);
		saveLayout.setWidth(280);
		saveLayout.setHeight(30);
		saveLayout.setLayoutAlign(Alignment.CENTER);
		
		editButton = new IButton("Regenerar saldos");
		editButton.setIcon("./buttons/arrow-circle.png");
		editButton.setWidth(150);
		editButton.setLayoutAlign(Alignment.CENTER);
		editButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// The selected record is loaded into the still-hidden form and saved at once, so a
				// regeneration is an update of that row with its values unchanged.
				if(grid.getSelectedRecord() != null){
					form.setGroupTitle("Regenerar");
					form.editRecord(grid.getSelectedRecord());
					form.saveData();
				}else{
					AlertMessagePanel.getInstance().warningMessage("Debe Seleccionar un registro primero");
				}
			}    		
		});

		newButton = new IButton("Generar siguiente");
		newButton.setIcon("./icon/add.png".toString());
		newButton.setWidth(150);
		newButton.setLayoutAlign(Alignment.CENTER);
		newButton.addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {
				hideFormElements();
				// An empty record is sent, so the server alone decides the contents of the next
				// row; errors are shown through WinModalError before the success message.
				grid.addData(new Record(), new DSCallback() {
					
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						WinModalError.mostrarMensaje(response, rawData, request);
						if(response.getStatus() == RPCResponse.STATUS_SUCCESS){
		     				SC.say("Finalizo correctamente.");
		     			}
					}
				});
			}
		});

		deleteButton = new IButton("Borrar ultimo");
		deleteButton.setWidth(150);
		deleteButton.setIcon("./icon/trash.png".toString());
		deleteButton.setLayoutAlign(Alignment.CENTER);
		deleteButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				hideFormElements();
				// Row 0 is the top row in the grid's current order; an empty grid only shows a
				// warning.
				if (grid.getRecords().length > 0) {
					grid.removeData(grid.getRecord(0));
				} else {
					AlertMessagePanel.getInstance().warningMessage("Grilla Vacia");
				}

			}
		});

		cancelButton = new IButton("Cancelar");
		cancelButton.setLayoutAlign(Alignment.CENTER);
		cancelButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				hideFormElements();
			}    		
		});

		saveButton = new IButton("Aceptar");
		saveButton.setLayoutAlign(Alignment.CENTER);
		
		saveButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if(form.getDataSource() instanceof UserDS){
				}
				// Nothing is saved or hidden when validation fails; when the two sources differ,
				// the grid's data source is set again after the save.
				if(form.validate()){
					form.saveData();
					hideFormElements();
					if(!formDS.equals(gridDS)){
						setGridDS(gridDS);
					}
				}
			}    		
		});
		
		saveLayout.addMember(saveButton);
		saveLayout.addMember(cancelButton);
		
		buttonLayout.addMember(editButton);
		buttonLayout.addMember(newButton);
		buttonLayout.addMember(deleteButton);
		
		editorLayout.addMember(buttonLayout);
		
		form.hide();
		saveLayout.hide();

		editorLayout.addMember(form);
		editorLayout.addMember(saveLayout);

		initGrid();

		// The handler needs this panel, not itself, so the preview shows the whole composite.
		final VLayout parent = this;
		IButton printPreviewButton = new IButton("Imprimir");
		printPreviewButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				Canvas.showPrintPreview(parent);
			}    		
		});

		// The print button sits above the grid, and the editor sits below it.
		addMember(printPreviewButton);
		addMember(grid);
		addMember(editorLayout);
		hasRunInit = true;
	}

	public DataSource getDatasource() {
		return universalDS;
	}
	/**
	 * Needs init to have run, because grid and form are used directly; gridDS, formDS and
	 * form_item_names are left unchanged.
	 */
	public void setDatasource(DataSource datasource) {
		this.universalDS = datasource;
		this.grid.setDataSource(datasource);
		this.form.setDataSource(datasource);
		this.grid.fetchData();
	}

	/**
	 * Replaces the form items whose names match the given items, keeping
	 * the remaining items of the current form.
	 * @param newItems form items that replace the ones with the same name.
	 */
	public void replaceFormItems(FormItem... newItems){
		// Form and save buttons are taken out so that the new form can be added back before the
		// buttons. Example: names a, b, c with newItems holding b give old a, new b, old c. A new
		// item whose name is not in the list is dropped, and when two new items share a name the
		// last one wins.
		editorLayout.removeMember(form);
		editorLayout.removeMember(saveLayout);
		FormItem[] items = new FormItem[form_item_names.length];
		for(int i=0;i<items.length;i++){
			String itemName = form_item_names[i];
			boolean found = false;
			for(FormItem newItem:newItems){
				if(itemName.equals(newItem.getName())){
					items[i] = newItem;
					found = true;
				}
			}
			if(!found){
				items[i] = form.getItem(itemName);
			}
		}
		
		// The old form is cleared and then replaced by a fresh one bound to formDS, hidden as in
		// init.
		form.clear();
		initForm();
		form.setItems(items);
		form.hide();
		editorLayout.addMember(form);
		editorLayout.addMember(saveLayout);
	}
	
	public DataSource getGridDS() {
		return gridDS;
	}

	public void setGridDS(DataSource gridDS) {
		this.gridDS = gridDS;
		// Before init the grid does not exist yet, so only the field is stored.
		if(grid != null)
			grid.setDataSource(gridDS);

		for(String fName:gridDS.getFieldNames()){

		}
	}

	public DataSource getFormDS() {
		return formDS;
	}

	public void setFormDS(DataSource formDS) {
		this.formDS = formDS;
		
		if(form != null)
			this.form.setDataSource(formDS);
		
		// The true argument leaves hidden fields out of the names that replaceFormItems rebuilds.
		form_item_names = formDS.getFieldNames(true);
	}
	
	private void showFormElements(){
		form.animateShow(AnimationEffect.FADE, null, 250);
		saveLayout.animateShow(AnimationEffect.FADE, null,250);
	}
	
	/**
	 * Form and save buttons fade out together over 250 ms.
	 */
	private void hideFormElements(){
		form.animateHide(AnimationEffect.FADE, null, 250);
		saveLayout.animateHide(AnimationEffect.FADE, null,250);
	}
	/**
	 * Stores a cell formatter for the given grid field.
	 */
	public void setGridFieldFormat(String fieldName,CellFormatter cellFormatter){
		// A later call for the same field name replaces the earlier formatter, while insertion
		// order is kept.
		cellFormatters.put(fieldName, cellFormatter);

		if(grid != null){
			applyCellFormatters();
		}
	}

	private void applyCellFormatters() {
		Iterator<Map.Entry<String, CellFormatter>> it = cellFormatters.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String, CellFormatter> cf = it.next();
		}
	}

	/**
	 * replaceFormItems swaps in a new form, so a reference taken earlier then points at the
	 * discarded one.
	 */
	public DynamicForm getForm() {
		return form;
	}
}
