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

/**
 * A compound editor for saldos: a grid of records with buttons to regenerate,
 * generate the next record or delete the first one, plus a hidden form for editing.
 */
public class CompoundSaldos extends VLayout {

	//The data source for the entire Compound Editor.
	private DataSource universalDS;
	/**
	 * Grid and form start on the same data source; setGridDS and setFormDS can split them.
	 */
	private DataSource gridDS;
	private DataSource formDS;
	//The form and grid that are used to control the editing on the data.
	private DynamicForm form;
	private ListGrid grid;

	//Buttons for manipulating the grid and form. 
	private IButton saveButton, editButton, newButton, deleteButton, cancelButton;

	//Has init already been run?
	private boolean hasRunInit = false;

	//The names of the fields which the form should display
	private String[] form_item_names;

	//A layout for the form and a horizontal layout for the edit buttons
	private HLayout saveLayout;
	private VLayout editorLayout;

	//Stores all cell formatters registered for the grid
	private Map<String, CellFormatter> cellFormatters;

	/**
	 * Create a new instance which uses datasource universal as the form and grid's datasources.
	 */
	public CompoundSaldos(DataSource datasource){
		this.universalDS = datasource;
		this.cellFormatters = new LinkedHashMap<String, CellFormatter>();
		setGridDS(datasource);
		setFormDS(datasource);
	}

	@Override
	protected void onInit(){
		super.onInit();
		// onInit can run more than once; the widgets are built only on the first call.
		if (!hasRunInit) init();
	}

	private void initForm(){
		form = new DynamicForm();
		form.setIsGroup(true);
		form.setDataSource(formDS); //Grab values from the master datasource
		form.setNumCols(3);
	}
	
	private void initGrid() {
		Criteria idCiaCrit = new Criteria();
		grid = new ListGrid(){
			// Every fetch merges idCiaCrit into the caller's criteria, so a null criteria argument
			// throws here.
			public void fetchData(Criteria criteria, DSCallback callback) {
				criteria.addCriteria(idCiaCrit);
				super.fetchData(criteria, callback);
			}
			public void fetchData(Criteria criteria, DSCallback callback, DSRequest requestProperties) {
				criteria.addCriteria(idCiaCrit);
				super.fetchData(criteria, callback, requestProperties);
			}
		};
        
		grid.setWidth(800);
		grid.setHeight(350);
		grid.setDataSource(gridDS);
		// Unlike CompoundEditorTR, this grid fetches by itself when drawn.
		grid.setAutoFetchData(true);
		grid.setAutoFitWidthApproach(AutoFitWidthApproach.BOTH);
		grid.setShowFilterEditor(true);
		applyCellFormatters();
	}

