/*
 * Builds a Smart GWT screen for discounts on payments: a filter form, a master grid backed by
 * DescuentoPagoDS, an inline create/edit form, and a child panel that lists the novelty records of
 * the selected discount. Button handlers switch which layouts are visible: Filtrar fetches and
 * shows the grid, Registrar and Editar hide the grid and show crudLayout holding crudForm with
 * Cancelar/Guardar, and the child button swaps the whole parent section for the child section. The
 * record selected in grilla is the shared state: editing, the child fetch and child saves all read
 * grilla.getSelectedRecord(). Each grid row's Activar cell opens a modal that flips the record's
 * estado, updates it, and only then saves a novelty record.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.NumberFormat;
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
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.SC;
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
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SectionItem;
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
import com.smartgwt.client.widgets.viewer.DetailFormatter;
import com.smartgwt.client.widgets.viewer.DetailViewer;
import com.smartgwt.client.widgets.viewer.DetailViewerField;

import java.util.Date;

import net.oblabex.regalias.client.ds.BeneAutorizaDS;
import net.oblabex.regalias.client.ds.DescuentoPagoDS;
import net.oblabex.regalias.client.ds.HOVERDescuentoPagoDS;
import net.oblabex.regalias.client.ds.NovedadDescuentoPagoDS;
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
import net.oblabex.regalias.client.mod.cc.GWTFileUpload;
import net.oblabex.regalias.client.util.AlertMessagePanel;
import net.oblabex.regalias.client.util.FechaProceso;
import net.oblabex.regalias.client.util.MoneyFormatter;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;
import net.oblabex.regalias.client.util.UploadTextItem;

/**
 * The screen is itself the root vertical layout. The constructor adds the parent section to it,
 * and adds the child section as a second member when hasChild is set.
 */
public class CeEmbargosSobrePagos extends VLayout{

	/**
	 * Shown as the h2 header of both the parent section and the child section.
	 */
	private String titulo = "Descuentos Sobre Pagos" ;
	private VLayout formLayout , grillaLayout , crudLayout;
	private DynamicForm form, crudForm , crudChildForm;
	private ListGrid grilla;
	private HLayout botonesFormLayout;
	/**
	 * Overwritten on every replaceFormItems call, so it holds the field names of whichever
	 * DataSource was processed last.
	 */
	private String[] form_item_names;
	/**
	 * Selects which item set GenerarFomItems names and returns. MODAL is used once for each
	 * Activar record component, and the other three are used once each during construction.
	 */
	private enum TYPE {FILTROS,CRUD,MODAL,CRUDCHILD};
	//variables para base de datos
	private DataSource gridDS = DescuentoPagoDS.getInstance();
	/**
	 * The same singleton as gridDS, so a save through crudForm writes to the DataSource the grid
	 * reads from. That is why invalidating the grid cache after a save shows the new row.
	 */
	private DataSource crudDS = DescuentoPagoDS.getInstance();
	/**
	 * Supplies the field list for the DetailViewer that the master grid shows when a cell is
	 * hovered.
	 */
	private DataSource hoverGrillaDS = HOVERDescuentoPagoDS.getInstance();
	private DataSource gridChildDS = NovedadDescuentoPagoDS.getInstance();
	/**
	 * The same singleton as gridChildDS, so child saves land in the data that grillaChild
	 * displays.
	 */
	private DataSource crudChildDS = NovedadDescuentoPagoDS.getInstance();
	
	/**
	 * Fields locked when an existing record is edited and unlocked again on register or after a
	 * successful save. Names are compared to crudForm field names ignoring case.
	 */
	private String[] disabledOnEdit = {"id_cla_despago","id_mae_ter","fecha_doc","tipo_doc","numero_doc","adjunto","valor","id_mae_ter_acree","estado"};
	/**
	 * Fields locked on both register and edit; saveEvent unlocks them, and registerEvent locks
	 * them again.
	 */
	private String[] disabledEver = {"fecha_proc"};
	/**
	 * Column names that createButtonListGrid may fill with a component. A cell gets a button only
	 * when its field name is in this list and also equals Activar.
	 */
	private String[] butonsOnGrilla = {"activar"};
	//variables for transaction
	private IButton editar,filtrar,registrar;
	/**
	 * The has* and childHas* flags are read only while the layouts are built or in event handlers;
	 * changing them after construction does not re-layout the screen.
	 */
	private boolean hasRegisterButton = true;
	private boolean hasEditButton = true;
	private boolean hasFilterButton = true;
	private boolean hasPDFButton = false;
	private boolean hasJasperButton = false;
	private boolean hasExcelButton = false;
	private boolean hasChild = true;
	/**
	 * Gates the detail viewers, savedChild, and the whole of passToChildEvent. With it false, the
	 * child button switches nothing and fetches nothing.
	 */
	private boolean childHasDetail = true;
	
	private boolean hasChildRegisterButton = true;
	private boolean hasChildEditButton = false;
	private boolean hasChildFilterButton =false;
	private IButton passToChild;
	/**
	 * Also drives the width of passToChild.
	 */
	private String nameChildPassButton = "Agregar/Editar Novedades";
	//For Child
	private VLayout childLayout , grillaChildLayout , crudChildLayout;
	private HLayout detailChildLayout, botonesChildFormLayout;
	private DetailViewer[] detailArray;
	private String childTitle = "Administración de Novedades" ;
	private IButton cerrarChild,registrarChild,editarChild,filtrarChild;
	/**
	 * Attributes read from the selected parent record to build the Criteria used to fetch the
	 * child grid and the detail viewers.
	 */
	private String[] fieldsToFindChild = {"id_des_pago"};
	/**
	 * Pairs of {parent attribute, child form field}. saveChildEvent copies each pair from the
	 * selected parent into crudChildForm before saving, so each novelty carries its parent's id
	 * and estado.
	 */
	private String[][] camposDelPadreAlHijo = {{"id_des_pago","id_des_pago"},{"estado","estado"}};
	private ListGrid grillaChild;	
	
