/*
 * A SmartGWT screen for applying discounts to payment distributions. Date and other filters feed
 * criteria that load a grid of distributions and build report URLs opened in PDF, Excel or viewer
 * format. Each grid row has an "aplicar" button that opens a modal to choose an obligation and a
 * discount class. It then saves them with the row's id_distribucion through a form bound to
 * DistribucionesDescuentosDS, and a "pdf" button opens that distribution's report. The parent CRUD
 * form and a child section for discount news are built from flags and field-name arrays. With the
 * current flag values only the filter, grid and report parts appear; the child section is not
 * added.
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
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.AnimationEffect;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.SelectionStyle;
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
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SectionItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.UploadItem;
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
import com.smartgwt.client.widgets.viewer.DetailFormatter;
import com.smartgwt.client.widgets.viewer.DetailViewer;
import com.smartgwt.client.widgets.viewer.DetailViewerField;

import java.util.Date;

import net.oblabex.regalias.client.ds.DistribucionesDescuentosDS;
import net.oblabex.regalias.client.ds.NovedadDescuentoPagoDS;
import net.oblabex.regalias.client.ds.ObligacionDS;
import net.oblabex.regalias.client.ds.ViewerDescuentoPagoDS1;
import net.oblabex.regalias.client.ds.ViewerDescuentoPagoDS2;
import net.oblabex.regalias.client.mod.cc.CCTipoNorma;
import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcClaDesPago;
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
import net.oblabex.regalias.client.util.FechaProceso;
import net.oblabex.regalias.client.util.MoneyFormatter;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;
import net.oblabex.regalias.client.util.modales.WinModal;
import net.oblabex.regalias.client.util.modales.WinModalAcciones;

/**
 * 
 * Formulario Aplica Descuentos
 *
 */
public class CeAplicaDescuentos extends VLayout{
	/**
	 * Shown as an h2 header in the parent section, and again above the child title in the child
	 * section.
	 */
	private String titulo = "Aplicación Descuentos Sobre Pagos";
	// capas para los formularios
	private VLayout formLayout;
	/**
	 * Holds the distribution grid; filterEvent adds the grid here on every filter, and
	 * show/hideGrillaLayout fade it in and out.
	 */
	private VLayout grillaLayout;
	/**
	 * Receives crudForm and the Cancelar/Guardar buttons from editEvent or registerEvent, and is
	 * faded by show/hideCrudLayout.
	 */
	private VLayout crudLayout;
	// formularios
	private DynamicForm form;
	/**
	 * Parent CRUD form whose items come from crudDS field names, with the custom CRUD items
	 * replacing the defaults by name.
	 */
	private DynamicForm crudForm;
	/**
	 * Child CRUD form, built only in createChild; saveChildEvent and validationsCrudChild read it,
	 * so it stays null unless the child section is created.
	 */
	private DynamicForm crudChildForm;
	/**
	 * Main grid of distributions, created by createButtonListGrid so the "aplicar" and "pdf"
	 * columns hold per-row buttons.
	 */
	private ListGrid grilla;
	//botones de los formularios
	private HLayout botonesFormLayout;
	
	// nombre items formulario
	private String[] form_item_names;
	//tipos de campos
	private enum TYPE{FILTROS,CRUD,MODAL,CRUDCHILD}
	// fuente de datos para cada formulario
	private DataSource gridDS = DistribucionesDescuentosDS.getInstance();
	/**
	 * Data sources are all taken from the getInstance factories, so the grid, the CRUD form and
	 * the hover viewer share DistribucionesDescuentosDS, and the child grid and child form share
	 * NovedadDescuentoPagoDS.
	 */
	private DataSource crudDS = DistribucionesDescuentosDS.getInstance();
	private DataSource hoverGrillaDS = DistribucionesDescuentosDS.getInstance();
	private DataSource gridChildDS = NovedadDescuentoPagoDS.getInstance();
	private DataSource crudChildDS = NovedadDescuentoPagoDS.getInstance();
	
	// campos deshabilitados [antes / siempre] de editar
	private String[] disabledOnEdit = new String[]{};
	/**
	 * Field names matched case-insensitively against crudForm fields. Both arrays are empty, so
	 * the enable/disable loops in saveEvent, editEvent and registerEvent change nothing until
	 * names are added.
	 */
	private String[] disabledEver = new String[]{};
	// campos que tendra las grillas de las botones en el formulario
	private String[] butonsOnGrilla = new String[]{"aplicar","pdf"};
	//botones del formulario
	private IButton editar;
	private IButton filtrar;
	private IButton registrar;
	/**
	 * These flags decide which buttons the constructor places in the top button bar; as set, only
	 * Filtrar, PDF, Excel and "Ver en visor" are added.
	 */
	private boolean hasRegisterButton = false;
	private boolean hasEditButton = false;
	private boolean hasFilterButton = true;
	private boolean hasPDFButton = true;
	private boolean hasJasperButton=true;
	private boolean hasExcelButton=true;
	
	//funcionalidad para los hijos
	private boolean hasChild = false;
	/**
	 * Button that opens the child section for the selected row. changeGrillaSelection enables it
	 * only when hasChild is true and a row is selected.
	 */
	private IButton passToChild;
	private String nameChildPassButton = "";
	private String childTitle = "";
	private boolean childHasDetail = false;
	private DetailViewer[] detailArray;
	// capas para los form hijos
	private VLayout childLayout;
	private VLayout grillaChildLayout;
	private VLayout crudChildLayout;
	private HLayout detailChildLayout;
	private HLayout botonesChildFormLayout;
	//botones del formulario hijo
	private IButton cerrarChild;
	private IButton registrarChild;
	private IButton editarChild;
	private IButton filtrarChild;
	private boolean hasChildRegisterButton = true;
	private boolean hasChildEditButton = false;
	private boolean hasChildFilterButton = false;
	
	// campos para encontrar los registros hijos y campos que pasan del padre al hijo [cuando se crea un nuevo hijo]
	private String[] fieldsToFindChild = new String[]{};
	/**
	 * Each inner array is a pair {parentField, childField}. saveChildEvent copies the selected
	 * parent row's parentField value into the child form's childField before saving.
	 */
	private String[][] camposDelPadreAlHijo = new String[][]{
			{}
	};
	/**
	 * Child grid bound to gridChildDS. passToChildEvent fetches it with criteria built from
	 * fieldsToFindChild.
	 */
	private ListGrid grillaChild;
	
