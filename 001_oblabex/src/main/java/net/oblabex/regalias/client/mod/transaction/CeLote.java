/*
 * Builds a client-side screen for managing lotes and filling each lote with recaudos; it runs in a
 * SmartGWT page. The parent view has a filter form, a lote grid with per-row "Anular" buttons and
 * a register/edit form bound to LotesDS. The "Agregar/Editar Recaudos" button copies the selected
 * lote's data into the shared sel* fields, then calls ContruccionChild to rebuild the child view,
 * so those fields must be set before the rebuild. In the child view, eventoFiltrar loads the
 * available recaudos and the lote's current recaudos, and the transfer button adds or updates
 * lote-recaudo rows for the checked recaudos. createButtonListGrid supplies the per-cell buttons
 * that annul lotes and remove recaudos from a lote.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.http.client.URL;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.RecordList;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.AnimationEffect;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.SelectionAppearance;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.Progressbar;
import com.smartgwt.client.widgets.TransferImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.events.CloseClickHandler;
import com.smartgwt.client.widgets.events.CloseClientEvent;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.ChangedEvent;
import com.smartgwt.client.widgets.grid.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.events.SelectionChangedHandler;
import com.smartgwt.client.widgets.grid.events.SelectionEvent;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.Layout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import net.oblabex.regalias.client.ds.LotesDS;
import net.oblabex.regalias.client.ds.LotesRelRecaudoDS;
import net.oblabex.regalias.client.ds.RecaudoListarDS;
import net.oblabex.regalias.client.ds.SUMLotesDS;
import net.oblabex.regalias.client.ds.SUMLotesRelRecaudoDS;
import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcCuentas;
import net.oblabex.regalias.client.mod.cc.CcMaeTer;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.util.AlertMessagePanel;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.DetailHolder;
import net.oblabex.regalias.client.util.MoneyFormatter;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;
import net.oblabex.regalias.client.util.modales.WinModal;
import net.oblabex.regalias.client.util.modales.WinModalAcciones;
import net.oblabex.regalias.client.util.modales.WinModalError;

/**
 * A vertical layout that switches between two views: the parent view (field parent) and the child
 * view (field childrenLayout), each shown and hidden with fade animations.
 */
public class CeLote extends VLayout  {

	/**
	 * Filled by initDefault from ServicesPropertiesHandler when the panel is constructed, together
	 * with per.
	 */
	private int vig;
	private int per;
	DetailHolder compHolder = null;
	/**
	 * Holds the title, the filter form, the button row and the edit form. The lote grid and the
	 * "Agregar" button are appended only when a filter runs.
	 */
	VLayout parent = new VLayout();
	ListGrid padre = null;
	/**
	 * Source grid of recaudos that can go into the selected lote. It gets its fields in
	 * ContruccionChild and its data in eventoFiltrar.
	 */
	ListGrid hijoRecaudo = new ListGrid();
	/**
	 * Built through createButtonListGrid with "Eliminar", so its "eliminar" column gets a remove
	 * button per row. The field initializer runs before the constructor body, so the grid already
	 * exists when the constructor configures it.
	 */
	ListGrid hijoRecaudoLote = createButtonListGrid(new String[] { "Eliminar" });
	VLayout formLayout = new VLayout();
	VLayout progressbarLayout = new VLayout();
	/**
	 * Filter form of the parent view. It is final because the Filtrar handler captures it.
	 */
	final DynamicForm fConsulta;
	/**
	 * Register/edit form bound to LotesDS. It is shown only while a lote is being created or
	 * edited.
	 */
	DynamicForm form;
	/**
	 * Recreated on each ContruccionChild call and added to the shared progressbarLayout.
	 */
	Progressbar hBar2;
	/**
	 * Replaced with a new instance every time ContruccionChild runs. The show/hide helpers act on
	 * whichever instance is current.
	 */
	VLayout childrenLayout = new VLayout();
	/**
	 * One form instance reused across rebuilds. setItems in ContruccionChild swaps in a fresh set
	 * of items each time.
	 */
	DynamicForm childForm = new DynamicForm();
	/**
	 * Last lote id text returned by Consultar. The same value is written into the form's id_lote
	 * field.
	 */
	String lote = "";
	/**
	 * The sel* fields hold the selected lote's values, copied by the "Agregar" handler.
	 * ContruccionChild, the transfer handler and the eliminar button read them.
	 */
	String selLote = "";
	String selBanco = "";
	String selCuenta = "";
	String selCuentaDis="";
	String selDetalle="";
	/**
	 * Holds one of two fixed labels. The transfer handler compares it to "Aplica Radicación VUCE"
	 * by exact text, so both places must use the same wording.
	 */
	String selAplicaRadVuce;
	/**
	 * Selector values passed to GenerarFomItems: 0 returns the parent filter items, 1 returns the
	 * child filter items.
	 */
	int FormForParent = 0;
	int FormForChild = 1;

