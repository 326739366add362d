/*
 * Builds the filter form and result view for a report of consideration distributions and their
 * payment, with three actions: an Excel export, generating a server file, and opening that file.
 * generarFilterItems creates every form item, and inicializar, called from the constructor, then
 * configures them, so the items must already exist by then. Two hidden items carry values that
 * other controls set: pago follows the paid/pending radio group and es_transfer follows the
 * distribution/transfer pick list. Both then travel in getCriteriaFilter() to the detail grid and
 * the file generation.
 */
package net.oblabex.regalias.client.mod.report;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.grid.ListGrid;

import net.oblabex.regalias.client.ds.DistriYPagoContraprestacionesDS;
import net.oblabex.regalias.client.ds.DistribucionListDS;
import net.oblabex.regalias.client.ds.lineaGWT.Tmp8505DS;
import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcContraprestacion;
import net.oblabex.regalias.client.mod.cc.CcCuentas;
import net.oblabex.regalias.client.mod.cc.CcDepartamentos;
import net.oblabex.regalias.client.mod.cc.CcLiquidacion;
import net.oblabex.regalias.client.mod.cc.CcMaeTerReg;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.mod.cc.CcPeriodos;
import net.oblabex.regalias.client.mod.cc.CcVig;
import net.oblabex.regalias.client.util.AlertMessagePanel;
import net.oblabex.regalias.client.util.AppPropertiesHolder;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.DetailHolder;
import net.oblabex.regalias.client.util.Estado;
import net.oblabex.regalias.client.util.modales.WinModalError;
import net.oblabex.regalias.client.util.tools.BuilSelectItem;
import net.oblabex.regalias.client.util.transactions.ConsultaGenerica;
import net.oblabex.regalias.client.util.transactions.ConsultaTR;

/**
 * Reporte de distribución y pago de contraprestaciones.
 */
public class ReDistriYPagoContraprestaciones extends ConsultaTR{
	
	// cajas de texto donde se guardan las fechas
	private CcDateItem ini, fin;
	private CcTextItem distribucion;
	private CcBancos cBanco = new CcBancos();
	/**
	 * Built around cBanco so that the account list depends on the chosen bank; generarFilterItems
	 * replaces both objects again with a new linked pair.
	 */
	private CcCuentas cCuentas = new CcCuentas(cBanco);
	private CcMineral mineral;
	private CcPeriodos periodo;
	private CcVig anhos;
	private CcContraprestacion cContra;	
	private CcMaeTerReg beneficiario;
	private CcDepartamentos departamento;
	private CcLiquidacion liq;
	private RadioGroupItem combo;
	public final String PAGO = "Pagadas";
	public final String NO_PAGO = "Pendientes de Pago";
	public final String TODO = "Todas";
	/**
	 * Hidden criterion: 1 means paid, 0 means pending, and an empty value means both.
	 */
	private CcTextItem pago;
	private CcTextItem es_transfer;
	private SelectItem distriTranfer;
	ListGrid adminGrid;
	
	private DetailHolder compHolder;
	
	/**
	 * Option labels for distriTranfer; the same getNombre strings fill the pick list and are
	 * searched for in its value string.
	 */
	protected enum TiposDistri{
		DISTRIBUCION ("Distribucion"),
		TRANSFERENCIA ("Tranferencia");
		
		private String nombre;
		TiposDistri(String nombre){
			this.nombre = nombre;
		}
		public String getNombre(){
			return this.nombre;
		}
	}

	public ReDistriYPagoContraprestaciones(){
		inicializar();			
	}
	