	/**
	 * Method initializes the various components in the CompoundSaldos GUI.
	 * This method should be executed lazily, and will be called
	 * with the 'onInit' method that is part of a canvas.
	 */
	public void init(){
		// init must run before replaceFormItems, which uses editorLayout and form.
		initForm();
		editorLayout = new VLayout(5);
		editorLayout.setWidth(800);

		//Buttons which make up the edit interface
		HLayout buttonLayout = new HLayout(5);
		buttonLayout.setWidth(360);
		buttonLayout.setHeight(30);
		buttonLayout.setLayoutAlign(Alignment.CENTER);
		saveLayout = new HLayout(5);
		saveLayout.setWidth(280);
		saveLayout.setHeight(30);
		saveLayout.setLayoutAlign(Alignment.CENTER);

		editButton = new IButton("Regenerar saldos");// 'edit'
		editButton.setWidth(120);
		editButton.setLayoutAlign(Alignment.CENTER);
		editButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Regenerar saves the selected record back through the form unchanged, without
				// showing the form.
				if(grid.getSelectedRecord()!=null){
					form.setGroupTitle( "Regenerar" );
					form.editRecord(grid.getSelectedRecord());
					form.saveData();
				}else{
					AlertMessagePanel.getInstance().warningMessage("Debe Seleccionar un registro primero");
				}
			}
		});

		newButton = new IButton("Generar siguiente");// 'new'
		newButton.setWidth(120);
		newButton.setLayoutAlign(Alignment.CENTER);
		newButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				hideFormElements();
				grid.addData(new Record());
			}
		});

		deleteButton = new IButton("Borrar ultimo");// 'delete'
		deleteButton.setLayoutAlign(Alignment.CENTER);
		deleteButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				hideFormElements();
				if(grid.getRecords().length>0){
					// Removes the row at index 0 of the grid's current order.
					grid.removeData(grid.getRecord(0));
				}else{
					AlertMessagePanel.getInstance().warningMessage("Grilla Vacia");
				}
			}
		});

		cancelButton = new IButton("Cancelar");// 'cancel'
		cancelButton.setLayoutAlign(Alignment.CENTER);
		cancelButton.addClickHandler(new ClickHandler() {
			//Cancel editing; hide the form
			@Override
			public void onClick(ClickEvent event) {
				hideFormElements();
			}
		});

		saveButton = new IButton("Aceptar");// 'save'
		saveButton.setLayoutAlign(Alignment.CENTER);
		saveButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				//Save the changes to the grid with their new values
				if(form.validate()){
					form.saveData();
					hideFormElements();
					// When form and grid use different sources, the grid is rebound so it reloads
					// after the form saves.
					if(!formDS.equals(gridDS)) setGridDS(gridDS);
				}
			}
		});

		saveLayout.addMember(saveButton);
		saveLayout.addMember(cancelButton);
		buttonLayout.addMember(editButton);
		buttonLayout.addMember(newButton);
		buttonLayout.addMember(deleteButton);
		editorLayout.addMember(buttonLayout);
		// Form and save buttons start hidden; hideFormElements fades them out again after each
		// action.
		form.hide();
		saveLayout.hide();
		editorLayout.addMember(form);
		editorLayout.addMember(saveLayout);

		//Initialize the grid
		initGrid();

		// Captured so the print preview covers the whole layout, not just the button.
		final VLayout parent = this; 
		IButton printPreviewButton = new IButton("Imprimir");
		printPreviewButton.addClickHandler(new ClickHandler(){
			@Override
			public void onClick(ClickEvent event) {
				Canvas.showPrintPreview(parent);
			}
		});
		addMember(printPreviewButton);
		addMember(grid);
		addMember(editorLayout);
		hasRunInit = true;
	}

	/**
	 * Get the datasource defining the compoundForm's editable and non-editable fields
	 * @return the value of universalDS
	 */
	public DataSource getDatasource() {
		return this.universalDS;
	}

	/**
	 * Set the datasource defining the compoundForm's editable and non-editable fields
	 * @param universalDS the value to set universalDS
	 */
	public void setDatasource( DataSource universalDS ){
		this.universalDS = universalDS;
		setGridDS( universalDS );
		setFormDS( universalDS );
		// Refetch only once init has built the grid.
		if( grid != null ) grid.fetchData();
	}
	
	/**
	 * Set the form to use newItems, replacing those in the default datasource. This method
	 * overrides all automatic assignment of fields in the underlying datasources.
	 * @param newItems
	 */
	public void replaceFormItems( FormItem... newItems ){
		// Items follow form_item_names order. A name matched by several new items takes the last
		// one, and names without one keep the current item. Form and saveLayout are re-added so
		// the form stays above the buttons.
		editorLayout.removeMember( form );
		editorLayout.removeMember( saveLayout );
		FormItem[] items = new FormItem[ form_item_names.length ];
		for( int i = 0; i < items.length; ++i ){
			final String itemName = form_item_names[i];
			boolean found = false;
			for( FormItem newItem : newItems ){
				if( itemName.equals( newItem.getName() ) ){
					items[i] = newItem;
					found = true;
				}
			}

			if( !found ){
				items[i] = form.getItem( itemName );
			}
		}
		form.clear();
		// Creates a fresh form bound to formDS; it is hidden again to match the editor state.
		initForm();
		form.setItems( items );
		form.hide();
		editorLayout.addMember( form );
		editorLayout.addMember( saveLayout );
	}

	/**
	 * Get the data source which is managed by the grid
	 * @see #getFormDS
	 * @return the data source which is managed by the grid
	 */
	public DataSource getGridDS() {
		return gridDS;
	}

	/**
	 * Set the data source which is managed by the grid.
	 * @see #setFormDS
 	 * @param gridDS the data source which is managed by the grid
	 */
	public void setGridDS(DataSource gridDS) {
		this.gridDS = gridDS;
		if(grid!=null){
			grid.setDataSource(gridDS);
		}
		for(String s : gridDS.getFieldNames()){
		}
	}

	/**
	 * Get the data source for the form, which includes fields for the grid as well
	 * @return the data source which is managed by the form
	 */
	public DataSource getFormDS() {
		return formDS;
	}

	/**
	 * Set the data source which is managed by the form.
	 * @param formDS the data source which is managed by the grid and form
	 */
	public void setFormDS(DataSource formDS) {
		this.formDS = formDS;
		if(form!=null) {
			form.setDataSource(formDS);
		}
		// getFieldNames(true) leaves out hidden fields, so replaceFormItems builds only visible
		// ones.
		this.form_item_names = formDS.getFieldNames( true );
	}

	/*
	 * Show the form and the save buttons
	 */
	private void showFormElements(){
		// Both fade over 250 ms.
		form.animateShow(AnimationEffect.FADE, null, 250);
		saveLayout.animateShow(AnimationEffect.FADE, null, 250);
	}

	/*
	 * Hide the buttons used for the save action, as well as the form itself.
	 */
	private void hideFormElements(){
		form.animateHide(AnimationEffect.FADE, null, 250);
		saveLayout.animateHide(AnimationEffect.FADE, null, 250);
	}

	/**
	 * Assign a cell formatter for a given field in the grid.
	 * @param fieldName the name of the field to assign the cell formatter to.
	 * @param cellFormatter the cell formatter to apply to this field
	 */
	public void setGridFieldFormat( String fieldName, CellFormatter cellFormatter ) {
		// Formatters are kept by field in insertion order; a second call for the same field
		// replaces the first.
		this.cellFormatters.put( fieldName, cellFormatter );
		if( this.grid != null )
			applyCellFormatters();
	}

	/*
	 * Iterates over the registered cell formatters
	 */
	private void applyCellFormatters(){
		for(Iterator<Map.Entry<String, CellFormatter>> it = this.cellFormatters.entrySet().iterator(); it.hasNext();)  {
			Map.Entry<String, CellFormatter> f = it.next();
		}
	}

	/**
	 * Retrieve the form which controls editing of compounds
	 * @return the form which controls editing values
	 */
	public DynamicForm getForm() {
		return form;
	}
}
