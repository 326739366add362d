/*
 * Builds a SmartGWT screen for recording and toggling beneficiary authorizations, backed by
 * BeneAutorizaDS. The filter form's dates and criteria drive a fetch into the grid. The Registrar
 * and Editar buttons open a second form (crudForm) that saves new or edited records. Each grid row
 * gets an "Autorizar" image button that opens a modal window, which saves the record with its
 * authorized flag flipped and its sequence number incremented. The constructor wires the buttons,
 * forms and layouts through shared fields. GenerarFomItems builds fresh item instances on every
 * call, so the filter form, the CRUD form and each row's modal never share item objects.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.NumberFormat;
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
import com.smartgwt.client.widgets.Window;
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
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.SelectionChangedHandler;
import com.smartgwt.client.widgets.grid.events.SelectionEvent;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.client.widgets.viewer.DetailViewer;

import java.util.Date;

import net.oblabex.regalias.client.ds.BeneAutorizaDS;
import net.oblabex.regalias.client.ds.HOVERBeneAutorizaDS;
import net.oblabex.regalias.client.ds.RegistroAchDS;
import net.oblabex.regalias.client.mod.cc.CCTipoNorma;
import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcContraprestacion;
import net.oblabex.regalias.client.mod.cc.CcCuentas;
import net.oblabex.regalias.client.mod.cc.CcLiquidacion;
import net.oblabex.regalias.client.mod.cc.CcLote;
import net.oblabex.regalias.client.mod.cc.CcMaeTer;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.mod.cc.CcPeriodos;
import net.oblabex.regalias.client.mod.cc.CcTipoDocumentoTercero;
import net.oblabex.regalias.client.mod.cc.CcVig;
import net.oblabex.regalias.client.util.AlertMessagePanel;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;
import net.oblabex.regalias.client.util.UploadTextItem;

/**
 * Vertical layout that holds the whole screen. Its child layouts are shown and hidden with fade
 * animations to switch between the grid view and the edit form view.
 */
public class CeAutorizaBenef extends VLayout {

	/**
	 * Filter form built from the FILTROS item set. Its values become the grid's fetch criteria.
	 */
	private DynamicForm form;
	/**
	 * Register/edit form bound to BeneAutorizaDS. Its items come from replaceFormItems, so its
	 * fields follow the DataSource field order.
	 */
	private DynamicForm crudForm;
	private VLayout formLayout;
	private VLayout grillaLayout;
	private VLayout crudLayout;
	/**
	 * Results grid. It is built by createButtonListGrid so that its rows carry hover details and
	 * the per-row authorize button.
	 */
	private ListGrid grilla;

	/**
	 * Field names of the DataSource most recently passed to replaceFormItems. The method
	 * overwrites this array on every call.
	 */
	private String[] form_item_names;

	/**
	 * Selects which item set GenerarFomItems returns: the filter panel, the register/edit form, or
	 * the per-row authorization modal.
	 */
	private enum TYPE {
		FILTROS, CRUD, MODAL
	}