	/**
	 * Constructor, crea las capas Layout, el formulario, la grilla y todos los componentes para un formulario, grilla con botones.
	 */
	public CeAplicaDescuentos(){
		// The screen is itself the outer VLayout; the final local lets the handlers below refer to
		// it.
		final VLayout layout = this;
		layout.setAlign(VerticalAlignment.TOP);
		// se crean las capas para los formularios
		formLayout = new VLayout();
		grillaLayout = new VLayout();
		crudLayout = new VLayout();
		//lista de campos de la grilla
		ListGridField[] fields = listGridGrilla();
		//se crea la grilla
		grilla = createButtonListGrid(butonsOnGrilla, false);
		// Columns come from listGridGrilla; the "aplicar" and "pdf" names there must match
		// butonsOnGrilla for the row buttons to appear.
		grilla.setFields(fields);
		grilla.setDataSource(gridDS);
		grilla.setHeight("300");
		grilla.setWidth("850");
		// No automatic load: the grid stays empty until filterEvent calls fetchData with the
		// filter criteria.
		grilla.setAutoFetchData(false);
		grilla.setFilterOnKeypress(true);
		// Record components per cell make the grid call createRecordComponent for each cell, which
		// returns the buttons for the "aplicar" and "pdf" columns and nothing for the others.
		grilla.setShowRecordComponents(true);
		grilla.setShowRecordComponentsByCell(true);
		grilla.setShowAllRecords(false);
		// Hover components are enabled so that getCellHoverComponent, overridden in
		// createButtonListGrid, can show a DetailViewer of the hovered row.
		grilla.setCanHover(true);
		grilla.setShowHover(true);
		grilla.setShowHoverComponents(true);
		//se crea el formulario filtro
		FormItem[] array = GenerarFomItems(TYPE.FILTROS);
		// Filter form with a four-column layout; its items come from
		// GenerarFomItems(TYPE.FILTROS), whose order decides how they wrap into the columns.
		form = new DynamicForm();
		form.setItems(array);
		form.setNumCols(4);
		form.setIsGroup(true);
		form.setGroupTitle("Filtro");
		form.setWidth("600px");
		form.setWrapItemTitles(false);
		
		// se crea la forma Crud
		crudForm = new DynamicForm();
		crudForm.setIsGroup(true);
		crudForm.setWidth("600px");
		crudForm.setWrapItemTitles(false);
		crudForm.setNumCols(4);
		//se generan los items del form de acuerdo al DS del forma
		crudForm.setDataSource(crudDS);
		// The CRUD form gets one item per crudDS field. Custom items from
		// GenerarFomItems(TYPE.CRUD) replace the defaults whose names match.
		replaceFormItems(crudForm, crudDS, GenerarFomItems(TYPE.CRUD));
		// se agregan las validaciones a los items
		validationsCrud();
		
		// Crea los botones de filtrar, registrar, pdf y excel
		IButton pdfButton = new IButton("PDF");
		IButton excelButton = new IButton("Excel");
		IButton jasperButton = new IButton("Ver en visor");
		pdfButton.setIcon("silk/pdf.jpg");
		excelButton.setIcon("silk/excel.png");
		registrar = new IButton("Registrar");
		editar = new IButton("Editar");
		filtrar = new IButton("Filtrar");
		passToChild = new IButton(nameChildPassButton);
		// Button width grows by 6 pixels per character of its label. With the empty label the
		// width is 20 + 0*6 = 20.
		passToChild.setWidth(20 + (nameChildPassButton.length()*6));
		IButton guardar = new IButton("Guardar");
		IButton cancelar = new IButton("Cancelar");
		// The filter button is given a fixed width of 200, wider than the other buttons.
		filtrar.setWidth(200);
		
		// Wire up the events
		filtrar.addClickHandler(new ClickHandler() {
			// Each click handler only delegates to an event method, so the behaviour lives in
			// filterEvent, registerEvent and the others below.
			public void onClick(ClickEvent event) {
				filterEvent();
			}
		});
		registrar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				registerEvent();
			}
		});  
		editar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				editEvent();
			}
		});	
		// Selection changes drive the enabled state of Editar and of the child button through
		// changeGrillaSelection.
		grilla.addSelectionChangedHandler(new SelectionChangedHandler() {
			public void onSelectionChanged(SelectionEvent event) {
				changeGrillaSelection();
			}
		});
		passToChild.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				passToChildEvent();
			}
		});
		// Cancel discards the form values before hiding the CRUD section, so a later edit or
		// register starts from a cleared form.
		cancelar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				crudForm.clearValues();
				hideCrudLayout();
			}
		});	

		guardar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				saveEvent();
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
		jasperButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				jasperEvent();
			}
		});
		
		// One Cancelar/Guardar bar shared by edit and register; both events add it to crudLayout
		// after crudForm.
		botonesFormLayout = new HLayout();
		botonesFormLayout.addMember(cancelar);
		botonesFormLayout.addMember(guardar);
		
		// se agregan todos los botones para el formulario
		HLayout botonesLayout = new HLayout();
		// Each button is added only when its flag is set. The bar's height below still uses the
		// registrar button even when that button is not added.
		if(hasRegisterButton){
			botonesLayout.addMember(registrar);
		}
		if(hasEditButton){
			botonesLayout.addMember(editar);
		}
		if(hasFilterButton){
			botonesLayout.addMember(filtrar);
		}
		if(hasPDFButton){
			botonesLayout.addMember(pdfButton);
		}
		if(hasExcelButton){
			botonesLayout.addMember(excelButton);
		}
		if(hasJasperButton){
			botonesLayout.addMember(jasperButton);
		}
		
		// Doubling a button's height leaves vertical space around the row of buttons.
		botonesLayout.setHeight(registrar.getHeight() * 2);
		//titulo del formulario
		Label tit = new Label();
		tit.setWrap(false);
		// The title is injected as HTML markup into the label's contents.
		tit.setContents("<h2>"+this.titulo+"</h2>");
		tit.setHeight(35);
		//se agregan cada uno de los formularios, el titulo y los botones a sus respectivas capas
		formLayout.addMember(tit);
		// Order inside the parent section: title, filter form, button bar, CRUD area, then grid.
		formLayout.addMember(form);
		formLayout.addMember(botonesLayout);
		formLayout.addMember(crudLayout);
		formLayout.addMember(grillaLayout);
		//se agrega al formulario principal
		layout.addMember(formLayout);
		// With hasChild false the child section is never built, so childLayout, grillaChild,
		// crudChildForm and detailArray stay null.
		if(hasChild){
			layout.addMember(createChild());
		}
		
		// Must run after the filter form exists; it hides the range fields because the "exacto"
		// checkbox starts checked.
		hidenAndDisabledEvents();
	}
	/**
	 * 
	 * @return una capa para los formularios hijos
	 */
	public Canvas createChild(){
		// Builds the child section: an optional pair of detail viewers, the button bar, the child
		// CRUD area and the child grid, returned as one VLayout.
		childLayout = new VLayout();
		//capas para la grilla, crud y botones
		grillaChildLayout = new VLayout();
		crudChildLayout = new VLayout();
		botonesChildFormLayout = new HLayout();
		// One DetailViewer is made per data source here. They are created only if childHasDetail
		// is set.
		DataSource[] detailDS = new DataSource[] { ViewerDescuentoPagoDS1.getInstance(), ViewerDescuentoPagoDS2.getInstance() } ;
		//Botones 
		cerrarChild = new IButton("Cerrar");
		registrarChild = new IButton("Registrar");
		editarChild = new IButton("Editar");
		filtrarChild = new IButton("Filtrar");
		IButton guardarCh = new IButton("Guardar");
		IButton cancelarCh = new IButton("Cancelar");
		// caracteristicas de la grilla
		ListGridField[] campos = listGridGrillaChild();
		// A plain ListGrid, unlike the parent grid, so it has no per-cell buttons or hover
		// components.
		grillaChild = new ListGrid();
		grillaChild.setFields(campos);
		grillaChild.setDataSource(gridChildDS);
		grillaChild.setHeight("300");
		grillaChild.setWidth("850");
		grillaChild.setAutoFetchData(false);
		grillaChild.setFilterOnKeypress(true);
		
		// caracteristicas del crud
		crudChildForm = new DynamicForm();
		crudChildForm.setIsGroup(true);
		crudChildForm.setWidth("600px");
		crudChildForm.setWrapItemTitles(false);
		crudChildForm.setNumCols(4);
		crudChildForm.setDataSource(crudChildDS);
		// Child CRUD items come from crudChildDS fields, with the CRUDCHILD items (debito, credito
		// and others) replacing defaults by name.
		replaceFormItems(crudChildForm, crudChildDS, GenerarFomItems(TYPE.CRUDCHILD));
		
		//se agregan los Wire up the events 
		cerrarChild.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				cerrarChildEvent();
			}
		});
		registrarChild.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				registerChildEvent();
			}
		});
		editarChild.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				editChildEvent();
			}
		});
		filtrarChild.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				filterChildEvent();
			}
		});
		cancelarCh.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				crudChildForm.clearValues();
				hideCrudChildLayout();
			}
		});	

		guardarCh.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				saveChildEvent();
			}
		});	
		
		// se agregan las validaciones al crud
		validationsCrudChild();
		
		//se agregan cada uno de los botones para el formulario
		HLayout childButtonLayout = new HLayout();
		childButtonLayout.addMember(cerrarChild);
		// Cerrar is always added; the other child buttons depend on their flags, so only Cerrar
		// and Registrar appear as set.
		if(hasChildRegisterButton){childButtonLayout.addMember(this.registrarChild);}
		if(hasChildEditButton){childButtonLayout.addMember(this.editarChild);}
		if(hasChildFilterButton){childButtonLayout.addMember(this.filtrarChild);}
		childButtonLayout.setHeight(cerrarChild.getHeight() * 2);
		
		botonesChildFormLayout.addMember(cancelarCh);
		botonesChildFormLayout.addMember(guardarCh);
		botonesChildFormLayout.setHeight(cancelarCh.getHeight() * 2);
		
		//titulo del formulario
		Label tit = new Label();
		tit.setWrap(false);
		// Child header shows the screen title and below it childTitle, which is empty here.
		tit.setContents("<h2>"+this.titulo+"</h2><h3>"+this.childTitle+"</h3>");
		tit.setHeight(35);
		
		//se agrega todo al crud principal
		grillaChildLayout.addMember(grillaChild);
		childLayout.addMember(tit);
		// With childHasDetail false, createDetailLayout is not called and detailArray stays null.
		// savedChild and passToChildEvent check the same flag before touching it.
		if(childHasDetail){
			HLayout tempo = createDetailLayout(detailDS);
			tempo.setHeight(cerrarChild.getHeight() * 4);
			childLayout.addMember(tempo);
		}
		// The child CRUD area gets a fixed height of four button heights, whether or not it holds
		// a form.
		crudChildLayout.setHeight(cancelarCh.getHeight() * 4);
		childLayout.addMember(childButtonLayout);
		childLayout.addMember(crudChildLayout);
		childLayout.addMember(grillaChildLayout);
		return childLayout;
	}
	/**
	 * Oculta los campos de valor inicial y final del filtro.
	 */
	public void hidenAndDisabledEvents(){
		// Null checks guard against a filter form built without these items. With TYPE.FILTROS
		// both valor_ini and valor_fin are present and start hidden.
		if (form.getField("valor_ini") != null) {form.getField("valor_ini").setVisible(false);}
		if (form.getField("valor_fin") != null) {form.getField("valor_fin").setVisible(false);}
	}
	/**
	 * 
	 * @return todos los ListGridField que tiene la grilla
	 */
	public ListGridField[] listGridGrilla(){   
		// The counter i advances only on the statement that finishes a column. For valor,
		// fields[4] is created, and the next statement sets its formatter and then moves i to 5.
		int i = 0;       
		ListGridField[] fields = new ListGridField[16];
		fields[i++] = new ListGridField("id_distribucion","Distribución",70);
		fields[i++] = new ListGridField("id_lote","Lote",60);
		fields[i++] = new ListGridField("descripcion_contrap","Tipo Contraprestación",130);
		fields[i++] = new ListGridField("fecha_crea","Fecha Creación",90);
		// Money columns use MoneyFormatter for display; the stored value stays numeric.
		fields[i] = new ListGridField("valor","Valor",105);
		fields[i++].setCellFormatter(MoneyFormatter.getInstance());
		fields[i] = new ListGridField("saldo","Saldo",105);
		fields[i++].setCellFormatter(MoneyFormatter.getInstance());
		fields[i] = new ListGridField("distribuido","Distribuido",105);
		fields[i++].setCellFormatter(MoneyFormatter.getInstance());
		fields[i++] = new ListGridField("estado","Estado",50);
		// The "aplicar" and "pdf" columns carry no data of their own; createRecordComponent fills
		// them with image buttons and centres them.
		fields[i] = new ListGridField("aplicar","Aplicar",60);
		fields[i++].setAlign(Alignment.CENTER);
		fields[i] = new ListGridField("pdf","Reporte",60);
		fields[i++].setAlign(Alignment.CENTER);
		
		
		return fields;
	}
	
	/**
	 * 
	 * @return todos los ListGridField que tiene la grilla child
	 */
	public ListGridField[] listGridGrillaChild(){   
		int i = 0;       
		ListGridField[] fields = new ListGridField[13];
		
		
		return fields;
	}

	public void validationsCrud() {
	}
	/**
	 * Exactly one of debito and credito must have a value. Debito 100 with credito empty passes.
	 * Both filled, or both empty, shows a warning and fails. The check reads both form items
	 * directly rather than the validated value.
	 */
	public void validationsCrudChild() {
		// Needs crudChildForm to hold an item named debito, which exists only if crudChildDS lists
		// that field name, since replaceFormItems keeps only data-source fields.
		crudChildForm.getItem("debito").setValidators(new Validator[] {
				new CustomValidator() {
					@Override
					protected boolean condition(Object value) {
						if(crudChildForm.getItem("debito").getValue()!=null && crudChildForm.getItem("credito").getValue()!=null){
							AlertMessagePanel.getInstance().warningMessage("Solo puede seleccionar Valor ó Porcentaje");
							return false;
						}else if(crudChildForm.getItem("debito").getValue()==null && crudChildForm.getItem("credito").getValue()==null){
							AlertMessagePanel.getInstance().warningMessage("Debe seleccionar Valor ó Porcentaje");
							return false;
						}else{
							return true;
						}
						
					}

				} });
}

	/**
	 * Guarda el registro
	 */
	public void saveEvent(){
		//Se guarda la informacion que se esta modificando en el formulario
		crudForm.saveData(new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				// Status 0 is the SmartGWT success status; any other status shows the generic save
				// error and leaves the form open.
				if(response.getStatus()==0){

		            // After a successful save, every field named in disabledOnEdit or disabledEver
		            // is re-enabled, so the next register or edit starts with all fields enabled.
		            // It costs fields times names comparisons.
		            for(int i=0;i<crudForm.getFields().length;i++){
	            		for(int j=0;j<disabledOnEdit.length;j++){
	            			// se habilitan los campos de acuerdo a los del array disabledOnEdit
	            			if(disabledOnEdit[j].equalsIgnoreCase(crudForm.getFields()[i].getName())){
	            				crudForm.getField(crudForm.getFields()[i].getName()).setDisabled(false);
	            			}

	            		}
	            		for(int j=0;j<disabledEver.length;j++){
	            			// se habilitan los campos de acuerdo a los del array disabledEver
	            			if(disabledEver[j].equalsIgnoreCase(crudForm.getFields()[i].getName())){
	            				crudForm.getField(crudForm.getFields()[i].getName()).setDisabled(false);
	            			}

	            		}
	            	}
					// Invalidating the cache makes the grid refetch with its current criteria, so
					// the saved row shows its stored values.
					grilla.invalidateCache();
					hideCrudLayout();
					// Values are cleared only after a successful save; on failure the user keeps
					// the entered data.
					crudForm.clearValues();
				}else{
					AlertMessagePanel.getInstance().warningMessage("Ocurrio un error al guardar el registro");
				}
			}
		});
		
	}
	
	/**
	 * Guarda el registro del hijo
	 */
	public void saveChildEvent(){
		// Validation runs first, which includes the debito/credito exclusivity check; on failure
		// nothing is saved and no message beyond the validators' own is shown.
		if(crudChildForm.validate()){
			// The process date is set on the form before the copy loop, so a pair that targets
			// fecha_proc would overwrite it.
			crudChildForm.setValue("fecha_proc", FechaProceso.getInstance().getFechaProcesoDate()); 
			// A child record is saved only when a parent row is selected, because the linking
			// values come from that row.
			if(grilla.getSelectedRecord() != null){
				// se asignan al hijo los valores de los campos desde el padre con los que esta relacionado los registros.
				for(int i=0;i<camposDelPadreAlHijo.length;i++){
					String[] array = camposDelPadreAlHijo[i];
					if(array != null){
						// Copies the parent value into the child field by pair order: array[0] is
						// read from the grid row and array[1] is written on the form.
						crudChildForm.setValue(array[1],grilla.getSelectedRecord().getAttribute(array[0]));
					}
				}
				// se guarda la informacion que se esta modificando en el formulario hijo
				crudChildForm.saveData(new DSCallback() {
					@Override
					public void execute(DSResponse response, Object rawData,
							DSRequest request) {
						// On success the child CRUD area hides, the detail viewers refresh and the
						// child grid refetches.
						if(response.getStatus()==0){
							hideCrudChildLayout();
							savedChild();
							grillaChild.invalidateCache();
						}else{
							AlertMessagePanel.getInstance().warningMessage("Ocurrio un error al guardar el registro");
						}
					}
				});
			}
		}
	}
	/**
	 * Refreshes every detail viewer after a child save; the flag check matters because detailArray
	 * exists only when childHasDetail is set.
	 */
	public void savedChild(){
		if(childHasDetail){
		    for(int i=0;i<detailArray.length;i++){
		    	detailArray[i].invalidateCache();
		    }
		}
	}
	/**
	 * Evento Editar Padre
	 */
	public void editEvent(){
	       
	    // Disables fields listed in either array before loading the record. setShowDisabled(false)
	    // keeps them from being drawn in the greyed disabled style.
	    for(int i=0;i<crudForm.getFields().length;i++){
    		for(int j=0;j<disabledOnEdit.length;j++){
    			// se deshabilitan los campos de acuerdo a disabledOnEdit
    			if(disabledOnEdit[j].equalsIgnoreCase(crudForm.getFields()[i].getName())){
    				crudForm.getField(crudForm.getFields()[i].getName()).setDisabled(true);
    				crudForm.getField(crudForm.getFields()[i].getName()).setShowDisabled(false);
    			}
    		}
    		for(int j=0;j<disabledEver.length;j++){
    			// se deshabilitan los campos de acuerdo a disabledEver
    			if(disabledEver[j].equalsIgnoreCase(crudForm.getFields()[i].getName())){
    				crudForm.getField(crudForm.getFields()[i].getName()).setDisabled(true);
    				crudForm.getField(crudForm.getFields()[i].getName()).setShowDisabled(false);
    			}

    		}
    	}
		// The grid is hidden while editing, so the selection used below must still be the one that
		// enabled Editar.
		hideGrillaLayout();
		// Loads the selected grid row into the CRUD form. changeGrillaSelection keeps Editar
		// disabled while nothing is selected.
		crudForm.editRecord(grilla.getSelectedRecord());
		// Form and buttons are added on every edit; crudLayout was empty until the first edit or
		// register.
		crudLayout.addMember(crudForm);
		crudLayout.addMember(botonesFormLayout);
		
		showCrudLayout();
	}
	/**
	 * Evento para registrar padre
	 */
	public void registerEvent(){
		// Register hides the grid, then resets the form to a new record before applying defaults.
		hideGrillaLayout();
		//se limpian los campos y se habilitan todos
		crudForm.editNewRecord();
		// Requires crudForm to have fields named fecha_proc and estado, since initCrudForm calls
		// setValue on them directly.
		initCrudForm();
        // For a new record the disabledOnEdit fields are enabled again, while the disabledEver
        // fields stay disabled.
        for(int i=0;i<crudForm.getFields().length;i++){
    		for(int j=0;j<disabledOnEdit.length;j++){
    			// se habilitan los campos de acuerdo a disabledOnEdit
    			if(disabledOnEdit[j].equalsIgnoreCase(crudForm.getFields()[i].getName())){
    				crudForm.getField(crudForm.getFields()[i].getName()).setDisabled(false);
    			}
    		}
    		for(int j=0;j<disabledEver.length;j++){
    			// se deshabilitan los campos de acuerdo a disabledEver
    			if(disabledEver[j].equalsIgnoreCase(crudForm.getFields()[i].getName())){
    				crudForm.getField(crudForm.getFields()[i].getName()).setDisabled(true);
    				crudForm.getField(crudForm.getFields()[i].getName()).setShowDisabled(false);
    			}

    		}
    	}
		   
		// The group title switches to "Registrar". editEvent does not set it, so after a register
		// the title stays "Registrar" when editing.
		crudForm.setGroupTitle("Registrar");
		// New records start with secuencia "1".
		crudForm.setValue("secuencia", "1");

		showCrudLayout();
		
		crudLayout.addMember(crudForm);
        crudLayout.addMember(botonesFormLayout);
	}
	
	/**
	 * Evento para el boton que redirecciona al formulario hijo
	 */
	public void passToChildEvent(){//Modulo hijo
		//Encuentra los registros del hijo que corresponden al registro seleccionado.
		if(childHasDetail){
			// The child section is swapped in only when childHasDetail is set; otherwise the click
			// does nothing.
			hidePadreLayout();
			showChildLayout();
			//y los asigna a los detailviews de abajo
			if(grilla.getSelectedRecord()!=null){
				// Builds criteria from the selected row: with fieldsToFindChild
				// {"id_distribucion"} and a row whose id_distribucion is 12, the criteria are
				// {id_distribucion: 12}. Those criteria feed every detail viewer and the child
				// grid.
				Criteria nueva = new Criteria();
				Record temporal = grilla.getSelectedRecord();
				//Se recuperan los registros del hijo que tienen relacion con el registro seleccionado
				for(int j=0;j<fieldsToFindChild.length;j++){
					nueva.addCriteria(fieldsToFindChild[j], temporal.getAttribute(fieldsToFindChild[j]));
				}
				for(int i=0;i<detailArray.length;i++){
					detailArray[i].fetchData(nueva);
				}
				grillaChild.fetchData(nueva);
			}
		}
	}
	/**
	 * Evento Filtrar Padre Registro
	 */
	public void filterEvent(){
		
		// showGrillaLayout also invalidates the grid cache, and any open CRUD form is hidden and
		// cleared.
		showGrillaLayout();
		hideCrudLayout();
		crudForm.clearValues();
		
		// Collects the filter form's fecha_ini and fecha_fin items into a two-slot array for
		// mapDateToCriteria. The slots fill in the order the items appear in the form.
		FormItem[] dates =new FormItem[2];
		int w =0;
		FormItem[] array = form.getFields();
		for(int j=0;j<array.length;j++){
			if(array[j].getName().equalsIgnoreCase("fecha_ini")|| array[j].getName().equalsIgnoreCase("fecha_fin")){
				dates[w]=array[j];
				w++;
			}
		}
		// The filter form and its two date items go to mapDateToCriteria. The resulting Criteria
		// loads the grid here, and jasperButton builds report parameters the same way.
		Criteria out = ServicesPropertiesHandler.getInstance().mapDateToCriteria(form, dates);
		
		// When the new criteria equal the grid's current ones, the grid's criteria are cleared
		// first, so the fetch below starts from a grid with no criteria.
		if(grilla.getCriteria()!=null){
			if(grilla.getCriteria().equals(out)){
				grilla.clearCriteria();
			}
		}
		grilla.fetchData(out);
		
		// The grid and the optional child button are added to grillaLayout on every filter, not
		// once in the constructor.
		grillaLayout.addMember(grilla);
		if(hasChild){
			grillaLayout.addMember(passToChild);
		}
	}
	
	/**
	 * Evento cerrar hijo
	 */
	public void cerrarChildEvent(){
		// Closing the child hides its CRUD area and the child section, then brings back the parent
		// section.
		hideCrudChildLayout();
		hideChildLayout();
		showPadreLayout();
		// After the refetch, Editar and the child button are disabled until changeGrillaSelection
		// re-enables them on the next selection.
		this.grilla.invalidateCache();
		this.editar.setDisabled(true);
		this.passToChild.setDisabled(true);
	}	
	/**
	 * Evento registra hijo
	 */
	public void registerChildEvent(){
		// The child CRUD area is shown before the form is reset and added, which is the same order
		// registerEvent uses for the parent.
		showCrudChildLayout();
		//se limpian los campos y se habilitan todos
		crudChildForm.editNewRecord();
		// The child form's group title is set to "Registrar Novedad" for a new child record.
		crudChildForm.setGroupTitle("Registrar Novedad");
		initCrudChildForm();
		   
		crudChildLayout.addMember(crudChildForm);
		crudChildLayout.addMember(botonesChildFormLayout);
	}
	/**
	 * Evento edita hijo
	 */
	public void editChildEvent(){//Modulo hijo
		
	}	
	/**
	 * Evento filtra hijo
	 */
	public void filterChildEvent(){//Modulo hijo
		
	}
	/**
	 * Evento pdf
	 */
	public void pdfEvent(){
		// All three report buttons share the re_apl_des_pago report and differ only in format.
		// Window.open with an empty name opens a new browser window or tab.
		String url = jasperButton(form, "PDF", "re_apl_des_pago");
		Window.open(url, "", "");
	}
	/**
	 * Evento Exel
	 */
	public void excelEvent(){
		String url = jasperButton(form, "XLS", "re_apl_des_pago");
		Window.open(url, "", "");
	}
	/**
	 * Evento jasper
	 */
	public void jasperEvent(){
		String url = jasperButton(form, "JRPRINT", "re_apl_des_pago");
		Window.open(url, "", "");
	}
	/**
	 * Funcion que genera la url para aplicar los filtros del formuario que se tengan
	 * @param forma , formulario
	 * @param format, "PDF","JRPRINT" o "XLS"
	 * @param module, nombre del reporte
	 * @return url del reporte
	 */
	public String jasperButton(DynamicForm forma, String format, String module){
		//captura los criterios del formulario
		FormItem[] dates =new FormItem[2];
		int w =0;
		FormItem[] array = form.getFields();
		for(int j=0;j<array.length;j++){
			if(array[j].getName().equalsIgnoreCase("fecha_ini")|| array[j].getName().equalsIgnoreCase("fecha_fin")){
				dates[w]=array[j];
				w++;
			}
		}
		Criteria crit = ServicesPropertiesHandler.getInstance().mapDateToCriteria(form, dates);
		
		//URL de los jasper
		String url = ServicesPropertiesHandler.getInstance().getJasper_url();
		
		url+=module;
		// output
		url+="&format="+format.toUpperCase();
		String[] atributes = crit.getAttributes();
		for(int i=0;i<atributes.length;i++){
		     // Each criterion becomes a PARAM_-prefixed query parameter. A criterion id_lote with
		     // value "A 1" becomes "&PARAM_id_lote=A+1". String.valueOf turns a null attribute
		     // into the text "null".
		     url+="&PARAM_"+atributes[i]+"="+URL.encodeQueryString(String.valueOf(crit.getAttribute(atributes[i])));
		}
		
		return url;
	}
	/**
	 * Evento disparado cuando se hace click sobre una linea de la grilla
	 */
	public void changeGrillaSelection() {
		// Editar follows the selection. The child button follows it only when hasChild is set;
		// otherwise its state is left as it is.
		if (grilla.getSelectedRecord() != null) {
			editar.setDisabled(false);
			if(hasChild){
				// permite saltar al hijo
				passToChild.setDisabled(false);
			}
		} else {
			editar.setDisabled(true);
			if(hasChild){
				// impide saltar al hijo
				passToChild.setDisabled(true);
			}
		}
	}
	
	/**
	 * Muestra el formulario Crud
	 */
	public void showCrudLayout(){
		// Show and hide use a fade animation; the hidden layout keeps its members and values.
		crudLayout.animateShow(AnimationEffect.FADE);
	}
	/**
	 * Oculta el formulario Crud 
	 */
	public void hideCrudLayout(){
		crudLayout.animateHide(AnimationEffect.FADE);
	}
	/**
	 * Muestra la Grilla
	 */
	public void showGrillaLayout(){
		// The cache is invalidated before the fade so the grid reloads from the data source when
		// shown.
		grilla.invalidateCache();
		grillaLayout.animateShow(AnimationEffect.FADE);
	}
	/**
	 * Oculta la Grilla 
	 */
	public void hideGrillaLayout(){
		grillaLayout.animateHide(AnimationEffect.FADE);
	}
	
	// Funciones para el formulario de hijos
	/**
	 * Oculta el formulario padre
	 */
	public void hidePadreLayout(){
		// Parent and child sections are swapped with these fades; passToChildEvent and
		// cerrarChildEvent call them in pairs.
		formLayout.animateHide(AnimationEffect.FADE);
	}
	/**
	 * Muestra el formulario para el Manejo de registros
	 */
	public void showPadreLayout(){
		formLayout.animateShow(AnimationEffect.FADE);
	}
	/**
	 * Oculta la capa del hijo
	 */
	public void hideChildLayout(){
		childLayout.animateHide(AnimationEffect.FADE);
	}
	/**
	 * Muestra la capa del hijo
	 */
	public void showChildLayout(){
		childLayout.animateShow(AnimationEffect.FADE);
	}
	/**
	 * Oculta el crud hijo
	 */
	public void hideCrudChildLayout(){
		crudChildLayout.animateHide(AnimationEffect.FADE);
	}
	/**
	 * Muestra el crud hijo
	 */
	public void showCrudChildLayout(){
		crudChildLayout.animateShow(AnimationEffect.FADE);
	}
	
	/**
	 * Inicializa el formulario CRUD
	 */
	public void initCrudForm(){
		// New parent records default to the configured process date and estado true; initCrudForm
		// needs both fields in crudForm.
		crudForm.getField("fecha_proc").setValue(FechaProceso.getInstance().getFechaProcesoDate()); 
		crudForm.getField("estado").setValue(true); 
	}
	/**
	 * Inicializa el formulario CRUD del hijo
	 */
	public void initCrudChildForm(){
	}
	
	/**
	 * Genera una capa para visualizar los registros del hijo que tienen relacion con el padre
	 * @param detailDS: DataSource para decirle a la capa en que tabla debe encontrar los registros
	 * @return capa con un DetailViewer por cada DataSource
	 */
	
	public HLayout createDetailLayout(DataSource[] detailDS){
		// When the field's value is non-null this formatter prints the record's fecha_crea
		// attribute as yyyy-MM-dd, whichever date field it is attached to; a null value is
		// returned as null.
		DetailFormatter dateDetailFormater = new DetailFormatter(){
            public String format(Object value, Record record, DetailViewerField field) {
                if(value!=null){
                	Date date= record.getAttributeAsDate("fecha_crea");
        			DateTimeFormat dtf = DateTimeFormat.getFormat("yyyy-MM-dd");
        			String val = dtf.format(date);
                    return val;
                }else{
                    return (String) value; 
                }
            }  
    	};
		
      // Money format with two decimals and negatives in parentheses: -1234.5 gives "(1,234.50)",
      // 1234.5 gives "1,234.50". The value is parsed from its text form, so a non-numeric value
      // throws NumberFormatException.
      DetailFormatter moneyDetailFormater = new DetailFormatter(){  
            public String format(Object value, Record record, DetailViewerField field) {  
                if(value!=null){
					NumberFormat nf = NumberFormat.getFormat("#,##0.00");
					double val = Double.parseDouble(value.toString());
					if (val < 0) {
						if (val < 0)
							val = -(val);
						return "(" + nf.format(val) + ")";
					}else{return nf.format((double)val);}
                }else{
                	return (String) value;
                }
            }  
    	};  
    	// Booleans show as "Activo" or "Inactivo", and null shows as an empty string. The cast
    	// needs the value to be a Boolean.
    	DetailFormatter booleanDetailFormater = new DetailFormatter(){  
            public String format(Object value, Record record, DetailViewerField field) {  
                if(value!=null){
                	boolean val = (Boolean) value;
                	if(val){
                		return "Activo";
                	}else{
                		return "Inactivo";
                	}
                }else{
                	return "";
                }
            }  
    	};
		// A fresh horizontal layout is built on each call and stored in detailChildLayout.
		detailChildLayout = new HLayout(); 
		// A null array yields an empty layout and leaves detailArray as it was.
		if(detailDS != null){
			this.detailArray = new DetailViewer[detailDS.length];
            for(int i=0;i<detailDS.length;i++){
				DetailViewer viewer = new DetailViewer();  
				viewer.setDataSource(detailDS[i]);
				viewer.setWidth(350);  
				// Each viewer shows every field of its data source, with formatters chosen by
				// field type: DATE, FLOAT and BOOLEAN get the formatters above, and other types
				// display as they are.
				DataSourceField[] fields = detailDS[i].getFields();
				if(fields!=null){
					DetailViewerField[] dfields = new DetailViewerField[fields.length]; 
					for(int j=0;j<fields.length;j++){
						dfields[j] = new DetailViewerField(fields[j].getName(), fields[j].getTitle());  
						if(fields[j].getType().equals(FieldType.DATE)){
							dfields[j].setDetailFormatter(dateDetailFormater);
						}else if(fields[j].getType().equals(FieldType.FLOAT)){
							dfields[j].setDetailFormatter(moneyDetailFormater);
						}else if(fields[j].getType().equals(FieldType.BOOLEAN)){
							dfields[j].setDetailFormatter(booleanDetailFormater);
						}
					}
					viewer.setFields(dfields);
				}
				
				detailChildLayout.addMember(viewer);
				// detailArray keeps the viewers in data-source order so savedChild and
				// passToChildEvent can refresh and fetch them.
				this.detailArray[i] = viewer;
            }
		}
        return detailChildLayout;
	}
	/**
	 * 
	 * @param form: over which we setting items 
	 * @param data: datasource for default loading
	 * @param newItems: custom items for generation
	 */
	
	public void replaceFormItems(DynamicForm form, DataSource data, FormItem... newItems) {
        // Initialise the form item list
        form_item_names = data.getFieldNames();
        // One item per data-source field, in data-source order. A custom item whose name is not a
        // data-source field is dropped.
        FormItem[] items = new FormItem[form_item_names.length];
        boolean found;
        
        // For each data-source field, a custom item with the same name is used if one exists.
        // Otherwise a default item is built from the field's type.
        for (int i = 0; i<items.length; i++) {
               
           String itemName = form_item_names[i];
        	   found = false;
              
              if(newItems != null){
	               for (FormItem newItem : newItems) {
	                   // The loop does not stop at the first match, so with two custom items of
	                   // the same name the later one wins.
	                   if(itemName.equals(newItem.getName())){
	                       items[i] = newItem;
	                       found = true;
	                   }
	               }
              }
              if(!found){
	               // Default mapping: TEXT gives TextItem, BOOLEAN gives BooleanItem, FLOAT gives
	               // FloatItem, BINARY gives FileItem, and any other type gives a TextItem.
	               if(data.getField(itemName).getType().equals(FieldType.TEXT)){
	            	   items[i] = new TextItem(data.getField(itemName).getName(),data.getField(itemName).getTitle());
	               }else if(data.getField(itemName).getType().equals(FieldType.BOOLEAN)){
	            	   items[i] = new BooleanItem(data.getField(itemName).getName(),data.getField(itemName).getTitle());
	               }else if(data.getField(itemName).getType().equals(FieldType.FLOAT)){
	            	   items[i] = new FloatItem(data.getField(itemName).getName(),data.getField(itemName).getTitle());
		           }else if(data.getField(itemName).getType().equals(FieldType.BINARY)){
		        	   items[i] = new FileItem(data.getField(itemName).getName(),data.getField(itemName).getTitle());
		           }else{
		        	   items[i] = new TextItem(data.getField(itemName).getName(),data.getField(itemName).getTitle());
		        	   // For the fallback TextItem, a "size" attribute on the field sets the
		        	   // column span and widens the item to 720 pixels.
		        	   if(data.getField(itemName).getAttribute("size")!=null){
		        		   items[i].setColSpan(data.getField(itemName).getAttribute("size"));
		        		   items[i].setWidth(720);
		        	   }
		           }
	               
					// aparecera o no
					if(data.getField(itemName).getHidden()){items[i].setVisible(false);}
              }
        }
        // The form is cleared before the new items are set; form_item_names keeps the field names
        // of the last data source processed.
        form.clear();
        form.setItems(items);
    }	
	
	/**
	 * 
	 * @return un Array con items para un formulario, depende si es el formulario CRUD, Filtro, Modal o CRUD hijo
	 */
	public FormItem[] GenerarFomItems(TYPE tipo){
		// Every call builds a new set of items and wires all their handlers, then returns the
		// subset for the requested TYPE; items are never shared between calls.
		CcBancos cBanco = new CcBancos();
		// The account selector is constructed with the bank selector, and the mineral selector
		// with both.
		CcCuentas cCuentas = new CcCuentas(cBanco);
		CheckboxItem exacto = new CheckboxItem();
		CheckboxItem exacto2 = new CheckboxItem();
		CheckboxItem porcentaje = new CheckboxItem();
		CheckboxItem anulados = new CheckboxItem();
		CheckboxItem sin_saldo = new CheckboxItem();
		CheckboxItem radio_por = new CheckboxItem();
		CheckboxItem estado = new CheckboxItem();
		TextItem valIni = new TextItem();
		TextItem valFin = new TextItem();
		TextItem valExc = new TextItem();
		TextItem valIni2 = new TextItem();
		TextItem valFin2 = new TextItem();
		TextItem valExc2 = new TextItem();
		TextItem porIni = new TextItem();
		TextItem porFin = new TextItem();
		TextItem porExc = new TextItem();
		TextItem valor = new TextItem();
		TextItem temporal = new TextItem();
		TextItem temporal2 = new TextItem();
		CcMineral mineral = new CcMineral(cBanco,cCuentas);
		CcMaeTerRegAch minero = new CcMaeTerRegAch();
		CcMaeTerRegAch tercero = new CcMaeTerRegAch();
		DateItem fecha_ini = new DateItem("fecha_ini","Fecha inicial");
		DateItem fecha_fin = new DateItem("fecha_fin","Fecha final");
		CcContraprestacion cContra = new CcContraprestacion();
		CcLote cLote = new CcLote();
		CcPeriodos cper = new CcPeriodos();
		CcLiquidacion cliquida = new CcLiquidacion();
		CcTipoDocumentoTercero td_tercero = new CcTipoDocumentoTercero();
		CCTipoNorma tip_norma = new CCTipoNorma();
		ComboBoxItem fdp = new ComboBoxItem();
		TextAreaItem cConcepto = new TextAreaItem();
		TextItem cCach = new TextItem();
		TextItem largo = new TextItem();
		UploadItem archivos = new UploadItem();
		CcVig cCVig = new CcVig();
		SectionItem secciones = new SectionItem();
		RadioGroupItem radioGroupItem = new RadioGroupItem();
		// The discount-class selector clears its value on click when setOnClickClear(true) is set.
		CcClaDesPago cladespago = new CcClaDesPago(null);
		cladespago.setOnClickClear(true);
		
		// Radio group that switches between value and percentage inputs; none of the returned
		// arrays include it.
		radioGroupItem.setName("radiogroup");
		radioGroupItem.setTitle("Aplica Valor / Porcentaje");
		radioGroupItem.setValueMap("Valor","Porcentaje");
		radioGroupItem.setVertical(false);
		radioGroupItem.setColSpan(4);
		radioGroupItem.setDefaultValue("Valor");
		secciones.setSectionExpanded(true);
		largo.setWidth(500);
		cCVig.setTitle("Años");
		cCVig.setName("id_anhos");
		cCach.setTitle("ACH");
		cCach.setName("id_ach");
		cliquida.setTitle("Liquidacion");
		cliquida.setName("id_liq");
		cBanco.setTitle("Banco");
		cCuentas.setTitle("Cuenta");
		porIni.setTitle("Porcentaje Inicial");
		porIni.setName("valor_ini_por");
		porIni.setTextAlign(Alignment.RIGHT);
		porFin.setTitle("Porcentaje Final");
		porFin.setName("valor_fin_por");
		porFin.setTextAlign(Alignment.RIGHT);
		porExc.setTitle("Porcentaje Exacto");
		porExc.setName("valor_exacto_por");
		porExc.setTextAlign(Alignment.RIGHT);	
		valFin.setTitle("Valor Final");
		// The mask allows up to 13 digits after the literal "$" for the value fields.
		valFin.setMask("$#############");
		valFin.setName("valor_fin");
		valFin.setTextAlign(Alignment.RIGHT);
		valExc.setTitle("Valor Exacto");
		valExc.setMask("$#############");
		valExc.setName("valor_exacto");
		valExc.setTextAlign(Alignment.RIGHT);
		valIni.setTitle("Valor Inicial");
		valIni.setName("valor_ini");
		valIni.setMask("$#############");
		valIni.setTextAlign(Alignment.RIGHT);
		valFin2.setTitle("Valor Final");
		valFin2.setMask("$#############");
		valFin2.setName("valor_fin_val");
		valFin2.setTextAlign(Alignment.RIGHT);
		valExc2.setTitle("Valor Exacto");
		valExc2.setMask("$#############");
		valExc2.setName("valor_exacto_val");
		valExc2.setTextAlign(Alignment.RIGHT);
		valIni2.setTitle("Valor Inicial");
		valIni2.setName("valor_ini_val");
		valIni2.setMask("$#############");
		valIni2.setTextAlign(Alignment.RIGHT);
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
		
		// Choosing "Valor" (case-insensitive) shows the value inputs and hides and clears the
		// percentage inputs. Choosing "Porcentaje" does the reverse, so only one kind of amount
		// carries a value.
		radioGroupItem.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				if(radioGroupItem.getValueAsString().equalsIgnoreCase("valor")){
					// Aca se ocultan los campos utilizados para porcentaje y los valores se vuelven null
					exacto2.show();
					if (exacto2.getValueAsBoolean()) {
						valExc2.show();
					} else {
						valExc2.show();
						valIni2.show();
						valFin2.show();
					}
					porIni.hide();
					porFin.hide();
					porExc.hide();
					porcentaje.hide();
					porIni.clearValue();
					porFin.clearValue();
					porExc.clearValue();
					
				}else if(radioGroupItem.getValueAsString().equalsIgnoreCase("porcentaje")){
					porcentaje.show();
					if (porcentaje.getValueAsBoolean()) {
						porExc.show();
					} else {
						porExc.show();
						porIni.show();
						porFin.show();
					}

					//Se ocultan los campos que se utilizan con el widget de valor
					exacto2.hide();
					valExc2.hide();
					valIni2.hide();
					valFin2.hide();
					
					valExc2.clearValue();
					valIni2.clearValue();
					valFin2.clearValue();
				}

			}
				
			
		});
		valor.setValueFormatter(new FormItemValueFormatter() {
			@Override
			public String formatValue(Object value, Record record,
					DynamicForm form, FormItem item) {
				if (value!=null) {
					NumberFormat nf = NumberFormat.getFormat("#,##0.00");
					double val = Double.parseDouble(value.toString());
					if (val < 0) {
						if (val < 0)
							val = -(val);
						return "(" + nf.format(val) + ")";
					}else{return nf.format((double)val);}
				}else{
					return null;
				}
			}  
		});  
		valor.setTextAlign(Alignment.RIGHT);
		// The hover prompts are set on the first hover rather than at construction.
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
		
		// Click-to-clear pattern: clicking an item that holds a value empties it so the user can
		// pick again. Many items below repeat it.
		mineral.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(mineral.getValue()!=null){
					mineral.clearValue();
				}
				
			}
		});
		minero.setTitle("Minero");
		minero.setOnClickClear(true);
		tercero.setTitle("Tercero");
		tercero.setOnClickClear(true);
		// Clearing the bank also clears the account, since the account selector was constructed
		// with the bank selector.
		cBanco.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(cBanco.getValue()!=null){
					cBanco.clearValue();
					if(cCuentas.getValue()!=null){
						cCuentas.clearValue();
					}
				}
				
				
			}
		});
		cCuentas.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(cCuentas.getValue()!=null){
					cCuentas.clearValue();
				}
				
			}
		});
		// setFetchMissingValues lets the account selector load display data for a value set
		// without a user pick.
		cCuentas.setFetchMissingValues(true);
		valIni.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(valIni.getValue()!=null){
					valIni.clearValue();
				}
				
			}
		});
		valFin.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(valFin.getValue()!=null){
					valFin.clearValue();
				}
				
			}
		});
		valExc.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {

			// The exact-value fields clear on every click, with no null check.
			valExc.clearValue();
		
				
			}
		});
		valIni2.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(valIni2.getValue()!=null){
					valIni2.clearValue();
				}
				
			}
		});
		valFin2.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(valFin2.getValue()!=null){
					valFin2.clearValue();
				}
				
			}
		});
		valExc2.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {

			valExc2.clearValue();
			
				
			}
		});
		porIni.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(porIni.getValue()!=null){
					porIni.clearValue();
				}
				
			}
		});
		porFin.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(porFin.getValue()!=null){
					porFin.clearValue();
				}
				
			}
		});
		porExc.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {

				porExc.clearValue();
			
				
			}
		});
		// Blur handlers keep the exact value and the range mutually exclusive: a filled range end
		// clears the exact value, and a filled exact value clears both range ends.
		valIni.addBlurHandler(new BlurHandler() { 
			public void onBlur(BlurEvent event) {
				if(valIni.getValue()!=null){
					valExc.clearValue();
				}
			}
		});
		valFin.addBlurHandler(new BlurHandler() { 
			public void onBlur(BlurEvent event) {
				if(valFin.getValue()!=null){
					valExc.clearValue();
				}
			}
		});
		valExc.addBlurHandler(new BlurHandler() { 
			public void onBlur(BlurEvent event) {
				if(valExc.getValue()!=null){
					if(valIni!=null && valIni.getValue()!=null){
						valIni.clearValue();
					}
					if(valFin!=null && valFin.getValue()!=null){
						valFin.clearValue();
					}
				}
			}
		});
		// Both dates are required for the form to validate; TYPE.FILTROS includes them, and the
		// MODAL and CRUD cases reuse the items under other names.
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		Date date = (Date)fecha_ini.getValue();
		// fecha_ini defaults to January 1 of the configured vigencia year. A NumberFormatException
		// in this block is swallowed, leaving fecha_ini without a default.
		try{
			int year = ServicesPropertiesHandler.getInstance().getVigencia();
			int periodo = ServicesPropertiesHandler.getInstance().getPeriodo();
			DateTimeFormat allFormat = DateTimeFormat.getFormat("yyyy-MM-dd");
			date = allFormat.parse(new StringBuilder().append(year).append("-").append("01").append("-01").toString());
			fecha_ini.setValue(date);
		}catch(NumberFormatException ex){}
		
		// The exact mode starts checked, which is why hidenAndDisabledEvents hides the range
		// fields in the filter form.
		exacto.setDefaultValue(true);
		
		// Checking exact hides and clears the range and enables the exact field. Unchecking clears
		// and disables the exact field and shows the range.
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
		// The value and percentage checkboxes follow the same checked/unchecked rule as exacto for
		// their own field sets.
		exacto2.setDefaultValue(true);
		
		exacto2.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				if (exacto2.getValueAsBoolean()) {
					valIni2.hide();
					valFin2.hide();
					valIni2.clearValue();
					valFin2.clearValue();
					valExc2.setDisabled(false);
				} else {
					valExc2.clearValue();
					valExc2.setDisabled(true);
					valIni2.show();
					valFin2.show();
				}
			}
		});
		porcentaje.setDefaultValue(true);
		
		porcentaje.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				
				if (porcentaje.getValueAsBoolean()) {
					porIni.hide();
					porFin.hide();
					porIni.clearValue();
					porFin.clearValue();
					porExc.setDisabled(false);
				} else {
					porExc.clearValue();
					porExc.setDisabled(true);
					porIni.show();
					porFin.show();
				}

			}
				
			
		});
		cContra.setTitle("Contraprestaciones");
		cContra.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(cContra.getValue()!=null){
					cContra.clearValue();
					
				}
			}
		});
		// el serial del lote debe tener entre 8 y 9 caracteres
		cLote.setValidators(new Validator[] { 
			    new CustomValidator() {
				// An empty or null lote passes. Otherwise the text must be 8 or 9 characters long:
				// "12345678" passes and "1234567" fails.
				@Override
				protected boolean condition(Object value) {
						if(cLote.getValue()!=null){
							String valor = cLote.getValueAsString();
							if(!"".equals(valor)){
								if(valor.length()>= 8 && valor.length()<=9){
									return true;
								}else{
									
									return false;
								}
							}
							return true;
						}
				return true;
				}

			} });
		cLote.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(cLote.getValue()!=null){
					cLote.clearValue();
					
				}
			}
		});
		cper.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(cper.getValue()!=null){
					cper.clearValue();
					
				}
			}
		});
		cliquida.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(cliquida.getValue()!=null){
					cliquida.clearValue();
					
				}
			}
		});
		td_tercero.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				// The guard tests the item itself rather than its value, so this item clears on
				// every click.
				if(td_tercero!=null){
					td_tercero.clearValue();
					
				}
			}
		});
		tip_norma.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(tip_norma.getValue()!=null){
					tip_norma.clearValue();
					
				}
			}
		});
		valor.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(valor.getValue()!=null){
					valor.clearValue();
					
				}
			}
		});
		temporal.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(temporal.getValue()!=null){
					temporal.clearValue();
					
				}
			}
		});
		temporal2.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(temporal2.getValue()!=null){
					temporal2.clearValue();
					
				}
			}
		});
		valor.setTextAlign(Alignment.RIGHT);
		temporal.setTextAlign(Alignment.RIGHT);
		temporal2.setTextAlign(Alignment.RIGHT);
		estado.setDefaultValue(true);
		
		// The filter reuses the ACH text item as the distribution id. The order of the returned
		// items decides their placement across the form's four columns.
		if(tipo == TYPE.FILTROS){
			cCach.setName("id_distribucion");
			cCach.setTitle("Distribucion");
			cper.setColSpan(4);
			FormItem[] array = new FormItem[]{fecha_ini,fecha_fin,cBanco,cCuentas,cLote,mineral,cCach,cContra,cper,exacto,valExc,valIni,valFin};
			return array;
		}else if(tipo == TYPE.CRUD){
			
					// CRUD renames the generic items to the distribution's fields: the date
					// becomes fecha_doc, the two temporal items become aplica_valor and
					// aplica_porcentaje, and the concepto area becomes observaciones.
					cladespago.setTitle("Clase Descuento");
					minero.setTitle("Beneficiario");
					minero.setName("id_mae_ter");
					minero.setAutorizado(1);
					tercero.setTitle("Girar Descuento a");
					tercero.setName("id_mae_ter_acree");
					tercero.setColSpan(4);
					tercero.setAutorizado(1);
					fecha_ini.setName("fecha_doc");
					fecha_ini.setTitle("Fecha Documento");
					fecha_fin.setName("fecha_proc");
					fecha_fin.setTitle("Fecha Proceso");
					Date temporalDate = FechaProceso.getInstance().getFechaProcesoDate();
					fecha_fin.setValue(temporalDate);
					archivos.setName("adjunto");
					archivos.setTitle("Adjunto");
					archivos.setColSpan(2);
					tip_norma.setName("tipo_doc");
					tip_norma.setTitle("Tipo Documento");
					tip_norma.setColSpan(4);
					valor.setName("valor");
					valor.setTitle("Valor");
					valor.setColSpan(4);
					temporal.setName("aplica_valor");
					temporal.setTitle("Valor Fijo");
					temporal2.setName("aplica_porcentaje");
					temporal2.setTitle("Porcentaje");
					cConcepto.setWidth(700);
					cConcepto.setName("observaciones");
					cConcepto.setTitle("Observaciones");
					// Only items whose names are crudDS fields survive replaceFormItems; the rest
					// are dropped there.
					FormItem[] array = new FormItem[]{minero,tercero,valor,archivos,cladespago,fecha_ini,tip_norma,cConcepto,temporal,temporal2};
					return array;

		}else if(tipo==TYPE.MODAL){
			
			// The MODAL set makes the document number, observations and document type required.
			tip_norma.setName("tipo_doc");
			tip_norma.setTitle("Tipo Documento");
			cConcepto.setWidth(200);
			cConcepto.setName("observaciones");
			cConcepto.setTitle("Observaciones");
			archivos.setName("adjunto");
			archivos.setTitle("Adjunto");
			valor.setTitle("Numero Documento");
			valor.setName("numero_doc");
			valor.setRequired(true);
			cConcepto.setRequired(true);
			tip_norma.setRequired(true);
			fecha_fin.setName("fecha_doc");
			fecha_fin.setTitle("Fecha Documento");
			FormItem[] array = new FormItem[]{archivos,cConcepto,tip_norma,valor,fecha_fin};
			return array;
		}else if(tipo == TYPE.CRUDCHILD){
			fecha_ini.setName("fecha_doc");
			fecha_ini.setTitle("Fecha Documento");
			fecha_ini.setColSpan(4);
			tip_norma.setName("tipo_doc");
			tip_norma.setTitle("Tipo Documento");
			valor.setTitle("Numero Documento");
			valor.setName("numero_doc");
			temporal.setName("debito");
			temporal.setTitle("Debito (-)");
			temporal2.setName("credito");
			temporal2.setTitle("Credito (+)");
			archivos.setName("adjunto");
			archivos.setTitle("Adjunto");
			archivos.setColSpan(2);
			cConcepto.setWidth(700);
			cConcepto.setName("observaciones");
			cConcepto.setTitle("Observaciones");
			FormItem[] array = new FormItem[]{fecha_ini,tip_norma,valor,temporal,temporal2,archivos,cConcepto};
			return array;
		}
		
		// All four TYPE values return earlier, so this is reached only when tipo is null.
		return null;
	}
	
	/**
	 * 
	 * @param arreglo Array de string con el nombre de los campos de la grilla que tendran botones
	 * @param hover no se utiliza
	 * @return Grilla con los botones
	 */
    public ListGrid createButtonListGrid(final String[] arreglo, boolean hover) {
            final String[] array = arreglo;
            // Anonymous ListGrid subclass that overrides the hover and per-cell component hooks;
            // the hover parameter is not used.
            ListGrid nueva = new ListGrid() {
    			@Override
    			protected Canvas getCellHoverComponent(Record record, Integer rowNum,
    					Integer colNum) {
    				DetailViewer detailViewer = new DetailViewer(); 
    				detailViewer.setWidth(400);
    				detailViewer.setDataSource(hoverGrillaDS); 
    				Record[] arr = new Record[1];
    				arr[0]=record;
    				detailViewer.setData(arr); 
    				return detailViewer;
    			}
                // Called once per cell when record components are shown by cell. It returns an
                // image button for the "aplicar" and "pdf" columns and null for all other columns.
                protected Canvas createRecordComponent(final ListGridRecord record,Integer colNum) {
                    // A per-cell form bound to DistribucionesDescuentosDS holds the values the
                    // "aplicar" action saves for this row.
                    final DynamicForm yo = new DynamicForm();
                    yo.setDataSource(DistribucionesDescuentosDS.getInstance());
                   final String fieldName = getFieldName(colNum);
                   
                   for(int i=0;i<array.length;i++){
                	   if(array[i]!=null){
                		   final Record tm = record;
                		   if(fieldName.equalsIgnoreCase(array[i])){
                			   if(fieldName.equalsIgnoreCase("aplicar")){
		                			
		                			final ImgButton tem = new ImgButton();
		                			tem.setSrc("buttons/remove.png");
		                			tem.setTitle("Aplicar");
		                			tem.setWidth(16);
		                			tem.setHeight(20);
		                			tem.setAlign(Alignment.CENTER);
		                			
		                			tem.addClickHandler(new ClickHandler() {
		                				
		                				public void onClick(ClickEvent event) {
		                					// Each click resets the cell's form and sets this
		                					// row's id_distribucion, so values from an earlier
		                					// click are not reused.
		                					yo.clearValues();
		                					yo.setValue("id_distribucion", tm.getAttribute("id_distribucion"));
		                					
		                					int i = 0;
		                					// Obligation picker columns; only the first three
		                					// entries are filled.
		                					ListGridField[] fields = new ListGridField[16];
		                					fields[i++] = new ListGridField("id_obligacion","Obligación",70);
		                					fields[i++] = new ListGridField("razon_soc","Beneficiario");
		                					fields[i]= new ListGridField("valor_contraprestacion","Valor",120);
		                					fields[i].setCellFormatter(MoneyFormatter.getInstance());
		                					fields[i].setAlign(Alignment.RIGHT);
		                					i++;
		                					
		                					final ListGrid obligaList = new ListGrid();
		                					obligaList.setFields(fields);
		                					obligaList.setDataSource(ObligacionDS.getInstance());
		                					obligaList.setHeight("150");
		                					obligaList.setWidth("450");
		                					// The obligation list loads obligations of this
		                					// distribution with estado 1, and at most one can be
		                					// selected.
		                					Criteria criteria_obl = new Criteria("id_distribucion",tm.getAttribute("id_distribucion"));
		                					criteria_obl.setAttribute("estado", 1);
		                					obligaList.fetchData(criteria_obl);
		                					obligaList.setSelectionType(SelectionStyle.SINGLE);
		                					
		                					final WinModal temp = new WinModal();
		                					temp.setWinModalAcciones(new WinModalAcciones() {
		                						
		                						private DynamicForm form;
		                						private CcClaDesPago claDesPago;
		                						private VLayout ccLayout;
		                						
		                						@Override
		                						public void postDraw() {
		                							
		                						}
		                						
		                						@Override
		                						public boolean permiteCancelar() {
		                							return true;
		                						}
		                						
		                						@Override
		                						public void eventoCancelar() {
		                							// Cancel destroys the modal window without saving.
		                							temp.getWindow().destroy();
		                							
		                						}
		                						
		                						@Override
		                						public void eventoAceptar(final WinModal winModal) {
		                							
		                							// The modal closes before saving. The obligation and
		                							// the discount class are each optional, and are set
		                							// only when chosen.
		                							winModal.winModalDestroy();
		                							if(obligaList.getSelectedRecord()!=null){
		                								yo.setValue("id_obligacion", obligaList.getSelectedRecord().getAttribute("id_obligacion"));
		                							}
		                							if(claDesPago.getValue()!=null){
		                								yo.setValue("id_cla_despago", claDesPago.getValueAsString());
		                							}
		                							// Saves the row's id_distribucion with the chosen
		                							// obligation and class; the server's reply message
		                							// is read from the first returned record.
		                							yo.saveData(new DSCallback() {
		                								  public void execute(DSResponse response, Object rawData, DSRequest request) {
		                								    response.getAttributes();
		                								    Record[] data = response.getData();
		                								    
		                								    String mensaje = null;
		                								    
		                								    if(data!=null){
			                								    System.out.println("entro");
			                								    mensaje = data[0].getAttribute("mensaje");
		                								    }
		                								    // On failure a server message replaces the default
		                								    // error text and the grid refreshes; on success any
		                								    // message is shown as a notification and the grid
		                								    // refreshes.
		                								    if(response.getStatus()!=0){
		                								    	String errore = "No se pudo aplicar Descuentos, Ocurrio un error";
		                								    	if(mensaje!=null){
			                								    	errore = mensaje;
			                								    	grilla.invalidateCache();
			                								    }
		                								    	AlertMessagePanel.getInstance().warningMessage(errore);
		                								    }else{
		                								    	if(mensaje!=null){
		                								    		AlertMessagePanel.getInstance().notificationMessage(mensaje);
		                								    	}
		                								    	grilla.invalidateCache();
		                								    }
		                								  }
		                								});
		                							// This refresh runs as soon as the save is issued,
		                							// before its callback, so the grid refreshes again
		                							// when the reply arrives.
		                							grilla.invalidateCache();
		                						}
		                						
		                						@Override
		                						public String defineTituloWinModal() {
		                							
		                							return "Seleccione una obligación y/o una clase de descuento";
		                						}
		                						
		                						@Override
		                						public Canvas defineCuerpoWinModal() {
		                							Canvas nueva = new Canvas();
		                							
		                							// The form and class selector are built here;
		                							// eventoAceptar reads claDesPago, so it depends on
		                							// this body being defined first.
		                							form = new DynamicForm();
		                							claDesPago = new CcClaDesPago(null);
		                							claDesPago.setOnClickClear(true);
		                							ccLayout = new VLayout();
		                							ccLayout.setHeight(215);
		                							form.setHeight(40);
		                							form.setFields(new FormItem[]{claDesPago});
		                							ccLayout.addMember(form);
		                							ccLayout.addMember(obligaList);
		                							
		                							return ccLayout;
		                						}
		                					});
		                					temp.setAlign(Alignment.CENTER);
		                					temp.iniciarWinModal();
		                				}
		                			});
		                			return tem;
		                			
		                		}
                			   if(fieldName.equalsIgnoreCase("pdf")){
		                			
		                			final ImgButton tem = new ImgButton();
		                			tem.setSrc("buttons/pdf.png");
		                			tem.setTitle("Reporte");
		                			tem.setWidth(16);
		                			tem.setHeight(20);
		                			tem.setAlign(Alignment.CENTER);
		                			
		                			// The report button is disabled for rows without
		                			// id_distri_con_des_pago.
		                			if(tm.getAttribute("id_distri_con_des_pago")==null){
		                				tem.setDisabled(true);
		                			}
		                			tem.addClickHandler(new ClickHandler() {
		                				
		                				public void onClick(ClickEvent event) {
		                					
		                					// Builds the per-row report URL with the row's
		                					// id_distribucion and PDF format; unlike jasperButton,
		                					// the value is appended without encoding.
		                					String url = ServicesPropertiesHandler.getInstance().getJasper_url();
		                					url+="re_apl_des_pago";
		                					url+="&PARAM_id_distribucion="+tm.getAttribute("id_distribucion");
		                					url+="&format=PDF";
		                					
		                					Window.open(url, "", "");
		                				}
		                			});
		                			return tem;
		                			
		                		}
                		   }
                	   }
                   }
                   
                   // Columns not named in the array get no component.
                   return null;
                  }
           	
                 };
            return nueva;
    	}
    
}
