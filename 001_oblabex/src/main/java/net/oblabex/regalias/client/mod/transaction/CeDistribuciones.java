/*
 * A SmartGWT screen for managing distributions and the obligations generated from them. When
 * tipo_distri is 0 it is the distribution-generation screen; any other value makes it the transfer
 * screen. The Filtrar button fills the distribution grid. Selecting an active row enables Editar
 * and "Agregar/Editar Obligaciones". That second button records the row's id and balances in
 * fields, loads the two detail viewers and swaps in the obligations panel. On that panel, choosing
 * a liquidation and a value fetches the discount and net-value grids. Guardar saves the
 * obligation, then pushes each of those rows through a hidden grid. When every net row has been
 * sent, both viewers are refreshed.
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
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.HoverMode;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.types.SortDirection;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.events.CloseClickHandler;
import com.smartgwt.client.widgets.events.CloseClientEvent;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemValueFormatter;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.DateItem;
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
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.RecordClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordClickHandler;
import com.smartgwt.client.widgets.grid.events.SelectionChangedHandler;
import com.smartgwt.client.widgets.grid.events.SelectionEvent;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.client.widgets.viewer.DetailFormatter;
import com.smartgwt.client.widgets.viewer.DetailViewer;
import com.smartgwt.client.widgets.viewer.DetailViewerField;

import java.util.Date;
import java.util.Vector;

import net.oblabex.regalias.client.ds.CRUDDistribucionesDS;
import net.oblabex.regalias.client.ds.CRUDObligacionDS;
import net.oblabex.regalias.client.ds.DistribucionesDS;
import net.oblabex.regalias.client.ds.ObligacionDS;
import net.oblabex.regalias.client.ds.ObligacionDetalleDS;
import net.oblabex.regalias.client.ds.ObligacionDetalleDescuentoDS;
import net.oblabex.regalias.client.ds.ObligacionDetalleValorNetoDS;
import net.oblabex.regalias.client.ds.RegistroAchDistriDS;
import net.oblabex.regalias.client.ds.SUMDistribucionesDS;
import net.oblabex.regalias.client.ds.ViewerDistribucionesDS1;
import net.oblabex.regalias.client.ds.ViewerDistribucionesDS2;
import net.oblabex.regalias.client.ds.lineaGWT.EditarObligacionDS;
import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcContraprestacion;
import net.oblabex.regalias.client.mod.cc.CcCuentas;
import net.oblabex.regalias.client.mod.cc.CcInterceros;
import net.oblabex.regalias.client.mod.cc.CcLiquidacion;
import net.oblabex.regalias.client.mod.cc.CcLote;
import net.oblabex.regalias.client.mod.cc.CcMaeTer;
import net.oblabex.regalias.client.mod.cc.CcMaeTerReg;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.mod.cc.CcPeriodos;
import net.oblabex.regalias.client.mod.cc.CcUnidadMedida;
import net.oblabex.regalias.client.mod.cc.CcVig;
import net.oblabex.regalias.client.util.AlertMessagePanel;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.DetailHolder;
import net.oblabex.regalias.client.util.HTMLTable;
import net.oblabex.regalias.client.util.MoneyFormatter;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;
import net.oblabex.regalias.client.util.modales.AccionesWinModalCampoUnico;
import net.oblabex.regalias.client.util.modales.WinModal;
import net.oblabex.regalias.client.util.modales.WinModalAcciones;
import net.oblabex.regalias.client.util.modales.WinModalError;

/**
 * The root VLayout. It holds the distribution panel as a member and the obligations panel as a
 * child, and it switches between them with fade animations instead of rebuilding widgets.
 */
public class CeDistribuciones extends VLayout {

	DynamicForm distribuciones;
	VLayout distriLayout;
	ListGrid distriList;
	/**
	 * Picks which item set GenerarFomItems builds: the filter or the create/edit form, for
	 * distributions or for obligations.
	 */
	public enum TYPE {FILTRO_DIS, CRUD_DIS, FILTRO_OBL, CRUD_OBL }
	int banderita = 0;
	DetailHolder datos;
	DynamicForm form;
	/**
	 * Created at declaration because the constructor adds the form and its buttons to it before
	 * hiding it.
	 */
	VLayout formLayout = new VLayout();
	/**
	 * Rows for the HTMLTable that createObligaciones renders. When it is null the table gets no
	 * rows.
	 */
	protected String[][] detFields;
	VLayout obligaLayout;
	DynamicForm obligaForm;
	Canvas tabCanvas;
	/**
	 * Holds the field names of whichever data source replaceFormItems handled last, so each call
	 * overwrites it.
	 */
	private String[] form_item_names;
	ListGrid obligaList;
	VLayout formaLayout;
	VLayout distriGridLayout;
	/**
	 * The id of the distribution picked with "Agregar/Editar Obligaciones". The obligation filter,
	 * the mass annulment and logica all use it as criteria.
	 */
	String selectedDistribucion = "";
	DynamicForm formObliga;
	ListGrid descuentosList;
	ListGrid totalList;
	VLayout grillaLayout;
	/**
	 * The selected distribution's balance. The blur handler on valor_contraprestacion uses it as
	 * an upper cap.
	 */
	float saldoSelected=0;
	/**
	 * The selected distribution's production balance. The blur handler on valor_cant_produccion
	 * uses it as an upper cap.
	 */
	float saldoProduccion=0;
	/**
	 * Replaced by a new Vector on each successful obligation save. It collects one "ok" marker per
	 * net-value row sent, and validar counts them.
	 */
	Vector validTransactions;
	/**
	 * The obligation save button. The totalList fetch callbacks enable it only when the fetch
	 * succeeds and returns at least one net-value row.
	 */
	IButton guardarObligacion;
	DetailViewer viewer;
	DetailViewer viewer2;
	/**
	 * Reassigned on every GenerarFomItems call. The constructor's last call builds CRUD_OBL, so
	 * this ends up pointing at the unit item inside formObliga.
	 */
	CcUnidadMedida unidad;
	/**
	 * The obligation row clicked last. The Editar Obl. modal reads its ids and production values
	 * when building its body.
	 */
	ListGridRecord selectedRecord;
	private int tipoDistri = 0;