	/**
	 * Lays out, top to bottom, the title, the filter form, the button row, the hidden CRUD area
	 * and the grid area, and attaches every button handler. The edit button starts disabled and
	 * only the selection handler enables it.
	 */
	public CeAutorizaBenef() {
		final VLayout layout = this;
		layout.setAlign(VerticalAlignment.TOP);
		formLayout = new VLayout();
		grillaLayout = new VLayout();
		crudLayout = new VLayout();
		int i = 0;
		ListGridField[] fields = new ListGridField[13];
		fields[i++] = new ListGridField("completo_tercero", "Beneficiario", 262);
		fields[i] = new ListGridField("num_doc", "Numero Documento", 120);
		fields[i].setAlign(Alignment.RIGHT);
		i++;
		fields[i++] = new ListGridField("descripcion", "Tipo Documento", 170);
		fields[i++] = new ListGridField("fecha_doc", "Fecha Doc", 80);
		fields[i++] = new ListGridField("adjunto", "Adjunto", 60);
		fields[i++] = new ListGridField("autorizado", "Autorizado", 70);
		fields[i] = new ListGridField("Autorizar", "Autorizar", 80);
		fields[i].setAlign(Alignment.CENTER);
		i++;
		// The listed column name that createRecordComponent matches, case-insensitively, against
		// each cell's field name. It matches the "Autorizar" grid field, so that column receives
		// the image button.
		final String[] but = { new String("autorizar") };
		grilla = createButtonListGrid(but, false);
		grilla.setFields(fields);
		grilla.setDataSource(BeneAutorizaDS.getInstance());
		grilla.setHeight("300");
		grilla.setWidth("850");
		grilla.setAutoFetchData(false);
		grilla.setFilterOnKeypress(true);
		// Record components per cell are what let createRecordComponent place a button in the
		// "Autorizar" column. Hover components make getCellHoverComponent's detail viewer appear.
		grilla.setShowRecordComponents(true);
		grilla.setShowRecordComponentsByCell(true);
		grilla.setShowAllRecords(false);
		grilla.setCanHover(true);
		grilla.setShowHover(true);
		grilla.setShowHoverComponents(true);
		final FormItem[] array = GenerarFomItems(TYPE.FILTROS);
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
		crudForm.setDataSource(BeneAutorizaDS.getInstance());

		// Fills crudForm with one item per BeneAutorizaDS field. The CRUD items (tercero, adjunto,
		// observaciones, tipo_doc, fecha_doc) replace the generated default for a field with the
		// same name.
		replaceFormItems(crudForm, BeneAutorizaDS.getInstance(), GenerarFomItems(TYPE.CRUD));

		final IButton registrar = new IButton("Registrar");
		final IButton editar = new IButton("Editar");
		final IButton filtrar = new IButton("Filtrar");
		final IButton guardar = new IButton("Guardar");
		final IButton cancelar = new IButton("Cancerlar");
		filtrar.setWidth(200);
		filtrar.addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {
				showGrillaLayout();
				hideCrudLayout();
				crudForm.clearValues();
				// The FILTROS array contains exactly one item named fecha_ini and one named
				// fecha_fin, so this two-slot array is filled as w goes 0, 1, 2.
				FormItem[] dates = new FormItem[2];
				int w = 0;

				for (int j = 0; j < array.length; j++) {
					if (array[j].getName().equalsIgnoreCase("fecha_ini") || array[j].getName().equalsIgnoreCase("fecha_fin")) {
						dates[w] = array[j];
						w++;
					}

				}
				// The filter form and its two date items are turned into Criteria by
				// ServicesPropertiesHandler.mapDateToCriteria.
				Criteria out = ServicesPropertiesHandler.getInstance().mapDateToCriteria(form, dates);
				// When the new criteria equal the grid's current ones, the grid's criteria are
				// cleared first. The following fetchData then issues a fresh request instead of
				// reusing the already loaded result set, so pressing Filtrar twice still reloads.
				if (grilla.getCriteria() != null) {
					if (grilla.getCriteria().equals(out)) {
						grilla.clearCriteria();
					}
				}
				grilla.fetchData(out);
				grillaLayout.addMember(grilla);
			}

		});
		final HLayout botonesFormLayout = new HLayout();
		botonesFormLayout.addMember(cancelar);
		botonesFormLayout.addMember(guardar);
		registrar.addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {
				hideGrillaLayout();
				// editNewRecord puts the form in add mode, so the later saveData performs an add
				// instead of an update.
				crudForm.editNewRecord();
				crudForm.getField("adjunto").setDisabled(false);
				crudForm.setGroupTitle("Registrar");
				// A newly registered record starts its sequence at 1. Each authorize or suspend
				// action from the row modal then saves the row's secuencia plus one.
				crudForm.setValue("secuencia", "1");
				showCrudLayout();
				crudLayout.addMember(crudForm);
				crudLayout.addMember(botonesFormLayout);
			}
		});

		// Fields locked while an existing record is edited, so the beneficiary and the authorized
		// flag cannot change from this form. Only cancelar and a successful guardar re-enable
		// them; registrar does not.
		final String[] bloqueo = { "id_mae_ter", "autorizado" };
		cancelar.addClickHandler(new ClickHandler() {

			// Re-enables the locked fields before clearing and hiding the form, so the next
			// Registrar starts with them editable. The null check skips a name that is not present
			// in the form.
			public void onClick(ClickEvent event) {
				for (int j = 0; j < bloqueo.length; j++) {
					if (crudForm.getField(bloqueo[j]) != null) {
						crudForm.getField(bloqueo[j]).setDisabled(false);
					}
				}
				crudForm.clearValues();
				hideCrudLayout();

			}
		});

		editar.addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {

				// Disables each crudForm field whose name is in bloqueo. setShowDisabled(false)
				// keeps those fields from being drawn in the disabled style.
				for (int i = 0; i < crudForm.getFields().length; i++) {

					for (int j = 0; j < bloqueo.length; j++) {
						if (bloqueo[j].equalsIgnoreCase(crudForm.getFields()[i].getName())) {
							crudForm.getField(crudForm.getFields()[i].getName()).setDisabled(true);
							crudForm.getField(crudForm.getFields()[i].getName()).setShowDisabled(false);
						}
					}

				}
				hideGrillaLayout();
				// Loads the selected row into the form in update mode. The edit button is only
				// enabled while a selection exists, so a record is present here.
				crudForm.editRecord(grilla.getSelectedRecord());
				crudLayout.addMember(crudForm);
				crudLayout.addMember(botonesFormLayout);
				showCrudLayout();

			}

		});
		final DynamicForm ghost = new DynamicForm();
		ghost.setDataSource(RegistroAchDS.getInstance());
		final ListGrid fantasma = new ListGrid();
		fantasma.setDataSource(RegistroAchDS.getInstance());

		guardar.addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {

				// The same save serves both modes: it adds after editNewRecord and updates after
				// editRecord.
				crudForm.saveData(new DSCallback() {

					public void execute(DSResponse response, Object rawData, DSRequest request) {
						// A status of 0 is DSResponse success. On any other status only a warning
						// is shown, and the form stays open with its values and locks intact.
						if (response.getStatus() == 0) {

							for (int i = 0; i < crudForm.getFields().length; i++) {

								for (int j = 0; j < bloqueo.length; j++) {
									if (bloqueo[j].equalsIgnoreCase(crudForm.getFields()[i].getName())) {
										crudForm.getField(crudForm.getFields()[i].getName()).setDisabled(false);
									}
								}

							}
							// Invalidating the cache makes the grid refetch with its current
							// criteria, so it shows the saved row. The edit button is disabled
							// again until a new selection is made.
							grilla.invalidateCache();
							editar.setDisabled(true);
							hideCrudLayout();
							crudForm.clearValues();
						} else {
							AlertMessagePanel.getInstance().warningMessage("Ocurrio un error al guardar el registro");
						}
					}

				});
			}
		});

		// Keeps the edit button's state in step with the selection: enabled while a record is
		// selected, disabled when none is.
		grilla.addSelectionChangedHandler(new SelectionChangedHandler() {

			public void onSelectionChanged(SelectionEvent event) {

				if (grilla.getSelectedRecord() != null) {

					editar.setDisabled(false);

				} else {
					editar.setDisabled(true);
				}
			}
		});

		final HLayout botonesLayout = new HLayout();
		botonesLayout.addMember(registrar);
		botonesLayout.addMember(editar);
		botonesLayout.addMember(filtrar);
		// The button row gets twice the height of one button, which leaves a gap before the forms
		// below it.
		botonesLayout.setHeight(registrar.getHeight() * 2);

		final Label tit = new Label();
		tit.setWrap(false);
		tit.setContents("<h2>Autorizaci\u00f3n y Suspensi\u00f3n de Beneficiarios</h2>");
		tit.setHeight(35);
		formLayout.addMember(tit);
		formLayout.addMember(form);
		formLayout.addMember(botonesLayout);
		formLayout.addMember(crudLayout);
		formLayout.addMember(grillaLayout);
		layout.addMember(formLayout);
		// The CRUD area stays hidden until Registrar or Editar calls showCrudLayout.
		crudLayout.setVisible(false);
		editar.setDisabled(true);

	}

	/**
	 * This method and the three below it only fade the CRUD or grid area in or out. The handlers
	 * call them in pairs to swap between the two views.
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
	 * Sets the form's items to exactly one per DataSource field, in the DataSource's field order.
	 * Supplied items whose names match no DataSource field are left out.
	 */
	public void replaceFormItems(final DynamicForm form, final DataSource data, final FormItem... newItems) {

		form_item_names = data.getFieldNames();
		final FormItem[] items = new FormItem[form_item_names.length];

		for (int i = 0; i < items.length; i++) {

			final String itemName = form_item_names[i];
			boolean found = false;

			// Every supplied item is compared with the current field name. If two supplied items
			// share a name, the later one wins.
			for (final FormItem newItem : newItems) {

				if (itemName.equals(newItem.getName())) {
					items[i] = newItem;
					found = true;
				}
			}

			// No supplied item matched, so an item is generated from the field type: TEXT becomes
			// TextItem, BOOLEAN becomes BooleanItem, FLOAT becomes FloatItem, BINARY becomes
			// FileItem, and any other type becomes TextItem.
			if (!found) {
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
					// For other types, a field with a "size" attribute uses that attribute as its
					// column span and gets a fixed width of 720.
					if (data.getField(itemName).getAttribute("size") != null) {
						items[i].setColSpan(data.getField(itemName).getAttribute("size"));
						items[i].setWidth(720);
					}
				}
				// Hidden DataSource fields stay in the form so their values still travel with
				// saves, but only generated items are made invisible. Supplied items keep their
				// own visibility.
				if (data.getField(itemName).getHidden()) {
					items[i].setVisible(false);
				}
			}
		}
		// Clears the form before setting the new items, so earlier items do not remain alongside
		// them.
		form.clear();
		form.setItems(items);
	}

	/**
	 * Creates and configures a full set of items on every call, then renames and retitles some of
	 * them and returns five items for the requested TYPE. The same DateItem serves as fecha_ini in
	 * the filter, as fecha_doc in CRUD, and fecha_fin serves as fecha_doc in MODAL. The method
	 * returns null only when num is null, because all three TYPE values are handled.
	 */
	public FormItem[] GenerarFomItems(final TYPE num) {

		final CcBancos cBanco = new CcBancos();
		// The accounts combo is built with the bank combo, which ties account choices to the
		// selected bank.
		final CcCuentas cCuentas = new CcCuentas(cBanco);
		final CheckboxItem exacto = new CheckboxItem();
		final CheckboxItem anulados = new CheckboxItem();
		final CheckboxItem sin_saldo = new CheckboxItem();
		final CheckboxItem cambiar = new CheckboxItem();
		final TextItem valIni = new TextItem();
		final TextItem valFin = new TextItem();
		final TextItem valExc = new TextItem();
		final TextItem valor = new TextItem();
		final CcMineral mineral = new CcMineral(cBanco, cCuentas);
		final CcMaeTer minero = new CcMaeTer();
		final DateItem fecha_ini = new DateItem("fecha_ini", "Fecha inicial");
		final DateItem fecha_fin = new DateItem("fecha_fin", "Fecha final");
		final CcContraprestacion cContra = new CcContraprestacion();
		final CcLote cLote = new CcLote();
		final CcPeriodos cper = new CcPeriodos();
		final CcLiquidacion cliquida = new CcLiquidacion();
		final CcTipoDocumentoTercero td_tercero = new CcTipoDocumentoTercero();
		final CCTipoNorma tip_norma = new CCTipoNorma();
		final ComboBoxItem cedu_nit = new ComboBoxItem();
		final TextAreaItem cConcepto = new TextAreaItem();
		final TextItem cCach = new TextItem();
		final TextItem largo = new TextItem();
		// Upload item bound to the name "adjunto". The "ce_autoriza_benef" argument is passed
		// through to UploadTextItem unchanged.
		final UploadTextItem archivos = new UploadTextItem("adjunto", "Adjunto", "ce_autoriza_benef");
		final CcVig cCVig = new CcVig();
		largo.setWidth(500);
		cCVig.setTitle("A\u00f1os");
		cCVig.setName("id_anhos");
		cCach.setTitle("ACH");
		cCach.setName("id_ach");
		cliquida.setTitle("Liquidacion");
		cliquida.setName("id_liq");
		cBanco.setTitle("Banco");
		cCuentas.setTitle("Cuenta");
		valIni.setTitle("Valor Inicial");
		valIni.setName("valor_ini");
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
		sin_saldo.setDefaultValue(true);
		anulados.setDefaultValue(true);
		cConcepto.setName("concepto");
		cConcepto.setTitle("Concepto");
		cConcepto.setHeight(50);
		cConcepto.setWidth(500);
		cConcepto.setColSpan(4);
		// Shows num_doc or amount values as "#,##0.00", with negatives in parentheses. For
		// example, -1234.5 shows as (1,234.50) and 1234.5 as 1,234.50. A null value returns null,
		// and a value whose text is not numeric makes Double.parseDouble throw.
		valor.setValueFormatter(new FormItemValueFormatter() {

			public String formatValue(Object value, Record record, DynamicForm form, FormItem item) {
				if (value != null) {
					NumberFormat nf = NumberFormat.getFormat("#,##0.00");
					double val = Double.parseDouble(value.toString());
					if (val < 0) {
						val = (val < 0) ? -val : val;
						return "(" + nf.format(val) + ")";
					} else {
						return nf.format(val);
					}
				}
				return null;
			}
		});
		valor.setTextAlign(Alignment.RIGHT);

		// The tooltip text is set when the pointer first hovers the item, so it is present by the
		// time the hover prompt shows.
		sin_saldo.addItemHoverHandler(new ItemHoverHandler() {

			public void onItemHover(ItemHoverEvent event) {
				String prompt = "Seleccionelo, para mostrar los recaudos sin saldo";
				sin_saldo.setPrompt(prompt);
			}
		});
		anulados.addItemHoverHandler(new ItemHoverHandler() {

			public void onItemHover(ItemHoverEvent event) {
				String prompt = "Seleccionelo, para mostrar los lotes anulados";
				anulados.setPrompt(prompt);

			}
		});
		// Clicking a combo that already has a value clears it, so the user picks again from an
		// empty field. Most selectors below follow the same pattern.
		mineral.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (mineral.getValue() != null) {
					mineral.clearValue();
				}
			}
		});
		minero.setTitle("Minero");
		minero.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (minero.getValue() != null) {
					minero.clearValue();
				}

			}
		});
		// Clearing the bank also clears the account, because the account list depends on the
		// chosen bank.
		cBanco.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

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

			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (cCuentas.getValue() != null) {
					cCuentas.clearValue();
				}
			}
		});

		// Lets the account combo fetch the display value for a stored account that is not among
		// the options it has already loaded.
		cCuentas.setFetchMissingValues(true);

		valIni.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (valIni.getValue() != null) {
					valIni.clearValue();
				}

			}
		});
		valFin.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (valFin.getValue() != null) {
					valFin.clearValue();
				}

			}
		});
		// The initial/final range and the exact amount exclude each other. Leaving a range field
		// with a value clears the exact amount, and the handler below does the reverse.
		valIni.addBlurHandler(new BlurHandler() {

			public void onBlur(BlurEvent event) {
				if (valIni.getValue() != null) {
					valExc.clearValue();
				}

			}
		});
		valFin.addBlurHandler(new BlurHandler() {

			public void onBlur(BlurEvent event) {
				if (valFin.getValue() != null) {
					valExc.clearValue();
				}
			}
		});
		valExc.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				valExc.clearValue();

			}
		});
		valExc.addBlurHandler(new BlurHandler() {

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
		// Both dates are required, so the filter form does not validate until the user fills them.
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		// Presets the start date to the first day of January of the year returned by getVigencia.
		// For a year Y, the parsed string is "Y-01-01", because a month below 10 gets a leading
		// zero.
		Date date = (Date) fecha_ini.getValue();
		try {
			int year = ServicesPropertiesHandler.getInstance().getVigencia();
			ServicesPropertiesHandler.getInstance().getPeriodo();
			// the start date always uses January of the current year
			int month = 1;

			DateTimeFormat allFormat = DateTimeFormat.getFormat("yyyy-MM-dd");
			date = allFormat.parse(year + "-" + (month < 10 ? "0" + month : month + "") + "-01");
			fecha_ini.setValue(date);
		} catch (NumberFormatException ex) {

		}

		exacto.setDefaultValue(true);
		// Checking "exacto" hides and clears the range fields and enables the exact amount.
		// Unchecking does the reverse.
		exacto.addChangedHandler(new ChangedHandler() {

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

			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (cContra.getValue() != null) {
					cContra.clearValue();
				}
			}
		});
		// Accepts a lot value only when it is 8 or 9 characters long, for example "12345678". A
		// 7-character value fails. Null and empty values pass, so the field remains optional.
		cLote.setValidators(new Validator[] { new CustomValidator() {
			protected boolean condition(Object value) {
				if (cLote.getValue() != null) {
					String valor = cLote.getValueAsString();

					if (!"".equals(valor)) {
						if ((valor.length() >= 8) && (valor.length() <= 9)) {
							return true;
						} else {
							return false;
						}

					} else {
						return true;
					}
				}
				return true;
			}
		} });
		cLote.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (cLote.getValue() != null) {
					cLote.clearValue();
				}
			}
		});
		cper.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (cper.getValue() != null) {
					cper.clearValue();
				}
			}
		});
		cliquida.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (cliquida.getValue() != null) {
					cliquida.clearValue();
				}
			}
		});

		// Unlike the other selectors, this handler clears the value on every click, because the
		// null check is on the item itself and not on its value.
		td_tercero.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (td_tercero != null) {
					td_tercero.clearValue();
				}
			}
		});

		tip_norma.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (tip_norma.getValue() != null) {
					tip_norma.clearValue();
				}
			}
		});

		valor.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (valor.getValue() != null) {
				}

			}
		});
		valor.setTextAlign(Alignment.RIGHT);
		// The filter set is dates, tercero, document type and document number. The names fecha_ini
		// and fecha_fin must stay as they are, because the Filtrar handler looks the date items up
		// by those names.
		if (num == TYPE.FILTROS) {
			valor.setTitle("Numero Documento");
			valor.setName("num_doc");
			minero.setTitle("Tercero");
			minero.setColSpan(4);
			tip_norma.setName("tipo_doc");
			tip_norma.setTitle("Tipo Documento");
			fecha_ini.setTitle("Fecha inicio");
			fecha_fin.setTitle("Fecha fin");
			final FormItem[] array = { fecha_ini, fecha_fin, minero, tip_norma, valor };
			return array;
		}
		if (num == TYPE.CRUD) {
			tip_norma.setName("tipo_doc");
			tip_norma.setTitle("Tipo Documento");
			minero.setTitle("Tercero");
			minero.setColSpan(4);
			cConcepto.setName("observaciones");
			cConcepto.setTitle("Observaciones");
			archivos.setName("adjunto");
			archivos.setTitle("Adjunto");
			// In the CRUD set the start DateItem is renamed to fecha_doc, so it binds to the
			// record's document date.
			fecha_ini.setName("fecha_doc");
			fecha_ini.setTitle("Fecha Documento");
			final FormItem[] array = { minero, archivos, cConcepto, tip_norma, fecha_ini };
			return array;
		}
		// The modal set makes the document number, observations and document type required, so
		// forma.validate blocks the save until all three are filled.
		if (num == TYPE.MODAL) {
			tip_norma.setName("tipo_doc");
			tip_norma.setTitle("Tipo Documento");
			cConcepto.setWidth(200);
			cConcepto.setName("observaciones");
			cConcepto.setTitle("Observaciones");
			archivos.setName("adjunto");
			archivos.setTitle("Adjunto");
			valor.setTitle("Numero Documento");
			valor.setName("num_doc");
			valor.setRequired(true);
			cConcepto.setRequired(true);
			tip_norma.setRequired(true);
			fecha_fin.setName("fecha_doc");
			fecha_fin.setTitle("Fecha Documento");
			final FormItem[] array = { archivos, cConcepto, tip_norma, valor, fecha_fin };
			return array;
		}
		return null;
	}

	/**
	 * Returns a grid subclass that shows a detail popup when a cell is hovered and places an
	 * authorize button in each row's "Autorizar" cell. The column names that get a button come
	 * from arreglo.
	 */
	public ListGrid createButtonListGrid(final String[] arreglo, final boolean hover) {
		final String[] array = arreglo;
		ListGrid nueva = new ListGrid() {
			@Override
			protected Canvas getCellHoverComponent(Record record, Integer rowNum, Integer colNum) {
				DetailViewer detailViewer = new DetailViewer();
				detailViewer.setWidth(400); // Set width of popup
				detailViewer.setDataSource(HOVERBeneAutorizaDS.getInstance());
				detailViewer.setData(new Record[] { record });
				return detailViewer;
			}

			@Override
			protected Canvas createRecordComponent(final ListGridRecord record, Integer colNum) {
				final ListGrid yo = this;
				ListGrid nuevo = new ListGrid();
				nuevo.setDataSource(BeneAutorizaDS.getInstance());

				String fieldName = getFieldName(colNum);
				for (int i = 0; i < array.length; i++) {
					if (array[i] != null) {
						final Record tm = record;
						if (fieldName.equalsIgnoreCase(array[i]) && fieldName.equalsIgnoreCase("Autorizar")) {
							ImgButton tem = new ImgButton();
							tem.setSrc("buttons/remove.png");
							tem.setTitle("Autorizar");
							tem.setWidth(16);
							tem.setHeight(20);
							tem.setAlign(Alignment.CENTER);
							final DynamicForm forma = new DynamicForm();
							forma.setDataSource(BeneAutorizaDS.getInstance());
							// Each row gets its own modal form and window. Values typed in one
							// row's modal never leak into another row's.
							forma.setFields(GenerarFomItems(TYPE.MODAL));

							final Window winModal = new Window();
							winModal.setWidth(450);
							winModal.setHeight(250);
							// The window title follows the row's current state: an authorized row
							// opens the suspension form, and any other row opens the authorization
							// form.
							if (tm.getAttributeAsBoolean("autorizado")) {
								winModal.setTitle("Formilario Suspencion");
							} else {
								winModal.setTitle("Formulario Autorizacion");

							}
							winModal.setShowMinimizeButton(false);
							winModal.setIsModal(true);
							winModal.setShowModalMask(true);
							winModal.centerInPage();
							final IButton can = new IButton("Cancelar");
							final IButton ok = new IButton("Aceptar");
							final HLayout but = new HLayout();
							but.addMember(ok);
							but.addMember(can);

							but.setAlign(Alignment.CENTER);

							tem.addClickHandler(new ClickHandler() {

								public void onClick(ClickEvent event) {
									forma.getField("adjunto").setDisabled(false);
									winModal.show();

								}
							});
							can.addClickHandler(new ClickHandler() {

								public void onClick(ClickEvent event) {
									winModal.hide();
									forma.clearValues();

								}
							});
							ok.addClickHandler(new ClickHandler() {

								public void onClick(ClickEvent event) {
									// Nothing is saved unless the required modal fields validate.
									// The row's identity comes from the clicked record, not from
									// the form.
									if (forma.validate()) {

										String id_bene = tm.getAttribute("id_bene_autoriza");
										int secuencia = tm.getAttributeAsInt("secuencia");
										String id_mae_ter = tm.getAttribute("id_mae_ter");
										forma.setValue("id_bene_autoriza", id_bene);
										// Each action saves a new sequence number one above the
										// row's. For example, a row with secuencia 3 and
										// autorizado true is saved with secuencia 4 and autorizado
										// false.
										forma.setValue("secuencia", secuencia + 1);
										forma.setValue("id_mae_ter", id_mae_ter);
										forma.setValue("autorizado", !tm.getAttributeAsBoolean("autorizado"));

										forma.saveData(new DSCallback() {

											public void execute(DSResponse response, Object rawData, DSRequest request) {
												if (response.getStatus() == 0) {
													winModal.hide();
													forma.clearValues();

													// Refetches the main grid, so the row shows its new
													// state and its button is rebuilt with the matching
													// window title.
													grilla.invalidateCache();

												} else {
													winModal.hide();
													forma.clearValues();
													AlertMessagePanel.getInstance().warningMessage("Ocurrio un Error al intentar guardar el registro");
												}
											}
										});

									}

								}
							});

							winModal.addItem(forma);
							winModal.addItem(but);

							return tem;
						}
					}
				}
				// No column name matched, so the cell gets no component.
				return null;
			}
		};

		return nueva;
	}

}
