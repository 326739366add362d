/*
 * Builds a SmartGWT panel for creating, editing and deleting the records of one data source. From
 * top to bottom it shows a row of report buttons, a filterable grid and an editor area, where the
 * New, Edit and Delete buttons sit above a hidden form and its Cancel/Save row. The constructor
 * only stores the data sources and the module name. The widgets are built by init, which onInit
 * calls unless init has already run, guarded by hasRunInit. Edit and New fade the form in. Save
 * validates, saves through the form, hides the form, and refreshes the grid when the server
 * answers. The report buttons open a URL built from a configured base and the module name in a new
 * window.
 */
package net.oblabex.regalias.client.util.transactions;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.AnimationEffect;
import com.smartgwt.client.types.SortDirection;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.HTMLFlow;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class CompoundEditor extends VLayout {

	/**
	 * Holds the source last given to the constructor or setDatasource, which getDatasource
	 * returns. The grid and form follow gridDS and formDS, and setDatasource does not update those
	 * two fields.
	 */
	private DataSource universalDS;
	private DataSource gridDS;
	private DataSource formDS;

	protected DynamicForm form;
	public ListGrid grid;
	private IButton saveButton;
	private IButton editButton;
	private IButton newButton;

	private HTMLFlow titBal;

	private IButton pdfButton;
	private IButton jasperButton;
	private IButton excelButton;

	private IButton deleteButton;
	private IButton cancelButton;

	private boolean hasRunInit = false;

	/**
	 * Field names read from formDS each time setFormDS runs; replaceFormItems uses their order as
	 * the order of the rebuilt form's items.
	 */
	private String form_item_names[];

	protected HLayout saveLayout;
	private String title;
	private VLayout editorLayout;

	/**
	 * Formatters keyed by grid field name, kept in registration order; registering a name again
	 * replaces its entry.
	 */
	private Map<String, CellFormatter>  cellFormatters;

	protected HLayout gridLayout;
	/**
	 * Appended directly to the report base URL by buttonFormat.
	 */
	private String modulo;
	private String format;
	
	private Collection<String> detail;
	private VLayout layout;
	/**
	 * Field to sort the grid ascending by. It only takes effect if set before initGrid runs;
	 * without it the grid sorts ascending on field index 0.
	 */
	private String sorted;
	public String getSorted() {
		return sorted;
	}

	public void setSorted(String sorted) {
		this.sorted = sorted;
	}

	protected HLayout buttonLayout;

	/**
	 * Grid and form start on the same source. Both setters run while grid and form are still null,
	 * so they only store the source and, for the form, read its field names.
	 */
	public CompoundEditor(DataSource datasource, String mod_name) {
		this.universalDS = datasource;
		this.cellFormatters = new LinkedHashMap<String, CellFormatter>();
		setGridDS(datasource);
		setFormDS(datasource);
		this.modulo = mod_name;
	}

	@Override
	protected void onInit() {
		super.onInit();
		// Skipping init when it was already called explicitly keeps the layout members from being
		// added a second time.
		if (!hasRunInit) {
			init();
		}
	}

	/**
	 * Creates a new form object each time. Because replaceFormItems calls this too, a reference
	 * obtained earlier from getForm then points at a form no longer displayed.
	 */
	private void initForm() {
		this.form = new DynamicForm();
		this.form.setIsGroup(true);
		this.form.setDataSource(formDS);
		this.form.setNumCols(3);
	}

	private void initGrid() {

		// extra criteria merged into every fetch of the grid
		Criteria idCiaCrit = new Criteria();

		// Both fetch overloads that take criteria merge idCiaCrit into the caller's criteria
		// object, so that object must be non-null; the no-argument fetch only delegates.
		this.grid = new ListGrid(){
			@Override
			public void fetchData() {
				super.fetchData();
			}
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
		this.grid.setWidth100();
		this.grid.setHeight(350);
		this.grid.setDataSource(gridDS);
		this.grid.setAutoFetchData(true);
		// A preset field is applied with sort(); otherwise only the initial sort field and
		// direction are configured.
		if(sorted!=null)
			grid.sort(sorted, SortDirection.ASCENDING);
		else{
			this.grid.setSortDirection(SortDirection.ASCENDING);
			this.grid.setSortField(0); 
		}
		this.grid.setShowFilterEditor(true);
		applyCellFormatters();
	}

	/**
	 * initForm must come first because form.hide() and editorLayout.addMember(form) below use the
	 * form. initGrid runs late, so sorted and any formatters set after construction are already in
	 * place. The panel's members end up ordered as report row, grid, editor.
	 */
	public void init() {

		initForm();

		this.gridLayout = new HLayout();
		this.gridLayout.setWidth100();

		this.editorLayout = new VLayout(5);
		this.editorLayout.setWidth100();

		this.buttonLayout = new HLayout(5);
		this.buttonLayout.setWidth(280);
		this.buttonLayout.setHeight(30);
		this.buttonLayout.setLayoutAlign(Alignment.CENTER);

		this.saveLayout = new HLayout(5);
		this.saveLayout.setWidth(280);
		this.saveLayout.setHeight(30);
		this.saveLayout.setLayoutAlign(Alignment.CENTER);

		this.editButton = new IButton("Editar");
		this.editButton.setLayoutAlign(Alignment.CENTER);
		this.editButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Edit needs a selected row; with none the user gets a message and the form stays
				// hidden. editRecord loads that row's values, so the next Save updates it.
				if(grid.getSelectedRecord()!=null){
				showFormElements();
				form.setGroupTitle("Editar");
				form.editRecord(grid.getSelectedRecord());
				}else{
					SC.say("No ha selecciondo ningún registro para poder \"Editar\" la información.");
				}
			}
		});

		this.newButton = new IButton("Nuevo");
		this.newButton.setLayoutAlign(Alignment.CENTER);
		this.newButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				showFormElements();
				form.setGroupTitle("Nuevo");
				// editNewRecord clears the form, so the following Save adds a record rather than
				// updating one.
				form.editNewRecord();
			}
		});

		this.deleteButton = new IButton("Borrar selección");
		this.deleteButton.setLayoutAlign(Alignment.CENTER);
		this.deleteButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Captured before the confirm dialog, so the record removed is the one selected at
				// click time even if the selection changes while the dialog is open.
				final ListGridRecord selectedRecord = grid.getSelectedRecord();
				if(selectedRecord!=null){
					SC.confirm(" ", "Esta seguro que desea \"Eliminar\" el registro?", new BooleanCallback() {
						@Override
						public void execute(Boolean value) {
							// A null answer is treated like no; only an explicit yes deletes.
							if (value != null && value) {
								grid.removeData(selectedRecord);
								grid.invalidateCache();
							}
						}
					});
				}else{
					SC.say("No ha selecciondo ningún registro para poder \"Borrar\" la información. ");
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

		final VLayout parent = this;

		this.saveButton = new IButton("Guardar");
		this.saveButton.setLayoutAlign(Alignment.CENTER);
		this.saveButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// If validation fails nothing is saved and the form stays open. On success the
				// form is hidden at once, before the server answers. The grid is refreshed only in
				// the callback, where it is detached, its cache dropped and it is re-added to
				// gridLayout.
				if (form.validate()) {
					form.saveData(new DSCallback(){
						@Override
						public void execute(DSResponse response, Object rawData,
								DSRequest request) {
							if (!formDS.equals(gridDS)) {
								gridLayout.removeMember(grid);
								grid.invalidateCache();
								gridLayout.addMember(grid);
							} else {
								gridLayout.removeMember(grid);
								grid.invalidateCache();
								gridLayout.addMember(grid);
							}
						}
					});
					hideFormElements();
				}
			}
		});

		this.saveLayout.addMember(cancelButton);
		this.saveLayout.addMember(saveButton);

		this.buttonLayout.addMember(newButton);
		this.buttonLayout.addMember(editButton);
		this.buttonLayout.addMember(deleteButton);
		this.editorLayout.addMember(buttonLayout);

		form.hide();
		saveLayout.hide();
		this.editorLayout.addMember(form);
		this.editorLayout.addMember(saveLayout);

		initGrid();
		this.gridLayout.addMember(grid);

		jasperButton = new IButton("Ver en visor");
		jasperButton.setLayoutAlign(Alignment.CENTER);
		jasperButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				buttonFormat("JRPRINT");
			}
		});

		pdfButton = new IButton("PDF");
		pdfButton.setIcon("buttons/pdf.png");
		pdfButton.setLayoutAlign(Alignment.CENTER);
		pdfButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				buttonFormat("PDF");
			}
		});

		excelButton = new IButton("Excel");
		excelButton.setIcon("buttons/xls.png");
		excelButton.setLayoutAlign(Alignment.CENTER);
		excelButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				buttonFormat("XLS");
			}
		});

		// Padding is set here so it applies along with the members added at the end of init.
		setPadding(5);

		final HLayout excelLayout = new HLayout();
		final IButton excelPreviewButton = new IButton("Excel");
		excelPreviewButton.setIcon("buttons/xls.png");
		excelPreviewButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) { 
			}
		});
		excelLayout.addMember(jasperButton);
		excelLayout.addMember(pdfButton);
		excelLayout.addMember(excelButton);

		excelLayout.setHeight(excelPreviewButton.getHeightAsString());
		
		if (titBal == null) {
			 titBal = new HTMLFlow("");
		}
		
		addMember(excelLayout);
		addMember(gridLayout);
		addMember(editorLayout);

		hasRunInit = true;
	}

	public com.smartgwt.client.data.DataSource getDatasource() {
		return universalDS;
	}

	/**
	 * Rebinds both grid and form to one source and refetches the grid; grid and form are null
	 * until init has run. form_item_names is still taken from formDS, so replaceFormItems keeps
	 * the old field list.
	 */
	public void setDatasource(DataSource datasource) {
		this.universalDS = datasource;

		grid.setDataSource(datasource);
		form.setDataSource(datasource);

		grid.fetchData();
	}

	/**
	 * Rebuilds the form with one item per name in form_item_names, in that order. For each name, a
	 * matching new item replaces the current one, and the last match wins if several share a name;
	 * otherwise the current form's item is reused. New items whose names are not in the list are
	 * dropped. Example: names [a, b, c] with newItems (b2 named b) gives [a, b2, c]. Form and save
	 * row are detached and re-added so the save row stays below the new form, which starts hidden.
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
				FormItem fi = this.form.getItem(itemName);
				items[i] = this.form.getItem(itemName);
			}
		}
		// clear() empties the old form's values; initForm then replaces the form object itself.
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
	 * Before init this only stores the source, which initGrid later binds; after init the live
	 * grid is rebound at once.
	 */
	public void setGridDS(DataSource gridDS) {
		this.gridDS = gridDS;
		if(this.grid!=null)
			this.grid.setDataSource(gridDS);
	}

	public DataSource getFormDS() {
		return formDS;
	}

	/**
	 * formDS must not be null, since its field names are read here. The form's existing items stay
	 * as they are.
	 */
	public void setFormDS(DataSource formDS) {
		this.formDS = formDS;
		if (this.form != null)
			this.form.setDataSource(formDS);
		form_item_names = formDS.getFieldNames(true);
	}

	/**
	 * Form and save row fade together over 250 ms, so Save and Cancel are visible only while the
	 * form is.
	 */
	protected void showFormElements() {
		this.form.animateShow(AnimationEffect.FADE, null, 250);
		this.saveLayout.animateShow(AnimationEffect.FADE, null, 250);
	}

	public void hideFormElements() {
		this.form.animateHide(AnimationEffect.FADE, null, 250);
		this.saveLayout.animateHide(AnimationEffect.FADE, null, 250);
	}

	/**
	 * Fades the grid and the whole editor area, including the New/Edit/Delete row, while the
	 * report row stays visible.
	 */
	public void showGridElements() {
		this.grid.animateShow(AnimationEffect.FADE, null, 250);
		this.editorLayout.animateShow(AnimationEffect.FADE, null, 250);
	}

	public void hideGridElements() {
		this.grid.animateHide(AnimationEffect.FADE, null, 250);
		this.editorLayout.animateHide(AnimationEffect.FADE, null, 250);
	}

	/**
	 * If the grid already exists, applyCellFormatters runs again over all stored entries;
	 * otherwise initGrid runs it when it builds the grid.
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

	/**
	 * Options come from ds: each option stores field_name and shows display_field, in a 500-pixel
	 * pick list with the grid_names columns. Every pick-list fetch filters ds by the current value
	 * of each item in rel_items, under that item's name. Example: rel_items holding one item named
	 * p with value 7 yields criteria p=7. Any change clears the dep_fields values in container, so
	 * selects that depend on this one are reset. rel_items and dep_fields must be non-null, though
	 * they may be empty.
	 */
	public static SelectItem generateSelectItem(String field_name, String display_field, DataSource ds, final String[] grid_names, final String dep_fields[], final DynamicForm container, final SelectItem rel_items[]){

		ListGridField lgFields[] = new ListGridField[grid_names.length];
		for(int i=0; i< lgFields.length; i++){
			lgFields[i] = new ListGridField(grid_names[i]);
		}

		SelectItem item = new SelectItem(field_name){
			@Override
			protected Criteria getPickListFilterCriteria() {
				Criteria criteria = new Criteria();
				for(SelectItem it: rel_items){
					String relValue = it.getValueAsString();
					criteria.addCriteria(it.getName(), relValue);
				}
				return criteria;
			}
		};

		item.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				for(String dep : dep_fields){
					container.clearValue(dep);
				}
			}
		});

		item.setOptionDataSource(ds);
		item.setValueField(field_name);
		item.setDisplayField(display_field);
		item.setPickListWidth(500);
		item.setPickListFields(lgFields);

		return item;
	}

	/**
	 * No separator is added between the base URL and the module name. Example: format PDF yields
	 * base + modulo + "&format=PDF", which Window.open shows in a new window.
	 */
	public void buttonFormat(String format){
		StringBuffer sbf = new StringBuffer();
		sbf.append(ServicesPropertiesHandler.getInstance().getJasper_url_admin());
		sbf.append(modulo);
		sbf.append("&format=");
		sbf.append(format);
		Window.open(sbf.toString(), "_blank", "");
	}

	/**
	 * The three report buttons are always shown or hidden together. enable must not be null, since
	 * it is unboxed, and init must have run.
	 */
	public void visibleJasperButtons(Boolean enable){
		if(enable){
			jasperButton.setVisible(true);
			pdfButton.setVisible(true);
			excelButton.setVisible(true);
		}else{
			jasperButton.setVisible(false);
			pdfButton.setVisible(false);
			excelButton.setVisible(false);
		}
	}
	
}