	/**
	 * The order of construction matters. Items are generated before validationsCrud looks them up
	 * by name in crudForm, and hidenAndDisabledEvents runs last because it touches childLayout,
	 * which createChild builds, and items of the filter form.
	 */
	public CeEmbargosSobrePagos(){
		VLayout mainLayout = this;
		mainLayout.setAlign(VerticalAlignment.TOP);
		formLayout = new VLayout();
		grillaLayout = new VLayout();
		crudLayout = new VLayout();		
		ListGridField[] arrayCG = listGridGrilla();
		// Returns an anonymous ListGrid subclass that supplies both the hover DetailViewer and the
		// Activar button for each row.
		grilla = createButtonListGrid(butonsOnGrilla,false);
		grilla.setFields(arrayCG);
		grilla.setDataSource(gridDS);
		grilla.setHeight("300");
		grilla.setWidth("850");
		// No automatic fetch, so the grid stays empty until filterEvent calls fetchData with
		// criteria.
		grilla.setAutoFetchData(false);
		grilla.setFilterOnKeypress(true);
		// Per-cell record components make the grid call createRecordComponent for each column of
		// each row, which is where the Activar button is produced.
		grilla.setShowRecordComponents(true);
		grilla.setShowRecordComponentsByCell(true);
		grilla.setShowAllRecords(false);
		grilla.setCanHover(true);
		grilla.setShowHover(true);
		// Hover components make the grid ask getCellHoverComponent for a canvas instead of showing
		// plain hover text.
		grilla.setShowHoverComponents(true);
		FormItem[] tmpFilters = GenerarFomItems(TYPE.FILTROS);
		form = new DynamicForm();  
		form.setItems(tmpFilters);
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
		crudForm.setDataSource(crudDS);
		// Rebuilds crudForm with one item per crudDS field, in DataSource order, substituting the
		// custom CRUD items wherever a name matches.
		replaceFormItems(crudForm,crudDS,GenerarFomItems(TYPE.CRUD));
		// Must follow replaceFormItems, because it attaches validators to the aplica_valor and
		// aplica_porcentaje items that the call above placed in crudForm.
		validationsCrud();
		//Buttons for transactions
		IButton pdfButton = new IButton("PDF");
		IButton excelButton = new IButton("Excel");
		IButton jasperButton = new IButton("Ver en visor");
		pdfButton.setIcon("silk/pdf.jpg");
		excelButton.setIcon("silk/excel.png");
		registrar = new IButton("Registrar");
		editar = new IButton("Editar");
		filtrar = new IButton("Filtrar");
		passToChild = new IButton(this.nameChildPassButton);
		// Rough width of 20 pixels plus 6 per character. For example, the 24-character default
		// label gives 20 + 144 = 164 pixels.
		passToChild.setWidth(20 + (6*this.nameChildPassButton.length()) );
		IButton guardar = new IButton("Guardar");
		IButton cancelar = new IButton("Cancelar");
		filtrar.setWidth(200);
		filtrar.addClickHandler(new ClickHandler() {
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
		cancelar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Clears the values before fading the form out. Field lock states set by editEvent
				// stay in place until the next register or successful save resets them.
				crudForm.clearValues();
				hideCrudLayout();
			}
		});
		guardar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {		
				saveEvent();				
			}
		});
		//buttons layout
		botonesFormLayout = new HLayout();
		botonesFormLayout.addMember(cancelar);
		botonesFormLayout.addMember(guardar);
		HLayout linker = new HLayout();
		if(hasRegisterButton)
			linker.addMember(registrar);
		if(hasEditButton)
			linker.addMember(editar);
		if(hasFilterButton)
			linker.addMember(filtrar);
		if(hasPDFButton)
			linker.addMember(pdfButton);
		if(hasExcelButton)
			linker.addMember(excelButton);
		if(hasJasperButton)
			linker.addMember(jasperButton);
		// Leaves vertical room of twice a button's height for the action bar.
		linker.setHeight(registrar.getHeight()*2);
		Label tit = new Label();
		tit.setWrap(false);
		tit.setContents("<h2>"+this.titulo+"</h2>");
		tit.setHeight(35);
		formLayout.addMember(tit);
		formLayout.addMember(form);
		formLayout.addMember(linker);
		// crudLayout and grillaLayout start empty. editEvent and registerEvent add the form and
		// its buttons to crudLayout, and filterEvent adds the grid and the child button to
		// grillaLayout.
		formLayout.addMember(crudLayout);
		formLayout.addMember(grillaLayout);
		mainLayout.addMember(formLayout);
		if(hasChild){
			mainLayout.addMember(createChild());
		}
		// Sets the starting visibility and disabled states once every referenced layout and field
		// exists.
		hidenAndDisabledEvents();
	}
	
	/**
	 * Builds the child section and returns it to the constructor. The two viewer DataSources each
	 * get their own DetailViewer, placed side by side above the child grid.
	 */
	public Canvas createChild(){
		childLayout = new VLayout();
		grillaChildLayout = new VLayout();
		crudChildLayout = new VLayout();
		botonesChildFormLayout = new HLayout();
		DataSource[] detailDS= {ViewerDescuentoPagoDS1.getInstance(),ViewerDescuentoPagoDS2.getInstance()};
		cerrarChild = new IButton("Cerrar");
		registrarChild = new IButton("Registrar");
		editarChild = new IButton("Editar");
		filtrarChild = new IButton("Filtrar");
		IButton guardarCh = new IButton("Guardar");
		IButton cancelarCh = new IButton("Cancelar");
		
		ListGridField[] arrayCG = listGridGrillaChild();
		
		// A plain ListGrid with no hover or record components. It is filled only by the fetch in
		// passToChildEvent, and refreshed by invalidateCache after a child save.
		grillaChild = new ListGrid();
		grillaChild.setFields(arrayCG);
		grillaChild.setDataSource(gridChildDS);
		grillaChild.setHeight("300");
		grillaChild.setWidth("850");
		grillaChild.setAutoFetchData(false);
		grillaChild.setFilterOnKeypress(true);
		
		crudChildForm = new DynamicForm();
		crudChildForm.setIsGroup(true);
		crudChildForm.setWidth("600px");
		crudChildForm.setWrapItemTitles(false);
		crudChildForm.setNumCols(4);
		crudChildForm.setDataSource(crudChildDS);
		// Same substitution as for crudForm: the CRUDCHILD items replace the default items that
		// crudChildDS's field types would produce.
		replaceFormItems(crudChildForm,crudChildDS,GenerarFomItems(TYPE.CRUDCHILD));		
		
		//for buttons.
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
		// Has to come after the items are set, because it looks up the debito item of
		// crudChildForm.
		validationsCrudChild();
		HLayout linker = new HLayout();
		linker.addMember(cerrarChild);
		if(hasChildRegisterButton){
			linker.addMember(registrarChild);
		}
		if(hasChildEditButton){
			linker.addMember(editarChild);
		}
		if(hasChildFilterButton){
			linker.addMember(filtrarChild);
		}
		linker.setHeight(cerrarChild.getHeight()*2);
		
		botonesChildFormLayout.addMember(cancelarCh);
		botonesChildFormLayout.addMember(guardarCh);
		botonesChildFormLayout.setHeight(cancelarCh.getHeight()*2);
		
		Label tit = new Label();
		tit.setWrap(false);
		// The child header repeats the parent title in h2 and adds the child title in h3.
		tit.setContents("<h2>"+this.titulo+"</h2><h3>"+childTitle+"</h3>");
		tit.setHeight(35);
		
		grillaChildLayout.addMember(grillaChild);
		childLayout.addMember(tit);
		// createDetailLayout also assigns detailArray. It is only called here, so detailArray
		// stays unset when childHasDetail is false.
		if(childHasDetail){
			HLayout temporal = createDetailLayout(detailDS);
			temporal.setHeight(cerrarChild.getHeight()*4);
			childLayout.addMember(temporal);
		}
		// Reserves four button heights for the child form area, which registerChildEvent fills
		// later.
		crudChildLayout.setHeight(cancelarCh.getHeight()*4);
		childLayout.addMember(linker);
		childLayout.addMember(crudChildLayout);
		childLayout.addMember(grillaChildLayout);
		
		return childLayout;
	}
	
	/**
	 * Puts the screen in its starting state: the CRUD area is hidden, Editar and the child button
	 * are disabled until a row is selected, and the child section is hidden. The filter form shows
	 * only the exact-value items, which matches the defaults of exacto and exacto2 (checked) and
	 * of the radio group (Valor).
	 */
	public void hidenAndDisabledEvents(){
		crudLayout.setVisible(false);
		editar.setDisabled(true);
		if(hasChild){
			this.passToChild.setDisabled(true); //for child
			this.childLayout.setVisible(false);//for child
			this.crudChildLayout.setVisible(false);//for child
		}
		// getField returns these by name from the filter form, so each name must appear in the
		// FILTROS item set that GenerarFomItems returns.
		this.form.getField("valor_ini").setVisible(false);
		this.form.getField("valor_fin").setVisible(false);
		this.form.getField("valor_ini_val").setVisible(false);
		this.form.getField("valor_fin_val").setVisible(false);
		this.form.getField("valor_ini_por").setVisible(false);
		this.form.getField("valor_fin_por").setVisible(false);
		this.form.getField("valor_exacto_por").setVisible(false);
		this.form.getField("val_porc").setVisible(false);
		
	}
	
	/**
	 * Nine master columns. The array is sized exactly and i is not advanced after the last one, so
	 * adding a column means enlarging the array.
	 */
	public ListGridField[] listGridGrilla(){
		int i = 0;
		ListGridField[] temporal = new ListGridField[9];
		temporal[i] = new ListGridField("id_des_pago","Secuencia",70); i++;
		temporal[i] = new ListGridField("num_doc_tercero","Nit o CC",70);i++;
		temporal[i] = new ListGridField("razon_soc","Beneficiario",210);i++;
		temporal[i] = new ListGridField("fecha_proc","Fecha Proc",80);i++;
		temporal[i] = new ListGridField("valor","Valor",90);
		// The same formatter instance is shared by the three money columns.
		temporal[i].setCellFormatter(MoneyFormatter.getInstance());i++;
		temporal[i] = new ListGridField("aplica_porcentaje","Porcentaje",90);
		temporal[i].setCellFormatter(MoneyFormatter.getInstance());i++;
		temporal[i] = new ListGridField("aplica_valor","Valor Aplicado",90);
		temporal[i].setCellFormatter(MoneyFormatter.getInstance());i++;
		temporal[i] = new ListGridField("estado","Estado",70);i++;
		// The Activar column has no data of its own; createRecordComponent places an image button
		// in it.
		temporal[i] = new ListGridField("activar","Activar",62);
		temporal[i].setAlign(Alignment.CENTER);
		return temporal;		
	}

	/**
	 * Ten child columns, sized exactly to the array. The last increment leaves i at 10.
	 */
	public ListGridField[] listGridGrillaChild(){
		int i =0;
		ListGridField[] tem = new ListGridField[10];
		tem[i] = new ListGridField("id_des_nov","Secuencia",65); 
		tem[i].setAlign(Alignment.CENTER);
		i++;
		tem[i] = new ListGridField("fecha_proc","Fecha Proceso",90); i++;
		tem[i] = new ListGridField("fecha_doc","Fecha DOC",80); i++;
		tem[i] = new ListGridField("descripcion","Tipo DOC",97); i++;
		tem[i] = new ListGridField("numero_doc","Numero DOC",80);
		tem[i].setAlign(Alignment.RIGHT);
		i++;
		tem[i] = new ListGridField("valor_inicial","Valor Inicial",90);
		tem[i].setCellFormatter(MoneyFormatter.getInstance());
		i++;
		tem[i] = new ListGridField("debito","Debito",90);
		tem[i].setCellFormatter(MoneyFormatter.getInstance());
		i++;
		tem[i] = new ListGridField("credito","Credito",90);
		tem[i].setCellFormatter(MoneyFormatter.getInstance());
		i++;
		tem[i] = new ListGridField("valor_final","Valor Final",90);
		tem[i].setCellFormatter(MoneyFormatter.getInstance());
		i++;
		tem[i] = new ListGridField("estado","Estado",60);  i++;
		return tem;
	}
	
	/**
	 * Attaches two validators to crudForm. The aplica_valor validator fills a missing value or
	 * percentage with "0" and then requires exactly one of the two to be non-zero. The
	 * aplica_porcentaje validator requires the percentage to parse as a number between 0 and 100
	 * inclusive.
	 */
	public void validationsCrud(){
		//Validationes Form Items
		crudForm.getItem("aplica_valor").setValidators(new CustomValidator()      
		      {       
		          protected boolean condition(Object value)      
		          {       
		              	// Both branches end in the same check; the else branch first writes "0"
		              	// into whichever field is empty. For example, a value of 500 with no
		              	// percentage sets the percentage to "0" and passes.
		              	if(crudForm.getItem("aplica_valor").getValue() != null && crudForm.getItem("aplica_porcentaje").getValue() != null )
		              	{
		              		return validarValor_Porcentaje();
		              	} 
		              	else
		              	{
		              		if(crudForm.getItem("aplica_valor").getValue() == null )
		              			crudForm.getItem("aplica_valor").setValue("0");
		              		if(crudForm.getItem("aplica_porcentaje").getValue() == null)
		              			crudForm.getItem("aplica_porcentaje").setValue("0");	  
		              		return validarValor_Porcentaje();
		              	}            
		      	}       
		      } 
		);  
		// A null percentage passes. A parsed value outside 0 to 100 warns, resets the item to
		// "100" and fails. Text that does not parse warns with its raw value, clears the item and
		// fails.
		crudForm.getItem("aplica_porcentaje").setValidators(new CustomValidator()      
		      {       
		          protected boolean condition(Object value)      
		          {    
		        	  String error = "";    
		        	  if(crudForm.getItem("aplica_porcentaje").getValue() != null )
		        	  {
		        		  try
		        		  {
		        			  error = String.valueOf(crudForm.getItem("aplica_porcentaje").getValue());
		        			  float varTemp = Float.valueOf(error).floatValue();
		        			  // 0 and 100 themselves are accepted; for example, 100.5 is rejected
		        			  // and replaced by "100".
		        			  if(!(varTemp >=0 && varTemp <=100))
		        			  {
		        				  AlertMessagePanel.getInstance().warningMessage("Porcentaje debe estar entre 0 y 100");
		        				  crudForm.getItem("aplica_porcentaje").setValue("100");
		        				  return false;
		        			  }
		        			  return true;
		        		  }
		        		  catch (Exception e) 
		        		  {
		        			  e.printStackTrace();
		        			  SC.warn(String.valueOf(crudForm.getItem("aplica_porcentaje").getValue())+"\n"+e.getLocalizedMessage());
		        			  crudForm.getItem("aplica_porcentaje").clearValue();
		        			  AlertMessagePanel.getInstance().warningMessage("Porcentaje no valido");
		        			  return false;
						  } 
		        	  }
		        	  else
		        		  return true;
		      	}       
		      } 
		); 
	}
	
	/**
	 * Acts as an exclusive-or on the string forms of the two fields, compared with "0". Both "0",
	 * or both non-zero (for example "500" and "10"), fail with a warning. "500" with "0" passes.
	 * Any other text, such as "0.0", is treated as non-zero.
	 */
	public boolean validarValor_Porcentaje(){
		String valor = String.valueOf(crudForm.getItem("aplica_valor").getValue());
		String porc = String.valueOf(crudForm.getItem("aplica_porcentaje").getValue());
		if( (valor.equalsIgnoreCase("0") && porc.equalsIgnoreCase("0")) || !(valor.equalsIgnoreCase("0") || porc.equalsIgnoreCase("0")) ){
			 AlertMessagePanel.getInstance().warningMessage("Valor ó Porcentaje, solo un valor debe ser diferente de Cero");
			return false;
		} 
		else{
			return true;
		}
	}
	
	/**
	 * The validator sits only on debito but reads both items, so a novelty must have exactly one
	 * of debito and credito set. Both set fails, and neither set fails.
	 */
	public void validationsCrudChild(){
		crudChildForm.getItem("debito").setValidators(new CustomValidator()      
		      {       
		          protected boolean condition(Object value)      
		          {    
		        	  if(crudChildForm.getItem("debito").getValue() != null && crudChildForm.getItem("credito").getValue() != null){
		        		 AlertMessagePanel.getInstance().warningMessage("Solo puede seleccionar débito ó crédito.");
		        		 return false; 
		        	  }
		        	  else if( (crudChildForm.getItem("debito").getValue() == null) && (crudChildForm.getItem("credito").getValue() == null) ){
		        		  AlertMessagePanel.getInstance().warningMessage("Debe seleccionar débito ó crédito.");
		        		  return false;
		        	  }else{
		        		  return true;
		        	  }
		      	}       
		      } 
		);
	}
	
	/**
	 * saveData adds or updates, depending on whether registerEvent (editNewRecord) or editEvent
	 * (editRecord) loaded the form. On status 0, every field named in disabledOnEdit or
	 * disabledEver is unlocked so the next registration starts editable; then the grid refetches,
	 * the form hides and the values clear. On any other status only a warning appears, and the
	 * form stays open with its values.
	 */
	public void saveEvent(){
		crudForm.saveData(new DSCallback()	{
			public void execute(DSResponse response, Object rawData,DSRequest request) {
				if(response.getStatus()==0)	{
					for(int i=0; i< crudForm.getFields().length; i++){
						for(int j = 0; j < disabledOnEdit.length; j++){
							if(disabledOnEdit[j].equalsIgnoreCase(crudForm.getFields()[i].getName())){
								crudForm.getField(crudForm.getFields()[i].getName()).setDisabled(false);
							}
						}	
						for(int j = 0; j < disabledEver.length; j++){
							if(disabledEver[j].equalsIgnoreCase(crudForm.getFields()[i].getName())){
								crudForm.getField(crudForm.getFields()[i].getName()).setDisabled(false);	
							}
						}
					}//end of for
					grilla.invalidateCache();
					hideCrudLayout();
					crudForm.clearValues();
				} else {
					AlertMessagePanel.getInstance().warningMessage("Ocurrio un error al guardar el registro");			
				}
			}
		});
	}
	
	/**
	 * Runs only when the child form validates and a parent row is still selected; otherwise
	 * nothing is sent. The process date and the paired parent attributes are written into the form
	 * just before saving, so they override anything typed.
	 */
	public void saveChildEvent(){
		if(crudChildForm.validate()){
			crudChildForm.setValue("fecha_proc", FechaProceso.getInstance().getFechaProcesoDate());
			if(grilla.getSelectedRecord() != null ){
				for(int i=0;i<camposDelPadreAlHijo.length;i++){
					String[] array = camposDelPadreAlHijo[i];
					if(array != null){
						// For each pair, element 0 names the parent attribute and element 1 names
						// the child form field that receives it.
						crudChildForm.setValue(array[1],grilla.getSelectedRecord().getAttribute(array[0]));
					}
				}
				crudChildForm.saveData(new DSCallback()	{
					public void execute(DSResponse response, Object rawData,DSRequest request) {
						if(response.getStatus()==0)	{
							// On success, the form is hidden, the detail viewers refetch through
							// savedChild, and the child grid refetches. On failure the form stays
							// open.
							hideCrudChildLayout();
							savedChild();
							grillaChild.invalidateCache();
						} else {
							AlertMessagePanel.getInstance().warningMessage("Ocurrio un error al guardar el registro");			
						}
					}
				});			
			}
		}
	}
	
	/**
	 * Refreshes every detail viewer so their totals reflect the saved novelty. It relies on
	 * detailArray being set, which happens only when childHasDetail is true.
	 */
	public void savedChild(){
		if(childHasDetail){
			for(int i =0 ; i<detailArray.length;i++){
				detailArray[i].invalidateCache();
			}
		}
	}
	
	/**
	 * Reached only when a row is selected, because changeGrillaSelection keeps Editar disabled
	 * otherwise. setShowDisabled(false) makes the locked fields look like ordinary ones while they
	 * still reject input.
	 */
	public void editEvent(){
		for(int i=0; i< crudForm.getFields().length; i++){
			for(int j = 0; j < disabledOnEdit.length; j++){
				if(disabledOnEdit[j].equalsIgnoreCase(crudForm.getFields()[i].getName())){
					crudForm.getField(crudForm.getFields()[i].getName()).setDisabled(true);
					crudForm.getField(crudForm.getFields()[i].getName()).setShowDisabled(false);
				}
			}	
			for(int j = 0; j < disabledEver.length; j++){
				if(disabledEver[j].equalsIgnoreCase(crudForm.getFields()[i].getName())){
					crudForm.getField(crudForm.getFields()[i].getName()).setDisabled(true);
					crudForm.getField(crudForm.getFields()[i].getName()).setShowDisabled(false);
				}
			}
		}//end of for
		hideGrillaLayout();
		// Loads the selected row into crudForm in update mode, so the later saveData updates that
		// row.
		crudForm.editRecord(this.grilla.getSelectedRecord());
		crudLayout.addMember(crudForm);
		crudLayout.addMember(botonesFormLayout);
		showCrudLayout();	
	}
	
	/**
	 * editNewRecord must run before initCrudForm, or the defaults it sets would be wiped. Then
	 * fields locked by a previous edit are unlocked, and only disabledEver fields stay locked.
	 */
	public void registerEvent(){
		hideGrillaLayout();
		crudForm.editNewRecord();
		initCrudForm();
		for(int i=0; i< crudForm.getFields().length; i++){
			for(int j = 0; j < disabledOnEdit.length; j++){
				if(disabledOnEdit[j].equalsIgnoreCase(crudForm.getFields()[i].getName())){
					crudForm.getField(crudForm.getFields()[i].getName()).setDisabled(false);
				}
			}	
			for(int j = 0; j < disabledEver.length; j++){
				if(disabledEver[j].equalsIgnoreCase(crudForm.getFields()[i].getName())){
					crudForm.getField(crudForm.getFields()[i].getName()).setDisabled(true);
					crudForm.getField(crudForm.getFields()[i].getName()).setShowDisabled(false);	
				}
			}
		}//end of for
		crudForm.setGroupTitle("Registrar");
		crudForm.setValue("secuencia","1");
		// The layout fades in before its members are added, the reverse of editEvent's order.
		showCrudLayout();
		crudLayout.addMember(crudForm); 
		crudLayout.addMember(botonesFormLayout);
	}
	
	/**
	 * Swaps the parent section for the child section and fetches the child data. For example, a
	 * selected id_des_pago of 42 becomes Criteria {id_des_pago: 42}, sent to both detail viewers
	 * and the child grid. With childHasDetail false the whole method does nothing.
	 */
	public void passToChildEvent(){
		if(childHasDetail){
			hidePadreLayout();//hide formlayout
			showChildLayout();//show childlayout
			// The panels are swapped before this check, so without a selection the child section
			// shows with no fetch. The button is disabled in that state, though.
			if(grilla.getSelectedRecord() !=null ){
				Criteria nueva = new Criteria();
				Record temporal =grilla.getSelectedRecord();
				for(int j=0;j<this.fieldsToFindChild.length;j++){
					nueva.addCriteria(this.fieldsToFindChild[j], temporal.getAttribute(this.fieldsToFindChild[j]));
				}
				for(int i =0 ; i<detailArray.length;i++){
					detailArray[i].fetchData(nueva);
				}
				grillaChild.fetchData(nueva);
			}
		}
	}
		
	/**
	 * Shows and invalidates the grid, closes any open CRUD form, and fetches with criteria built
	 * from the filter form. The date items fecha_ini and fecha_fin are passed separately to
	 * mapDateToCriteria.
	 */
	public void filterEvent(){
		showGrillaLayout();
		hideCrudLayout();
		crudForm.clearValues();
		// Sized for exactly the two date items that the loop below matches by name.
		FormItem[] tmpi = new FormItem[2];
		int w = 0;
		FormItem[] array = form.getFields();
		for (int j=0; j < array.length;j++) {
			if(array[j].getName().equalsIgnoreCase("fecha_ini") || array[j].getName().equalsIgnoreCase("fecha_fin")){
				tmpi[w]= array[j];
				w++;
			}
		}
		Criteria out = ServicesPropertiesHandler.getInstance().mapDateToCriteria(form, tmpi);
		// When the new criteria equal the grid's current ones, the criteria are cleared first,
		// before fetchData is called with them.
		if(grilla.getCriteria()!=null && grilla.getCriteria().equals(out) ){
			grilla.clearCriteria();
		}
		grilla.fetchData(out);
		// Re-adds the grid and the child button on every filter so they are members of
		// grillaLayout whenever the grid is first shown.
		grillaLayout.addMember(grilla);
		if(hasChild)
			grillaLayout.addMember(passToChild);
	}
	
	/**
	 * Reverses passToChildEvent and refetches the master grid. Editar and the child button are
	 * disabled again until a new selection fires changeGrillaSelection.
	 */
	public void cerrarChildEvent(){
		hideCrudChildLayout();
		hideChildLayout();
		showPadreLayout();
		grilla.invalidateCache();
		editar.setDisabled(true);
		passToChild.setDisabled(true);
	}
			
	/**
	 * adjunto is enabled explicitly every time a new novelty is started. initCrudChildForm runs
	 * after editNewRecord so any defaults it sets survive.
	 */
	public void registerChildEvent(){
		showCrudChildLayout();
		crudChildForm.editNewRecord();
		crudChildForm.getField("adjunto").setDisabled(false);
		crudChildForm.setGroupTitle("Registrar Novedad");	
		initCrudChildForm();
		crudChildLayout.addMember(crudChildForm);
		crudChildLayout.addMember(botonesChildFormLayout);
	}

	public void editChildEvent(){
	}
	
	public void filterChildEvent(){
	}
	
	public void pdfEvent(){
	}
	
	public void excelEvent(){
	}
	
	public void jasperEvent(){
	}
	
	/**
	 * Keeps Editar and the child button enabled only while a row is selected, so the handlers that
	 * read getSelectedRecord normally see a record.
	 */
	public void changeGrillaSelection(){
		if(grilla.getSelectedRecord() !=null ){
			editar.setDisabled(false);
			if(hasChild)
				passToChild.setDisabled(false);
		} else {
			editar.setDisabled(true);
			if(hasChild)
				passToChild.setDisabled(true);
		}	
	}
	
	public void showCrudLayout(){
		crudLayout.animateShow(AnimationEffect.FADE);
	}
	
	public void hideCrudLayout(){
		crudLayout.animateHide(AnimationEffect.FADE);
	}
	
	/**
	 * Invalidating before showing makes the grid refetch with its current criteria rather than
	 * display cached rows.
	 */
	public void showGrillaLayout(){
		grilla.invalidateCache();
		grillaLayout.animateShow(AnimationEffect.FADE);
	}
	
	public void hideGrillaLayout(){
		grillaLayout.animateHide(AnimationEffect.FADE);
	}
	
	public void hidePadreLayout(){
		formLayout.animateHide(AnimationEffect.FADE);
	}
	
	public void showPadreLayout(){
		formLayout.animateShow(AnimationEffect.FADE);
	}
	
	public void hideChildLayout(){
		childLayout.animateHide(AnimationEffect.FADE);
	}
	
	public void showChildLayout(){
		childLayout.animateShow(AnimationEffect.FADE);
	}
	
	public void hideCrudChildLayout(){
		crudChildLayout.animateHide(AnimationEffect.FADE);
	}
	
	public void showCrudChildLayout(){
		crudChildLayout.animateShow(AnimationEffect.FADE);
	}	
	
	/**
	 * Called after editNewRecord. It presets the process date from FechaProceso and marks the new
	 * discount active.
	 */
	public void initCrudForm(){
		crudForm.getField("fecha_proc").setValue(FechaProceso.getInstance().getFechaProcesoDate());
		crudForm.getField("estado").setValue(true);
	}

	public void initCrudChildForm(){
		
	}
	
	/**
	 * Builds one 350-pixel DetailViewer per DataSource, with one viewer field per DataSource
	 * field, and records each viewer in detailArray for later fetches and refreshes. DATE fields
	 * get the date formatter, FLOAT fields the money formatter, and BOOLEAN fields the
	 * Activo/Inactivo formatter; other types show as they are. With a null array, detailArray is
	 * not assigned and the layout is empty.
	 */
	public HLayout createDetailLayout(DataSource[] detailDS){
		DetailFormatter dateDetailFormater = new DetailFormatter() {
			public String format(Object value, Record record, DetailViewerField field) {
				// shows the record's fecha_crea as yyyy-MM-dd
				if(value!=null){
					Date date = record.getAttributeAsDate("fecha_crea");
					DateTimeFormat dtf = DateTimeFormat.getFormat("yyyy-MM-dd");
					return dtf.format(date);
				}
				// With a null value this returns null, so the cell shows nothing.
				return (String)value;
			}
		};
		// Formats with two decimals and thousands separators, and shows negatives in parentheses.
		// For example, -1234.5 gives "(1,234.50)" and 1234.5 gives "1,234.50".
		DetailFormatter moneyDetailFormater = new DetailFormatter(){
			public String format(Object value, Record record, DetailViewerField field) {
				if(value != null){
					NumberFormat nf = NumberFormat.getFormat("#,##0.00");
					double val = Double.parseDouble(value.toString());
					if (val < 0) {
						val = val < 0 ? -val : val;
						return "(" + nf.format(val) + ")";
					}
					return nf.format(val);
				} else {
					return (String)value;
				}
			}
		};
		// Maps true to "Activo", false to "Inactivo" and null to the empty string.
		DetailFormatter booleanDetailFormater = new DetailFormatter(){
			public String format(Object value, Record record, DetailViewerField field) {
				if(value !=null){
					boolean val =(Boolean) value;
					if(val==true){
						return "Activo";
					}
					return "Inactivo";
				}
				return "";
			}
		};
		detailChildLayout = new HLayout();
		if(detailDS!= null){
		 	detailArray = new DetailViewer[detailDS.length]; 
			for(int i =0 ; i<detailDS.length;i++){
				DetailViewer viewer = new DetailViewer();
				viewer.setDataSource(detailDS[i]);
				viewer.setWidth(350);
	 			DataSourceField[] fields = detailDS[i].getFields();
	 			// A DataSource with no field list still gets a viewer, added to the layout without
	 			// explicit fields.
	 			if (fields!=null) {
	 				DetailViewerField[] dfields = new DetailViewerField[fields.length];
	 				for(int j=0;j<fields.length;j++){
	 					dfields[j] = new DetailViewerField(fields[j].getName(),fields[j].getTitle());
	 					if(fields[j].getType().equals(FieldType.DATE))
	 						dfields[j].setDetailFormatter(dateDetailFormater);
	 					else if(fields[j].getType().equals(FieldType.FLOAT))
	 						dfields[j].setDetailFormatter(moneyDetailFormater);
	 					else if(fields[j].getType().equals(FieldType.BOOLEAN))
	 						dfields[j].setDetailFormatter(booleanDetailFormater);
	 				}
	 				viewer.setFields(dfields);
	 			}
	 			detailChildLayout.addMember(viewer);
	 			detailArray[i] = viewer;
			}
		}
		return detailChildLayout;
	}
	
	/**
	 * Produces one item per DataSource field, in DataSource order. A supplied item with the same
	 * name is used; otherwise a default is built from the field type: TEXT and unknown types give
	 * TextItem, BOOLEAN gives BooleanItem, FLOAT gives FloatItem and BINARY gives FileItem.
	 * Supplied items whose names are not DataSource fields are dropped. When two supplied items
	 * share a name, the later one wins because the inner loop does not stop at a match.
	 */
	public void replaceFormItems(DynamicForm form, DataSource data, FormItem... newItems) {
		form_item_names = data.getFieldNames();
		FormItem[] items = new FormItem[form_item_names.length];
		for (int i = 0; i < items.length; i++) {
	    	String itemName = form_item_names[i];
	   		boolean found = false;
	   		if (newItems!=null) {
	   			for (FormItem newItem : newItems) {
					if (itemName.equals(newItem.getName())) {
						items[i] = newItem;
						found = true;
					}
				}
	   		}
	   		if (!found) {
	   			if (data.getField(itemName).getType().equals(FieldType.TEXT)) {
	   				items[i] = new TextItem(data.getField(itemName).getName(),data.getField(itemName).getTitle());
	   			} else if (data.getField(itemName).getType().equals(FieldType.BOOLEAN)) {
	   				items[i] = new BooleanItem(data.getField(itemName).getName(),data.getField(itemName).getTitle());
	   			} else if (data.getField(itemName).getType().equals(FieldType.FLOAT)) {
	   				items[i] = new FloatItem(data.getField(itemName).getName(),data.getField(itemName).getTitle());
	   			} else if (data.getField(itemName).getType().equals(FieldType.BINARY)) {
	   				items[i] = new FileItem(data.getField(itemName).getName(),data.getField(itemName).getTitle());
	   			} else {
		   			items[i] = new TextItem(data.getField(itemName).getName(),data.getField(itemName).getTitle());
		   			// Only the fallback TextItem uses the DataSource size attribute, as its column
		   			// span, and it is widened to 720 pixels.
		   			if (data.getField(itemName).getAttribute("size")!=null) {
		   				items[i].setColSpan(data.getField(itemName).getAttribute("size"));
		   				items[i].setWidth(720);
		   			}
	   			}
	   			// Hidden DataSource fields stay in the form, invisible, so their values still
	   			// travel with the record. Supplied items are never hidden here.
	   			if (data.getField(itemName).getHidden()) {
	   				items[i].setVisible(false);
	   			}
	   		}
		}
		// Clearing first removes the previous items, so repeated calls do not accumulate fields.
		form.clear();
		form.setItems(items);
	}
	
	/**
	 * Creates a fresh set of items, wires their handlers, then names and groups them for the
	 * requested mode. The same local item can carry different names in different modes; for
	 * example, fecha_ini becomes fecha_doc in CRUD and CRUDCHILD. Any other mode returns null.
	 */
	public FormItem[] GenerarFomItems(TYPE num){
		CcBancos cBanco = new CcBancos();
		CcCuentas cCuentas = new CcCuentas(cBanco);
		CheckboxItem exacto = new CheckboxItem();
		CheckboxItem exacto2 = new CheckboxItem();
		CheckboxItem porcentaje = new CheckboxItem();
		CheckboxItem anulados = new CheckboxItem();
		CheckboxItem sin_saldo = new CheckboxItem();
		@SuppressWarnings("unused")
		CheckboxItem esRegalia = new CheckboxItem();
		CheckboxItem estado = new CheckboxItem();
		TextItem valIni = new TextItem();
		TextItem valFin = new TextItem();
		TextItem valExc = new TextItem();
		TextItem valIni2 = new TextItem();
		TextItem valFin2 = new TextItem();
		TextItem valExc2 = new TextItem();
		final TextItem porIni = new TextItem();
		final TextItem porFin = new TextItem();
		final TextItem porExc = new TextItem();
		TextItem valor = new TextItem();
		TextItem temporal = new TextItem();
		TextItem temporal2 = new TextItem();
		//for minerocombo
		CcMineral mineral = new CcMineral(cBanco,cCuentas);//combo mineral
		CcMaeTerRegAch minero = new CcMaeTerRegAch();
		CcMaeTerRegAch tercero = new CcMaeTerRegAch();
		DateItem fecha_ini = new DateItem("fecha_ini","Fecha inicial");
		DateItem fecha_fin = new DateItem("fecha_fin","Fecha final");
		CcContraprestacion cContra = new CcContraprestacion();
		CcLote cLote = new CcLote();
		CcPeriodos cper = new CcPeriodos();
		CcLiquidacion cliquida = new CcLiquidacion();
		CcTipoDocumentoTercero td_tercero = new CcTipoDocumentoTercero(); 
	    final CCTipoNorma tip_norma = new CCTipoNorma();
	    GWTFileUpload cadAdjunto = new GWTFileUpload();
	    ComboBoxItem cPeriodo = new ComboBoxItem();
	    TextAreaItem cConcepto = new TextAreaItem();
	    TextItem cCach = new TextItem();
	    TextItem largo = new TextItem();
		UploadTextItem archivos = new UploadTextItem("adjunto", "Adjunto", "ce_embargos_sobre_pagos");
		final CcVig cCVig = new CcVig();
		SectionItem secciones = new SectionItem();
		final RadioGroupItem radioGroupItem = new RadioGroupItem();
		CcClaDesPago cladespago = new CcClaDesPago(null);
		cladespago.setOnClickClear(true);

		// Switches the filter form between the value and the percentage criteria. The default of
		// Valor matches the items that hidenAndDisabledEvents leaves visible.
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
		
		// Choosing Valor shows the value items and hides and clears the percentage items; choosing
		// Porcentaje does the reverse. Either way, the range items appear only when the matching
		// exact checkbox is unchecked. Clearing the hidden side keeps stale bounds out of the
		// filter criteria.
		radioGroupItem.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				if(radioGroupItem.getValueAsString().equalsIgnoreCase("valor"))
				{
					exacto2.show();
					if(exacto2.getValueAsBoolean()){
						valExc2.show();
					}
					else{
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
				}
				else if(radioGroupItem.getValueAsString().equalsIgnoreCase("porcentaje")){
					porcentaje.show();
					if(porcentaje.getValueAsBoolean()){
						porExc.show();
					}
					else{
						porExc.show();
						porIni.show();
						porFin.show();
					}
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
		
		// Displays the number with two decimals and thousands separators, and shows negatives in
		// parentheses. For example, -2500 shows as "(2,500.00)". A null value formats to null.
		valor.setValueFormatter(new FormItemValueFormatter() {
			
			@Override
			public String formatValue(Object value, Record record, DynamicForm form,FormItem item) {
				if (value != null) {
					NumberFormat nf = NumberFormat.getFormat("#,##0.00");
					double val = Double.parseDouble(value.toString());
					if (val < 0) {
						val = val < 0 ? -val : val;
						return "(" + nf.format(val) + ")";
					}
					return nf.format(val);
				}
				return null;
			}
		});
		valor.setTextAlign(Alignment.RIGHT);
		// The prompt is assigned on the first hover rather than up front.
		sin_saldo.addItemHoverHandler(new ItemHoverHandler() {
			public void onItemHover(ItemHoverEvent event) {
				String prompt = "Seleccionelo, para mostrar los recaudos sin saldo" ; 
	            sin_saldo.setPrompt(prompt);			
			}
		});
		
		anulados.addItemHoverHandler(new ItemHoverHandler() {
			public void onItemHover(ItemHoverEvent event) {
				String prompt = "Seleccionelo, para mostrar los lotes anulados" ; 
	            anulados.setPrompt(prompt);			
				}
		
		});
		// Many items below share a pattern: clicking an item that already has a value clears it,
		// so the user can pick again without deleting text by hand.
		mineral.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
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
		// cCuentas was built with cBanco, so clearing the bank also clears any chosen account.
		cBanco.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(cBanco.getValue()!=null){
					cBanco.clearValue();
					if(cCuentas.getValue()!=null)
						cCuentas.clearValue();
				}
			}
			
		});
		cCuentas.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(cCuentas.getValue() !=null){
					cCuentas.clearValue();
				}
				
			}
		});
		// Makes the account item fetch the display value for a stored id that is not yet in its
		// loaded list.
		cCuentas.setFetchMissingValues(true);
		
		valIni.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(valIni.getValue()!=null)
					valIni.clearValue();
			}
		});		
		valFin.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(valFin.getValue() !=null)
					valFin.clearValue();
			}
		});
		valExc.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
					valExc.clearValue();
			}
		});
		valIni2.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(valIni2.getValue()!=null)
					valIni2.clearValue();
			}
		});		
		valFin2.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(valFin2.getValue() !=null)
					valFin2.clearValue();
			}
		});
		valExc2.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
					valExc2.clearValue();
			}
		});
		
		porIni.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(porIni.getValue()!=null)
					porIni.clearValue();
			}
		});		
		porFin.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(porFin.getValue() !=null)
					porFin.clearValue();
			}
		});
		porExc.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
					porExc.clearValue();
			}
		});
		// The range bounds and the exact value exclude each other: leaving a bound with a value
		// clears the exact value, and leaving the exact value with a value clears both bounds.
		valIni.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				if(valIni.getValue() !=null){
					valExc.clearValue();
				}		
			}
		});
		valFin.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				if(valFin.getValue() !=null){
					valExc.clearValue();	
				}
			}
		});
		valExc.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				if(valExc.getValue() !=null){
					if(valIni !=null && valIni.getValue()!=null){
						valIni.clearValue();
					}
					if(valFin !=null && valFin.getValue() !=null){
						valFin.clearValue();
					}
				}
			}
		});
		//fecha item validations
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		Date date = (Date)fecha_ini.getValue();
		// Defaults the start date to the first of January of the year from getVigencia. If that
		// throws NumberFormatException, the start date is left empty.
		try{
			int year = ServicesPropertiesHandler.getInstance().getVigencia();
			ServicesPropertiesHandler.getInstance().getPeriodo();
			final DateTimeFormat allFormat = DateTimeFormat.getFormat("yyyy-MM-dd");
			date = allFormat.parse(year + "-"+"01"+"-01");
			fecha_ini.setValue(date);
		} catch( NumberFormatException ex){}
		
	    // Checked by default, so only the exact value shows at first. Checking shows only the
	    // exact field and clears the range; unchecking clears and disables the exact field and
	    // shows the range bounds.
	    exacto.setDefaultValue(true);
	    exacto.addChangedHandler(new ChangedHandler() {
	      @Override
	      public void onChanged(ChangedEvent event) {
	        if(exacto.getValueAsBoolean()){
	        	valIni.hide();
	        	valFin.hide();
	        	
	        	valIni.clearValue();
	        	valFin.clearValue();
	        	valExc.setDisabled(false);
	        }else{
	        	valExc.clearValue();
	        	valExc.setDisabled(true);
	        	valIni.show();
	        	valFin.show();
	        }
	      }
	    });
		// Same toggle as exacto, applied to the value items in the Valor/Porcentaje section.
		exacto2.setDefaultValue(true);
		exacto2.addChangedHandler(new ChangedHandler() {
	      @Override
	      public void onChanged(ChangedEvent event) {
	        if(exacto2.getValueAsBoolean()){
	        	valIni2.hide();
	        	valFin2.hide();
	        	
	        	valIni2.clearValue();
	        	valFin2.clearValue();
	        	valExc2.setDisabled(false);
	        }else{
	        	valExc2.clearValue();
	        	valExc2.setDisabled(true);
	        	valIni2.show();
	        	valFin2.show();
	        }
	      }
	    });	    
	    // Same toggle for the percentage items; its state also decides which percentage fields the
	    // radio group shows.
	    porcentaje.setDefaultValue(true);
	    porcentaje.addChangedHandler(new ChangedHandler() {
	      @Override
	      public void onChanged(ChangedEvent event) {
	        if(porcentaje.getValueAsBoolean()){
	        	porIni.hide();
	        	porFin.hide();
	        	
	        	porIni.clearValue();
	        	porFin.clearValue();
	        	porExc.setDisabled(false);
	        }else{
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
				
				if(cContra.getValue()!=null)
				{
					cContra.clearValue();
				}
				
			}
		});
	    // A null or empty lote passes. Otherwise it must be 8 or 9 characters; for example,
	    // "12345678" passes and "1234567" fails.
	    cLote.setValidators(new CustomValidator()
	    {

			@Override
			protected boolean condition(Object value) {
				//validacion de lote
				if(cLote.getValue()!= null)
				{
					String valor = cLote.getValueAsString();
					if(!"".equals(valor))
					{
						if(valor.length() >= 8 && valor.length() <= 9)
						{
							return true;
						}
						else
						{
							return false;
						}
						
					}
					else
					{
						return true;
					}
				
				}
				else
				{
					return true;
				}
			}
	    	
	    });
	    cLote.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				
				if(cLote.getValue()!=null)
				{
					cLote.clearValue();
				}
				
			}
		});
	    cper.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				
				if(cper.getValue()!=null)
				{
					cper.clearValue();
				}
				
			}
		});
	    cliquida.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				
				if(cliquida.getValue()!=null)
				{
					cliquida.clearValue();
				}
			}
			
		});
	    td_tercero.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				
				if(td_tercero!=null)
				{
					td_tercero.clearValue();
				}
			}
		});
	    tip_norma.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				
				if(tip_norma.getValue()!=null)
				{
					tip_norma.clearValue();
				}
			}
		});
	    valor.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(valor.getValue()!=null)
				{
					valor.clearValue();
				}
				
			}
		});
	    temporal.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(temporal.getValue()!=null)
				{
					temporal.clearValue();
				}
			}
		});
	    temporal2.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(temporal2.getValue()!=null)
				{
					temporal2.clearValue();
				}
			}
		});
	    
	    valor.setTextAlign(Alignment.RIGHT);
	    temporal.setTextAlign(Alignment.RIGHT);
	    temporal2.setTextAlign(Alignment.RIGHT);
	    estado.setDefaultValue(true);
	    
		// Filter layout: the items flow into the form's four columns in array order. The section
		// item has no item ids, so it acts as a heading and collapses nothing.
		if(num == TYPE.FILTROS){
			cladespago.setTitle("Clase Descuento");
			minero.setTitle("Beneficiario");
			minero.setName("id_mae_ter");
			fecha_ini.setTitle("Fecha Proc Ini");
			fecha_fin.setTitle("Fecha Proc Fin");
			tip_norma.setName("tipo_doc");
			tip_norma.setTitle("Tipo Documento");
			valor.setTitle("Numero Documento");
			valor.setName("num_doc");
			exacto.setName("val_exact");
			exacto.setTitle("Valor Exacto");
			exacto2.setName("val_exact2");
			exacto2.setTitle("Valor Exacto");
			porcentaje.setName("val_porc");
			porcentaje.setTitle("Porcentaje Exacto");
			secciones.setDefaultValue("Aplica Valor/Porcentaje");
			secciones.setWidth("100%");
			secciones.setCanCollapse(false);
			secciones.setItemIds(new String[0]);
			FormItem[] array = {fecha_ini,fecha_fin,cladespago,minero,tip_norma,valor,valExc,exacto,valIni,valFin,secciones,radioGroupItem,valExc2,exacto2,valIni2,valFin2,porExc,porcentaje,porIni,porFin};
			return array;
		}else{
			// CRUD names match crudDS fields, so replaceFormItems swaps them in. fecha_fin is
			// renamed and preset here but is not in the returned array, so crudForm's fecha_proc
			// item comes from the DataSource default.
			if(num == TYPE.CRUD){
				cladespago.setTitle("Clase Descuento");
				minero.setTitle("Beneficiario");
				minero.setName("id_mae_ter");
				// Both beneficiary lookups are restricted with setAutorizado(1).
				minero.setAutorizado(1);
				tercero.setTitle("Girar Descuento a");
				tercero.setName("id_mae_ter_acree");
				tercero.setColSpan(4);
				tercero.setAutorizado(1);
				fecha_ini.setName("fecha_doc");
				fecha_ini.setTitle("Fecha Documento");
				fecha_fin.setName("fecha_proc");
				fecha_fin.setTitle("Fecha Proceso");
				Date temporalDate = (Date) FechaProceso.getInstance().getFechaProcesoDate();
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
				temporal.setKeyPressFilter("[0-9,.]");
				temporal2.setName("aplica_porcentaje");
				temporal2.setTitle("Porcentaje");
				temporal.setKeyPressFilter("[0-9]");
				cConcepto.setWidth(700);
				cConcepto.setName("observaciones");
				cConcepto.setTitle("Observaciones");
				FormItem[] array = {minero,tercero,valor,archivos,cladespago,fecha_ini,tip_norma,cConcepto,temporal,temporal2};
				return array;
			}else if(num == TYPE.MODAL){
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
				FormItem[] array = {archivos,cConcepto,tip_norma,valor,fecha_fin};
				return array;
			} else if(num == TYPE.CRUDCHILD){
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
				FormItem[] array = {fecha_ini,tip_norma,valor,temporal,temporal2,archivos,cConcepto};
				return array;
			}
			else{
				return null;
			}
		}
	}
	
	/**
	 * Returns a ListGrid subclass whose cells gain a hover viewer and, in the columns named in
	 * arreglo, a record component.
	 */
	public ListGrid createButtonListGrid(final String[] arreglo,boolean hover){
		final String[] array = arreglo;
		ListGrid nueva = new ListGrid(){
		// Builds a new 400-pixel viewer for each hover, showing the hovered record through
		// hoverGrillaDS's field definitions.
		protected Canvas getCellHoverComponent(Record record, Integer rowNum, Integer colNum) {
			DetailViewer detailViewer = new DetailViewer();
	        detailViewer.setWidth(400);
			detailViewer.setDataSource(hoverGrillaDS);
			Record[] arr = new Record[1];
			arr[0] = record;
			detailViewer.setData(arr);
	        return detailViewer;
		}
		// Only the Activar column gets a component; every other cell returns null, which leaves
		// the cell's normal content. Each row gets its own form, modal window and buttons, all
		// captured by the handlers below.
		protected Canvas createRecordComponent(final ListGridRecord record, Integer colNum) {
			final ListGrid yo = this;
        	ListGrid nuevo = new ListGrid();
        	nuevo.setDataSource(BeneAutorizaDS.getInstance());
        	
        	String fieldName = getFieldName(colNum);
        	for(int i =0; i< array.length;i++){
	        	if(array[i]!=null){
	        		final Record tm = record;
	        		if(fieldName.equalsIgnoreCase(array[i]) && fieldName.equalsIgnoreCase("Activar")){
	        		ImgButton tem = new ImgButton();
	        		tem.setSrc("buttons/remove.png");
	        		tem.setTitle("Activar");
	        		tem.setWidth(16);
	        		tem.setHeight(20);
	        		tem.setAlign(Alignment.CENTER);
	        		final DynamicForm forma = new DynamicForm();
	        		forma.setDataSource(NovedadDescuentoPagoDS.getInstance());
	        		// The modal form uses the novelty DataSource but only the MODAL item set, so
	        		// the other novelty fields are filled in by code before saving.
	        		forma.setFields(GenerarFomItems(TYPE.MODAL));
	        		
	        		final Window winModal = new Window();
	        		winModal.setWidth(450);
	        		winModal.setHeight(250);
	        		// The title is fixed when the component is created, from the row's estado at
	        		// that time. An active row opens "Formulario Inactivo" because Aceptar will
	        		// deactivate it.
	        		if(tm.getAttributeAsBoolean("estado")){
	        			winModal.setTitle("Formulario Inactivo");	
	        		}else{
	        			winModal.setTitle("Formulario Activo");
	        		}
	        		winModal.setShowMinimizeButton(false);
	        		winModal.setIsModal(true);
	        		winModal.setShowModalMask(true);
	        		// The window is not shown yet; the image button's click handler shows it.
	        		winModal.centerInPage();
	        		
	        		final IButton can = new IButton("Cancelar");
	        		IButton ok = new IButton("Aceptar"); 
	        		final HLayout but = new HLayout();
	        		but.addMember(ok);
	        		but.addMember(can);
	        		but.setAlign(Alignment.CENTER);
	        		
	        		// adjunto is re-enabled each time the modal opens.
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
	        		
					// After validation, the novelty is filled from the row: valor_inicial and
					// valor_final both get the row's valor, and estado gets the negated state. The
					// row's own estado is flipped locally and pushed with updateData. Only when
					// that update returns status 0 is the novelty saved. For example, an active
					// row becomes inactive and gets a novelty with estado false.
					ok.addClickHandler(new ClickHandler() {	
						public void onClick(ClickEvent event) {
							if(forma.validate()){
										final String valor = tm.getAttribute("valor");
										final String id_des_pago = tm.getAttribute("id_des_pago");
										forma.setValue("id_des_pago", id_des_pago);
										forma.setValue("valor_inicial",valor);
										forma.setValue("valor_final",valor);
										forma.setValue("fecha_proc",FechaProceso.getInstance().getFechaProcesoDate());
										// The novelty's estado is taken before the row's attribute
										// is flipped on the next line, so both end up with the
										// same new value.
										forma.setValue("estado",!tm.getAttributeAsBoolean("estado"));
										tm.setAttribute("estado",!tm.getAttributeAsBoolean("estado"));
										yo.updateData(tm,new DSCallback(){
							public void execute(DSResponse response,Object rawData, DSRequest request) {
												if(response.getStatus()==0)
												{
									forma.saveData(new DSCallback() {
										
										@Override
										public void execute(DSResponse response, Object rawData,DSRequest request) {
											if(response.getStatus()==0)
											{
												winModal.hide();
												forma.clearValues();
												// Refetching the master grid rebuilds the row
												// components, so the Activar state and window titles
												// reflect the new estado.
												grilla.invalidateCache();
											}
											else{
												winModal.hide();
												forma.clearValues();
												AlertMessagePanel.getInstance().warningMessage("Ocurrio un Error al intentar guardar el registro");
											}
										}
									});									
												}
												else{
													winModal.hide();
													forma.clearValues();
													AlertMessagePanel.getInstance().warningMessage("Ocurrio un Error al intentar guardar el registro");
												}
											}
										});
						}
					}
				});
					// Window contents are added once, when the record component is created, not on
					// each open.
					winModal.addItem(forma);
					winModal.addItem(but);
					return tem;
	        	  }
	        	}
        	}
        	return null;
	 	}
	 };
     return nueva;	
	 }
	
}
