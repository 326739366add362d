/*
 * Builds a SmartGWT screen for ACH bank-account registrations of third parties, with a filter
 * form, a grid of registration details, an add/edit form and report export. Filtrar passes the
 * filter form's values as criteria to the grid, which reads RegistroAchDistriDS. Registrar and
 * Editar hide the grid and show crudForm, whose items come from GenerarFomItems(CRUD) merged with
 * the data source fields by replaceFormItems. Leaving the third-party field looks up an existing
 * registration in RegistroAchDS to fill its id and next sequence, and Guardar either saves the
 * detail directly or first creates the registration through a hidden form. Each grid row carries
 * Confirmar and Autorizar image buttons that flip a flag on the server and refresh the grid, and
 * PDF/Excel open a report URL built from the filter form.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.google.gwt.http.client.URL;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.AnimationEffect;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemValueFormatter;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.form.fields.DateItem;
import com.smartgwt.client.widgets.form.fields.FileItem;
import com.smartgwt.client.widgets.form.fields.FloatItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.SelectionChangedHandler;
import com.smartgwt.client.widgets.grid.events.SelectionEvent;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.client.widgets.viewer.DetailViewer;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.regalias.client.ds.HOVERRegistroAchDistriDS;
import net.oblabex.regalias.client.ds.RegistroAchDS;
import net.oblabex.regalias.client.ds.RegistroAchDistriDS;
import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcContraprestacion;
import net.oblabex.regalias.client.mod.cc.CcCuentas;
import net.oblabex.regalias.client.mod.cc.CcLiquidacion;
import net.oblabex.regalias.client.mod.cc.CcLote;
import net.oblabex.regalias.client.mod.cc.CcMaeTerRegAch;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.mod.cc.CcPeriodos;
import net.oblabex.regalias.client.mod.cc.CcTipoDocumentoTercero;
import net.oblabex.regalias.client.mod.cc.CcVig;
import net.oblabex.regalias.client.util.AlertMessagePanel;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;
import net.oblabex.regalias.client.util.UploadTextItem;

/**
 * Screen component that is itself the outer vertical stack; every widget and handler is built in
 * the constructor, so the instance is complete once constructed and can be added to a parent
 * layout.
 */
public class CeRegistroACH extends VLayout {
    /**
     * Filter form; its values become grid criteria when Filtrar is clicked, and it is the form
     * jasperButton reads for report parameters.
     */
    private DynamicForm form;
    /**
     * Add/edit form bound to RegistroAchDistriDS; its items are replaced once by replaceFormItems,
     * so lookups by name such as id_tercero, id_bn or codigo_ach depend on that data source
     * declaring those fields.
     */
    DynamicForm crudForm;
    /**
     * Outer column holding, from top to bottom, the title, filter form, button row, crudLayout and
     * grillaLayout.
     */
    private VLayout formLayout;
    /**
     * Receives the grid the first time Filtrar runs; faded out while the add/edit form is shown.
     */
    private VLayout grillaLayout;
    /**
     * Holds crudForm and its Cancelar/Guardar row; starts hidden and is filled when Registrar or
     * Editar is clicked.
     */
    private VLayout crudLayout;
    /**
     * Detail grid with per-row Confirmar and Autorizar buttons; the button callbacks read this
     * field at click time, after the constructor has assigned it.
     */
    ListGrid grilla;

    /**
     * Selects which item set GenerarFomItems returns: FILTROS for the filter form, CRUD for the
     * add/edit form.
     */
    enum TYPE {
        FILTROS, CRUD
    }

    /**
     * Field names of the data source most recently passed to replaceFormItems, in that data
     * source's order.
     */
    private String form_item_names[];

    /**
     * The grid does not fetch by itself and stays out of view until Filtrar is clicked, and Editar
     * starts disabled until a row is selected.
     */
    public CeRegistroACH() {
        VLayout layout = this;
        layout.setAlign(VerticalAlignment.TOP);

        formLayout = new VLayout();
        grillaLayout = new VLayout();
        crudLayout = new VLayout();
        // Exactly ten columns are filled below; each pair fields[i] = ... then fields[i++].set...
        // creates a column, configures it and only then advances the index, so adding a column
        // means growing this array.
        ListGridField[] fields = new ListGridField[10];
        int i = 0;
        fields[i++] = new ListGridField("id_reg_ach", "Reg ACH", 60);
        fields[i++] = new ListGridField("secuencia", "Secuencia", 60);
        fields[i++] = new ListGridField("completo_bn", "Banco", 120);
        fields[i] = new ListGridField("num_cuenta", "Cuenta", 120);
        fields[i++].setAlign(Alignment.RIGHT);
        fields[i] = new ListGridField("tipo_cuenta", "Tipo Cuenta", 100);
        // Shows the stored account-type code as text: 1 becomes CORRIENTE and 7 becomes AHORROS,
        // the same codes the tipo_cuenta combo in the add/edit form offers; any other code yields
        // null.
        fields[i++].setCellFormatter(new CellFormatter() {

            @Override
            public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
                if ("1".equalsIgnoreCase(record.getAttribute("tipo_cuenta")))
                    return "CORRIENTE";
                else if ("7".equalsIgnoreCase(record.getAttribute("tipo_cuenta"))) {
                    return "AHORROS";
                }
                return null;
            }

        });
        fields[i++] = new ListGridField("completo_tercero", "Beneficiario", 242);
        fields[i++] = new ListGridField("conf_ach", "Confirmada", 70);
        fields[i++] = new ListGridField("aplica_regalias", "Autorizada", 70);
        // The names confirmar and autorizar must match the entries passed to createButtonListGrid,
        // which is how these two cells get their image buttons.
        fields[i] = new ListGridField("confirmar", "Confirmar", 70);
        fields[i++].setAlign(Alignment.CENTER);
        fields[i] = new ListGridField("autorizar", "Autorizar", 70);
        fields[i++].setAlign(Alignment.CENTER);