	/**
	 * Dereferences ini, fin, pago and distriTranfer, so it relies on generarFilterItems having
	 * already assigned them.
	 */
	private void inicializar(){
		
		//hacer requeridos los date items
		ini.setRequired(true);
		fin.setRequired(true);
		distribucion.setWidth(150);
		
		// pago starts at 1 to match the radio group's default of PAGO.
		pago.setVisible(false);
		pago.setValue(1);
		
		// Validar que al menos un item esté seleccionado
		distriTranfer.setRedrawOnChange(true);
		// Rejects the pick list when nothing is selected; with one or both options chosen the
		// length is 1 or 2 and the form passes.
		CustomValidator val = new CustomValidator(){
			protected boolean condition(Object value) {
				return !(distriTranfer.getValues().length == 0);
			}			
		};
		distriTranfer.setValidators(val);
		distriTranfer.addChangedHandler(new ChangedHandler() {						
			@Override
			public void onChanged(ChangedEvent event) {				
				String s = distriTranfer.getValueAsString();				
				if (s.contains(TiposDistri.DISTRIBUCION.getNombre())) {
					if (s.contains(TiposDistri.TRANSFERENCIA.getNombre())) {
						es_transfer.setValue(Estado.TODOS.getEstado());
					}else
						es_transfer.setValue(Estado.FALSE.getEstado());
				}else 
					if (s.contains(TiposDistri.TRANSFERENCIA.getNombre())) {
						es_transfer.setValue(Estado.TRUE.getEstado());
					}
			}			
		});
		
		// The default report button is hidden; output goes through the three numbered buttons
		// configured below.
		getJasperButton().setVisible(false);
			
		// habilita Excel Pago
		getButton1().setVisible(true);
		getButton1().setTitle("Excel Pago");
		getButton1().setWidth(150);
		getButton1().setIcon("silk/excel.png");
		
		// habilita Generar Archivo
		getButton2().setVisible(true);
		getButton2().setTitle("Generar Archivo");
		getButton2().setWidth(150);
		getButton2().setIcon("icon/start.png");
		
		// habilita Archivo CSV
		getButton3().setVisible(true);
		getButton3().setTitle("Archivo CSV");
		getButton3().setWidth(150);
		getButton3().setIcon("silk/csv.png");
		
		getButton4().setVisible(false);
		
		setTitulo("Gestión de Distribución y Pago de Contraprestaciones");
		setDrag(true);
		
	}
	
