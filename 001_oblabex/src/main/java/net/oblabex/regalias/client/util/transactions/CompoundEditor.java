/*
 * Builds a list-and-edit panel over SmartGWT DataSources. From top to bottom it has a row of
 * report buttons, a filterable ListGrid, New/Edit/Delete buttons, and a DynamicForm with
 * Cancel/Save that starts hidden. init() creates every widget and must run before any method that
 * touches grid, form or the layouts; onInit runs it only while hasRunInit is false, so a subclass
 * may call it earlier in its own constructor. New and Edit reveal the form, Save validates, writes
 * through the form and reloads the grid, and Delete confirms before removing the selected row. One
 * DataSource backs both grid and form at first, and setFormDS caches that source's field names for
 * replaceFormItems.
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

/**
 * 
 * The Compound Editor or called by other name the mask editor which has two paner 
 * One DataGrid Two Fields Paner for edit the values.  
 *
 */
public class CompoundEditor extends VLayout{

    /**
     * Source passed to the constructor or setDatasource; gridDS and formDS start out as this one
     * but can be set separately.
     */
    private DataSource universalDS;

    // grid
    private DataSource gridDS;

    // field
    private DataSource formDS;

    /**
     * initForm replaces this field with a new instance, so a reference fetched before
     * replaceFormItems points at the discarded form.
     */
    protected DynamicForm form;

    /**
     * Null until init runs initGrid, which is why setGridDS and setGridFieldFormat check it before
     * use.
     */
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
     * Set at the end of init; onInit checks it so the widgets are not built a second time.
     */
    private boolean hasRunInit = false;

    /**
     * Field names cached from formDS by getFieldNames(true), in order; replaceFormItems builds its
     * new item array with exactly this length and order.
     */
    private String[] form_item_names;

    // elements
    protected HLayout saveLayout;

    private String title;

    private VLayout editorLayout;

    /**
     * A LinkedHashMap, so the formatters keep the order in which they were registered.
     */
    private Map<String, CellFormatter> cellFormatters;

    protected HLayout gridLayout;
    
    /**
     * Report identifier placed between the base report URL and the format parameter in
     * buttonFormat.
     */
    private String modulo;
    private String format;
    private Collection<String> detail;
    private VLayout layout;
    
    /**
     * Read only inside initGrid, so it changes the initial sort only if set before init runs.
     */
    private String sorted;
    protected HLayout buttonLayout;
    
    public String getSorted() {
		return sorted;
	}

	public void setSorted(String sorted) {
		this.sorted = sorted;
	}

    /**
     * Builds no widgets: form and grid are still null here, so setGridDS and setFormDS only store
     * the source, and setFormDS also caches its field names. A null datasource fails at
     * getFieldNames.
     */
    public CompoundEditor(DataSource datasource,String mod_name) {
        super();
        this.universalDS = datasource;
        cellFormatters = new LinkedHashMap<String, CellFormatter>();
        setGridDS(datasource);
        setFormDS(datasource);
    	this.modulo = mod_name;
    }

    /* (non-Javadoc)
     * @see com.smartgwt.client.widgets.Canvas#onInit()
     */
    @Override
    protected void onInit() {
        super.onInit();
        // The guard matters when a subclass such as CeBasic has already called init from its
        // constructor.
        if (!hasRunInit) init();
    }

    private void initForm() {
        form = new DynamicForm();
        form.setIsGroup(true);
        form.setDataSource(formDS);
        form.setNumCols(3);
    }