        // Column names that receive a record component; createButtonListGrid compares them
        // case-insensitively with each cell's field name.
        String[] but = new String[2];
        but[0] = new String("confirmar");
        but[1] = new String("autorizar");
        grilla = createButtonListGrid(but, false);
        grilla.setFields(fields);
        grilla.setDataSource(RegistroAchDistriDS.getInstance());
        grilla.setHeight("300");
        grilla.setWidth("850");
        // Rows are loaded only by the explicit fetchData in the Filtrar handler.
        grilla.setAutoFetchData(false);
        grilla.setFilterOnKeypress(true);
        grilla.setShowRecordComponents(true);
        // Components are created per cell, so createRecordComponent runs for each visible cell and
        // decides by column name whether to return a button.
        grilla.setShowRecordComponentsByCell(true);
        grilla.setShowAllRecords(false);
        grilla.setCanHover(true);
        grilla.setShowHover(true);
        // Turns on hover components, which makes the grid call getCellHoverComponent to show the
        // hovered row in a DetailViewer.
        grilla.setShowHoverComponents(true);
        FormItem[] array = GenerarFomItems(TYPE.FILTROS);
        form = new DynamicForm();
        form.setItems(array);
        form.setNumCols(4);
        form.setIsGroup(true);
        form.setGroupTitle("Filtro");
        form.setWidth("600px");
        form.setWrapItemTitles(false);
        crudForm = new DynamicForm();
        crudForm.setIsGroup(true);
        crudForm.setWidth("600px");
        crudForm.setWrapItemTitles(false);
        crudForm.setNumCols(4);
        // Binding the data source first lets editRecord, editNewRecord and saveData work on
        // RegistroAchDistriDS records; replaceFormItems then swaps in the custom items wherever
        // their names match data source fields.
        crudForm.setDataSource(RegistroAchDistriDS.getInstance());
        replaceFormItems(crudForm, RegistroAchDistriDS.getInstance(), GenerarFomItems(TYPE.CRUD));
        IButton registrar = new IButton("Registrar");
        final IButton editar = new IButton("Editar");
        IButton filtrar = new IButton("Filtrar");
        IButton pdfButton = new IButton("PDF");
        IButton excelButton = new IButton("Excel");
        IButton guardar = new IButton("Guardar");
        IButton cancelar = new IButton("Cancerlar");
        filtrar.setWidth(200);
        registrar.setIcon("icon/add.png");
        editar.setIcon("icon/edit.png");
        filtrar.setIcon("icon/search.png");
        pdfButton.setIcon("silk/pdf.jpg");
        excelButton.setIcon("silk/excel.png");
        guardar.setIcon("icon/ok.png");
        cancelar.setIcon("icon/cancel.png");
        // Shows the grid, hides and clears the edit form, drops cached rows and refetches with the
        // current filter values; the grid is attached to grillaLayout here, so it first appears on
        // the first click.
        filtrar.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                showGrillaLayout();
                hideCrudLayout();
                crudForm.clearValues();
                grilla.invalidateCache();
                grilla.fetchData(form.getValuesAsCriteria());
                grillaLayout.addMember(grilla);
            }
        });
        // Cancelar and Guardar row, added to crudLayout together with crudForm whenever Registrar
        // or Editar opens the form.
        final HLayout botonesFormLayout = new HLayout();
        botonesFormLayout.addMember(cancelar);
        botonesFormLayout.addMember(guardar);
        // Starts a new record: id, sequence and ACH code are disabled because the blur and bank
        // handlers fill them, and setShowDisabled(false) keeps them from looking greyed out.
        // id_tercero is re-enabled here because Editar disables it.
        registrar.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                hideGrillaLayout();
                crudForm.editNewRecord();
                crudForm.getField("id_reg_ach").setDisabled(true);
                crudForm.getField("id_reg_ach").setShowDisabled(false);
                crudForm.getField("secuencia").setDisabled(true);
                crudForm.getField("secuencia").setShowDisabled(false);
                crudForm.getField("codigo_ach").setDisabled(true);
                crudForm.getField("codigo_ach").setShowDisabled(false);
                crudForm.getItem("id_tercero").enable();
                crudForm.setGroupTitle("Registrar");
                showCrudLayout();
                crudLayout.addMember(crudForm);
                crudLayout.addMember(botonesFormLayout);
            }

        });
        // Discards the form values and fades out the edit area; the grid is not re-shown here, so
        // Filtrar brings it back.
        cancelar.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                crudForm.clearValues();
                hideCrudLayout();

            }
        });
        // Loads the selected row for editing; unlike Registrar it also locks id_tercero, so the
        // third party of an existing detail cannot be changed in this form.
        editar.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                hideGrillaLayout();
                crudForm.editRecord(grilla.getSelectedRecord());
                crudForm.getField("id_reg_ach").setDisabled(true);
                crudForm.getField("id_reg_ach").setShowDisabled(false);
                crudForm.getField("secuencia").setDisabled(true);
                crudForm.getField("secuencia").setShowDisabled(false);
                crudForm.getField("id_tercero").setDisabled(true);
                crudForm.getField("id_tercero").setShowDisabled(false);
                crudForm.getField("codigo_ach").setDisabled(true);
                crudForm.getField("codigo_ach").setShowDisabled(false);
                crudLayout.addMember(crudForm);
                crudLayout.addMember(botonesFormLayout);
                showCrudLayout();

            }

        });
        pdfButton.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                pdfEvent();
            }

        });
        excelButton.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                excelEvent();
            }

        });
        // Hidden form and grid bound to RegistroAchDS: the ghost form creates a new registration
        // inside Guardar, and fantasma looks up an existing one when a third party is picked.
        final DynamicForm ghost = new DynamicForm();
        ghost.setDataSource(RegistroAchDS.getInstance());
        final ListGrid fantasma = new ListGrid();
        fantasma.setDataSource(RegistroAchDS.getInstance());
        // When the user leaves the third-party field with a picked record, asks RegistroAchDS for
        // a registration whose id_tercero equals the picked record's id_mae_ter and uses the
        // answer to prefill the id and the next sequence.
        crudForm.getField("id_tercero").addBlurHandler(new BlurHandler() {

            @Override
            public void onBlur(BlurEvent event) {
                if (crudForm.getField("id_tercero").getValue() != null) {
                    if (crudForm.getItem("id_tercero").getSelectedRecord() != null) {
                        Criteria temp = new Criteria();
                        String value = crudForm.getItem("id_tercero").getSelectedRecord()
                                .getAttribute("id_mae_ter");
                        temp.addCriteria("id_tercero", value);
                        fantasma.fetchData(temp, new DSCallback() {

                            @Override
                            public void execute(DSResponse response, Object rawData, DSRequest request) {
                                // The id is cleared before the result is read, so a party without
                                // a registration leaves it empty and Guardar takes the
                                // create-then-save path.
                                crudForm.setValue("id_reg_ach", "");
                                if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
                                    // Only the first returned row is read; a row with cantidad 3
                                    // sets secuencia to 4. If that row has no cantidad the
                                    // sequence keeps its previous value, and a non-numeric
                                    // cantidad makes Integer.parseInt throw.
                                    Record temp = fantasma.getRecord(0);
                                    if (temp != null) {
                                        String valor = temp.getAttributeAsString("id_reg_ach");
                                        crudForm.setValue("id_reg_ach", valor);
                                        if (temp.getAttribute("cantidad") != null) {
                                            String val = temp.getAttributeAsString("cantidad");
                                            int cantidad=Integer.parseInt(val);
                                            crudForm.setValue("secuencia", cantidad + 1);

                                        }

                                    } else
                                        crudForm.setValue("secuencia", "1");

                                } else
                                    crudForm.setValue("secuencia", "1");

                            }

                        });

                    }

                }

            }

        });
        // Copies the chosen bank's ACH code from the combo's selected record into the disabled
        // codigo_ach field; it needs a selected record whenever the value is non-null.
        crudForm.getField("id_bn").addChangedHandler(new ChangedHandler() {

            @Override
            public void onChanged(ChangedEvent event) {
                System.out.println("cambio");
                if (crudForm.getField("id_bn").getValue() != null) {
                    String ach = crudForm.getItem("id_bn").getSelectedRecord().getAttribute("codigo_ach");
                    crudForm.getField("codigo_ach").setValue(ach);
                }

            }
        });
        // Saves only when the form validates. A non-empty id_reg_ach means a registration already
        // exists, from the edited row or from the third-party lookup, so the detail is saved
        // directly; otherwise the registration is created first.
        guardar.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {

                if (crudForm.validate()) {
                    if ((crudForm.getValueAsString("id_reg_ach") != null)
                            && (crudForm.getValueAsString("id_reg_ach").length() != 0)) {
                        // saveData adds or updates depending on whether the form was opened with
                        // editNewRecord or editRecord; on success the edit area closes, the grid
                        // is shown and its cached rows are discarded so they are fetched again.
                        crudForm.saveData(new DSCallback() {

                            @Override
                            public void execute(DSResponse response, Object rawData, DSRequest request) {
                                if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
                                    hideCrudLayout();
                                    showGrillaLayout();
                                    grilla.invalidateCache();

                                } else {
                                    AlertMessagePanel.getInstance().warningMessage("Ocurrio un error al guardar el ACH");
                                }
                            }

                        });
                    } else {
                        // The third party is the only link between a new registration and this
                        // detail; when it is null neither form is submitted and no message is
                        // shown.
                        String valor = crudForm.getValueAsString("id_tercero");

                        // No ACH registration yet: create it first, then save the detail with its id
                        if (valor != null) {
                            // The new registration is created as authorized, with aplica_regalias
                            // set to 1, and stamped with the logged-in user name.
                            ghost.setValue("id_tercero", valor);
                            ghost.setValue("usuariolog", ServicesPropertiesHandler.getInstance().getUsername());
                            ghost.setValue("aplica_regalias", "1");
                            ghost.submit(new DSCallback() {

                                @Override
                                public void execute(DSResponse response, Object rawData, DSRequest request) {
                                    if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
                                        // Reads the id the server returned for the created
                                        // registration from the ghost form's values; a null id
                                        // stops here with a warning and the detail is not sent.
                                        String val2 = ghost.getValueAsString("id_reg_ach");
                                        if (val2 != null) {
                                            crudForm.setValue("id_reg_ach", val2);
                                            // The detail is submitted only after the registration
                                            // exists, so it carries that registration's id; on
                                            // success the form is cleared and hidden.
                                            crudForm.submit(new DSCallback() {

                                                @Override
                                                public void execute(DSResponse response, Object rawData, DSRequest request) {
                                                    if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
                                                        crudForm.clearValues();
                                                        hideCrudLayout();

                                                    } else {
                                                        AlertMessagePanel.getInstance()
                                                                .warningMessage("Ocurrio un error al guardar");
                                                    }

                                                }

                                            });
                                        } else {
                                            AlertMessagePanel.getInstance().warningMessage("Ocurrio un error al guardar el ACH");

                                        }

                                    } else {
                                        AlertMessagePanel.getInstance().warningMessage("Ocurrio un error al guardar el ACH");
                                    }

                                }
                            });
                        }

                    }
                }

            }
        });
        // Keeps Editar in step with the selection, because its handler edits
        // grilla.getSelectedRecord().
        grilla.addSelectionChangedHandler(new SelectionChangedHandler() {

            @Override
            public void onSelectionChanged(SelectionEvent event) {
                editar.setDisabled(grilla.getSelectedRecord() == null);
            }
        });

        // Main action row; its height is set to twice a button's height.
        HLayout botonesLayout = new HLayout();
        botonesLayout.addMember(registrar);
        botonesLayout.addMember(editar);
        botonesLayout.addMember(filtrar);
        botonesLayout.addMember(pdfButton);
        botonesLayout.addMember(excelButton);
        botonesLayout.setHeight(registrar.getHeight() * 2);
        Label tit = new Label();
        tit.setWrap(false);
        tit.setContents("<h2>" + "Registro ACH" + "</h2>");
        tit.setHeight(35);
        formLayout.addMember(tit);
        formLayout.addMember(form);
        formLayout.addMember(botonesLayout);
        formLayout.addMember(crudLayout);
        formLayout.addMember(grillaLayout);

        // crudLayout starts hidden, and grillaLayout stays empty until Filtrar adds the grid.
        layout.addMember(formLayout);
        crudLayout.setVisible(false);
        editar.setDisabled(true);

    }

    /**
     * These four helpers fade the edit area or the grid in and out; most handlers pair hiding one
     * with showing the other.
     */
    public void showCrudLayout() {
        crudLayout.animateShow(AnimationEffect.FADE);
    }

    public void hideCrudLayout() {
        crudLayout.animateHide(AnimationEffect.FADE);
    }

    public void showGrillaLayout() {
        grillaLayout.animateShow(AnimationEffect.FADE);
    }

    public void hideGrillaLayout() {
        grillaLayout.animateHide(AnimationEffect.FADE);
    }

    /**
     * Rebuilds a form's items in the data source's field order: each field takes a supplied item
     * of the same name, or else gets one generated from its type. Supplied items whose names the
     * data source lacks are dropped, and when two supplied items share a name the last one wins,
     * because the inner loop does not stop at a match.
     */
    public void replaceFormItems(DynamicForm form, DataSource data, FormItem... newItems) {
        form_item_names = data.getFieldNames();
        FormItem items[] = new FormItem[form_item_names.length];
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
                // TEXT, BOOLEAN, FLOAT and BINARY fields map to text, boolean, float and file
                // items; any other type gets a text item, which spans the field's size attribute
                // and is widened to 720 when that attribute is set.
                if (data.getField(itemName).getType().equals(FieldType.TEXT)) {
                    items[i] = new TextItem(data.getField(itemName).getName(), data.getField(itemName).getTitle());
                } else if (data.getField(itemName).getType().equals(FieldType.BOOLEAN)) {
                    items[i] = new BooleanItem(data.getField(itemName).getName(), data.getField(itemName).getTitle());
                } else if (data.getField(itemName).getType().equals(FieldType.FLOAT)) {
                    items[i] = new FloatItem(data.getField(itemName).getName(), data.getField(itemName).getTitle());
                } else if (data.getField(itemName).getType().equals(FieldType.BINARY)) {
                    items[i] = new FileItem(data.getField(itemName).getName(), data.getField(itemName).getTitle());
                } else {
                    items[i] = new TextItem(data.getField(itemName).getName(), data.getField(itemName).getTitle());
                    if (data.getField(itemName).getAttribute("size") != null) {
                        items[i].setColSpan(data.getField(itemName).getAttribute("size"));
                        items[i].setWidth(720);
                    }
                }

                // Only generated items follow the data source's hidden flag; a supplied item keeps
                // its own visibility.
                if (data.getField(itemName).getHidden()) {
                    items[i].setVisible(false);
                }

            }
        }
        // The old items are cleared before the new list is set.
        form.clear();
        form.setItems(items);
    }

    /**
     * Creates fresh items on each call, so the filter form and the edit form never share item
     * instances. The same locals are configured once and then named per TYPE: for FILTROS the
     * account text item filters num_cuenta and two checkboxes filter conf_ach and aplica_regalias,
     * while for CRUD the items carry RegistroAchDistriDS field names so replaceFormItems can match
     * them. Returns null when num is neither constant, for example null.
     */
    public FormItem[] GenerarFomItems(TYPE num) {
        CcBancos cBanco = new CcBancos();
        CcCuentas cCuentas = new CcCuentas(cBanco);
        final CheckboxItem exacto = new CheckboxItem();
        final CheckboxItem anulados = new CheckboxItem();
        final CheckboxItem sin_saldo = new CheckboxItem();
        CheckboxItem confirmada = new CheckboxItem();
        CheckboxItem autorizados = new CheckboxItem();
        final TextItem valIni = new TextItem();
        final TextItem valFin = new TextItem();
        final TextItem valExc = new TextItem();
        final TextItem valor = new TextItem();
        CcMineral mineral = new CcMineral(cBanco, cCuentas);
        final CcMaeTerRegAch minero = new CcMaeTerRegAch();
        final DateItem fecha_ini = new DateItem("fecha_ini", "Fecha inicial");
        final DateItem fecha_fin = new DateItem("fecha_fin", "Fecha final");
        final CcContraprestacion cContra = new CcContraprestacion();
        final CcLote cLote = new CcLote();
        final CcPeriodos cper = new CcPeriodos();
        final CcLiquidacion cliquida = new CcLiquidacion();
        final CcTipoDocumentoTercero td_tercero = new CcTipoDocumentoTercero();
        ComboBoxItem combo = new ComboBoxItem();
        TextAreaItem cConcepto = new TextAreaItem();
        TextItem cCach = new TextItem();
        TextItem largo = new TextItem();
        final UploadTextItem archivos = new UploadTextItem("adjunto", "Adjunto", "ce_registro_ach");
        CcVig cCVig = new CcVig();
        largo.setWidth(500);
        cCVig.setTitle("Años");
        cCVig.setName("id_anhos");

        cCach.setTitle("ACH");

        cCach.setName("id_ach");

        cliquida.setTitle("Liquidacion");
        cliquida.setName("id_liq");
        cBanco.setTitle("Banco");
        cCuentas.setTitle("Cuenta");
        valIni.setTitle("Valor Inicial");
        valIni.setName("valor_ini");
        // The amount items take their input through a mask that starts with a dollar sign and
        // align their text right.
        valIni.setMask("$#############");
        valIni.setTextAlign(Alignment.RIGHT);
        valFin.setTitle("Valor Final");
        valFin.setMask("$#############");
        valFin.setName("valor_fin");
        valFin.setTextAlign(Alignment.RIGHT);
        valExc.setTitle("Valor Exacto");
        valExc.setMask("$#############");
        valExc.setName("valor_exacto");
        valExc.setTextAlign(Alignment.RIGHT);
        exacto.setName("exacto");
        exacto.setTitle("Valor Exacto");
        anulados.setName("estado");
        anulados.setTitle("Anulados");
        sin_saldo.setName("sin_saldo");
        sin_saldo.setTitle("Sin Saldo");
        // Sin Saldo and Anulados start checked.
        sin_saldo.setDefaultValue(true);

        anulados.setDefaultValue(true);

        cConcepto.setName("concepto");
        cConcepto.setTitle("Concepto");
        cConcepto.setHeight(50);

        cConcepto.setWidth(500);
        cConcepto.setColSpan(4);
        // Shows the value's toString and keeps null as null, so the account number gets no number
        // formatting.
        valor.setValueFormatter(new FormItemValueFormatter() {

            @Override
            public String formatValue(Object value, Record record, DynamicForm form, FormItem item) {
                if (value != null) {
                    return value.toString();
                }
                return null;
            }
        });
        valor.setTextAlign(Alignment.RIGHT);
        // The tooltip text is assigned inside the hover handler, so it is set the first time the
        // user hovers over the item.
        sin_saldo.addItemHoverHandler(new ItemHoverHandler() {

            @Override
            public void onItemHover(ItemHoverEvent event) {
                String prompt = "Seleccionelo, para mostrar los recaudos sin saldo";
                sin_saldo.setPrompt(prompt);
            }
        });
        anulados.addItemHoverHandler(new ItemHoverHandler() {

            @Override
            public void onItemHover(ItemHoverEvent event) {
                String prompt = "Seleccionelo, para mostrar los lotes anulados";
                anulados.setPrompt(prompt);
            }
        });
        // Clicking a filled selector clears it, so choosing again starts from an empty field; the
        // same pattern repeats for the other selectors below.
        mineral.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

            @Override
            public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
                if (mineral.getValue() != null) {
                    mineral.clearValue();

                }
            }
        });
        minero.setTitle("Minero");
        minero.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

            @Override
            public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
                if (minero.getValue() != null) {
                    minero.clearValue();

                }
            }
        });
        // Clearing the bank also clears the account, whose item was built with this bank item.
        cBanco.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

            @Override
            public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
                if (cBanco.getValue() != null) {
                    cBanco.clearValue();
                    if (cCuentas.getValue() != null) {
                        cCuentas.clearValue();
                    }
                }
            }
        });
        cCuentas.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

            @Override
            public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
                if (cCuentas.getValue() != null) {
                    cCuentas.clearValue();
                }

            }
        });
        // Lets the account item fetch the display value for an account that is set but not among
        // the loaded options.
        cCuentas.setFetchMissingValues(true);
        valIni.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

            @Override
            public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
                if (valIni.getValue() != null) {
                    valIni.clearValue();
                }

            }
        });
        valFin.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
            @Override
            public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
                if (valFin.getValue() != null) {
                    valFin.clearValue();
                }

            }
        });
        // Leaving a start or end amount clears the exact amount, and leaving a filled exact amount
        // clears both range bounds, so only one kind of amount criterion remains.
        valIni.addBlurHandler(new BlurHandler() {

            @Override
            public void onBlur(BlurEvent event) {
                if (valIni.getValue() != null) {
                    valExc.clearValue();
                }

            }
        });
        valFin.addBlurHandler(new BlurHandler() {

            @Override
            public void onBlur(BlurEvent event) {
                if (valFin.getValue() != null) {
                    valExc.clearValue();
                }

            }
        });
        valExc.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

            @Override
            public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {

                valExc.clearValue();

            }
        });
        valExc.addBlurHandler(new BlurHandler() {

            @Override
            public void onBlur(BlurEvent event) {
                if (valExc.getValue() != null) {
                    if (valIni != null) {
                        if (valIni.getValue() != null) {
                            valIni.clearValue();
                        }
                    }
                    if (valFin != null) {
                        if (valFin.getValue() != null) {
                            valFin.clearValue();
                        }
                    }
                }

            }
        });

        fecha_ini.setRequired(true);
        fecha_fin.setRequired(true);
        // Default start date is the first day of the configured vigencia year and periodo month,
        // built as the text year-month-01 and parsed with yyyy-MM-dd; a NumberFormatException
        // leaves the date unset.
        Date date = (Date) fecha_ini.getValue();
        try {
            int year = ServicesPropertiesHandler.getInstance().getVigencia();
            int month = ServicesPropertiesHandler.getInstance().getPeriodo();
            DateTimeFormat allFormat = DateTimeFormat.getFormat("yyyy-MM-dd");
            date = allFormat.parse(year + "-" + month + "-01");

            fecha_ini.setValue(date);
        } catch (NumberFormatException ex) {
        }

        // Exacto checked hides the start and end range and enables only the exact amount;
        // unchecked disables the exact amount and shows the range, clearing whichever side is
        // being turned off.
        exacto.setDefaultValue(true);
        exacto.addChangedHandler(new ChangedHandler() {

            @Override
            public void onChanged(ChangedEvent event) {
                if (exacto.getValueAsBoolean()) {
                    valIni.hide();
                    valFin.hide();
                    valIni.clearValue();
                    valFin.clearValue();
                    valExc.setDisabled(false);
                } else {
                    valExc.clearValue();
                    valExc.setDisabled(true);
                    valIni.show();
                    valFin.show();
                }

            }
        });

        cContra.setTitle("Contraprestaciones");

        cContra.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

            @Override
            public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
                if (cContra.getValue() != null) {
                    cContra.clearValue();

                }
            }
        });
        // The lote value passes when it is null, empty or 8 to 9 characters long: 12345678 passes,
        // 1234567 fails. The check reads the item's current value rather than the value argument.
        cLote.setValidators(new CustomValidator() {

            @Override
            protected boolean condition(Object value) {
                if (cLote.getValue() != null) {
                    String valor = cLote.getValueAsString();
                    if (!valor.equals("")) {
                        if (valor.length() >= 8 && valor.length() <= 9) {
                            return true;
                        } else {
                            return false;
                        }
                    } else
                        return true;

                } else
                    return true;
            }
        });
        cLote.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

            @Override
            public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {

                if (cLote.getValue() != null) {
                    cLote.clearValue();
                }

            }
        });

        cper.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

            @Override
            public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {

                if (cper.getValue() != null) {
                    cper.clearValue();
                }

            }
        });
        // Click handling for the liquidation item is delegated to a separate handler class that
        // receives this screen and the item.
        cliquida.addClickHandler(new CeRegistroACHClosure30(this, cliquida));
        td_tercero.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

            @Override
            public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {

                if (td_tercero != null) {
                    td_tercero.clearValue();

                }

            }
        });

        valor.setTextAlign(Alignment.RIGHT);
        // Account-type choices stored as codes 1 and 7, the same codes the grid's cell formatter
        // turns back into text.
        ComboBoxItem tipoCuenta = new ComboBoxItem("tipo_cuenta", "Tipo Cuenta");
        LinkedHashMap<String, String> mapValues = new LinkedHashMap<String, String>();
        mapValues.put("1", "CORRIENTE");
        mapValues.put("7", "AHORROS");
        tipoCuenta.setValueMap(mapValues);
        // Filter items: the third-party selector spans the full row, and the two checkboxes feed
        // the grid criteria under conf_ach and aplica_regalias.
        if (num == TYPE.FILTROS) {
            minero.setColSpan(4);
            valor.setTitle("Cuenta");
            valor.setName("num_cuenta");
            autorizados.setTitle("Solo Autorizados");
            autorizados.setName("aplica_regalias");
            confirmada.setTitle("Solo Confirmadas");
            confirmada.setName("conf_ach");
            FormItem array[] = { minero, cBanco, valor, confirmada, autorizados };
            return array;

        } else if (num == TYPE.CRUD) {
            td_tercero.setName("id_tipo_identificacion");
            td_tercero.setTitle("Tipo de Documento");
            cCuentas.setName("num_cuenta");
            minero.setName("id_tercero");
            minero.setTitle("Tercero");
            minero.setColSpan(4);
            valor.setTitle("Cuenta");
            valor.setName("num_cuenta");
            largo.setName("nombre_cuenta");
            largo.setTitle("Nombre Cuenta");
            largo.setColSpan(4);
            cConcepto.setName("observaciones");
            cConcepto.setTitle("Observaciones");
            combo.setTitle("");
            combo.setType("comboBox");
            combo.setValueMap("Cat", "Dog", "Giraffe", "Goat", "Marmoset", "Mouse");
            FormItem array[] = { cBanco, valor, minero, largo, archivos, cConcepto, td_tercero, tipoCuenta };
            return array;
        }
        return null;
    }

    /**
     * Builds the detail grid as a ListGrid subclass: hovering a row shows it in a DetailViewer
     * over HOVERRegistroAchDistriDS, and cells whose column names appear in arreglo get image
     * buttons.
     */
    public ListGrid createButtonListGrid(final String arreglo[], boolean hover) {
        final String array[] = arreglo;
        ListGrid nueva = new ListGrid() {
            @Override
            protected Canvas getCellHoverComponent(Record record, Integer rowNum, Integer colNum) {
                DetailViewer detailViewer = new DetailViewer();
                detailViewer.setWidth(400);
                detailViewer.setDataSource(HOVERRegistroAchDistriDS.getInstance());
                Record[] arr = new Record[1];
                arr[0] = record;
                detailViewer.setData(arr);
                return detailViewer;
            }

            // Called per cell; returns an image button for a column listed in array and null for
            // every other cell. The listed names are lowercase but are compared case-insensitively
            // with Confirmar and Autorizar, so both match.
            protected Canvas createRecordComponent(final ListGridRecord record, Integer colNum) {
                final ListGrid yo = this;
                // Separate grid whose only job is to send the Autorizar updates to RegistroAchDS.
                final ListGrid nuevo = new ListGrid();
                nuevo.setDataSource(RegistroAchDS.getInstance());
                String fieldName = this.getFieldName(colNum);
                for (int i = 0; i < array.length; i++) {
                    if (array[i] != null) {
                        final Record tm = record;
                        if (fieldName.equalsIgnoreCase(array[i])) {
                            if (fieldName.equalsIgnoreCase("Confirmar")) {
                                ImgButton tem = new ImgButton();
                                tem.setSrc("buttons/cancel.png");
                                tem.setTitle("Confirmar");
                                tem.setWidth(16);
                                tem.setHeight(16);
                                tem.setAlign(Alignment.CENTER);
                                tem.addClickHandler(new ClickHandler() {
                                    public void onClick(ClickEvent event) {
                                        // Confirmar flips conf_ach on the row's own record and
                                        // updates it through the grid's data source,
                                        // RegistroAchDistriDS; on success the cache is dropped so
                                        // the grid shows fresh values.
                                        tm.setAttribute("conf_ach", (!tm.getAttributeAsBoolean("conf_ach")));
                                        yo.updateData(tm, new DSCallback() {

                                            @Override
                                            public void execute(DSResponse response, Object rawData, DSRequest request) {
                                                if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
                                                    grilla.invalidateCache();
                                                } else {
                                                    AlertMessagePanel.getInstance().warningMessage(
                                                            "Ocurrio un error al momento de modificar");
                                                }
                                            }
                                        });

                                    }
                                });

                                return tem;

                            } else if (fieldName.equalsIgnoreCase("Autorizar")) {

                                ImgButton tem = new ImgButton();
                                tem.setSrc("buttons/remove.png");
                                tem.setTitle("Autorizar");
                                tem.setWidth(16);
                                tem.setHeight(20);
                                tem.setAlign(Alignment.CENTER);
                                tem.addClickHandler(new ClickHandler() {

                                    public void onClick(ClickEvent event) {
                                        // Autorizar sends a new record holding only the keys, the
                                        // flipped aplica_regalias flag and the user name through
                                        // RegistroAchDS, so this change goes to the registration
                                        // data source rather than the grid's.
                                        Record n = new Record();
                                        n.setAttribute("id_reg_ach", tm.getAttribute("id_reg_ach"));
                                        n.setAttribute("id_tercero", tm.getAttribute("id_tercero"));
                                        n.setAttribute("aplica_regalias", (!tm.getAttributeAsBoolean("aplica_regalias")));
                                        n.setAttribute("usuariolog", ServicesPropertiesHandler.getInstance().getUsername());
                                        nuevo.updateData(n, new DSCallback() {

                                            @Override
                                            public void execute(DSResponse response, Object rawData, DSRequest request) {
                                                if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
                                                    grilla.invalidateCache();
                                                } else {
                                                    AlertMessagePanel.getInstance().warningMessage(
                                                            "Ocurrio un error al momento de modificar");
                                                }
                                            }

                                        });

                                    }
                                });

                                return tem;
                            }
                        }
                    }
                }
                return null;
            }

        };
        return nueva;
    }

    /**
     * Both exports open the same report, re_inf_benef_reg, in a new browser window and differ only
     * in the format parameter.
     */
    public void pdfEvent() {
        Window.open(jasperButton(form, "PDF", "re_inf_benef_reg"), "", "");

    }

    public void excelEvent() {
        Window.open(jasperButton(form, "XLS", "re_inf_benef_reg"), "", "");
    }

    /**
     * Builds the report URL from the configured Jasper base URL, the module name, &format= with
     * the upper-cased format, and then one &PARAM_name=value pair for each criteria attribute. For
     * example an attribute x with the value a b adds &PARAM_x=a+b.
     */
    public String jasperButton(DynamicForm forma, String format, String module) {

        // Collects at most two items named fecha_ini or fecha_fin from the filter form, in field
        // order; slots stay null when fewer match.
        FormItem dates[] = new FormItem[2];
        int w = 0;
        FormItem array[] = form.getFields();
        for (int j = 0; j < array.length; j++) {
            if (array[j].getName().equalsIgnoreCase("fecha_ini") || array[j].getName().equalsIgnoreCase("fecha_fin")) {
                dates[w] = array[j];
                w++;
            }

        }
        // ServicesPropertiesHandler turns the form and those date items into the criteria whose
        // attributes become the report parameters.
        Criteria crit = ServicesPropertiesHandler.getInstance().mapDateToCriteria(form, dates);

        String url = ServicesPropertiesHandler.getInstance().getJasper_url();
        url += module;
        url += "&format=" + format.toUpperCase();
        // Attribute names are appended as they are and only the values are query-encoded;
        // String.valueOf turns a null value into the text null.
        String atributes[] = crit.getAttributes();
        for (int i = 0; i < atributes.length; i++) {
            url += "&PARAM_" + atributes[i] + "=" + URL.encodeQueryString(String.valueOf(crit.getAttribute(atributes[i])));
        }
        return url;
    }

}