	/**
	 * Creates all filter items; the order of the returned array is the order in which they appear
	 * in the form.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		
		//creando las cajas de texto de fechas
		ini = new CcDateItem("fecha_ini", "Fecha Inicial", true);
		fin = new CcDateItem("fecha_fin", "Fecha Final",false);
		
		//text item de la distribucion
		distribucion = new CcTextItem(DistribucionListDS.Fields.id_distribucion.toString(),"No. Distribución");
		distribucion.setOnClickClear(true);
		distribucion.setTextAlign(Alignment.RIGHT);
		distribucion.setKeyPressFilter("[0-9]");
		
		
		cBanco = new CcBancos();
		cCuentas = new CcCuentas(cBanco);
		mineral = new CcMineral(cBanco, cCuentas);
		// Clicking a picker that already holds a value empties it, so the filter can be removed;
		// the same pattern repeats for the pickers below.
		mineral.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if(mineral.getValue() != null)
					mineral.clearValue();						
			}
		});
		
		periodo = new CcPeriodos();
		periodo.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if(periodo.getValue() != null)
					periodo.clearValue();						
			}
		});
		
		anhos = new CcVig();
		anhos.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if(anhos.getValue() != null)
					anhos.clearValue();						
			}
		});
		
		cContra = new  CcContraprestacion();
		cContra.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if(cContra.getValue() != null)
					cContra.clearValue();						
			}
		});
		
		beneficiario =  new CcMaeTerReg();
		beneficiario.setTitle("Beneficiario");
		beneficiario.setOnClickClear(true);
		
		departamento = new CcDepartamentos();
		// Renamed so that its value reaches the criteria under the key id_departamento.
		departamento.setName("id_departamento");
		departamento.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if(departamento.getValue() != null)
					departamento.clearValue();						
			}
		});
		
		liq =  new CcLiquidacion();
	    liq.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if(liq.getValue() != null)
					liq.clearValue();						
			}
		});
	    
	    //radiogroup
	    combo = new RadioGroupItem("mostrar_pago", "Mostar");
	    combo.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				if(event.getValue().equals("Pagadas"))
					pago.setValue(1);
				else if(event.getValue().equals("Pendientes de Pago"))
					pago.setValue(0);
				else					
					pago.clearValue();
			}
		});
	    
	    combo.setValueMap(PAGO, NO_PAGO, TODO);
	    combo.setDefaultValue(PAGO);
	    combo.setRedrawOnChange(true);
	    combo.setVertical(true);
	    combo.setColSpan(4);
	    
	    // Created after combo, but combo's handler only runs on later user changes, so pago exists
	    // by then.
	    pago =  new CcTextItem("pago", "Pago");
	    
	    //Filtro distribucion/transferencia
	    
	    String [] estados = {TiposDistri.DISTRIBUCION.getNombre(), TiposDistri.TRANSFERENCIA.getNombre()};
	    // Multiple-choice pick list over both labels with Distribucion preselected, which matches
	    // es_transfer's default of FALSE.
	    distriTranfer = BuilSelectItem.buildSelectItemMultiplePickList("estadoLiq", "Estado", estados, TiposDistri.DISTRIBUCION.getNombre());
	    distriTranfer.setRequired(true);
	    distriTranfer.setTitle("Distrib / Transfer");
	    distriTranfer.setTooltip("Selecione una o ambas opciones.");
	    
	    es_transfer = new CcTextItem("es_transfer", "Estado");
	    es_transfer.setDefaultValue(Estado.FALSE.getEstado());
	    es_transfer.setVisible(false);
						
		// pago and es_transfer are included even though hidden, so their values become part of the
		// filter criteria.
		FormItem[] array = {ini, fin, distribucion, mineral, periodo, anhos, cContra, beneficiario, departamento, liq, distriTranfer, combo, pago, es_transfer}; 
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Only these two items are treated as the date filter.
		FormItem[] array = {ini, fin};
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return DistriYPagoContraprestacionesDS.getInstance().JASPER_NAME;
	}
	
	@Override
	public Canvas visualizarComponent(){
		
		// Grid over the consultation data source, with the data source's own field definitions.
		compHolder = new DetailHolder(DistriYPagoContraprestacionesDS.getInstance().getConsultaDS(),
				DistriYPagoContraprestacionesDS.getInstance(),
				DistriYPagoContraprestacionesDS.getInstance().defineListGridFields());
        compHolder.setCriteria(getCriteriaFilter());
        
        // Chooses the summary rows shown above the grid. If both labels are selected, only the
        // date row appears. If only one is selected, a second row names Distribuciones or
        // Transferencias. If none is selected, it falls back to the date row.
        String s = distriTranfer.getValueAsString();
        if(s.contains(TiposDistri.DISTRIBUCION.getNombre())){
        	if (s.contains(TiposDistri.TRANSFERENCIA.getNombre())) {
        		compHolder.setDetFields(new String[][]{
						{"Fecha inicial", ini.getValueAsStringOblaBex(),"Fecha final",fin.getValueAsStringOblaBex()}				
        		});
			}else{
				compHolder.setDetFields(new String[][]{
						{"Fecha inicial", ini.getValueAsStringOblaBex(),"Fecha final",fin.getValueAsStringOblaBex()},
						{"Distrib / Transfer", "Distribuciones"}				
        		});
			}
        }else{
        	if (s.contains(TiposDistri.TRANSFERENCIA.getNombre())) {
        		compHolder.setDetFields(new String[][]{
						
						{"Fecha inicial", ini.getValueAsStringOblaBex(),"Fecha final",fin.getValueAsStringOblaBex()},
						{"Distrib / Transfer", "Transferencias"}				
        		});
			}else
				compHolder.setDetFields(new String[][]{
						{"Fecha inicial", ini.getValueAsStringOblaBex(),"Fecha final",fin.getValueAsStringOblaBex()}					
        		});
        					
        		
        		
        }
        			
		return compHolder;
	}
	
	@Override
	protected void eventoBoton1() {
		// Excel Pago
		super.eventoBoton1();
		// Exports the report named ges_dis_pago_contrap_pago in XLS format, with no extra record.
		buttonFormat(ConsultaGenerica.FormatJasper.XLS,
				"ges_dis_pago_contrap_pago", null);
	}
	
	@Override
	protected void eventoBoton2() {
		// Generar Archivo: solicita al servidor la generación del archivo y,
		// si la respuesta es exitosa, lo abre.
		super.eventoBoton2();
		// Sends the current filter criteria to Tmp8505DS; the file is produced on the server as
		// part of this fetch.
		Tmp8505DS.getInstance().fetchData(getCriteriaFilter(), new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				// Shows any error from the response before the status is checked.
				WinModalError.mostrarMensaje(response, rawData, request);
				// Status 0 is the success code, and only then is the file address opened.
				if (response.getStatus() == 0) {
					AlertMessagePanel.getInstance().importantMessage("Archivo generado exitosamente.");
					// The base address comes from the application property url_shreporter, with
					// tmp8505_ext appended.
					String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("url_shreporter").getValue();
					Window.open(url + "tmp8505_ext", "", "");
				} else {
					AlertMessagePanel.getInstance().warningMessage("Salida de archivo con errores.");
				}
			}
		});
	}
	
	@Override
	protected void eventoBoton3() {
		// Archivo CSV abre el archivo generado por el servicio
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("url_shreporter").getValue();
		// Opens the same address as eventoBoton2 but without fetching first, so it shows whatever
		// the server has at that address.
		Window.open(url + "tmp8505_ext", "", "");
	}
	
}
