/*
 * Builds a SmartGWT record-maintenance panel: a filterable, company-scoped grid with a hidden edit
 * form below it, New/Edit/Delete and Save/Cancel buttons, and report buttons that open a report
 * URL in a new window. The constructor only stores the data sources and reads three report-button
 * flags from application properties. The widgets are built later in init(), which onInit triggers
 * unless init has already run, so grid and form stay null until then and the setters check for
 * that. Save validates the form, sends it through the form's data source and refreshes the grid,
 * while replaceFormItems rebuilds the form from the field names captured by setFormDS.
 */
package net.oblabex.regalias.client.util;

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
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FloatItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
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

import net.oblabex.regalias.client.ds.CompanyDS;

public class CompoundEditor extends VLayout {
	/**
	 * Source given to the constructor or to setDatasource and returned by getDatasource; the grid
	 * and form sources start equal to it but can be changed separately.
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
	/**
	 * Set at the end of init so that onInit does not build a second set of widgets.
	 */
	private boolean hasRunInit = false;
	/**
	 * Field names of the form data source, refreshed by every setFormDS call; replaceFormItems
	 * uses their order as the order of the rebuilt form items.
	 */
	private String[] form_item_names;
	protected HLayout saveLayout;
	private String title;
	private VLayout editorLayout;
	/**
	 * Insertion-ordered map from grid field name to formatter; putting a formatter for the same
	 * field again replaces the earlier one.
	 */
	private Map<String, CellFormatter> cellFormatters;
	protected HLayout gridLayout;
	/**
	 * Module name placed into the report URL by buttonFormat.
	 */
	private String modulo;
	private String format;
	private Collection<String> detail;
	private VLayout layout;
	/**
	 * Field for the initial ascending grid sort; initGrid reads it once, so it must be set before
	 * init runs to have any effect.
	 */
	private String sorted;
	protected HLayout buttonLayout;
	/**
	 * The three support flags are read once in the constructor and consulted only by
	 * visibleJasperButtons.
	 */
	private boolean jasperButtonSupport;
	private boolean pdfButtonSupport;
	private boolean excelButtonSupport;
	
	
	public String getSorted() {
		return sorted;
	}

	public void setSorted(String sorted) {
		this.sorted = sorted;
	}

	/**
	 * Grid and form do not exist yet, so setGridDS and setFormDS only store the source here, and
	 * setFormDS reads its field names, which needs a non-null datasource. Each flag becomes true
	 * only when its property exists and Boolean.valueOf reads its value as "true", ignoring case;
	 * a missing property or any other text gives false.
	 */
	public CompoundEditor(DataSource datasource, String mod_name) {
		this.universalDS = datasource;
		this.cellFormatters = new LinkedHashMap<String, CellFormatter>();
		this.setGridDS(datasource);
		this.setFormDS(datasource);
		modulo = mod_name;
		
		/*se obtiene el valor que indica si el boton ver en visor tendrá soporte*/
		if(AppPropertiesHolder.getInstance().getPropiedadAplicacion("jasperButtonSupport") != null)
			jasperButtonSupport = Boolean.valueOf(AppPropertiesHolder.getInstance().getPropiedadAplicacion("jasperButtonSupport").getValue());
		else
			jasperButtonSupport = false;
		
		/*se obtiene el valor que indica si el boton pdf tendrá soporte*/
		if(AppPropertiesHolder.getInstance().getPropiedadAplicacion("pdfButtonSupport") != null)
			pdfButtonSupport = Boolean.valueOf(AppPropertiesHolder.getInstance().getPropiedadAplicacion("pdfButtonSupport").getValue());
		else
			pdfButtonSupport = false;
		
		/*se obtiene el valor que indica si el boton excel tendrá soporte*/
		if(AppPropertiesHolder.getInstance().getPropiedadAplicacion("excelButtonSupport") != null)
			excelButtonSupport = Boolean.valueOf(AppPropertiesHolder.getInstance().getPropiedadAplicacion("excelButtonSupport").getValue());
		else
			excelButtonSupport = false;		
	}
	