    private void initGrid() {
        // Every fetch that takes criteria merges this one object into the caller's criteria, so
        // those overloads need a non-null criteria argument.
        final Criteria idCiaCrit = new Criteria();
    	
        grid = new ListGrid() {
        	
            /* (non-Javadoc)
             * @see com.smartgwt.client.widgets.grid.ListGrid#fetchData()
             */
            @Override
            public void fetchData() {
                super.fetchData();

            }

            /* (non-Javadoc)
             * @see com.smartgwt.client.widgets.grid.ListGrid#fetchData(com.smartgwt
             * .client.data.Criteria, com.smartgwt.client.data.DSCallback)
             */
            @Override
            public void fetchData(Criteria criteria, DSCallback callback) {
                criteria.addCriteria(idCiaCrit);
                super.fetchData(criteria, callback);
            }

            /* (non-Javadoc)
             * @see com.smartgwt.client.widgets.grid.ListGrid#fetchData(com.smartgwt
             * .client.data.Criteria, com.smartgwt.client.data.DSCallback,
             * com.smartgwt.client.data.DSRequest)
             */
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
        grid.setAutoFetchData(true);
        // If a sort field was named it is applied with sort(); otherwise the grid sorts ascending
        // on its first field (index 0).
        if (this.sorted != null) {
        	grid.sort(this.sorted, SortDirection.ASCENDING);
        } else {
            grid.setSortDirection(SortDirection.ASCENDING);
            grid.setSortField(0);
        }
        grid.setShowFilterEditor(true);
        applyCellFormatters();
    }

    /**
     * Each call creates new widgets and appends them as new members, so it is meant to run once.
     * initForm comes first because the button handlers and editorLayout use form.
     */
    public void init() {
        initForm();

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
        editButton.setLayoutAlign(Alignment.CENTER);
        editButton.addClickHandler(new ClickHandler() {

            public void onClick(ClickEvent event) {
                // Editing needs a selected row; editRecord loads that row's values into the form,
                // and Save then updates the row.
                if (grid.getSelectedRecord()!=null){
                	showFormElements();
                	form.setGroupTitle("Editar");
                	form.editRecord(grid.getSelectedRecord());
                }else{
                	SC.say("No ha selecciondo ningún registro para poder \"Editar\" la información.");
                }
            }
        });
        newButton = new IButton("Nuevo");
        newButton.setLayoutAlign(Alignment.CENTER);
        newButton.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                showFormElements();
                form.setGroupTitle("Nuevo");
                // editNewRecord starts a blank record, so the next Save adds a row instead of
                // updating one.
                form.editNewRecord();
            }
        });
        
        deleteButton = new IButton("Borrar selección");
        deleteButton.setLayoutAlign(Alignment.CENTER);
        deleteButton.addClickHandler(new ClickHandler() {

            public void onClick(ClickEvent event) {
                // Kept in a final local so the confirm callback removes the row that was selected
                // at click time, even if the selection changes before the user answers.
                final ListGridRecord selectedRecord = grid.getSelectedRecord();

                if (selectedRecord!=null){
                	SC.confirm(" ","Esta seguro que desea \"Eliminar\" el registro?"
                            ,new BooleanCallback(){
                                public void execute(Boolean value){
                                // Only an explicit yes (true) deletes; a null or false answer
                                // leaves the data as it is.
                                if (value !=null && value){
                                    grid.removeData(selectedRecord);
                                    // Drops the cached rows so the grid fetches again and the
                                    // removed record disappears.
                                    grid.invalidateCache();
                                }
                            }});
                } else {
                	SC.say("No ha selecciondo ningún registro para poder \"Borrar\" la información. ");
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

        final VLayout parent = this;

        saveButton = new IButton("Guardar");
        saveButton.setLayoutAlign(Alignment.CENTER);
        saveButton.addClickHandler(new ClickHandler() {

            public void onClick(ClickEvent event) {
                // If validation fails, nothing is saved and the form stays open showing its
                // errors.
                if (form.validate()) {
                    form.saveData(new DSCallback() {

                        public void execute(DSResponse response, Object rawData,
                                DSRequest request) {
                            // Both branches detach the grid, clear its cache and reattach it, so
                            // the grid refetches from gridDS once the save response arrives.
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
                    // Runs right after saveData is issued rather than inside the callback, so the
                    // form closes before the server answers.
                    hideFormElements();
                }

            }
        });

        saveLayout.addMember(cancelButton);
        saveLayout.addMember(saveButton);
        
        buttonLayout.addMember(newButton);
        buttonLayout.addMember(editButton);
        buttonLayout.addMember(deleteButton);
        
        editorLayout.addMember(buttonLayout);

        // The form and its Cancel/Save row stay hidden until New or Edit shows them.
        form.hide();
        saveLayout.hide();

        editorLayout.addMember(form);
        editorLayout.addMember(saveLayout);

        initGrid();

        gridLayout.addMember(grid);
        
        jasperButton = new IButton("Ver en visor");
        jasperButton.setLayoutAlign(Alignment.CENTER);
        jasperButton.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
            	// The format string is passed unchanged into the report URL; the PDF and Excel
            	// buttons pass "PDF" and "XLS".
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
        
        setPadding(5);
        
        HLayout excelLayout = new HLayout();
        IButton excelPreviewButton = new IButton("Excel");
        excelPreviewButton.setIcon("buttons/xls.png");
        excelPreviewButton.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
		    }
		});
        
        excelLayout.addMember(jasperButton);
        excelLayout.addMember(pdfButton);
        excelLayout.addMember(excelButton);
        // Gives the report-button row the same height as a default IButton.
        excelLayout.setHeight(excelPreviewButton.getHeightAsString());
        
        if (titBal==null) {
			titBal= new HTMLFlow( "" );}
        
        
		// The order of these calls sets the vertical order: report buttons, then grid, then
		// editor.
		addMember(excelLayout);
        addMember(gridLayout);
        addMember(editorLayout);

        hasRunInit = true;
    }

    public DataSource getDatasource() {
        return universalDS;
    }

    /**
     * Needs init to have run, since it calls grid.fetchData; it points both grid and form at the
     * new source and reloads the rows.
     */
    public void setDatasource(DataSource datasource) {
        this.universalDS = datasource;
        setGridDS(datasource);
        setFormDS(datasource);
        grid.fetchData();
    }

    /**
     * Requires init and a cached name list. For each cached field name, in order, it takes the
     * last newItem with that name, or else the form's existing item of that name. For example,
     * names [a,b,c] and newItems [b2 named b] give [a, b2, c], and a new item whose name is not
     * cached is left out. The form is then rebuilt by initForm and hidden, and form and saveLayout
     * are added back after buttonLayout so the layout order stays the same.
     */
    public void replaceFormItems(FormItem... newItems) {
        editorLayout.removeMember(form);
        editorLayout.removeMember(saveLayout);
        FormItem[] items = new FormItem[form_item_names.length];
        for (int i = 0; i < items.length; i++) {
            String itemName = form_item_names[i];
            boolean found = false;
            for (FormItem newItem : newItems) {
                if (itemName.equals(newItem.getName())) {
                    items[i] = newItem;
                    found = true;
                }
            }
            if (!found) {
                form.getItem(itemName);
                items[i] = form.getItem(itemName);
            }
        }
        // Clears the old form's values before initForm replaces it with a fresh form bound to
        // formDS.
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

    /**
     * grid is null when the constructor calls this, so the source is only stored then and applied
     * later by initGrid.
     */
    public void setGridDS(DataSource gridDS) {
        this.gridDS = gridDS;
        if (grid != null) {
            grid.setDataSource(gridDS);
        }
    }

    public DataSource getFormDS() {
        return formDS;
    }

    public void setFormDS(DataSource formDS) {
        this.formDS = formDS;
        if (form != null) {
            form.setDataSource(formDS);
        }
        // Runs even while form is null, so the constructor already caches the names that
        // replaceFormItems needs.
        form_item_names = formDS.getFieldNames(true);
    }

    protected void showFormElements() {
        // The form and its button row fade in together over 250 ms and fade out together in
        // hideFormElements.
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
     * The formatter is stored even before the grid exists, and initGrid calls applyCellFormatters
     * on the stored map.
     */
    public void setGridFieldFormat(String fieldName, CellFormatter cellFormatter) {
        cellFormatters.put(fieldName, cellFormatter);
        if (grid != null) {
            applyCellFormatters();
        }
    }

    private void applyCellFormatters() {
        Iterator<Map.Entry<String, CellFormatter>> it = cellFormatters.entrySet()
                .iterator();
        while (it.hasNext()) {
            Map.Entry entry = it.next();
        }
    }

    public DynamicForm getForm() {
        return this.form;
    }

    /**
     * Static factory for a dependent select. grid_names sets the picklist columns, and rel_items
     * and dep_fields are iterated, so all three must be non-null. The value field is field_name
     * and the label comes from display_field.
     */
    public static SelectItem generateSelectItem(String field_name,
            String display_field, DataSource ds, String[] grid_names,
            String[] dep_fields, final DynamicForm container,
            final SelectItem[] rel_items) {

        ListGridField[] lgFields = new ListGridField[grid_names.length];
        for (int i = 0; i < lgFields.length; i++) {
            lgFields[i] = new ListGridField(grid_names[i]);
        }

        SelectItem item = new SelectItem(field_name) {
            @Override
            protected Criteria getPickListFilterCriteria() {
                Criteria criteria = new Criteria();
                for (SelectItem it : rel_items) {
                    String relValue = it.getValueAsString();
                    // Each related item adds its current value under its own name; for example, an
                    // item named region holding "N1" adds region = "N1" to the picklist filter.
                    criteria.addCriteria(it.getName(), relValue);
                }

                return criteria;
            }
        };

        item.addChangedHandler(new ChangedHandler() {
            public void onChanged(ChangedEvent event) {
                // Changing this selection clears every dependent field in container, so they
                // cannot keep values chosen under the old filter.
                for (String dep : dep_fields) {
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
    
    public void buttonFormat(String format){
        // The URL is the configured base + modulo + "&format=" + format; for example, modulo "rep"
        // and format "PDF" give base + "rep&format=PDF", which opens in a new window.
        StringBuffer sbf = new StringBuffer();
        sbf.append(ServicesPropertiesHandler.getInstance().getJasper_url_admin()); 
        sbf.append(modulo);
        sbf.append("&format=");
    	sbf.append(format);
    	Window.open(sbf.toString(), "_blank", "");
    }
    
    /**
     * Needs init to have created the buttons. A Boolean is unboxed in the test, so null throws;
     * the three report buttons are always switched together.
     */
    public void visibleJasperButtons(Boolean enable){
    	if (enable){
    		jasperButton.setVisible(true);
            pdfButton.setVisible(true);
            excelButton.setVisible(true);	
    	} else {
    		jasperButton.setVisible(false);
            pdfButton.setVisible(false);
            excelButton.setVisible(false);
    	}
    }

}