	/**
	 * The order of steps matters here. Settings are loaded, the filter items are built, the grids
	 * and handlers are wired, the parent view is added, the child view is built once, and the
	 * panel is drawn. Only after that are items hidden.
	 */
	public CeLote() {
		final HLayout buttonLayout = new HLayout();
		buttonLayout.setWidth(400);
		final VLayout layout = this;
		form = new DynamicForm();
		fConsulta = new DynamicForm();
		initDefault();

		// Kept as a final local because the Filtrar handler scans it for the two date items.
		final FormItem[] array = GenerarFomItems(FormForParent);
		fConsulta.setNumCols(4);
		fConsulta.setItems(array);

		fConsulta.setIsGroup(true);
		fConsulta.setGroupTitle("Filtro");
		fConsulta.setWidth("600px");
		fConsulta.setWrapItemTitles(false);
		form.setIsGroup(true);
		form.setWidth("600px");
		form.setWrapItemTitles(false);
		form.setDataSource(LotesDS.getInstance());

		hijoRecaudoLote.setDataSource(LotesRelRecaudoDS.getInstance());
		hijoRecaudoLote.setHeight("300");
		hijoRecaudoLote.setWidth("700");
		// Drop target for recaudos. Rows are actually added by the transfer button's handler,
		// which calls addData or updateData.
		hijoRecaudoLote.setCanAcceptDroppedRecords(true);
		hijoRecaudoLote.setAutoFetchData(false);
		hijoRecaudoLote.setShowGridSummary(true);
		// The totals row comes from a separate summary data source, not from the rows loaded in
		// the grid.
		hijoRecaudoLote.setSummaryRowDataSource(SUMLotesRelRecaudoDS
				.getInstance());
		// Per-cell record components are needed for the "eliminar" buttons that
		// createButtonListGrid creates.
		hijoRecaudoLote.setShowRecordComponents(true);
		hijoRecaudoLote.setShowRecordComponentsByCell(true);
		hijoRecaudoLote.setShowRowNumbers(true);

		hijoRecaudo.setDataSource(RecaudoListarDS.getInstance());
		hijoRecaudo.setHeight("300");
		hijoRecaudo.setWidth("700");
		hijoRecaudo.setAutoFetchData(false);
		hijoRecaudo.setCanDrag(true);
		// COPY keeps dragged recaudos in the source grid instead of moving them out.
		hijoRecaudo.setDragDataAction(DragDataAction.COPY);

		Label tit = new Label();
		tit.setWrap(false);
		tit.setContents("<h2>Administración de Lotes</h2>");
		tit.setHeight(35);

		int i = 0;
		// Eleven slots, filled in order by the running index i. The last one, "anular", is not
		// followed by an increment because no field comes after it.
		ListGridField[] fields = new ListGridField[11];

		fields[i++] = new ListGridField("id_lote", "Lote", 80);

		fields[i] = new ListGridField("fecha_crea", "Fecha Creacion", 100);
		fields[i++].setAlign(Alignment.CENTER);

		fields[i++] = new ListGridField("estado", "Activo", 60);

		fields[i++] = new ListGridField("en_uso", "En Uso", 60);
		
		fields[i++] = new ListGridField("aplica_rad_vuce", "Rad VUCE", 120);
		
		fields[i] = new ListGridField("fecha_anu", "Fecha de Anulado", 110);
		fields[i++].setAlign(Alignment.CENTER);

		fields[i++] = new ListGridField("motivo_anu", "Motivo Anulacion");

		fields[i++] = new ListGridField("completo_bn", "Banco", 180);
		fields[i++] = new ListGridField("numero_cuenta", "Cuenta", 90);
		fields[i] = new ListGridField("valor", "Valor", 120);
		fields[i].setCellFormatter(MoneyFormatter.getInstance());
		i++;
		// createButtonListGrid matches field names case-insensitively against "Anular", so this
		// column gets the annul button.
		fields[i] = new ListGridField("anular", "Anular", 60);
		fields[i].setAlign(Alignment.CENTER);

		String[] but = new String[1];
		but[0] = new String("Anular");

		padre = createButtonListGrid(but);

		padre.setFields(fields);
		padre.setDataSource(LotesDS.getInstance());
		padre.setHeight("300");
		padre.setWidth("1100");
		// With autofetch off, the grid stays empty until the Filtrar button supplies criteria.
		padre.setAutoFetchData(false);
		padre.setShowRecordComponents(true);
		padre.setShowRecordComponentsByCell(true);
		padre.setShowAllRecords(true);
		padre.setShowGridSummary(true);
		padre.setShowRowNumbers(true);
		padre.setSummaryRowDataSource(SUMLotesDS.getInstance());

		final IButton registrar = new IButton("Registrar");
		registrar.setIcon("./icon/add.png".toString());

		final IButton editar = new IButton("Editar");
		editar.setIcon("./icon/edit.png".toString());

		IButton filtrar = new IButton("Filtrar");
		filtrar.setIcon("./icon/search.png".toString());

		final IButton agregar = new IButton("Agregar/Editar Recaudos");
		agregar.setWidth(200);
		agregar.setAlign(Alignment.CENTER);
		agregar.setIcon("./icon/view.png".toString());

		filtrar.setWidth(200);
		// Filtrar validates the filter form, turns its values into criteria, reloads the lote grid
		// and shows the grid and the "Agregar" button.
		filtrar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (fConsulta.validate()) {
					// The parent filter array holds exactly one fecha_ini and one fecha_fin, so w
					// ends at 2 and both slots are filled.
					FormItem[] dates = new FormItem[2];
					int w = 0;
					for (int j = 0; j < array.length; j++) {
						if (array[j].getName().equalsIgnoreCase("fecha_ini")
								|| array[j].getName().equalsIgnoreCase(
										"fecha_fin")) {
							dates[w] = array[j];
							w++;
						}
					}
					Criteria out = ServicesPropertiesHandler.getInstance()
							.mapDateToCriteria(fConsulta, dates);
					// When the new criteria equal the grid's current criteria, clearing them first
					// makes the next fetch be issued again instead of being treated as unchanged.
					if (padre.getCriteria() != null
							&& padre.getCriteria().equals(out)) {
						padre.clearCriteria();
					}
					// the "Anulados" checkbox is sent as the inverse of "estado"
					out.setAttribute("estado", !out
							.getAttributeAsBoolean("estado"));
					// With "Anulados" ticked (its default), the form value true is sent as
					// estado=false.
					padre.setCriteria(out);					
					padre.fetchData(out);
					
					// Appending here means the grid and the "Agregar" button appear only after the
					// first valid filter.
					parent.addMember(padre);
					parent.addMember(agregar);
				}
			}
		});

		// Enables "Agregar" and "Editar" only for a lote whose estado is true and whose en_uso is
		// false. For example, estado=true and en_uso=true passes the first check, but the second
		// check disables both buttons again.
		padre.addSelectionChangedHandler(new SelectionChangedHandler() {

			public void onSelectionChanged(SelectionEvent event) {
				System.out.println("Cambio en seleccion"
						+ event.getRecord().getAttribute("id_lote"));
				Record t = event.getRecord();
				if (t.getAttributeAsBoolean("estado")) {

					agregar.setDisabled(false);
					editar.setDisabled(false);

				} else {
					agregar.setDisabled(true);
					editar.setDisabled(true);
				}
				if (t.getAttributeAsBoolean("en_uso")) {
					agregar.setDisabled(true);
					editar.setDisabled(true);
				}

			}
		});

		// Locks the id_lote field, shows the form and loads the selected lote into it for editing.
		editar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (padre.getSelectedRecord() != null) {

					form.getField("id_lote").setDisabled(true);
					form.getField("id_lote").setShowDisabled(false);
					showForm();
					form.editRecord(padre.getSelectedRecord());
					form.setGroupTitle("Editar");

				} else {
					AlertMessagePanel.getInstance().warningMessage(
							"Debe Seleccionar un registro");
				}
			}
		});

		// Consultar asks the server for the next lote id. The request is asynchronous, so
		// editNewRecord runs first and the callback writes the id into id_lote afterwards.
		registrar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				Consultar("lote");
				form.getField("id_lote").setDisabled(true);
				showForm();
				form.editNewRecord();
				form.setGroupTitle("Registrar");
			}
		});

		// Copies the selected lote's identifiers into the shared sel* fields, then rebuilds and
		// shows the child view for that lote.
		agregar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (padre.getSelectedRecord() != null) {
					selLote = padre.getSelectedRecord().getAttribute("id_lote");
					// A lote with no bank or account gets an empty string. ContruccionChild reads
					// that as "no preset" and clears the bank and account fields.
					if (padre.getSelectedRecord().getAttribute("id_bn") != null) {
						selBanco = padre.getSelectedRecord().getAttribute(
								"id_bn");
					} else {
						selBanco = "";
					}
					if (padre.getSelectedRecord().getAttribute("id_cb") != null) {
						selCuenta = padre.getSelectedRecord().getAttribute(
								"id_cb");
						selCuentaDis = padre.getSelectedRecord().getAttribute(
						"numero_cuenta");
					} else {
						selCuenta = "";
					}
					padre.getSelectedRecord().getAttributeAsBoolean(
							"estado");
					selDetalle = padre.getSelectedRecord().getAttribute(
							"descripcion");
					
					// A missing aplica_rad_vuce value is treated the same as false.
					if(padre.getSelectedRecord().getAttribute("aplica_rad_vuce")!=null){
					if (padre.getSelectedRecord().getAttributeAsBoolean(
							"aplica_rad_vuce")) {
						selAplicaRadVuce = "Aplica Radicación VUCE";
					} else {
						selAplicaRadVuce = "No Aplica Radicación VUCE";
					}
					}else{
						selAplicaRadVuce = "No Aplica Radicación VUCE";
					}

					// ContruccionChild must run after the sel* fields are set, because its title
					// and its bank/account presets read them.
					hideForm();
					ContruccionChild();
					hideParentLayout();
					showChildrenLayout();

				} else {
					AlertMessagePanel.getInstance().warningMessage(
							"Debe Seleccionar un registro");
				}

			}
		});

		editar.setDisabled(true);

		IButton cancelForm = new IButton("Cancelar");
		cancelForm.setIcon("./icon/cancel.png".toString());

		IButton guardarForm = new IButton("Guardar");
		guardarForm.setIcon("./icon/ok.png".toString());

		cancelForm.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				hideForm();
			}
		});
		// saveData is asynchronous. The form is hidden and cleared right away, and the callback
		// later reports the result and, on status 0 (success), reloads the lote grid.
		guardarForm.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (form.validate()) {
					form.saveData(new DSCallback() {

						@Override
						public void execute(DSResponse response,
								Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData,
									request);
							if (response.getStatus() == 0) {
								padre.invalidateCache();
							}
						}
					});
					hideForm();
					form.clearValues();
				}
			}
		});
		HLayout formButtonLayout = new HLayout();
		formButtonLayout.addMember(cancelForm);
		formButtonLayout.addMember(guardarForm);

		// COMPONENTES
		this.parent.addMember(tit);
		this.parent.addMember(fConsulta);

		this.formLayout.addMember(form);
		this.formLayout.addMember(formButtonLayout);
		this.formLayout.setHeight(50);
		buttonLayout.addMember(registrar);
		buttonLayout.addMember(editar);
		buttonLayout.addMember(filtrar);
		// Sizes the button row to twice a button's height.
		buttonLayout.setHeight(filtrar.getHeight().intValue() * 2);
		this.parent.addMember(buttonLayout);
		this.parent.addMember(formLayout);

		layout.addMember(this.parent);

		// Builds the child view once, before any lote is chosen, so childForm already has items
		// when the constructor hides valor_ini and valor_fin below.
		ContruccionChild();

		// Drawing comes before the hide calls below, so those calls act on rendered items.
		layout.draw();
		// The range items start hidden because the "exacto" checkbox defaults to true. Its changed
		// handler shows them only when the box is cleared.
		for (int j = 0; j < array.length; j++) {
			if (array[j].getName().equalsIgnoreCase("valor_ini")
					|| array[j].getName().equalsIgnoreCase("valor_fin")) {
				array[j].hide();
			}
		}

		formLayout.hide();
		childForm.getField("valor_ini").hide();
		childForm.getField("valor_fin").hide();
		// "Agregar" stays disabled until the selection handler enables it for an active lote that
		// is not in use.
		agregar.setDisabled(true);
	}

	/**
	 * Rebuilds the child view from the current sel* fields. Each call creates a new layout, filter
	 * items, progress bar and buttons, while the two recaudo grids and childForm are reused across
	 * calls.
	 */
	public void ContruccionChild() {
		childrenLayout = new VLayout();
		// Final because the "Filtar Recaudos" handler passes this array to eventoFiltrar.
		final FormItem[] array = GenerarFomItems(FormForChild);
		childForm.setNumCols(4);
		childForm.setItems(array);
		childForm.setIsGroup(true);
		childForm.setGroupTitle("Filtro");
		childForm.setWidth("600px");
		childForm.setWrapItemTitles(false);

		hBar2 = new Progressbar();

		IButton cerrar = new IButton("Cerrar");
		// Closing goes back to the parent view and reloads the lote grid so any change to the lote
		// shows there.
		cerrar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {

				hideChildrenLayout();
				showParentLayout();
				padre.invalidateCache();
			}
		});
		IButton filtrar = new IButton("Filtar Recaudos");
		filtrar.setWidth(200);
		final HLayout botones = new HLayout();

		botones.addMember(cerrar);
		botones.addMember(filtrar);

		botones.setHeight(cerrar.getHeight().intValue() * 2);

		Label tit = new Label();
		tit.setWrap(false);		
		// The description is free text placed inside HTML, so it is escaped. The lote id and the
		// VUCE label are inserted as they are.
		tit.setContents("<h2>Generacion de Lote " + selLote + "</h2><h3>"
				+ SafeHtmlUtils.htmlEscape(String.valueOf(selDetalle)) + "</h3><h3>" + selAplicaRadVuce+"</h3>");
		tit.setHeight(35);

		int i = 0;
		ListGridField[] fields = new ListGridField[16];

		fields[i] = new ListGridField("id_recaudo", "Id Recaudo", 75);
		fields[i].setAlign(Alignment.RIGHT);
		// Frozen so the recaudo id stays visible while the other columns scroll sideways.
		fields[i].setFrozen(true);
		i++;
		fields[i] = new ListGridField("fecha_proc", "Fecha Proceso", 90);
		fields[i++].setAlign(Alignment.CENTER);
		fields[i++] = new ListGridField("razon_soc", "Tercero");
		fields[i] = new ListGridField("valor_recaudo", "Monto", 120);
		fields[i].setCellFormatter(MoneyFormatter.getInstance());
		i++;
		fields[i] = new ListGridField("saldo", "Saldo", 120);
		fields[i].setCellFormatter(MoneyFormatter.getInstance());
		i++;
		fields[i] = new ListGridField("saldo_pasar", "Valor Pasar", 120);
		fields[i].setCellFormatter(MoneyFormatter.getInstance());
		// The only editable column: the amount of the recaudo to move into the lote.
		fields[i].setCanEdit(true);
		fields[i].setDefaultValue("saldo");
		// Accepts the typed amount only if it does not exceed the row's saldo. For example, with
		// saldo 500000, an input of 200000 is stored in saldo_pasar, while 600000 triggers a
		// warning and resets both the record and the editor to 0.
		fields[i].addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				String va = hijoRecaudo.getRecord(event.getRowNum())
						.getAttribute("saldo");
				String inp = null;
				if (event.getValue() != null) {
					inp = event.getValue().toString();
				}
				if (va != null && inp != null) {
					double valore = Double.parseDouble(va);
					double input = Double.parseDouble(inp);
					System.out.println("Saldo: " + valore + " Input:" + input);
					if (valore >= input) {
						hijoRecaudo.getRecord(event.getRowNum()).setAttribute(
								"saldo_pasar", event.getValue());
					} else {
						AlertMessagePanel.getInstance()
								.warningMessage(
										"El valor ingresado debe ser menor que el saldo");
						hijoRecaudo.getRecord(event.getRowNum()).setAttribute(
								"saldo_pasar", 0);
						event.getItem().setValue(0);
					}
				}
			}

		});
		i++;
		i = 0;
		// Columns of the lote-recaudo grid. Its "eliminar" column gets the per-row remove button
		// from createButtonListGrid.
		ListGridField[] fields2 = new ListGridField[16];
		fields2[i++] = new ListGridField("id_recaudo", "Id Recaudo", 75);
		fields2[i] = new ListGridField("fecha_proc", "Fecha Proceso", 90);
		fields2[i++].setAlign(Alignment.CENTER);
		fields2[i] = new ListGridField("numero_doc", "No Documento", 90);
		fields2[i++].setAlign(Alignment.RIGHT);
		fields2[i++] = new ListGridField("razon_soc", "Tercero");
		fields2[i] = new ListGridField("valor", "Valor", 120);
		fields2[i].setCellFormatter(MoneyFormatter.getInstance());		
		i++;
		fields2[i] = new ListGridField("eliminar", "Eliminar", 60);
		fields2[i].setAlign(Alignment.CENTER);
		i++;

		// A lote that already has a bank fixes the bank and account fields and locks them, so the
		// recaudo filter stays on that account. Without a preset, any leftover values are cleared.
		if (childForm.getField("id_bn") != null && selBanco != "") {
			childForm.getField("id_bn").setValue(selBanco);
			childForm.getField("id_bn").setDisabled(true);
			if (childForm.getField("id_cb") != null && selCuenta != "") {
				childForm.getField("id_cb").setValue(selCuenta);
				childForm.getField("id_cb").setDisabled(true);
			}
		} else {
			if (childForm.getField("id_bn").getValue() != null)
				childForm.getField("id_bn").clearValue();
			if (childForm.getField("id_cb").getValue() != null)
				childForm.getField("id_cb").clearValue();

		}

		HLayout grillas = new HLayout();

		TransferImgButton pasar = new TransferImgButton(
				TransferImgButton.RIGHT);

		// Moves the checked recaudos into the lote. For lotes marked "Aplica Radicación VUCE" it
		// first asks for a radicación number and an exporter NIT in a modal. Otherwise it sends
		// "0" for both directly.
		pasar.addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {
				if (hijoRecaudo.getSelectedRecord() != null) {
					if(selAplicaRadVuce.equals("Aplica Radicación VUCE")){
						final WinModal win =new WinModal();
						WinModalAcciones acc=new WinModalAcciones() {
							DynamicForm dyn;
							private CcTextItem nro_radicacion_vuce;
							private CcTextItem nit_explorador;
							@Override
							public void postDraw() {
								
							}
							
							@Override
							public boolean permiteCancelar() {
								return true;
							}
							
							@Override
							public void eventoCancelar() {
								win.getWindow().destroy();
							}
							
							@Override
							public void eventoAceptar( WinModal winModal) {
								// Runs only once both required modal fields are filled. Every
								// checked recaudo then becomes one add or update request.
								if(dyn.validate()){
									Record[] lis = hijoRecaudo.getSelection();
									// Snapshot of the lote rows taken before any request is sent.
									// The cantidad attribute and the duplicate check both use this
									// snapshot, not rows added during this loop.
									Record[] lis2 = hijoRecaudoLote.getRecords();
									for (int n = 0; n < lis.length; n++) {
										Record nuevo = new Record();
										nuevo.setAttribute("id_lote", selLote);
										nuevo.setAttribute("id_recaudo", lis[n].getAttribute("id_recaudo"));
										nuevo.setAttribute("valor", lis[n].getAttribute("saldo_pasar"));								
										nuevo.setAttribute("saldo", lis[n].getAttribute("saldo"));
										String banco = lis[n].getAttribute("id_bn");
										nuevo.setAttribute("id_bn", lis[n].getAttribute("id_bn"));
										String cuenta = lis[n].getAttribute("id_cb");
										nuevo.setAttribute("id_cb", lis[n].getAttribute("id_cb"));
										nuevo.setAttribute("cantidad", lis2.length);
										// The radicación number also serves as the key for finding
										// an existing lote row. When no number is present, "0" is
										// used.
										String no_radicacion_vuce;
										if(nro_radicacion_vuce.getValueAsString()!=null){
											nuevo.setAttribute("no_radicacion_vuce", nro_radicacion_vuce.getValueAsString());
											no_radicacion_vuce=nro_radicacion_vuce.getValueAsString();
										}else{
											no_radicacion_vuce="0";
										}
										
										if(nit_explorador.getValueAsString()!=null){
											nuevo.setAttribute("nit_exportador", nit_explorador.getValueAsString());
										}
										
										
										String recaudo = lis[n].getAttribute("id_recaudo");
									   boolean flag = false;
										// Starts from the amount chosen in saldo_pasar. A null
										// value adds nothing.
										double value = 0;
										if (lis[n].getAttribute("saldo_pasar") != null) {
											value += Double.parseDouble(lis[n]
													.getAttribute("saldo_pasar"));
										}
										// accumulate what this recaudo already has in the lote for the same radicación
										for (int w = 0; w < lis2.length; w++) {
											if (lis2[w].getAttribute("id_recaudo")
													.equalsIgnoreCase(recaudo) &&
													lis2[w].getAttribute("no_radicacion_vuce").equalsIgnoreCase(no_radicacion_vuce)){
												try {
													value = value
															+ Double.parseDouble(lis2[w]
																	.getAttribute("valor"));
												} catch (Exception e) {
													e.printStackTrace();
												}
									
												flag = true;
												
											}
										}
										// Replaces the valor set earlier with the accumulated
										// total. For example, passing 100 while the lote already
										// holds 250 for the same recaudo and radicación sends 350
										// through updateData. With no match, addData sends 100.
										nuevo.setAttribute("valor", value);
										if (flag) {
											System.out.println("[LOG]Actualizando nuevo Lote-Recaudo lote: "
												+ selLote
												+ " recaudo: "
												+ lis[n].getAttribute("id_recaudo")
												+ " valor: "
												+ lis[n].getAttribute("saldo_pasar"));
								
											hijoRecaudoLote.updateData(nuevo,
									new DSCallback() {
										public void execute(
												DSResponse response,
												Object rawData,
												DSRequest request) {
											// Status 1 is reported as an error and status 2 as an
											// annulled lote, which also returns to the parent
											// view. In every case both grids are reloaded
											// afterwards.
											if (response.getStatus() == 1) {
												AlertMessagePanel.getInstance().warningMessage("Error al actualizar recaudo "+ recaudo);
											} else {
												if (response.getStatus() == 2) {
													AlertMessagePanel.getInstance().warningMessage("Lote "+ selLote + " Anulado");
													hideChildrenLayout();
													showParentLayout();
													padre.invalidateCache();
												}
											}
											hijoRecaudo.invalidateCache();
											hijoRecaudoLote.invalidateCache();
										}
									});

										} else {
											// Checked against the snapshot: when the lote was
											// empty, the first recaudo's bank and account become
											// the lote's and the fields are locked.
											if (lis2.length == 0) {
												childForm.getField("id_bn").setValue(banco);
												childForm.getField("id_cb").setValue(cuenta);
												childForm.getField("id_bn").setDisabled(true);
												childForm.getField("id_cb").setDisabled(true);
											}
									
											System.out.println("[LOG]Generando nuevo Lote-Recaudo lote: "
												+ selLote
												+ " recaudo: "
												+ lis[n].getAttribute("id_recaudo")
												+ " valor: "
												+ lis[n].getAttribute("saldo_pasar"));
											hijoRecaudoLote.addData(nuevo,
									new DSCallback() {
										public void execute(
												DSResponse response,
												Object rawData,
												DSRequest request) {
											if (response.getStatus() == 1) {
												AlertMessagePanel.getInstance().warningMessage("Error al generar recaudo "+ recaudo);
											} else {
												if (response.getStatus() == 2) {
													AlertMessagePanel.getInstance().warningMessage("Lote "+ selLote + " Anulado");
													hideChildrenLayout();
													showParentLayout();
													padre.invalidateCache();
												}
											}
											hijoRecaudo.invalidateCache();
											hijoRecaudoLote.invalidateCache();
										}
									});
										}
								
									}
									// The window closes once all requests have been issued,
									// without waiting for their responses.
									win.getWindow().destroy();
								}
							}
							
							@Override
							public String defineTituloWinModal() {
								return "Aplica Radicación VUCE";
							}
							
							// Builds the modal body. Both fields are required, so dyn.validate in
							// eventoAceptar fails until both are filled.
							@Override
							public Canvas defineCuerpoWinModal() {
								nro_radicacion_vuce=new CcTextItem("nro_radicacion_vuce","No. Rad VUCE");
								nro_radicacion_vuce.setRequired(true);
								nit_explorador=new CcTextItem("nit_explorador","Nit Exportador");
								nit_explorador.setRequired(true);
								dyn=new DynamicForm();
								dyn.setNumCols(2);
								dyn.setFields(nro_radicacion_vuce,nit_explorador);
								return dyn;
							}
						};
						win.setWinModalAcciones(acc);
						win.setWidth(500);
						win.setHeight(500);
						win.setEspacioTop("5%");
						win.iniciarWinModal();
					}else{
					
					// Path for lotes without VUCE radicación. The flow is the same as in the
					// modal, but the radicación and NIT are fixed to "0".
					Record[] lis = hijoRecaudo.getSelection();
					Record[] lis2 = hijoRecaudoLote.getRecords();
					for (int n = 0; n < lis.length; n++) {
						Record nuevo = new Record();
						nuevo.setAttribute("id_lote", selLote);
						nuevo.setAttribute("id_recaudo", lis[n]
								.getAttribute("id_recaudo"));
						nuevo.setAttribute("valor", lis[n]
								.getAttribute("saldo_pasar"));
						nuevo.setAttribute("saldo", lis[n].getAttribute("saldo"));
						String banco = lis[n].getAttribute("id_bn");
						nuevo.setAttribute("id_bn", lis[n].getAttribute("id_bn"));
						String cuenta = lis[n].getAttribute("id_cb");
						nuevo.setAttribute("id_cb", lis[n].getAttribute("id_cb"));
						nuevo.setAttribute("cantidad", lis2.length);
						nuevo.setAttribute("no_radicacion_vuce", "0");
						nuevo.setAttribute("nit_exportador","0");
						
						String recaudo = lis[n].getAttribute("id_recaudo");
						boolean flag = false;
						double value = 0;
						if (lis[n].getAttribute("saldo_pasar") != null) {
							value += Double.parseDouble(lis[n]
									.getAttribute("saldo_pasar"));
						}
						// Here an existing lote row is matched by recaudo id alone, not by
						// radicación number.
						for (int w = 0; w < lis2.length; w++) {
							if (lis2[w].getAttribute("id_recaudo")
									.equalsIgnoreCase(recaudo)) {
								try {
									value = value
											+ Double.parseDouble(lis2[w]
													.getAttribute("valor"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								flag = true;
								
							}
						}
						nuevo.setAttribute("valor", value);
						if (flag) {
							System.out.println("[LOG]Actualizando nuevo Lote-Recaudo lote: "
								+ selLote
								+ " recaudo: "
								+ lis[n].getAttribute("id_recaudo")
								+ " valor: "
								+ lis[n].getAttribute("saldo_pasar"));
							
							hijoRecaudoLote.updateData(nuevo,
									new DSCallback() {
										public void execute(
												DSResponse response,
												Object rawData,
												DSRequest request) {
											if (response.getStatus() == 1) {
												AlertMessagePanel.getInstance().warningMessage("Error al actualizar recaudo "+ recaudo);
											} else {
												if (response.getStatus() == 2) {
													AlertMessagePanel.getInstance().warningMessage("Lote "+ selLote + " Anulado");
													hideChildrenLayout();
													showParentLayout();
													padre.invalidateCache();
												}
											}
											hijoRecaudo.invalidateCache();
											hijoRecaudoLote.invalidateCache();
										}
									});

						} else {
							// Same rule as in the VUCE path: the first recaudo into an empty lote
							// fixes and locks the bank and account.
							if (lis2.length == 0) {
								childForm.getField("id_bn").setValue(banco);
								childForm.getField("id_cb").setValue(cuenta);
								childForm.getField("id_bn").setDisabled(true);
								childForm.getField("id_cb").setDisabled(true);
							}
							
							System.out.println("[LOG]Generando nuevo Lote-Recaudo lote: "
								+ selLote
								+ " recaudo: "
								+ lis[n].getAttribute("id_recaudo")
								+ " valor: "
								+ lis[n].getAttribute("saldo_pasar"));
							hijoRecaudoLote.addData(nuevo,
									new DSCallback() {
										public void execute(
												DSResponse response,
												Object rawData,
												DSRequest request) {
												if (response.getStatus() == 1) {
													AlertMessagePanel.getInstance().warningMessage("Error al generar recaudo "+ recaudo);
												} else {
													if (response.getStatus() == 2) {
														AlertMessagePanel.getInstance().warningMessage("Lote "+ selLote + " Anulado");
														hideChildrenLayout();
														showParentLayout();
														padre.invalidateCache();
													}
												}
											hijoRecaudo.invalidateCache();
											hijoRecaudoLote.invalidateCache();
										}
									});
						}
					
					}
					}
				} else {
					AlertMessagePanel.getInstance().warningMessage(
							"Debe seleccionar 1 recaudo");
				}
			}
		});

		CheckboxItem cbi = new CheckboxItem();
		cbi.setTitle("Valor Completo");
		cbi.setDefaultValue(false);

		String[] ar = new String[1];
		ar[0] = new String("Eliminar");

	
		hijoRecaudoLote.setFields(fields2);

		// Checkbox selection lets several rows be ticked at once. getSelection in the transfer
		// handler returns all of them.
		hijoRecaudo.setSelectionType(SelectionStyle.SIMPLE);
		hijoRecaudo.setSelectionAppearance(SelectionAppearance.CHECKBOX);
		hijoRecaudo.setFields(fields);

		hBar2.setVertical(false);
		hBar2.setHeight(24);
		hBar2.setPercentDone(10);

		// progressbarLayout is a single field, so every rebuild adds its new bar to the same
		// layout.
		progressbarLayout.addMember(hBar2);
		progressbarLayout.setHeight(50);
		progressbarLayout.setWidth(500);

		filtrar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoFiltrar(array,grillas,pasar);
			}

		});

		childrenLayout.addMember(tit);

		childrenLayout.addMember(childForm);
		childrenLayout.addMember(botones);
		childrenLayout.hide();

		// The layout is attached as a child, not a member, and starts hidden until
		// showChildrenLayout fades it in.
		if (this.contains(childrenLayout))
			this.removeChild(childrenLayout);
		this.addChild(childrenLayout);

		this.childrenLayout.redraw();

		// The filter items were just recreated by setItems, so the value-range items have to be
		// hidden again on every rebuild.
		progressbarLayout.hide();
		childForm.getField("valor_ini").hide();
		childForm.getField("valor_fin").hide();
	}

	/**
	 * Validates the child filter, loads the available recaudos with criteria tied to the selected
	 * lote, reloads the lote's own rows, and places both grids and the transfer button in the
	 * child view.
	 */
	protected void eventoFiltrar( FormItem[] array,Layout grillas,
			Canvas pasar) {
		if (childForm.validate()) {
			FormItem[] dates = new FormItem[2];
			int w = 0;
			for (int j = 0; j < array.length; j++) {
				if (array[j].getName().equalsIgnoreCase("fecha_ini")
						|| array[j].getName().equalsIgnoreCase("fecha_fin")) {
					dates[w] = array[j];
					w++;
				}
			}
			Criteria out = ServicesPropertiesHandler.getInstance()
					.mapDateToCriteria(childForm, dates);
			// Links the recaudo query to the selected lote, so the service can relate recaudos to
			// it.
			out.addCriteria("id_lote", selLote);
			// Inverted the same way as estado in the parent filter: the default ticked "Sin Saldo"
			// box sends sin_saldo=false.
			out.setAttribute("sin_saldo", !out
					.getAttributeAsBoolean("sin_saldo"));
			out.setAttribute("estado", 1);
			
			hijoRecaudo.setCriteria(out);
			hijoRecaudo.fetchData(out);

			if (hijoRecaudoLote.getCriteria() != null) {
				hijoRecaudoLote.clearCriteria();
			}
			// The lote grid is filtered only by lote id, not by the date or value filters.
			Criteria sal = new Criteria();
			sal.addCriteria("id_lote", selLote);
			hijoRecaudoLote.setCriteria(sal);
			hijoRecaudoLote.fetchData(sal);
			// These members are appended on every successful filter.
			grillas.addMember(hijoRecaudo);
			grillas.addMember(pasar);
			grillas.addMember(hijoRecaudoLote);
			childrenLayout.addMember(grillas);
			childrenLayout.addMember(progressbarLayout);

		}
		
	}

	/**
	 * The six show/hide helpers fade whole views in or out. Callers pair them so that only one of
	 * the parent and child views is visible at a time.
	 */
	public void hideParentLayout() {
		this.parent.animateHide(AnimationEffect.FADE);
	}

	public void showChildrenLayout() {
		this.childrenLayout.animateShow(AnimationEffect.FADE);
	}

	public void showParentLayout() {
		this.parent.animateShow(AnimationEffect.FADE);
	}

	public void hideChildrenLayout() {
		this.childrenLayout.animateHide(AnimationEffect.FADE);
	}

	public void showForm() {
		this.formLayout.animateShow(AnimationEffect.FADE);
	}

	public void hideForm() {
		this.formLayout.animateHide(AnimationEffect.FADE);
	}

	/**
	 * Creates a fresh set of filter items on each call and wires them together. Clicking an item
	 * that has a value clears it, and the exact value and the value range exclude each other.
	 * FormForParent returns nine items. Any other value returns twelve, with bank and account
	 * required.
	 */
	public FormItem[] GenerarFomItems(int num) {
		final CcBancos cBanco = new CcBancos();
		final CcCuentas cCuentas = new CcCuentas(cBanco);
		CheckboxItem exacto = new CheckboxItem();		
		CheckboxItem anulados = new CheckboxItem();
		CheckboxItem sin_saldo = new CheckboxItem();
		TextItem valIni = new TextItem();
		TextItem valFin = new TextItem();

		final CcTextItem valExc = new CcTextItem("valor_exacto", "Valor Exacto");
		CcMineral mineral = new CcMineral(cBanco, cCuentas);
		CcMaeTer minero = new CcMaeTer();
		CcDateItem fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial", true,
				false);
		CcDateItem fecha_fin = new CcDateItem("fecha_fin", "Fecha final", false,
				false);

		// Item names become criteria keys. The "Anulados" box is named estado, which is why the
		// parent filter inverts that value.
		exacto.setName("exacto");
		exacto.setTitle("Valor Exacto");
		anulados.setName("estado");
		anulados.setTitle("Anulados");
		
		sin_saldo.setName("sin_saldo");		
		sin_saldo.setTitle("Sin Saldo");
		sin_saldo.setDefaultValue(true);
		
		anulados.setDefaultValue(true);
		
		// The prompt text is assigned when the pointer first hovers over the item.
		sin_saldo.addItemHoverHandler(new ItemHoverHandler() {			
			@Override
			public void onItemHover(ItemHoverEvent event) {
				String prompt="Seleccionelo, para mostrar los recaudos sin saldo";
				sin_saldo.setPrompt(prompt);				
			}
		});
		
		anulados.addItemHoverHandler(new ItemHoverHandler() {
			
			@Override
			public void onItemHover(ItemHoverEvent event) {
				String prompt="Seleccionelo, para mostrar los lotes anulados";
				anulados.setPrompt(prompt);				
			}
		});

		

		mineral
				.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

					@Override
					public void onClick(
							com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
						if (mineral.getValue() != null) {
							mineral.clearValue();
						}
					}
				});
		minero.setTitle("Minero");
		minero
				.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

					@Override
					public void onClick(
							com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
						if (minero.getValue() != null) {
							minero.clearValue();
						}
					}
				});
		// Clearing the bank also clears the account, since the account item was built from the
		// bank item.
		cBanco
				.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

					@Override
					public void onClick(
							com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
						if (cBanco.getValue() != null) {
							cBanco.clearValue();
							if (cCuentas.getValue() != null)
								cCuentas.clearValue();
						}
					}
				});
		cCuentas.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

			@Override
			public void onClick(
					com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (cCuentas.getValue() != null) {
					cCuentas.clearValue();					
				}
			}
		});
		// Lets the account item look up its display text when its value is set directly by id, as
		// ContruccionChild does from the lote's id_cb.
		cCuentas.setFetchMissingValues(true);
		valIni.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			@Override
			public void onClick(
					com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (valIni.getValue() != null) {
					valIni.clearValue();
				}
			}
		});
		valFin.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			@Override
			public void onClick(
					com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (valFin.getValue() != null) {
					valFin.clearValue();
				}
			}
		});
		// Entering a range bound clears the exact value, and entering an exact value clears both
		// bounds (see below), so only one kind of value filter is active at a time.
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
			public void onClick(
					com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				valExc.clearValue();

			}
		});
		valExc.addBlurHandler(new BlurHandler() {

			@Override
			public void onBlur(BlurEvent event) {
				if (valExc.getValue() != null) {
					valIni.clearValue();
					valFin.clearValue();
				}
			}
		});
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		// The changed handler below runs only when the user toggles the box. The initial hiding of
		// the range items is done by the callers.
		exacto.setDefaultValue(true);
		exacto
				.addChangedHandler(new com.smartgwt.client.widgets.form.fields.events.ChangedHandler() {

					@Override
					public void onChanged(
							com.smartgwt.client.widgets.form.fields.events.ChangedEvent event) {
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

		cBanco.setTitle("Banco");
		cCuentas.setTitle("Cuenta");
		valIni.setTitle("Valor Inicial");
		valIni.setName("valor_ini");
		// The mask accepts up to twelve digits after the dollar sign.
		valIni.setMask("$############");
		valFin.setTitle("Valor Final");
		valFin.setMask("$############");
		valFin.setName("valor_fin");
		valExc.setMoney(true);
		valExc.setWidth(150);
		
		CcTextItem id_recaudo = new CcTextItem("id_recaudo", "Id Recaudo");
		id_recaudo.setWidth(150);
		id_recaudo.setKeyPressFilter("[0-9]");
		id_recaudo.setOnClickClear(true);
		// The parent set returns here, so only the child set makes bank and account required.
		if (num == FormForParent) {
			FormItem[] array = { fecha_ini, fecha_fin, cBanco, cCuentas,
					exacto, valExc, valIni, valFin,anulados };
			return array;
		}

		cBanco.setRequired(true);
		cCuentas.setRequired(true);
		FormItem[] array = { fecha_ini, fecha_fin, cBanco, cCuentas, mineral,
				minero, exacto, valExc, valIni, valFin,sin_saldo,id_recaudo };
		
		return array;
	}

	public void initDefault() {
		this.vig = ServicesPropertiesHandler.getInstance().getVigencia();
		this.per = ServicesPropertiesHandler.getInstance().getPeriodo();
	}

	/**
	 * Builds a report URL from the configured HTML service base, the service name and the type,
	 * then appends every non-null field of the given form as an encoded parameter. For example,
	 * service "x", type "pdf" and one field estado=true give base +
	 * "x?id_cia=1&type=pdf&estado=true".
	 */
	public String DocumentsUrl(String service, String type,
			DynamicForm fConsulta) {
		String adicionales = "";
		FormItem[] fields = fConsulta.getFields();
		for (int i = 0; i < fields.length; i++) {
			FormItem temp = fields[i];
			if (temp.getValue() != null) {
				adicionales += "&" + temp.getName() + "=" + URL.encodeQueryString(String.valueOf(temp.getValue()));
			}
		}
		String url = ServicesPropertiesHandler.getInstance().getServiceHtml_url()
				+ service + "?id_cia=1&type=" + type + adicionales;

		return url;

	}

	/**
	 * Opens a report in a new browser window. Every form value is added as PARAM_<name>. Then, for
	 * each field name in detail, the field's display value is added under its display field name.
	 * The company id and the format come last.
	 */
	public void buttonFormat(String format, String modulo, DynamicForm form,
			Collection<String> detail) {
		String url = ServicesPropertiesHandler.getInstance().getJasper_url() + modulo;
		Map<String, Object> formValues = form.getValues();
		Iterator<Map.Entry<String, Object>> iter = formValues.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> ent = iter.next();
			url += "&PARAM_" + ent.getKey() + "=" + URL.encodeQueryString(String.valueOf(ent.getValue()));
		}

		Iterator<String> iter1 = detail.iterator();
		while (iter1.hasNext()) {
			String fname = iter1.next();
			FormItem item = form.getField(fname);
			url += "&PARAM_" + item.getDisplayFieldName() + "="
					+ URL.encodeQueryString(String.valueOf(item.getDisplayValue()));
		}
		url += "&PARAM_id_cia="+ServicesPropertiesHandler.getInstance().getCompanyId()+"&format=" + format;
		Window.open(url, "", "");
	}

	/**
	 * Expects a Number value. The percent format scales by 100, so 0.25 is shown as 25%.
	 */
	public CellFormatter porcentFormat() {
		CellFormatter forma = new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record,
					int rowNum, int colNum) {
				double num = ((Number) value).doubleValue();
				NumberFormat nf = NumberFormat.getPercentFormat();
				return nf.format(num);
			}
		};
		return forma;
	}

	/**
	 * In "Miles" mode the value is divided by 1000 and shown with no decimals. Otherwise two
	 * decimals are shown. Negative values appear in parentheses: -1234000 in Miles mode shows
	 * "(1,234)", and 1500.5 in the other mode shows "1,500.50" with the default locale separators.
	 */
	public CellFormatter numberFormat(final FormItem formato) {

		CellFormatter forma = new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record,
					int rowNum, int colNum) {
				
				double val =((Number) value).doubleValue(); 
				NumberFormat nf = null;
				if ("Miles".equals(formato.getValue())) {
					val /= 1000;
					nf = NumberFormat.getFormat("#,##0");
				} else {
					nf = NumberFormat.getFormat("#,##0.00");
				}
				try {
					if (val < 0) {
						val = (val < 0) ? -val : val;
						return "(" + nf.format(val) + ")";
					} else {
						return nf.format(val);
					}
				} catch (Exception ex) {
					// If formatting throws, the raw value's text is shown.
					return value.toString();
				}
			}
		};
		return forma;
	}

	/**
	 * Posts an empty body to a URL built from the forward URL, the service URL, the service name
	 * and fixed query values. On HTTP 200 the trimmed response text becomes the new lote id and is
	 * written into the form's id_lote field. A transport error shows an alert.
	 */
	public void Consultar(String service) {

		String directory = "";
		ServicesPropertiesHandler sph =ServicesPropertiesHandler.getInstance();
		directory =sph.getJsonFwdUrl()+sph.getServiceUrl()+service+"/dato.json?id_cia=1&id_cen_op=" + 16;
		System.out.println(directory);
		RequestBuilder builder = new RequestBuilder(RequestBuilder.POST,
				directory);

		try {
			builder.sendRequest(null, new RequestCallback() {
				@Override
				public void onError(Request request, Throwable exception) {
					Window.alert("Ocurrio un error al intentar conectar");
				}

				@Override
				public void onResponseReceived(Request request,
						Response response) {
					if (200 == response.getStatusCode()) {

						String respuesta = response.getText();
						if (respuesta != null) {
							lote = respuesta.trim();
							if (form.getField("id_lote") != null) {
								form.getField("id_lote").setValue(lote);
							}
						}

					}
				}
			});
		} catch (RequestException e) {
			// Couldn't connect to server
		}
	}

	/**
	 * Returns a grid that puts an image button into every cell whose column name matches an entry
	 * of arreglo, compared case-insensitively. "Anular" opens a dialog asking for a reason and
	 * then removes the record. "eliminar" removes the record and reloads the lote rows. Every
	 * other cell gets no component.
	 */
	public ListGrid createButtonListGrid(final String[] arreglo) {
		final String[] array = arreglo;
		final ListGrid nueva = new ListGrid() {
			@Override
			protected Canvas createRecordComponent(
					final ListGridRecord record, Integer colNum) {

				final ListGrid yo = this;
				String fieldName = this.getFieldName(colNum);
				for (int i = 0; i < array.length; i++) {
					if (array[i] != null) {
						final Record tm = record;
						if (fieldName.equalsIgnoreCase(array[i])) {
							if (fieldName.equalsIgnoreCase("Anular")) {
								// One modal window is built per annul button. It is shown only
								// when that button is clicked.
								final com.smartgwt.client.widgets.Window winModal = new com.smartgwt.client.widgets.Window();
								winModal.setWidth(360);
								winModal.setHeight(200);
								winModal.setTitle("Motivo anulacion");
								winModal.setShowMinimizeButton(false);
								winModal.setIsModal(true);
								winModal.setShowModalMask(true);
								winModal.centerInPage();
								IButton can = new IButton("Cancelar");
								IButton ok = new IButton("Aceptar");
								HLayout but = new HLayout();
								but.addMember(ok);
								but.addMember(can);
								but.setAlign(Alignment.CENTER);
								final DynamicForm forma = new DynamicForm();
								final TextAreaItem textItem = new TextAreaItem();
								textItem.setTitle("Motivo anulacion");
								textItem.setName("motivo");
								textItem.setRequired(true);
								forma.setFields(textItem);
								can.addClickHandler(new ClickHandler() {
									public void onClick(ClickEvent event) {
										winModal.destroy();
										yo.invalidateCache();
									}
								});
								ok.addClickHandler(new ClickHandler() {
									public void onClick(ClickEvent event) {
										// A reason is required before anything is sent.
										if (forma.validate() && textItem.validate()) {
											String mot = forma
													.getValueAsString("motivo");
											if (mot != null) {
												// The reason travels in the record passed to
												// removeData. If the server does not return status
												// 0, the reason is reset to an empty string and a
												// warning is shown.
												tm.setAttribute("motivo_anu",
														mot);
												yo
														.removeData(
																tm,
																new DSCallback() {

																	public void execute(
																			DSResponse response,
																			Object rawData,
																			DSRequest request) {
																		if (response
																				.getStatus() == 0) {
																			yo
																					.invalidateCache();
																		} else {
																			
																			tm
																					.setAttribute(
																							"motivo_anu",
																							"");
																			AlertMessagePanel
																					.getInstance()
																					.warningMessage(
																							"El registri no se puede Anular");
																		}
																	}
																});
											}
											// Hidden right after the request is sent, without
											// waiting for the response.
											winModal.hide();
										}
									}
								});
								// Closing the window destroys it and reloads the grid, as Cancelar
								// does.
								winModal
										.addCloseClickHandler(new CloseClickHandler() {
											public void onCloseClick(
													CloseClientEvent event) {
												winModal.destroy();
												yo.invalidateCache();
											}
										});
								winModal.addItem(forma);
								winModal.addItem(but);
								ImgButton tem = new ImgButton();

								tem.setSrc("buttons/cancel.png");

								tem.setWidth(16);
								tem.setHeight(16);
								tem.setAlign(Alignment.CENTER);
								// Same rule as the lote selection handler: only a lote with estado
								// true and en_uso false can be annulled.
								if (tm.getAttributeAsBoolean("estado")) {
									tem.setDisabled(false);
								} else {
									tem.setDisabled(true);
								}
								if (tm.getAttributeAsBoolean("en_uso")) {
									tem.setDisabled(true);
								}

								tem.addClickHandler(new ClickHandler() {
									public void onClick(ClickEvent event) {
										winModal.show();
									}
								});

								return tem;
							}
							if (fieldName.equalsIgnoreCase("eliminar")) {
								ImgButton tem = new ImgButton();
								tem.setSrc("buttons/remove.png");
								tem.setTitle("Eliminar");
								tem.setWidth(16);
								tem.setHeight(20);
								tem.setAlign(Alignment.CENTER);
								tem
										.addClickHandler(new ClickHandler() {
											public void onClick(
													ClickEvent event) {
												// Sends the grid's current row count as cantidad
												// together with the removal.
												int ca = yo.getRecords().length;

												tm.setAttribute("cantidad", ca);
												yo
														.removeData(
																tm,
																new DSCallback() {
																	public void execute(
																			DSResponse response,
																			Object rawData,
																			DSRequest request) {
																		// Any status other than 0 stops here. On success the
																		// lote grid is emptied and fetched again for
																		// selLote.
																		if (response
																				.getStatus() == 0) {
																		} else {
																			return;
																		}
																		hijoRecaudoLote
																				.setData(new RecordList());
																		Criteria sal = new Criteria();
																		sal
																				.addCriteria(
																						"id_lote",
																						selLote);
																		hijoRecaudoLote
																				.setCriteria(sal);
																		hijoRecaudoLote
																				.fetchData(
																						sal,
																						new DSCallback() {

																							@Override
																							public void execute(
																									DSResponse response,
																									Object rawData,
																									DSRequest request) {
																								if (response
																										.getStatus() == 0) {
																								} else {
																									return;
																								}
																							
																								// an empty lote lets the banco and cuenta be chosen again
																								if (response
																										.getData().length == 0) {
																									childForm
																											.getField(
																													"id_bn")
																											.setDisabled(
																													false);
																									childForm
																											.getField(
																													"id_cb")
																											.setDisabled(
																													false);
																								}
																							}
																						});
																	}
																});
												// Runs as soon as the removal is issued, not after
												// its response, so the available-recaudo grid
												// reloads at once.
												hijoRecaudo.invalidateCache();

											}
										});

								return tem;
							}
							if (fieldName.equalsIgnoreCase("valor")) {
								
							}
						}
					}
				}
				// Cells whose column matches no entry of arreglo get no component.
				return null;
			}
		};
		return nueva;
	}

}