	@Override
	protected void onInit() {
		super.onInit();
		// Builds the layout during widget initialization unless init was already called directly.
		if (!hasRunInit) {
			this.init();
		}
	}

	/**
	 * Creates a new bound three-column form on each call; it does not take the previous form out
	 * of editorLayout, so replaceFormItems removes it first.
	 */
	private void initForm() {
		this.form = new DynamicForm();
		this.form.setIsGroup(true);
		this.form.setDataSource(this.formDS);
		this.form.setNumCols(3);
	}

	private void initGrid() {		
		// Built once when the grid is created, holding the company id of that moment as a String.
		final Criteria idCiaCrit = new Criteria("id_cia", String.valueOf(ServicesPropertiesHandler.getInstance().getCompanyId()));
		grid = new ListGrid() {
			
			@Override
			public void fetchData() {
				// With a CompanyDS the no-argument fetch is limited to the current company, any
				// other non-null source fetches everything, and a null source fetches nothing;
				// setDatasource relies on this overload.
				if (gridDS instanceof CompanyDS)
					super.fetchData(idCiaCrit);
				else if (gridDS != null)
					super.fetchData();
			}

			@Override
			public void fetchData(Criteria criteria, DSCallback callback) {
				// These overloads add the company criterion for every kind of data source, not
				// only CompanyDS, and need a non-null criteria object.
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
		
		grid.setWidth100();
		grid.setHeight(350);
		grid.setDataSource(gridDS);
		// The first fetch happens once the grid draws, through the overridden fetchData.
		grid.setAutoFetchData(true);		
		// Sorts by the named field when one was set, otherwise ascending by the first grid field.
		if(sorted != null)
			grid.sort(sorted, SortDirection.ASCENDING);
		else {
			grid.setSortDirection(SortDirection.ASCENDING);
			grid.setSortField(0);
		}
		grid.setShowFilterEditor(true);
		// Applies formatters registered before the grid existed.
		this.applyCellFormatters();
	}

	/**
	 * Stacks, top to bottom: the report buttons, the grid, then the editor area (New/Edit/Delete,
	 * the hidden form, the hidden Save/Cancel row).
	 */
	public void init() {
		this.initForm();
		gridLayout = new HLayout();
		gridLayout.setWidth100();
		editorLayout = new VLayout(5);
		editorLayout.setWidth100();
		buttonLayout = new HLayout(5);
		buttonLayout.setWidth(280);
		buttonLayout.setHeight(30);
		buttonLayout.setLayoutAlign(Alignment.CENTER);
		saveLayout = new HLayout(5);
		saveLayout.setWidth(280);
		saveLayout.setHeight(30);
		saveLayout.setLayoutAlign(Alignment.CENTER);

		editButton = new IButton("Editar");
		editButton.setIcon("./icon/edit.png");
		editButton.setLayoutAlign(Alignment.CENTER);
		
		editButton.addClickHandler(new ClickHandler() {
			@SuppressWarnings("deprecation")
			public void onClick(ClickEvent event) {
				// Edit needs a selected row; the form is loaded with that record, so the next save
				// updates it.
				if (grid.getSelectedRecord() != null) {
					showFormElements();
					form.setGroupTitle("Editar");
					form.editRecord(grid.getSelectedRecord());
				} else {
					SC.say("No ha selecciondo ningún registro para poder \"Editar\" la información.");
				}
			}
		});

		newButton = new IButton("Nuevo");
		newButton.setIcon("./icon/add.png");
		newButton.setLayoutAlign(Alignment.CENTER);
		newButton.addClickHandler(new ClickHandler() {
			@SuppressWarnings("deprecation")
			public void onClick(ClickEvent event) {
				showFormElements();
				form.setGroupTitle("Nuevo");
				// Starts an empty record, so the next save adds a record instead of updating one.
				form.editNewRecord();
			}
		});
		
		deleteButton = new IButton("Borrar selección");
		deleteButton.setIcon("./icon/trash.png");
		deleteButton.setWidth(130);
		deleteButton.setLayoutAlign(Alignment.CENTER);
		deleteButton.addClickHandler(new ClickHandler() {
			@SuppressWarnings("deprecation")
			public void onClick(ClickEvent event) {
				// Se extrae el record seleccionado
				final ListGridRecord selectedRecord = grid.getSelectedRecord();

				// Se valida que el record tenga un valor antes de proceder
				if (selectedRecord != null) {
					// Si se confirma la eliminación del record, la ejecución
					// procede.
					SC.confirm(" ", "Esta seguro que desea \"Eliminar\" el registro?", new BooleanCallback() {
						public void execute(Boolean value) {
							// The value is null when the dialog is dismissed, so only an explicit
							// yes deletes.
							if (value != null && value) {
								// Sends the remove request, then drops the cached rows so the grid
								// fetches them again.
								grid.removeData(selectedRecord);
								grid.invalidateCache();
							}
						}
					});
				} else
					SC.say("No ha selecciondo ningún registro para poder \"Borrar\" la información. ");
			}
		});
		
		cancelButton = new IButton("Cancelar");
		cancelButton.setIcon("./icon/cancel.png");
		cancelButton.setLayoutAlign(Alignment.CENTER);
		cancelButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				hideFormElements();
			}
		});