	/**
	 * Like unidad, these three are reassigned by each GenerarFomItems call, so they refer to the
	 * items created by the most recent call.
	 */
	private CcTextItem placaRmn;
	private CcTextItem titular;
	private CcTextItem esTransfer;
	
	
	/**
	 * Recreated by logica on every call.
	 */
	ListGrid ghost;
	/**
	 * Builds the distribution panel and its buttons, then calls createObligaciones, draws, and
	 * hides everything except the title, filter and button row. Only after that does it rebuild
	 * the two CRUD forms with replaceFormItems. The change and blur handlers are attached after
	 * the rebuild so they bind to the items that are actually on screen.
	 */
	public CeDistribuciones(final int tipo_distri) {
		tipoDistri = tipo_distri;
		final VLayout layout = this;
		final HLayout distriButtonLayout = new HLayout();
		distriGridLayout = new VLayout();
		layout.setAlign(VerticalAlignment.TOP);
		// Kept final so the Filtrar handler can scan this same array for its date items.
		final FormItem[] array = GenerarFomItems(TYPE.FILTRO_DIS);
		form = new DynamicForm();
		distriLayout = new VLayout();
		distribuciones = new DynamicForm();
		distribuciones.setItems(array);
		distribuciones.setNumCols(4);
		distribuciones.setIsGroup(true);
		distribuciones.setGroupTitle("Filtro");
		distribuciones.setWidth("600px");
		distribuciones.setWrapItemTitles(false);
		final Label tit = new Label();
		tit.setWrap(false);
		// Only the page heading and, further on, the RMN plate and holder items depend on
		// tipoDistri here. The item builders also use it for es_transfer and the liquidation type.
		if(tipoDistri == 0){
			tit.setContents("<h2>Generación de Distribuciones</h2>");
		}else{
			tit.setContents("<h2>Administrar Transferencias</h2>");
			
		}
		tit.setHeight(35);
		final IButton registrar = new IButton("Registrar");
		registrar.setIcon("./icon/add.png".toString());
		final IButton editar = new IButton("Editar");
		editar.setIcon("./icon/edit.png".toString());
		final IButton filtrar = new IButton("Filtrar");
		filtrar.setIcon("./icon/search.png".toString());
		filtrar.setWidth(200);
		final IButton agregar = new IButton("Agregar/Editar Obligaciones");
		agregar.setWidth(200);
		agregar.setAlign(Alignment.CENTER);
		agregar.setIcon("./icon/view.png".toString());
		final IButton cancelForm = new IButton("Cancelar");
		cancelForm.setIcon("./icon/cancel.png".toString());
		final IButton guardarForm= new IButton("Guardar");
		guardarForm.setIcon("./icon/ok.png".toString());
		
		
		int i=0;
		// Room for sixteen columns; twelve are filled in order, with the counter advancing after
		// each one that also gets alignment or a formatter.
		ListGridField[] fields = new ListGridField[16];
		fields[i++] = new ListGridField("id_distribucion", "Distribución", 80);
		fields[i++] = new ListGridField("id_lote", "Lote", 60);
		fields[i++] = new ListGridField("descripcion_contrap", "Tipo Contraprestación", 130);
		fields[i++] = new ListGridField("descripcion_periodo", "Periodo", 70);
		fields[i] = new ListGridField("id_anhos", "Año", 40);
		fields[i].setAlign(Alignment.CENTER);
		i++;
		fields[i++] = new ListGridField("descripcion_mineral", "Mineral", 80);
		fields[i] = new ListGridField("fecha_crea", "Fecha Creación", 90);
		fields[i].setAlign(Alignment.CENTER);
		i++;
		fields[i] = new ListGridField("valor", "Valor", 105);
		fields[i].setType(ListGridFieldType.FLOAT);
		fields[i].setCellFormatter( MoneyFormatter.getInstance() );
		i++;
		fields[i] = new ListGridField("saldo", "Saldo", 105);
		fields[i].setCellFormatter( MoneyFormatter.getInstance() );
		i++;
		fields[i] = new ListGridField("distribuido", "Distribuido", 105);
		fields[i].setCellFormatter( MoneyFormatter.getInstance() );
		i++;
		fields[i++] = new ListGridField("estado", "Estado", 50);
		// This column's name matches "Anular" in the button-name array ignoring case, so
		// createButtonListGrid puts the annul icon in its cells.
		fields[i] = new ListGridField("anular", "Anular", 60);
		fields[i].setAlign(Alignment.CENTER);
		i++;
		

		final String[] but = new String[1];
		but[0] = new String("Anular");
		

		// With hover set to true, hovering a row shows that distribution's own values in a
		// DetailViewer.
		distriList = createButtonListGrid(but, true);
		distriList.setFields(fields);
		distriList.setDataSource(DistribucionesDS.getInstance());
		distriList.setHeight("300");
		distriList.setWidth("1000");
		// Nothing loads on its own; rows first arrive through Filtrar.
		distriList.setAutoFetchData(false);
		distriList.invalidateCache();
		distriList.setShowRecordComponents(true);
		distriList.setShowRecordComponentsByCell(true);
		distriList.setShowAllRecords(false);
		// The summary row reads from SUMDistribucionesDS, which createButtonListGrid sets.
		distriList.setShowGridSummary(true);
		distriList.setShowRowNumbers(true);
		distriList.setCanHover(true);
		distriList.setShowHover(true);
		distriList.setShowHoverComponents(true);	
		

		form.setIsGroup(true);
		form.setWidth("600px");
		form.setWrapItemTitles(false);
		form.setDataSource(CRUDDistribucionesDS.getInstance());

		filtrar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// When validation fails nothing else happens and the filter form keeps its error
				// state.
				if (!distribuciones.validate()) {
				} else {					
					hideForm();
					showGrillaDistribuciones();	
					// Collects the date items so mapDateToCriteria can turn them into criteria.
					// Two slots are enough because the FILTRO_DIS array holds exactly one
					// fecha_ini and one fecha_fin.
					FormItem[] dates = new FormItem[2];
					int w = 0;
					for(int j=0; j< array.length; j++){
				
					if(array[j].getName().equalsIgnoreCase("fecha_ini") || array[j].getName().equalsIgnoreCase("fecha_fin")){
						
						dates[w] = array[j];
						w=w+1;	
					}						
					}
					Criteria out = ServicesPropertiesHandler.getInstance().mapDateToCriteria(distribuciones, dates);
					
					// When the new criteria equal the current ones, they are cleared first.
					// Together with invalidateCache below, this makes pressing Filtrar twice with
					// the same values go back to the server instead of reusing cached rows.
					if(distriList.getCriteria() != null){
						
						if(distriList.getCriteria().equals(out))
							distriList.clearCriteria();
					}
					
					// the "Anulados" checkbox is sent as the inverse of the active state
					out.setAttribute("estado", !out.getAttributeAsBoolean("estado") );
					distriList.setCriteria(out);
					distriList.invalidateCache();
					distriList.fetchData(out);
					// The grid and the add-obligations button are placed here, not during
					// construction, so they only appear once a filter has run.
					distriGridLayout.addMember(distriList);
					distriGridLayout.addMember(agregar);
				}
			}
		});
		// Both buttons are enabled only when the selected row has estado true. An annulled row or
		// an empty selection disables them.
		distriList.addSelectionChangedHandler(new SelectionChangedHandler() {
			
			@Override
			public void onSelectionChanged(SelectionEvent event) {
				if(distriList.getSelectedRecord()!=null && distriList.getSelectedRecord().getAttributeAsBoolean("estado")){
					agregar.setDisabled(false);
					editar.setDisabled(false);
				}
				else{
					agregar.setDisabled(true);
					editar.setDisabled(true);
				}
				
			}
		});
		// Hides the edit form and discards its values without saving.
		cancelForm.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				hideForm();
				form.clearValues();
			}
		});

		guardarForm.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (!form.validate()) {
				} else {
					// saveData is asynchronous. hideForm below runs at once, before the response.
					// On status 0 the grid cache is dropped, the form is cleared and the grid is
					// shown again; on any other status the form stays hidden with its values kept.
					form.saveData(new DSCallback() {
						public void execute(DSResponse response,Object rawData, DSRequest request) {
							if (response.getStatus() == 0) {
								distriList.invalidateCache();
								form.clearValues();
								showGrillaDistribuciones();
							}
						}
					});
					
					hideForm();
				}
			}
		});

		agregar.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Parsing happens before the panels switch. A missing saldo or saldo_produccion
				// makes Float.parseFloat throw, and then nothing below runs. For example, saldo
				// "1500.5" becomes the 1500.5 cap on valor_contraprestacion.
				Record rec = distriList.getSelectedRecord();
				if (rec != null) {
					selectedDistribucion = rec.getAttribute("id_distribucion");
					saldoSelected = Float.parseFloat(rec.getAttribute("saldo"));
					saldoProduccion = Float.parseFloat(rec.getAttribute("saldo_produccion"));
					Criteria tem = new Criteria();
					tem.setAttribute("id_distribucion", selectedDistribucion);
					// Both viewers fetch with only the distribution id. Their data sources decide
					// which header and amount fields come back.
					viewer.fetchData(tem);
					viewer2.fetchData(tem);
					hideDistribuciones();
					showObligaciones();
					
					// When the distribution carries a unit of measure, the obligation form's unit
					// item is preset to it and locked. Otherwise it is cleared and left editable.
					if(rec.getAttribute("id_unidad_medida") != null){
						unidad.setDefaultValue(rec.getAttributeAsString("id_unidad_medida"));
						unidad.setDisabled(true);
					}else{
						unidad.setDefaultValue("");
						unidad.setDisabled(false);
					}
					
					
				}
			}
		});

		// Items locked while editing an existing distribution; registrar unlocks them again.
		final String[] deshabilitar = {"id_lote", "valor","fecha_crea","id_bn","id_cb" };
		editar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (distriList.getSelectedRecord() != null) {
					for (int i = 0; i < deshabilitar.length; i++) {
						if (form.getField(deshabilitar[i]) != null) {
							form.getField(deshabilitar[i]).setDisabled(true);
							// setShowDisabled(false) keeps locked items readable instead of
							// drawing them greyed out.
							form.getField(deshabilitar[i]).setShowDisabled(false);
						}
					}
					hideGrillaDistribuciones();
					form.setNumCols(4);
					form.setWidth("850");
					showForm();
					// editRecord runs after showForm and loads the selected row, so the later
					// saveData updates that record instead of adding one.
					form.editRecord(distriList.getSelectedRecord());	
					form.setGroupTitle("Editar");
				} else {
					AlertMessagePanel.getInstance().warningMessage( "Debe Seleccionar un registro");
				}	
			}
		});

		// Unlocks every item in deshabilitar, then locks bank, account and value again. The
		// id_lote changed handler fills those three from the chosen lot, so only id_lote stays
		// editable among them.
		registrar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				for (int i = 0; i < deshabilitar.length; i++) {
					if (form.getField(deshabilitar[i]) != null) {
						form.getField(deshabilitar[i]).setDisabled(false);
					}
				}
				hideGrillaDistribuciones();
				form.getField("id_bn").setDisabled(true);
				form.getField("id_bn").setShowDisabled(false);
				form.getField("id_cb").setDisabled(true);
				form.getField("id_cb").setShowDisabled(false);
				form.getField("valor").setDisabled(true);
				form.getField("valor").setShowDisabled(false);
				form.setNumCols(4);
				// editNewRecord makes the next saveData add a record.
				form.editNewRecord();
				showForm();
				form.setGroupTitle("Registrar");				
			}



		});

		HLayout formButtonLayout = new HLayout();
		formButtonLayout.addMember(cancelForm);
		formButtonLayout.addMember(guardarForm);
		// Reserves twice the button height so the row keeps some space around the buttons.
		formButtonLayout.setHeight(cancelForm.getHeight() * 2);
		formLayout.addMember(form);
		formLayout.addMember(formButtonLayout);
		formLayout.setHeight(50);

		distriButtonLayout.addMember(registrar);
		distriButtonLayout.addMember(editar);
		distriButtonLayout.addMember(filtrar);
		distriButtonLayout.setHeight(registrar.getHeight() * 2);
		distriLayout.addMember(tit);
		distriLayout.addMember(distribuciones);
		distriLayout.addMember(distriButtonLayout);
		distriLayout.addMember(formLayout);
		distriLayout.addMember(distriGridLayout);
		layout.addMember(distriLayout);
		// Must run before the hide calls below, because it creates obligaLayout, grillaLayout,
		// formaLayout, obligaForm, formObliga and guardarObligacion.
		createObligaciones();
		// Drawn first and hidden afterwards, so the panels exist in the DOM but start invisible.
		layout.draw();
		formLayout.hide();
		editar.disable();
		agregar.disable();		
		obligaLayout.hide();	
		grillaLayout.hide();
		formaLayout.hide();
		distriGridLayout.hide();
		guardarObligacion.disable();
		
		// The range items start hidden because the exacto checkbox defaults to true. Its changed
		// handler shows them only when it is unchecked.
		distribuciones.getField("valor_ini").hide();
		distribuciones.getField("valor_fin").hide();
		obligaForm.getField("valor_ini").hide();
		obligaForm.getField("valor_fin").hide();
		// Rebuilds both CRUD forms with one item per data-source field, using the custom item
		// wherever the names match.
		replaceFormItems(form, CRUDDistribucionesDS.getInstance(), GenerarFomItems(TYPE.CRUD_DIS));
		replaceFormItems(formObliga, CRUDObligacionDS.getInstance(), GenerarFomItems(TYPE.CRUD_OBL));
		
		form.getItem("id_ter_genero").setVisible(false);
		
		
		if(tipoDistri == 0){
			placaRmn.setVisible(false);
			titular.setVisible(false);
		}
		
		// Copies valor, id_bn and id_cb from the chosen lot's record into the form.
		// setFetchMissingValues lets the bank and account items fetch display text for ids that
		// are not among their loaded options. With no lot selected only the value is cleared, and
		// bank and account keep whatever they held.
		form.getField("id_lote").addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				if((form.getItem("id_lote") != null) && (form.getItem("id_lote").getSelectedRecord() != null)){
					String valor = form.getItem("id_lote").getSelectedRecord().getAttribute("valor");
					// A null or empty lot value leaves the current value untouched.
					if(valor != null && !valor.equals("")){
						form.getField("valor").setValue(valor);
					}
					
					String banco = form.getItem("id_lote").getSelectedRecord().getAttribute("id_bn");
					if(banco != null ){
						form.getField("id_bn").setValue(banco);
						form.getItem("id_bn").setFetchMissingValues(true);
					}
					String cuenta = form.getItem("id_lote").getSelectedRecord().getAttribute("id_cb");
					if(cuenta != null ){
						form.getField("id_cb").setValue(cuenta);
						form.getItem("id_cb").setFetchMissingValues(true);
					}
				}else{
					form.getField("valor").clearValue();
				}
			} 
		});
		


		// On each beneficiary change, fetches that beneficiary's ACH registrations and takes
		// codigo_ach from the first record. An empty result clears id_ach. Any message is shown
		// before the status check, and a non-zero status leaves id_ach unchanged.
		formObliga.getItem("id_mae_ter").addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				if(formObliga.getItem("id_mae_ter").getSelectedRecord() != null){
					Criteria criteriaAch = new Criteria("id_mae_ter", String.valueOf(formObliga.getItem("id_mae_ter").getValue()));
					RegistroAchDistriDS.getInstance().fetchData(criteriaAch, new DSCallback() {
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request );
							if(response.getStatus() != 0)
								return;
							Record[] rRes = response.getData();
							if(rRes != null && rRes.length > 0){
								formObliga.getItem("id_ach").setValue(rRes[0].getAttribute("codigo_ach"));
							}else{
								formObliga.getItem("id_ach").clearValue();
							}
						}
					});
				}
			}
		});	
	
		// When a liquidation is selected and valor_contraprestacion has a value, both grids fetch
		// with id_liq, the value as a float and es_transfer set to tipoDistri. With a liquidation
		// but no value nothing is fetched. With no selected liquidation record, both grids fetch
		// without criteria.
		formObliga.getField("id_liq").addChangedHandler(new ChangedHandler() 	
		{
			public void onChanged(ChangedEvent event) 
			{		
				if(formObliga.getItem("id_liq").getSelectedRecord() != null) 
				{			
					if(formObliga.getItem("id_liq").getValue() != null && formObliga.getField("valor_contraprestacion").getValue() != null)
					{
						String valor = formObliga.getItem("id_liq").getValue().toString();
						String value = formObliga.getField("valor_contraprestacion").getValue().toString();

						if(valor != null && value != null)
						{
							Criteria nueva = new Criteria("id_liq", valor);				
							nueva.addCriteria("valor", Float.parseFloat(value)) ;
							nueva.addCriteria("es_transfer",tipoDistri);
							descuentosList.fetchData(nueva);
							// This callback is the only place in this handler that gates saving:
							// Guardar is enabled only when the fetch returns status 0 and at least
							// one net-value row.
							totalList.fetchData(nueva, new DSCallback(){
								
								@Override
								public void execute(DSResponse response, Object rawData, DSRequest request) {
									if (response.getStatus() == 0) {
										if(totalList.getRecords().length>0){
											guardarObligacion.setDisabled(false);
										}else{
											guardarObligacion.setDisabled(true);
										}
									}else{
										guardarObligacion.setDisabled(true);
									}
								}
							});
						}else{
							descuentosList.fetchData();
							totalList.fetchData();
						
						}

					}
				}else 
				{
					descuentosList.fetchData();
					totalList.fetchData();
				}
			}
		});
		
		// Caps production at saldoProduccion on blur. For example, with a balance of 100, typing
		// 120 sets the field to 100 and shows a warning. An empty field is left alone.
		formObliga.getField("valor_cant_produccion").addBlurHandler(new BlurHandler(){

			@Override
			public void onBlur(BlurEvent event) {
				if(formObliga.getItem("valor_cant_produccion") != null){
					String value = formObliga.getField("valor_cant_produccion").getValue() != null
							? formObliga.getField("valor_cant_produccion").getValue().toString() : null;
					if(value != null){
						float valorFloat = Float.parseFloat(value);

						if(valorFloat > saldoProduccion){
							value = ""+saldoProduccion;
							formObliga.getField("valor_cant_produccion").setValue(saldoProduccion);
							AlertMessagePanel.getInstance().warningMessage( "El valor no puede ser superior al saldo de producción");
						}
					}
				}
				
			}
			
		});
		
		// Caps the contribution value at saldoSelected, then refetches the grids with the value
		// that resulted. For example, with saldo 1000, typing 1200 sets the field to 1000. The
		// local value becomes "1000.0", which parses back to 1000 for the valor criterion.
		formObliga.getField("valor_contraprestacion").addBlurHandler(new BlurHandler(){

			@Override
			public void onBlur(BlurEvent event) {

				if(formObliga.getItem("valor_contraprestacion") != null){
					String value = formObliga.getField("valor_contraprestacion").getValue() != null
							? formObliga.getField("valor_contraprestacion").getValue().toString() : null;
					if(value != null){
						float valorFloat = Float.parseFloat(value);

						if(valorFloat > saldoSelected){
							value = ""+saldoSelected;
							formObliga.getField("valor_contraprestacion").setValue(saldoSelected);
							AlertMessagePanel.getInstance().warningMessage( "El valor no puede ser superior al saldo");
						}
					
					}
					
					// If no liquidation is chosen, or the field is empty, both grids are fetched
					// without criteria instead.
					if(formObliga.getItem("id_liq").getValue() != null && formObliga.getField("valor_contraprestacion").getValue() != null)
					{
						String valor = formObliga.getItem("id_liq").getValue().toString();
						if(valor != null && value != null)
						{
							Criteria nueva = new Criteria("id_liq", valor);	
							nueva.addCriteria("valor", Float.parseFloat(value)) ;
							nueva.addCriteria("es_transfer",tipoDistri);
							descuentosList.fetchData(nueva);
							totalList.fetchData(nueva, new DSCallback(){
								
								@Override
								public void execute(DSResponse response, Object rawData, DSRequest request) {
									if (response.getStatus() == 0) {
										if(totalList.getRecords().length>0){
											guardarObligacion.setDisabled(false);
										}else{
											guardarObligacion.setDisabled(true);
										}
									}else{
										guardarObligacion.setDisabled(true);
									}
								}
							});
						}else {
							descuentosList.fetchData();
							totalList.fetchData();
						}
					}else 
					{
						descuentosList.fetchData();
						totalList.fetchData();
					}
				}else 
				{
					descuentosList.fetchData();
					totalList.fetchData();
				}
			}		
		});
	

	}

	/**
	 * Builds the obligations panel. It has two detail viewers, the filter form, a button row, the
	 * create form with its discount and net-value grids, and the obligation grid. The panel is
	 * attached with addChild, not addMember, so the root layout does not stack it with the
	 * distribution panel.
	 */
	public void createObligaciones() {
		formObliga = new DynamicForm();
		formaLayout = new VLayout();
		obligaLayout = new VLayout();
		descuentosList = new ListGrid();
		totalList = new ListGrid();
		grillaLayout = new VLayout();
		// Header viewer for distribution id, mineral and creation date; the date is shown as
		// yyyy-MM-dd.
		DetailViewerField[] dfields = new DetailViewerField[3];	
		dfields[0] = new DetailViewerField("id_distribucion","Distribución");			
		dfields[1] = new DetailViewerField("descripcion_mineral","Mineral");
		dfields[2] = new DetailViewerField("fecha_crea","Fecha Creación");	
		dfields[2].setDetailFormatter(new DetailFormatter(){
			public String format(Object value, Record record,DetailViewerField field){
				// Reads the attribute as a Date instead of using value, so the format comes from
				// the record's typed date. A null value is returned unchanged.
				if (value!=null){
					Date date=record.getAttributeAsDate("fecha_crea");					
					DateTimeFormat dtf = DateTimeFormat.getFormat("yyyy-MM-dd");
					return dtf.format(date);
					}
				return (String)value;
			}
		});
		
		DetailViewerField[] dfields2 = new DetailViewerField[3];	
		dfields2[0] = new DetailViewerField("valor","Recaudado");	
		// Amounts use grouping and two decimals, and negatives are shown in parentheses. For
		// example, -1234.5 becomes "(1,234.50)" and 980 becomes "980.00".
		dfields2[0].setDetailFormatter(new DetailFormatter(){
			public String format(Object value, Record record,DetailViewerField field){
				if (value!=null){
					NumberFormat nf = NumberFormat.getFormat("#,##0.00");
					double val = Double.parseDouble(value.toString());
					if(val < 0){
						val = val < 0 ? -val : val;
						return "("+nf.format(val)+")";
					}else{
						return nf.format(val);
					}
				}
				return (String)value;
			}
		});
		dfields2[1] = new DetailViewerField("distribuido","Distribuido");	
		dfields2[1].setDetailFormatter(new DetailFormatter(){
			public String format(Object value, Record record,DetailViewerField field){
				if (value!=null){
					NumberFormat nf = NumberFormat.getFormat("#,##0.00");
					double val = Double.parseDouble(value.toString());
					if(val < 0){
						val = val < 0 ? -val : val;
						return "("+nf.format(val)+")";
					}else{
						return nf.format(val);
					}
				}
				return (String)value;
			}
		});
		dfields2[2] = new DetailViewerField("saldo","Saldo");	
		dfields2[2].setDetailFormatter(new DetailFormatter(){
			public String format(Object value, Record record,DetailViewerField field){
				if (value!=null){
					NumberFormat nf = NumberFormat.getFormat("#,##0.00");
					double val = Double.parseDouble(value.toString());
					if(val < 0){
						val = val < 0 ? -val : val;
						return "("+nf.format(val)+")";
					}else{
						return nf.format(val);
					}
				}
				return (String)value;
			}
		});
		
		viewer = new DetailViewer();
		viewer.setDataSource(ViewerDistribucionesDS1.getInstance());
		viewer.setWidth(350);
		viewer.setFields(dfields);
		viewer2 = new DetailViewer();
		viewer2.setWidth(350);
		viewer2.setDataSource(ViewerDistribucionesDS2.getInstance());
		viewer2.setFields(dfields2);		
		HTMLTable tab = new HTMLTable();
		// Each row array becomes one table row, in order.
		if (detFields != null) {
			for (int i = 0; i < detFields.length; i++) {
				String[] rowValues = detFields[i];
				tab.addRow(rowValues);
			}
		}
		tabCanvas = tab.renderAsLabel("#d7e6ec");
		tabCanvas.setAutoHeight();
		Label tit = new Label();
		tit.setWrap(false);
		tit.setContents("<h2>Generacion de Obligaciones</h2>");
		tit.setHeight(35);
		VLayout espaci = new VLayout();
		espaci.setHeight(20);
		espaci.setWidth(10);
		obligaLayout.addMember(tit);
		HLayout dtail = new HLayout();
		dtail.addMember(viewer);
		dtail.addMember(viewer2);
		obligaLayout.addMember(dtail);
		obligaLayout.addMember(espaci);
		// Kept final so both the Filtrar handler and the mass-annul callback scan the same items
		// when building criteria.
		final FormItem[] array = GenerarFomItems(TYPE.FILTRO_OBL);
		obligaForm = new DynamicForm();
		obligaForm.setItems(array);
		obligaForm.setNumCols(4);
		obligaForm.setIsGroup(true);
		obligaForm.setGroupTitle("Filtro Obligaciones");
		obligaForm.setWidth("600px");
		obligaForm.setWrapItemTitles(false);
		
		formObliga.setNumCols(4);
		formObliga.setIsGroup(false);
		formObliga.setWidth("600px");
		formObliga.setWrapItemTitles(false);
		formObliga.setDataSource(CRUDObligacionDS.getInstance());
		HLayout buttonLayout = new HLayout();
		
		final IButton cerrar = new IButton("Cerrar");
		cerrar.setIcon("./icon/cancel.png".toString());
		final IButton crear = new IButton("Crear");
		crear.setIcon("./icon/add.png".toString());
		final IButton filtrar = new IButton("Filtrar");
		filtrar.setIcon("./icon/search.png".toString());
		filtrar.setWidth(200);
		
		// Annuls every obligation of the selected distribution, after a confirmation and a reason.
		IButton anular = new IButton("Anular Todo");
		anular.setIcon("buttons/cancel.png");
		anular.setWidth(130);
		anular.setTooltip("Anular todas las obligaciones");
		
		// Starts disabled; the record click handler enables it only for an active obligation row.
		final IButton editarObl = new IButton("Editar Obl.");
		editarObl.setIcon("buttons/edit.png");
		editarObl.setWidth(130);
		editarObl.setTooltip("Editar producción de obligación");
		editarObl.setDisabled(true);
		
		buttonLayout.addMember(cerrar);
		buttonLayout.addMember(crear);
		buttonLayout.addMember(filtrar);	
		buttonLayout.addMember(anular);	
		buttonLayout.addMember(editarObl);
		buttonLayout.setHeight(cerrar.getHeight() * 2);

		int i=0;
		// Room for eighteen columns; ten are filled.
		ListGridField[] fields = new ListGridField[18];
		fields[i++] = new ListGridField("id_distribucion", "Distribución", 90);
		fields[i++] = new ListGridField("id_obligacion", "Obligación", 80);
		fields[i++] = new ListGridField("desc_corta", "Liquidación", 120);		
		fields[i++] = new ListGridField("razon_soc", "Beneficiario");		
		fields[i] = new ListGridField("fecha_crea", "Fecha Creación", 95);
		fields[i].setAlign(Alignment.CENTER);
		i++;		
		fields[i] = new ListGridField("valor_contraprestacion", "Valor", 105);
		fields[i].setCellFormatter( MoneyFormatter.getInstance() );
		fields[i].setAlign(Alignment.RIGHT);
		i++;
		fields[i++] = new ListGridField("estado", "Estado", 50);
		fields[i] = new ListGridField("anular", "Anular", 60);
		fields[i].setAlign(Alignment.CENTER);
		i++;
		fields[i] = new ListGridField("valor_produccion", "Producción", 100);
		fields[i].setCellFormatter( MoneyFormatter.getInstance() );
		fields[i].setAlign(Alignment.RIGHT);
		i++;
		fields[i] = new ListGridField("valor_cant_produccion", "Vlr. Producción", 100);
		fields[i].setCellFormatter( MoneyFormatter.getInstance() );
		fields[i].setAlign(Alignment.RIGHT);
		i++;

		String[] but = new String[1];
		but[0] = new String("Anular");
		
		// With hover set to false, hovering a row shows that obligation's detail lines instead of
		// its own values.
		obligaList = createButtonListGrid(but, false);
		obligaList.setShowRecordComponents(true);
		obligaList.setShowRecordComponentsByCell(true);
		obligaList.setHeight("300");
		obligaList.setWidth("1050");
		obligaList.setCanHover(true);		
		obligaList.setShowHover(true);
		obligaList.setShowHoverComponents(true);
		obligaList.setAutoFetchData(false);
		obligaList.setDataSource(ObligacionDS.getInstance());
		obligaList.setFields(fields);
		obligaList.setShowAllRecords(true);
		obligaList.sort("id_obligacion", SortDirection.ASCENDING);
		// Set after createButtonListGrid, so 75 replaces the page size of 200 chosen there.
		obligaList.setDataPageSize(75);
	

		obligaList.setSelectionType(SelectionStyle.SINGLE);
		// Disables editing first, then re-enables it only when the clicked row exists and has
		// estado true.
		obligaList.addRecordClickHandler(new RecordClickHandler() {

			public void onRecordClick(RecordClickEvent event) {
				selectedRecord = obligaList.getSelectedRecord();
				editarObl.setDisabled(true);
				
				if(selectedRecord != null)
				{
					if(selectedRecord.getAttributeAsBoolean("estado"))
						editarObl.setDisabled(false);
					else
						editarObl.setDisabled(true);
				}
				
			}
		});
		i=0;
		// Four columns shared by both grids. totalList hides its header so it reads as a totals
		// line under descuentosList.
		ListGridField[] fields2 = new ListGridField[16];
		fields2[i++] = new ListGridField("descripcion", "Descuento", 265);
		fields2[i] = new ListGridField("valor_bruto", "Valor Bruto", 105);
		fields2[i].setCellFormatter( MoneyFormatter.getInstance() );
		fields2[i].setAlign(Alignment.RIGHT);
		i++;
		fields2[i] = new ListGridField("valor_gravamen", "Gravamen", 105);
		fields2[i].setCellFormatter( MoneyFormatter.getInstance() );
		fields2[i].setAlign(Alignment.RIGHT);
		i++;
		fields2[i] = new ListGridField("valor_girar", "Valor Girar", 105);
		fields2[i].setCellFormatter( MoneyFormatter.getInstance() );
		fields2[i].setAlign(Alignment.RIGHT);
		i++;

		descuentosList.setLayoutAlign(Alignment.CENTER);
		descuentosList.setFields(fields2);
		descuentosList.setDataSource(ObligacionDetalleDescuentoDS.getInstance());
		descuentosList.setHeight("100");
		descuentosList.setWidth("600");
		descuentosList.setAutoFetchData(false);
		descuentosList.setShowRecordComponents(true);
		descuentosList.setShowRecordComponentsByCell(true);
		descuentosList.setCanHover(true);		
		descuentosList.setShowHover(true);
		descuentosList.setShowHoverComponents(true);
		totalList.setLayoutAlign(Alignment.CENTER);
		totalList.setFields(fields2);
		totalList.setDataSource(ObligacionDetalleValorNetoDS.getInstance());
		totalList.setHeight("25");
		totalList.setWidth("600");
		totalList.setAutoFetchData(false);
		totalList.setShowRecordComponents(true);
		totalList.setShowRecordComponentsByCell(true);
		totalList.setCanHover(true);		
		totalList.setShowHover(true);
		totalList.setShowHoverComponents(true);
		totalList.setShowHeader(false);
		
		HLayout formButtons = new HLayout();
		formButtons.setLayoutAlign(Alignment.CENTER);
		IButton cancelar = new IButton("Cancelar");
		cancelar.setIcon("./icon/cancel.png".toString());
		guardarObligacion = new IButton("Guardar");
		guardarObligacion.setIcon("./icon/add.png".toString());
		formButtons.addMember(cancelar);
		formButtons.addMember(guardarObligacion);
		formButtons.setHeight(cancelar.getHeight() * 2);
		// Passed with this instance to the handler of the Crear button.
		final String[] deshabilitar = {"id_obligacion", "id_distribucion", };

		// Clears the create form and both grids, then refetches the distribution grid with a copy
		// of its current criteria and switches back. Rows reach that grid through Filtrar, which
		// sets those criteria, before agregar can open this panel.
		cerrar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				descuentosList.fetchData();
				formObliga.clearValues();
				totalList.fetchData();
				Criteria tem = distriList.getCriteria();
				Criteria nueva = new Criteria();
				// Copies the criteria attribute by attribute into a new Criteria object instead of
				// reusing the grid's own object.
				String[] atributos = tem.getAttributes();
				for (int i = 0; i < atributos.length; i++) 
					nueva.addCriteria(atributos[i], tem.getAttribute(atributos[i]));
				distriList.fetchData(nueva);
				hideFormObliga();
				hideGrillaObliga();
				hideObligaciones();
				showDistribuciones();
			}
		});

		crear.addClickHandler(new CeDistribucionesClosure19(this, deshabilitar));

		anular.addClickHandler(new ClickHandler() {		
			
			public void onClick(final ClickEvent event) {
				// A null or false answer does nothing.
				SC.ask("¿Esta seguro que desea ANULAR TODAS las Obligaciones?", new BooleanCallback() {
					
					@Override
					public void execute(Boolean value) {
						if(value == null || !value){
							
						}else{
							final WinModal modalAnular = new WinModal();
							modalAnular.setHeight(200);
							TextAreaItem item = new TextAreaItem("razon", "Motivo Anulación");
							item.setWidth(250);
							// A single-field modal whose razon callback receives the text typed
							// into the reason area.
							final AccionesWinModalCampoUnico anular = new AccionesWinModalCampoUnico("Anular Obligaciones", item) {
								public void postDraw() {

								}
								@Override
								protected void razon(String valueAsString) {
									// The update carries only the reason and the distribution id,
									// so CRUDObligacionDS applies it at distribution level.
									Record r = new Record();
									r.setAttribute("motivo_anu", valueAsString);
									r.setAttribute("id_distribucion", selectedDistribucion);
									CRUDObligacionDS.getInstance().updateData(r, new DSCallback() {
										@Override
										public void execute(DSResponse response, Object rawData, DSRequest request) {
											WinModalError.mostrarMensaje(response, rawData, request);
											if(response.getStatus() != 0)
												return;
											// On success, reruns the obligation filter exactly as
											// Filtrar does when the filter form validates. logica
											// then refreshes both viewers either way.
											if (!obligaForm.validate()) {
											} else {					
												hideFormObliga();
												showGrillaObliga();	
												FormItem[] dates = new FormItem[2];
												int w = 0;
												for(int j=0; j< array.length; j++){
											
												if(array[j].getName().equalsIgnoreCase("fecha_ini") || array[j].getName().equalsIgnoreCase("fecha_fin")){											
													dates[w] = array[j];
													w=w+1;	
												}						
												}
												Criteria out = ServicesPropertiesHandler.getInstance().mapDateToCriteria(obligaForm, dates);								
												if(obligaList.getCriteria() != null){									
													if(obligaList.getCriteria().equals(out))
														obligaList.clearCriteria();
												}								
												out.addCriteria("id_distribucion", selectedDistribucion);
												out.setAttribute("estado", !out.getAttributeAsBoolean("estado") );
												obligaList.setCriteria(out);						
												obligaList.invalidateCache();
												obligaList.fetchData(out);
												grillaLayout.addMember(obligaList);
											}
											
											logica();															
										}
									});
								}
							};
							modalAnular.setWinModalAcciones(anular);
							modalAnular.iniciarWinModal();
						}
						
					}
				});
				
			}
		});

		// Opens a modal to edit the production amounts of the clicked obligation. The two id items
		// are locked. Its body is built from selectedRecord, which the click handler sets before
		// the button can be enabled.
		editarObl.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				
				final WinModal win = new WinModal();
				
				WinModalAcciones acc = new WinModalAcciones(){

					CcTextItem id_distribucion;
					CcTextItem id_obligacion;
					CcTextItem valor_produccion;
					CcTextItem valor_cant_produccion;
					DynamicForm dyn;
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
					public void eventoAceptar(WinModal modal) {
						
						// addData is asynchronous. The window is destroyed, the button disabled
						// and the grid cache dropped straight away without waiting. Any error is
						// shown only when the response status is non-zero.
						if(dyn.validate()){
							
							Record record = dyn.getValuesAsRecord();						
							// The production amounts are taken from the money items' string values
							// and overwrite what getValuesAsRecord produced.
							record.setAttribute("valor_produccion", valor_produccion.getValueAsString());
							record.setAttribute("valor_cant_produccion", valor_cant_produccion.getValueAsString());
							
							EditarObligacionDS.getInstance().addData(record, new DSCallback() {								
								@Override
								public void execute(DSResponse response, Object rawData,
										DSRequest request) {
									
									if(response.getStatus() != 0){
										WinModalError.mostrarMensaje(response, rawData, request);
									}
							}});
						
							
							
							win.getWindow().destroy();
							editarObl.setDisabled(true);
							obligaList.invalidateCache();
						}
						
					}

					@Override
					public String defineTituloWinModal() {
						return "Editar Campos de Producción";
					}

					@Override
					public Canvas defineCuerpoWinModal() {
						
						id_distribucion = new CcTextItem("id_distribucion", "Distribución");
						id_distribucion.setRequired(true);
						id_distribucion.setDisabled(true);
						id_distribucion.setWidth(200);						
						
						id_obligacion = new CcTextItem("id_obligacion", "Obligación");
						id_obligacion.setRequired(true);
						id_obligacion.setDisabled(true);
						id_obligacion.setWidth(200);	
						
						valor_produccion = new CcTextItem("valor_produccion", "Producción");
						valor_produccion.setRequired(true);
						valor_produccion.setMoney(true);
						valor_produccion.setWidth(200);
						
						valor_cant_produccion = new CcTextItem("valor_cant_produccion", "Valor producción");
						valor_cant_produccion.setRequired(true);
						valor_cant_produccion.setMoney(true);
						valor_cant_produccion.setWidth(200);										
						
						id_distribucion.setDefaultValue(selectedRecord.getAttribute("id_distribucion"));
						id_obligacion.setDefaultValue(selectedRecord.getAttribute("id_obligacion"));
						valor_produccion.setValue(selectedRecord.getAttribute("valor_produccion"));
						valor_cant_produccion.setValue(selectedRecord.getAttribute("valor_cant_produccion"));
				
						
						dyn = new DynamicForm();
						dyn.setNumCols(2);
						dyn.setIsGroup(true);
						dyn.setGroupTitle("Editar");
						dyn.setWrapItemTitles(false);
						dyn.setAlign(Alignment.CENTER);
						dyn.setDataSource(EditarObligacionDS.getInstance());						
						dyn.setFields(new FormItem[] {id_distribucion, id_obligacion, valor_produccion, valor_cant_produccion});

						return dyn;
					}
					
				};
				win.setWinModalAcciones(acc);
				win.setWidth(450);
				win.setHeight(250);
				win.setEspacioTop("5%");
				win.setEspacioBottom("5%");
				win.iniciarWinModal();
				win.verBotonCerrar(true);				
								
			}
				
		});

		cancelar.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				hideFormObliga();
				formObliga.clearValues();
				descuentosList.fetchData();
				totalList.fetchData();
			}
		});

		// A grid that is never shown. Its updateData calls are the way detail rows are written
		// through ObligacionDetalleDS.
		final ListGrid  fantasma = new ListGrid();
		fantasma.setDataSource(ObligacionDetalleDS.getInstance());

		guardarObligacion.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {		
				if (!formObliga.validate()) {
				} else {
					// On status 0, reads the ids from the form, which now holds the saved values.
					// Each discount row is stamped with the obligation and distribution ids and
					// updated. Each net-value row also gets id_mae_ter. A null id_obligacion,
					// id_distribucion or id_mae_ter makes toString throw. Status 1 means the
					// balance would be exceeded: a warning is shown, the form is reset and the
					// viewers are refreshed.
					formObliga.saveData(new DSCallback() {

						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							if (response.getStatus() == 0) {
								String id_obligacion = formObliga.getValue("id_obligacion").toString();
								String id_distribucion = formObliga.getValue("id_distribucion").toString();
								String id_mae_ter = formObliga.getValue("id_mae_ter").toString();
								if (id_obligacion != null && id_distribucion != null)	{
									ListGridRecord[] records = descuentosList.getRecords();
									for (int i = 0; i < records.length; i++) {
										Record temp = records[i];
										temp.setAttribute("id_obligacion", id_obligacion);
										temp.setAttribute("id_distribucion", id_distribucion);
										fantasma.updateData(temp);
									}
									
									validTransactions = new Vector();
									ListGridRecord[] recordsT = totalList.getRecords();
									for (int i = 0; i < recordsT.length; i++) {
										Record temp = recordsT[i];
										temp.setAttribute("id_obligacion", id_obligacion);
										temp.setAttribute("id_distribucion", id_distribucion);
										temp.setAttribute("id_mae_ter", id_mae_ter);
										fantasma.updateData(temp);
										// Called right after each update is issued, not from a
										// callback. With two net rows, the first call counts 1 of
										// 2 and the second counts 2 of 2, which triggers logica
										// whatever the server answers. With no net rows validar
										// never runs.
										ActualizaTrans(i,recordsT.length);
									}
									hideFormObliga();
									formObliga.clearValues();
									descuentosList.fetchData();
									totalList.fetchData();
									obligaList.invalidateCache();
								}

							}else
								if(response.getStatus() == 1){
									AlertMessagePanel.getInstance().warningMessage( "No se pueden generar mas obligaciones, se ha superado el saldo.");
									hideFormObliga();
									logica();
									formObliga.clearValues();
									descuentosList.fetchData();
									totalList.fetchData();
									obligaList.invalidateCache();
								}
						}
					});		
					
				
				}
			}
		});

		
		
		
		// Filters obligations of the selected distribution only. It also disables Editar Obl.,
		// since the row it was enabled for may no longer be shown.
		filtrar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (!obligaForm.validate()) {
				} else {
					hideFormObliga();
					showGrillaObliga();
					FormItem[] dates = new FormItem[2];
					int w = 0;
					for(int j=0; j< array.length; j++){
						if(array[j].getName().equalsIgnoreCase("fecha_ini") || array[j].getName().equalsIgnoreCase("fecha_fin")){
							dates[w] = array[j];
							w=w+1;	
						}						
					}
					Criteria out = ServicesPropertiesHandler.getInstance().mapDateToCriteria(obligaForm, dates);
					if(obligaList.getCriteria() != null){
						if(obligaList.getCriteria().equals(out))
							obligaList.clearCriteria();
					}								
					// The distribution id is added after the equality check, so that check
					// compares only the values from the filter form.
					out.addCriteria("id_distribucion", selectedDistribucion);
					out.setAttribute("estado", !out.getAttributeAsBoolean("estado") );
					obligaList.setCriteria(out);
					obligaList.invalidateCache();
					obligaList.fetchData(out);
					grillaLayout.addMember(obligaList);
					editarObl.setDisabled(true);
				}
			}
		});
	
		VLayout espacio = new VLayout();
		espacio.setHeight(cancelar.getHeight());
		formaLayout.addMember(espacio);
		formaLayout.addMember(formObliga);
		formaLayout.addMember(espacio);
		formaLayout.addMember(descuentosList);
		formaLayout.addMember(espacio);
		formaLayout.addMember(totalList);
		formaLayout.addMember(formButtons);
		formaLayout.setGroupTitle("Creacion de Obligaciones");
		formaLayout.setIsGroup(true);
		obligaLayout.addMember(obligaForm);
		obligaLayout.addMember(buttonLayout);
		obligaLayout.addMember(formaLayout);
		obligaLayout.addMember(grillaLayout);
		addChild(obligaLayout);
	}
	/**
	 * The show and hide helpers fade their panel. The two distribution "show" helpers also drop
	 * the grid cache so the grid reloads when it becomes visible.
	 */
	public void hideGrillaDistribuciones() {
		distriGridLayout.animateHide(AnimationEffect.FADE);
	}
	public void showGrillaDistribuciones() {
		distriList.invalidateCache();
		distriGridLayout.animateShow(AnimationEffect.FADE);
	}
	public void hideGrillaObliga() {
		grillaLayout.animateHide(AnimationEffect.FADE);
	}
	public void showGrillaObliga() {	
		grillaLayout.animateShow(AnimationEffect.FADE);	
	}
	public void hideFormObliga() {
		formaLayout.animateHide(AnimationEffect.FADE);
	}
	public void showFormObliga() {
		formaLayout.animateShow(AnimationEffect.FADE);	
	}

	public void hideObligaciones() {
		obligaLayout.animateHide(AnimationEffect.FADE);
	}
	public void showObligaciones() {
		obligaLayout.animateShow(AnimationEffect.FADE);	
	}
	public void showForm() {
		formLayout.animateShow(AnimationEffect.FADE);
	}
	public void hideForm() {
		formLayout.animateHide(AnimationEffect.FADE);
	}
	public void hideDistribuciones() {
		distriLayout.animateHide(AnimationEffect.FADE);
	}
	public void showDistribuciones() {
		distriList.invalidateCache();
		distriLayout.animateShow(AnimationEffect.FADE);	
	}

	/**
	 * Appends one "ok" marker per net-value row sent, then checks whether the count has reached
	 * the row total.
	 */
	public void ActualizaTrans(int pos, int total){
		validTransactions.add("ok");
		validar(total);
	}


	/**
	 * Counts non-null entries equal to "ok", ignoring case, and calls logica once the count equals
	 * total. For example, with three rows the third call finds 3 and refreshes the viewers.
	 */
	public void validar(int total){
		int val = 0;
		for (int i = 0; i < validTransactions.size(); i++) {
			if(validTransactions.get(i) != null){
				if(((String)validTransactions.get(i)).equalsIgnoreCase("ok"))
					val++;
			}
		}
		System.out.println("Validanto val="+val+" : total="+total);
		if(val == total){
			logica();



		}

	}
	/**
	 * Drops both viewers' caches so they refetch with their existing criteria and show the updated
	 * distributed and balance figures. A new hidden grid on the distribution data source is
	 * created on each call.
	 */
	public void logica()
	{
		ghost = new ListGrid();
		ghost.setDataSource(DistribucionesDS.getInstance());
		if(selectedDistribucion!=null){
			Criteria temp = new Criteria();
			temp.addCriteria("id_distribucion", selectedDistribucion);
			viewer.invalidateCache();
			viewer2.invalidateCache();
		}
		
	}


	/**
	 * Builds one item per data-source field, in data-source order. A supplied item with the same
	 * name is used where one exists, and when several match the last one wins. Otherwise a plain
	 * item is built from the field type: text, boolean or float, and any other type becomes a
	 * TextItem. Supplied items whose names are not data-source fields are dropped. The form is
	 * then cleared and given the new items.
	 */
	public void replaceFormItems(DynamicForm form, DataSource data,
			FormItem... newItems) {
		form_item_names = data.getFieldNames();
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
				// Only the fallback TextItem branch reads the field's size attribute. It then
				// spans that many columns and is given a width of 720.
				if (data.getField(itemName).getType().equals("text"))
					items[i] = new TextItem(data.getField(itemName).getName(), data.getField(itemName).getTitle());
				else if (data.getField(itemName).getType().equals("boolean"))
					items[i] = new BooleanItem(data.getField(itemName).getName(), data.getField(itemName).getTitle());
				else if (data.getField(itemName).getType().equals("float"))
					((Object[])items)[i] = new FloatItem(data.getField(itemName).getName(), data.getField(itemName).getTitle());
				else{					
					items[i] = new TextItem(data.getField(itemName).getName(), data.getField(itemName).getTitle());	
					if(data.getField(itemName).getAttribute("size") != null){
						items[i].setColSpan(data.getField(itemName).getAttribute("size"));
						items[i].setWidth(720);
					}					
				}
			}
		}
		form.clear();
		form.setItems(items);
	}

	/**
	 * Builds a new set of items on each call, so separate forms never share item instances. Only
	 * unidad, placaRmn, titular and esTransfer are stored in fields. tipoDistri sets es_transfer's
	 * default to 0 or 1 and the liquidation type to 1 or 2. Then the array for the requested TYPE
	 * is returned, and an empty array for anything else.
	 */
	public FormItem[] GenerarFomItems(TYPE tipo) {
		final CcBancos cBanco = new CcBancos();
		// The account item is built around the bank item, and the mineral item below receives
		// both.
		final CcCuentas cCuentas = new CcCuentas(cBanco);
		final CheckboxItem exacto = new CheckboxItem();
		final CheckboxItem anulados = new CheckboxItem();
		CheckboxItem enUso = new CheckboxItem();
		final CheckboxItem sin_saldo = new CheckboxItem();
		final TextItem valIni = new TextItem();
		final TextItem valFin = new TextItem();
		final TextItem valExc = new TextItem();
		final CcTextItem valor = new CcTextItem("valor", "Valor");
		final CcTextItem valor_prod = new CcTextItem("valor_produccion", "Valor de Producción");
		final CcTextItem valor_cant_produccion = new CcTextItem("valor_cant_produccion", "Valor de Producción");
	
		final CcMineral mineral = new CcMineral(cBanco, cCuentas);
		unidad = new CcUnidadMedida();
		final CcMaeTerReg minero2 = new CcMaeTerReg();
		final CcMaeTer minero = new CcMaeTer();
		CcDateItem fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial", true, false);
		DateItem fecha_fin = new DateItem("fecha_fin", "Fecha final");
		final CcContraprestacion cContra = new CcContraprestacion();
		CcLote cLote = new CcLote();
		CcPeriodos cper = new CcPeriodos();
		CcLiquidacion cliquida = new CcLiquidacion();
		CcUnidadMedida id_unidad_medida = new CcUnidadMedida();
		TextAreaItem cConcepto = new TextAreaItem();
		TextItem cCach = new TextItem();
		CcVig cCVig = new CcVig(); 
		CcInterceros elaboro = new CcInterceros();
		elaboro.setName("id_ter_elaboro");
		elaboro.setTitle("Elaboro");
		elaboro.setOnClickClear(true);
		esTransfer = new CcTextItem("es_transfer","Es Transfer.");
		
		if(tipoDistri==0){
			esTransfer.setDefaultValue(0);
			cliquida.setTipo_liq(1);
		}else{
			esTransfer.setDefaultValue(1);
			cliquida.setTipo_liq(2);
		}
		
		minero2.setOnClickClear(true);
		placaRmn = new CcTextItem("placa_rmn","Placa RMN");
		placaRmn.setOnClickClear(true);
		placaRmn.setWidth(150);
		titular = new CcTextItem("titular","Titular");
		titular.setOnClickClear(true);
		titular.setWidth(300);
		
		cCVig.setTitle("Años");
		cCVig.setName("id_anhos"); 
		cCach.setTitle("ACH");
		cCach.setName("id_ach");
		cliquida.setTitle("Liquidación");
		cliquida.setName("id_liq");
		cBanco.setTitle("Banco");
		cCuentas.setTitle("Cuenta");
		valIni.setTitle("Valor Inicial");
		valIni.setName("valor_ini");
		// Masks allow a dollar sign followed by up to thirteen digits.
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
		enUso.setName("en_uso");
		enUso.setTitle("En Uso");
		sin_saldo.setName("sin_saldo");
		sin_saldo.setTitle("Sin Saldo");
		// Both checkboxes start checked. Because the filter handlers invert estado, a checked
		// Anulados box sends estado as false.
		sin_saldo.setDefaultValue(true);
		anulados.setDefaultValue(true);
		cConcepto.setName("concepto");
		cConcepto.setTitle("Concepto");
		cConcepto.setHeight(50);
		cConcepto.setWidth(722);
		cConcepto.setColSpan(4);

		// Same display rule as the viewer fields: grouping, two decimals, negatives in
		// parentheses. A null value displays as nothing.
		valor.setValueFormatter( new FormItemValueFormatter() {
			public String formatValue(Object value, Record record, DynamicForm form, FormItem item) {	
				if (value!=null){
					NumberFormat nf = NumberFormat.getFormat("#,##0.00");
					double val = Double.parseDouble(value.toString());
					if(val < 0){
						val = val < 0 ? -val : val;
						return "("+nf.format(val)+")";
					}else{
						return nf.format(val);
					}
				}
				return null;
			}
		});

		valor.setTextAlign(Alignment.RIGHT);
		valor_prod.setValueFormatter(new FormItemValueFormatter() {
			
			@Override
			public String formatValue(Object value, Record record, DynamicForm form, FormItem item) {
				if (value!=null){
					NumberFormat nf = NumberFormat.getFormat("#,##0.00");
					double val = Double.parseDouble(value.toString());
					if(val < 0){
						val = val < 0 ? -val : val;
						return "("+nf.format(val)+")";
					}else{
						return nf.format(val);
					}
				}
				return null;
			}
		});

		valor_cant_produccion.setValueFormatter(new FormItemValueFormatter() {
			
			@Override
			public String formatValue(Object value, Record record, DynamicForm form, FormItem item) {
				if (value!=null){
					NumberFormat nf = NumberFormat.getFormat("#,##0.00");
					double val = Double.parseDouble(value.toString());
					if(val < 0){
						val = val < 0 ? -val : val;
						return "("+nf.format(val)+")";
					}else{
						return nf.format(val);
					}
				}
				return null;
			}
		});
		
		valor_prod.setTextAlign(Alignment.RIGHT);
		valor_cant_produccion.setTextAlign(Alignment.RIGHT);

		// The tooltip text is set on the first hover rather than at creation.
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
		// Clicking an item that holds a value clears it, so the user can re-pick quickly. Clearing
		// the bank also clears the account that depends on it.
		mineral.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(mineral.getValue() != null)
					mineral.clearValue();
			}
		});

		minero.setTitle("Minero");
		minero.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (minero.getValue() != null)
					minero.clearValue();
			}
		});

		cBanco.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(cBanco.getValue() != null){
					cBanco.clearValue();
					if(cCuentas.getValue() != null)
						cCuentas.clearValue();							
				}				
			}
		});

		cCuentas.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (cCuentas.getValue() != null)
					cCuentas.clearValue();
			}
		});
		cCuentas.setFetchMissingValues(true);
		valIni.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (valIni.getValue() != null)
					valIni.clearValue();
			}
		});
		valFin.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (valFin.getValue() != null)
					valFin.clearValue();
			}
		});

		// Keeps the exact value and the range mutually exclusive. Leaving a range field that has a
		// value clears the exact value, and leaving the exact field with a value clears both range
		// fields.
		valIni.addBlurHandler(new BlurHandler() {
			@Override
			public void onBlur(BlurEvent event) {
				if (valIni.getValue() != null)
					valExc.clearValue();
			}
		});
		valFin.addBlurHandler(new BlurHandler() {
			@Override
			public void onBlur(BlurEvent event) {
				if (valFin.getValue() != null)
					valExc.clearValue();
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
					if (valIni != null && valIni.getValue() != null)
						valIni.clearValue();
					if (valFin != null && valFin.getValue() != null)
						valFin.clearValue();
				}
			}
		});
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		exacto.setDefaultValue(true);
		// Checking exacto hides and clears the range and enables the exact value. Unchecking it
		// clears and disables the exact value and shows the range.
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
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {

				if (cContra.getValue() != null)
					cContra.clearValue();
			}
		});


		cLote.setValidators(new Validator[] {new CeDistribucionesClosure42(this, cLote)});

		cLote.addClickHandler(new CeDistribucionesClosure43(this, cLote, valor));

		cper.addClickHandler(new CeDistribucionesClosure44(this, cper));
		cliquida.addClickHandler(new CeDistribucionesClosure45(this, cliquida));

		valor.setTextAlign(Alignment.RIGHT);
		valor.setMoney(true);
		// Limits typing in the money items to digits, commas, dots and minus signs.
		valor.setKeyPressFilter("[0-9,.-]");
		valor_prod.setTextAlign(Alignment.RIGHT);
		valor_prod.setMoney(true);
		valor_prod.setKeyPressFilter("[0-9,.-]");
		valor_cant_produccion.setTextAlign(Alignment.RIGHT);
		valor_cant_produccion.setMoney(true);
		valor_cant_produccion.setKeyPressFilter("[0-9,.-]");
		
		// The distribution filter holds fourteen items. es_transfer is hidden but still in the
		// form.
		if (tipo ==  TYPE.FILTRO_DIS) {
			esTransfer.setVisible(false);
			FormItem[] array = {fecha_ini,fecha_fin,cBanco, cCuentas, cLote, mineral,cContra,anulados, exacto, valExc, valIni, valFin,cper,esTransfer};
			return array;
		} else {
			// Both branches return the same fifteen items. For tipoDistri 0 the RMN plate and
			// holder are hidden; otherwise they are required.
			if (tipo ==  TYPE.CRUD_DIS) {
				valor.setName("valor");
				valor.setTitle("Valor");
				valor.setWidth(300);
				cLote.value = 0;
				cLote.setRequired(true);
				cContra.setRequired(true);
				cper.setRequired(true);
				mineral.setRequired(true);
				cBanco.setRequired(true);
				cCuentas.setRequired(true);
				cConcepto.setRequired(true);
				cCVig.setRequired(true);
				elaboro.setRequired(true);
				enUso.setVisible(false);
				if(tipoDistri==0){
					placaRmn.setVisible(false);
					titular.setVisible(false);
					esTransfer.setVisible(false);
					FormItem[] array = {cLote, cContra, cper, mineral, cBanco, cCuentas, cConcepto, cCVig,valor,placaRmn,titular, esTransfer, enUso, elaboro,id_unidad_medida};
					return array;
				}else{
					placaRmn.setRequired(true);
					titular.setRequired(true);
					esTransfer.setVisible(false);
					FormItem[] array = {cLote, cContra, cper, mineral, cBanco, cCuentas, cConcepto, cCVig,valor,placaRmn,titular,esTransfer, enUso, elaboro,id_unidad_medida};
					return array;
				}
				
			}  else {
				if (tipo ==  TYPE.FILTRO_OBL) {
					minero2.setTitle("Beneficiario");
					FormItem[] array = {minero2,cliquida,cBanco,cCach, exacto, valExc, valIni, valFin,anulados};
					return array;
				} else {
					if (tipo ==  TYPE.CRUD_OBL) {
						minero2.setTitle("Beneficiario");
						minero2.setRequired(true);
						// On a beneficiary change both production amounts are cleared. They are
						// enabled together with the unit item only when the chosen record has
						// codmun, and disabled otherwise. If reading the selected record throws,
						// only the two amounts are disabled and the unit item keeps its state.
						minero2.addChangedHandler(new ChangedHandler() {
							@Override
							public void onChanged(ChangedEvent event) {
								
								if(minero2.getValue()!=null)
								{
									valor_prod.clearValue();
									valor_cant_produccion.clearValue();
									try
									{
										if(minero2.getSelectedRecord().getAttribute("codmun") != null)
										{
											valor_prod.enable();
											unidad.enable();
											valor_cant_produccion.enable();
										}									
										else
										{
											valor_prod.disable();
											unidad.disable();
											valor_cant_produccion.disable();
										}
									}
									catch (Exception e) {
										valor_prod.disable();
										valor_cant_produccion.disable();
									}
								}
							}
						});
						
						// Renamed so that replaceFormItems matches it to the
						// valor_contraprestacion field of CRUDObligacionDS, which the
						// constructor's blur and liquidation handlers read.
						valor.setName("valor_contraprestacion");
						valor.setTitle("Valor Contraprestación");
						valor.setWidth(200);
						valor.setRequired(true);
						
						valor_prod.setName("valor_produccion");
						valor_prod.setTitle("Producción");
						valor_prod.setWidth(200);		
					
						valor_cant_produccion.setName("valor_cant_produccion");
						valor_cant_produccion.setTitle("Valor Producción");
						valor_cant_produccion.setWidth(200);
						
						cliquida.setRequired(true);
						cBanco.setRequired(true);
						
						FormItem[] array = {minero2,cliquida,cBanco,cCach,valor,valor_prod,unidad,valor_cant_produccion};
						return array;
					} else {
						return new FormItem[0];
					}
				}
			}
		}
	}

	/**
	 * Returns a grid that puts an annul icon in each column named in arreglo. It also chooses its
	 * hover content from the hover flag: the row's own values when true, the obligation's detail
	 * lines when false.
	 */
	public ListGrid createButtonListGrid(final String[] arreglo, final boolean hover) {
		final String[] array = arreglo;

		ListGrid nueva = new ListGrid() {
			protected Canvas getCellHoverComponent(Record record, Integer rowNum, Integer colNum) {
				if (hover) {

					// The viewer is given the hovered record directly with setData, so the hover
					// issues no fetch for the distribution.
					DetailViewer detailViewer = new DetailViewer();  
					detailViewer.setWidth(400);
					detailViewer.setDataSource(DistribucionesDS
							.getInstance());
					Criteria criteria = new Criteria();
					criteria.addCriteria("id_distribucion", record.getAttribute("id_distribucion"));
					Record[] arr = new Record[1];
					arr[0] = record;
					detailViewer.setData(arr);
					return detailViewer;
				} else {
					// Fetches the detail lines for this distribution and obligation into a new
					// grid on each hover.
					Criteria criteria = new Criteria();
					criteria.addCriteria("id_distribucion", record.getAttribute("id_distribucion"));
					criteria.addCriteria("id_obligacion", record.getAttribute("id_obligacion"));
					setHoverMode(HoverMode.RELATED);
					setDetailDS(ObligacionDetalleDS.getInstance());
					int i=0;
					ListGridField[] fields = new ListGridField[16];
					fields[i++] = new ListGridField("secuencia", "Secuencia", 60);
					fields[i] = new ListGridField("desc_corta", "Descuento", 150);
					fields[i].setCellFormatter(new CellFormatter() {					
						@Override
						public String format(Object value, ListGridRecord record,
								int rowNum, int colNum) {
							// A line with sequence 1 and no description shows "VALOR NETO". Lines
							// whose beneficiary type is above 2 show the beneficiary name. For
							// example, sequence 1 with a null desc_corta prints VALOR NETO, and
							// type 3 prints razon_soc.
							int secuncia = record.getAttributeAsInt("secuencia");	
							if(value==null && secuncia==1)
								return "VALOR NETO";
							else
								if(record.getAttributeAsInt("id_tipo_beneficiario")>2){
									return record.getAttributeAsString("razon_soc");
								}else{
									return (String) value;
								}
						}
					});
					i++;
					fields[i] = new ListGridField("valor_bruto", "Valor Bruto", 100);
					fields[i].setCellFormatter(MoneyFormatter.getInstance());
					i++;					
					fields[i] = new ListGridField("valor_dto", "Valor Descuento", 100); 
					fields[i].setCellFormatter(MoneyFormatter.getInstance());
					i++;
					fields[i] = new ListGridField("valor_gravamen", "Valor Gravamen", 100); 
					fields[i].setCellFormatter(MoneyFormatter.getInstance());
					i++;
					fields[i] = new ListGridField("valor_girar", "Valor Girar", 100); 
					fields[i].setCellFormatter(MoneyFormatter.getInstance());
					i++;					
					fields[i++] = new ListGridField("abreviatura", "Descripcion", 150); 
					
					final ListGrid ObligacionDetalle = new ListGrid();
					ObligacionDetalle.setDataSource(ObligacionDetalleDS.getInstance());
					ObligacionDetalle.setHeight("1");
					ObligacionDetalle.setWidth("760");
					ObligacionDetalle.setTop("20");
					ObligacionDetalle.setFields(fields);
					ObligacionDetalle.setAutoFetchData(false);
					ObligacionDetalle.setCanDrag(true);
					ObligacionDetalle.setDragDataAction(DragDataAction.COPY);
					ObligacionDetalle.fetchData(criteria);
					ObligacionDetalle.setShowAllRecords(true);
					ObligacionDetalle.setBodyOverflow(Overflow.VISIBLE);
					ObligacionDetalle.setOverflow(Overflow.VISIBLE);


					return ObligacionDetalle;
				}

			}


			// Called per cell because components are shown by cell. Only a column whose name
			// matches an entry in arreglo and equals "Anular" gets a component; every other cell
			// gets null, meaning no component.
			protected Canvas createRecordComponent(ListGridRecord record, Integer colNum) {
				final ListGrid yo = this;
				String fieldName = this.getFieldName(colNum);
				for (int i = 0; i < array.length; i++) {
					if (array[i] != null) {
						final Record tm = record;
						if (fieldName.equalsIgnoreCase(array[i])) {
							if (fieldName.equalsIgnoreCase("Anular")) {						

								// Each row builds its own modal window, which stays hidden until
								// the icon is clicked.
								final Window winModal = new Window();
								winModal.setWidth(360); 
								winModal.setHeight(200);
								winModal.setTitle("Motivo anulación");
								winModal.setShowMinimizeButton(false);  
								winModal.setIsModal(true);  
								winModal.setShowModalMask(true);  
								winModal.centerInPage(); 

								IButton can = new IButton("Cancelar"); 
								IButton ok = new IButton("Aceptar");  
								HLayout but = new HLayout(); 
								can.setIcon("./icon/cancel.png".toString());

								ok.setIcon("./icon/ok.png".toString());
								but.addMember(ok);
								but.addMember(can);
								but.setAlign(Alignment.CENTER);

								final DynamicForm forma = new DynamicForm();							
								final TextAreaItem textItem = new TextAreaItem();
								textItem.setTitle("Motivo anulación");
								textItem.setName("motivo");
								textItem.setRequired(true);
								forma.setFields(textItem);

								can.addClickHandler(new ClickHandler() {
									@Override
									public void onClick(ClickEvent event) {										
										winModal.hide();
										yo.invalidateCache();
									}
								});
								ok.addClickHandler(new ClickHandler() {
									@Override
									public void onClick(ClickEvent event) {										
										// A reason is required. The row is removed through the
										// grid's own data source with motivo_anu attached. On
										// status 0 the viewers and the grid are refreshed;
										// otherwise a warning is shown. The window hides as soon
										// as the request is issued.
										if(!forma.validate() || !textItem.validate()){

										}else{
											String mot = forma.getValueAsString("motivo");
											if(mot != null){
												tm.setAttribute("motivo_anu", mot);
												yo.removeData(tm, new DSCallback() {
													public void execute(
															DSResponse response,
															Object rawData,
															DSRequest request) {
														if (response.getStatus() == 0){
															logica();								
															yo.invalidateCache();
														} else
															AlertMessagePanel.getInstance().warningMessage( "No se puede Eliminar el Registro");
													}
												});
											}
											winModal.hide();
										}
									}
								});
								// The title-bar close destroys the window, while Cancelar only
								// hides it. Both refresh the grid.
								winModal.addCloseClickHandler(new CloseClickHandler() {
									@Override
									public void onCloseClick(CloseClientEvent event) {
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
								// The icon is clickable only for rows whose estado is true, so
								// annulled rows cannot be annulled again from here.
								if(tm.getAttributeAsBoolean("estado"))
									tem.setDisabled(false);
								else
									tem.setDisabled(true);
								tem.addClickHandler(new ClickHandler() {
									public void onClick(ClickEvent event) {
										winModal.show();			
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
		// Summary rows come from SUMDistribucionesDS. The page size of 200 can be changed by the
		// caller afterwards, as the obligation grid does.
		nueva.setSummaryRowDataSource(SUMDistribucionesDS.getInstance());
		nueva.setDataPageSize(200);
		nueva.setRedrawOnResize(true);
		return nueva;
	}


	
}