		final VLayout parent = this;
		saveButton = new IButton("Guardar");
		saveButton.setIcon("./icon/ok.png");
		saveButton.setLayoutAlign(Alignment.CENTER);
		saveButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// For company data sources the current user id is written into the username field
				// before validation, so it goes out with the saved values.
				if (form.getDataSource() instanceof CompanyDS)
					form.setValue("username", ServicesPropertiesHandler.getInstance().getUserId());

				// When validation fails nothing is sent and the form stays open, showing its
				// errors.
				if (form.validate()) {
					form.saveData(new DSCallback() {
						public void execute(final DSResponse response, Object rawData, DSRequest request) {
							if (!formDS.equals(gridDS)) {
								// The callback takes the grid out of its layout, invalidates its
								// cache so it fetches again, and adds it back.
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
					// Runs as soon as the save request is issued, without waiting for the
					// response.
					hideFormElements();
				}

			};
		});

		saveLayout.addMember(saveButton);
		saveLayout.addMember(cancelButton);
		buttonLayout.addMember(newButton);
		buttonLayout.addMember(editButton);
		buttonLayout.addMember(deleteButton);
		editorLayout.addMember(buttonLayout);
		
		// The form and its Save/Cancel row stay hidden until New or Edit is pressed.
		this.form.hide();
		this.saveLayout.hide();
		editorLayout.addMember(this.form);
		editorLayout.addMember(saveLayout);

		this.initGrid();
		this.gridLayout.addMember(this.grid);
		
		// Each report button is added whatever its support flag says; only visibleJasperButtons
		// hides them.
		jasperButton = new IButton("Ver en visor");
		jasperButton.setLayoutAlign(Alignment.CENTER);		
		jasperButton.addClickHandler(new ClickHandler(){
			public void onClick(ClickEvent event){
				buttonFormat("JRPRINT");				
			}
		});

		pdfButton = new IButton("PDF");
		pdfButton.setIcon("buttons/pdf.png");
		pdfButton.setLayoutAlign(Alignment.CENTER);
		pdfButton.addClickHandler(new ClickHandler(){
			public void onClick(ClickEvent event){
				buttonFormat("PDF");				
			}
		});
		
		excelButton = new IButton("Excel");
		excelButton.setIcon("buttons/xls.png");
		excelButton.setLayoutAlign(Alignment.CENTER);
		excelButton.addClickHandler(new ClickHandler(){
			public void onClick(ClickEvent event){
				buttonFormat("XLS");				
			}
		});	
		
		this.setPadding(5);
		HLayout excelLayout = new HLayout();
		//PreviewButton
		IButton excelPreviewButton = new IButton("Excel");
		excelPreviewButton.setIcon("buttons/xls.png");
		excelPreviewButton.addClickHandler(new ClickHandler(){
			public void onClick(ClickEvent event){
				
			}
		});
		
		excelLayout.addMember(jasperButton);
		excelLayout.addMember(pdfButton);
		excelLayout.addMember(excelButton);
		// The report row takes the height of a standard IButton, read from excelPreviewButton.
		excelLayout.setHeight(excelPreviewButton.getHeightAsString());
		if(titBal == null)
			titBal = new HTMLFlow("");

		this.addMember(excelLayout);
		this.addMember(this.gridLayout);
		this.addMember(this.editorLayout);
		hasRunInit = true;
	}

	public DataSource getDatasource() {
		return universalDS;
	}

	/**
	 * Replaces both sources and refetches the grid, which requires init to have run;
	 * form_item_names is refreshed through setFormDS.
	 */
	public void setDatasource(DataSource datasource) {
		this.universalDS = datasource;
		this.setGridDS(datasource);
		this.setFormDS(datasource);
		this.grid.fetchData();
	}

	/**
	 * For each field name, in data source order, an item from newItems with that name is used, and
	 * if several match the last one wins. Otherwise text, boolean and float items are recreated
	 * with the old name and title, and any other type is reused as it is. Example: names [a, b, c]
	 * with newItems holding b give [recreated a, new b, recreated c]. Every name must be either in
	 * newItems or already an item of the form.
	 */
	public void replaceFormItems(FormItem... newItems) {
		// remove field from form and replace
		this.editorLayout.removeMember(this.form);
		this.editorLayout.removeMember(this.saveLayout);

		FormItem[] items = new FormItem[this.form_item_names.length];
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
				FormItem origItem = this.form.getItem(itemName);
				System.out.println("Reusing a: " + origItem.getType());
				if (origItem.getType().equals("text")) {
					items[i] = new TextItem(origItem.getName(), origItem.getTitle());
				} else if (origItem.getType().equals("boolean")) {
					items[i] = new BooleanItem(origItem.getName(), origItem.getTitle());
				} else if (origItem.getType().equals("float")) {
					items[i] = new FloatItem(origItem.getName(), origItem.getTitle());
				} else {
					items[i] = this.form.getItem(itemName);
				}
			}
		}
		// Clears the old form's values, then initForm swaps in a new form bound to formDS.
		this.form.clear();
		this.initForm();
		this.form.setItems(items);

		// The rebuilt form starts hidden and goes back below the buttons, followed by the
		// Save/Cancel row.
		this.form.hide();
		this.editorLayout.addMember(this.form);
		this.editorLayout.addMember(this.saveLayout);
	}

	public DataSource getGridDS() {
		return gridDS;
	}

	/**
	 * Rebinds the grid when it exists; no fetch is made here.
	 */
	public void setGridDS(DataSource gridDS) {
		this.gridDS = gridDS;
		if (this.grid != null) {
			this.grid.setDataSource(gridDS);
		}
	}

	public DataSource getFormDS() {
		return formDS;
	}

	/**
	 * Rebinds the form when it exists and always reloads form_item_names, so formDS must not be
	 * null.
	 */
	public void setFormDS(DataSource formDS) {
		this.formDS = formDS;
		if (this.form != null) {
			this.form.setDataSource(formDS);
		}

		this.form_item_names = formDS.getFieldNames(true);
	}

	protected void showFormElements() {
		// Both parts fade over 250 ms.
		form.animateShow(AnimationEffect.FADE, null, 250);
		saveLayout.animateShow(AnimationEffect.FADE, null, 250);
	}

	public void hideFormElements() {
		form.animateHide(AnimationEffect.FADE, null, 250);
		saveLayout.animateHide(AnimationEffect.FADE, null, 250);
	}

	public void showGridElements() {
		grid.animateShow(AnimationEffect.FADE, null, 250);
		editorLayout.animateShow(AnimationEffect.FADE, null, 250);
	}

	public void hideGridElements() {
		grid.animateHide(AnimationEffect.FADE, null, 250);
		editorLayout.animateHide(AnimationEffect.FADE, null, 250);
	}

	/**
	 * Stores the formatter by field name; if the grid already exists the stored formatters are
	 * applied at once, otherwise initGrid applies them.
	 */
	public void setGridFieldFormat(String fieldName, CellFormatter cellFormatter) {
		this.cellFormatters.put(fieldName, cellFormatter);
		if (this.grid != null) {
			this.applyCellFormatters();
		}
	}

	private void applyCellFormatters() {
		Iterator<Map.Entry<String, CellFormatter>> it = this.cellFormatters.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, CellFormatter> cf = it.next();
		}
	}

	public DynamicForm getForm() {
		return form;
	}
	
	/**
	 * Static factory for a pick-list item whose choices are filtered by the current values of
	 * rel_items plus the company id, and which clears each dep_fields entry in container when its
	 * value changes. Example: with rel_items holding a country select and dep_fields holding
	 * "city", the list is filtered by the chosen country, and picking an entry clears city.
	 * grid_names, rel_items and dep_fields must be non-null.
	 */
	public static SelectItem generateSelectItem(String field_name, String display_field, DataSource ds, String[] grid_names, final String[] dep_fields, final DynamicForm container, final SelectItem[] rel_items) {
		ListGridField[] lgFields = new ListGridField[grid_names.length];
		for (int i = 0; i < lgFields.length; i++) {
			lgFields[i] = new ListGridField(grid_names[i]);
		}
		SelectItem item = new SelectItem(field_name) {
			@Override
			protected Criteria getPickListFilterCriteria() {
				// Rebuilt each time the pick list filters, so it reflects the related items'
				// values at that moment.
				Criteria criteria = new Criteria();
				for (SelectItem it : rel_items) {
					
					String relValue =  it.getValueAsString();
					criteria.addCriteria(it.getName(), relValue);
				}
				// Unlike the grid criterion, the company id is sent here as an Integer.
				criteria.addCriteria("id_cia", Integer.valueOf(ServicesPropertiesHandler.getInstance().getCompanyId()));
				return criteria;
			}
		};
		item.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				for (String dep : dep_fields) {
					container.clearValue(dep);
				}
			}
		});
		item.setOptionDataSource(ds);
		// The item stores field_name's value from the option data source and shows display_field.
		item.setValueField(field_name);
		item.setDisplayField(display_field);
		item.setPickListWidth(500);
		item.setPickListFields(lgFields);
		return item;
	}
	
	public void buttonFormat(String format) {
		// Example: with format "PDF" the URL is jasper_url_admin, then modulo, then "&format=PDF".
		String url = ServicesPropertiesHandler.getInstance().jasper_url_admin + modulo + "&format=" + format;
		Window.open(url, "", "");
	}
	
	/**
	 * With true, each report button is shown only if its support flag is set; with false all three
	 * are hidden. Needs init to have run, and a null argument throws when unboxed.
	 */
	public void visibleJasperButtons(Boolean enable){
		if(enable){
			jasperButton.setVisible(jasperButtonSupport);
			pdfButton.setVisible(pdfButtonSupport);
			excelButton.setVisible(excelButtonSupport);
		}else{
			jasperButton.setVisible(false);
			pdfButton.setVisible(false);
			excelButton.setVisible(false);
		}
	}
}
