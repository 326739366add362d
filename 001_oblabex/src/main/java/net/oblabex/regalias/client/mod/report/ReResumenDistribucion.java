/*
 * Builds the distribution summary screen on the distribution list data source, with the
 * "distribucion_list" Jasper service. The filter items, the mandatory date range and the hidden
 * buttons match the obligation report. The grid adds two things. One is a Jasper column whose
 * buttons request "distribucion_resumen" for the row's id_distribucion. The other is a resolucion
 * column whose PDF button opens a modal asking for a resolution number and date before requesting
 * "distribucion_resolucion". A separate summary data source is given for the grid's totals.
 */
package net.oblabex.regalias.client.mod.report;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.regalias.client.ds.DistribucionListDS;
import net.oblabex.regalias.client.ds.DistribucionListSUMDS;
import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcContraprestacion;
import net.oblabex.regalias.client.mod.cc.CcCuentas;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.mod.cc.CcPeriodos;
import net.oblabex.regalias.client.mod.cc.CcVig;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.interfaces.JasperRecordComponent;
import net.oblabex.regalias.client.util.interfaces.RecordComponent;
import net.oblabex.regalias.client.util.modales.WinModal;
import net.oblabex.regalias.client.util.modales.WinModalAcciones;
import net.oblabex.regalias.client.util.tools.DateToolSH;
import net.oblabex.regalias.client.util.tools.ListGridSH;
import net.oblabex.regalias.client.util.transactions.ConsultaGenerica;
import net.oblabex.regalias.client.util.transactions.FiltroGeneralTR;

public class ReResumenDistribucion extends FiltroGeneralTR{
	//TITULO
	private static final String titulo = "Resumen de Distribución";
	
	//ITEMS
	private CcTextItem nombre_reporte;
	private CcDateItem ini;
	private CcDateItem fin;
	private CcBancos cBanco=new CcBancos();
	private CcCuentas cCuentas=new CcCuentas(cBanco);
	private CcMineral mineral;
	private CcPeriodos periodo;
	private CcVig anhos;
	private CcContraprestacion cContra;
	private CcTextItem distribucion;
	
	//OBJETOS DE TRABAJO
	private ListGridSH adminGrid;
	
	private CcTextItem esTransfer;
	
	public ReResumenDistribucion(){
		super(DistribucionListDS.getInstance());
		inicializar();
	}
	
	/**
	 * Uses fields that are only assigned in generarFilterItems, so it relies on that method having
	 * run during the base constructor; otherwise it throws NullPointerException.
	 */
	private void inicializar() {
		this.ini.setRequired(true);
		this.fin.setRequired(true);
		esTransfer.setVisible(false);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		setTitulo(titulo);
		this.nombre_reporte.setVisible(false);
	}

	/**
	 * Selecting a grid row has no effect on this screen.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
	}


	@Override
	protected FormItem[] generarFilterItems() {
		this.nombre_reporte=new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		this.ini=new CcDateItem("fecha_ini", "Fecha Inicial", true);
		this.fin=new CcDateItem("fecha_fin", "Fecha Final", false);
		// Bank and account are built only to be passed to the mineral item and are left out of the
		// returned array.
		this.cBanco=new CcBancos();
		this.cCuentas=new CcCuentas(cBanco);
		this.mineral=new CcMineral(cBanco, cCuentas);
		this.cContra=new CcContraprestacion();
		
		this.distribucion = new CcTextItem(DistribucionListDS.Fields.id_distribucion.toString(),"No. Distribución");
        this.distribucion.setColSpan(4);
        this.distribucion.setWidth(150);
        this.distribucion.setOnClickClear(true);
        this.distribucion.setTextAlign(Alignment.RIGHT);
        // Only digits can be typed into the distribution number.
        this.distribucion.setKeyPressFilter("[0-9]");
		
		this.cContra.setTitle("Contraprestaciones");
		// A click on a filled item clears it; mineral, periodo and anhos below do the same.
		this.cContra.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				if(cContra.getValue()!=null)
					cContra.clearValue();
			}
		});
		this.cBanco.setTitle("Banco");
		this.cCuentas.setTitle("Cuenta");
		this.mineral.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				if(mineral.getValue()!=null)
					mineral.clearValue();
			}
		});
		this.periodo=new CcPeriodos();
		this.periodo.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				if(periodo.getValue()!=null)
					periodo.clearValue();
			}
		});
		this.anhos=new CcVig();
		this.anhos.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				if(anhos.getValue()!=null)
					anhos.clearValue();
			}
		});
		
		// Hidden by inicializar, yet still returned, so its default 0 stays among the filter
		// values.
		this.esTransfer=new CcTextItem("es_transfer", "Es Transfer.");
		this.esTransfer.setDefaultValue(0);
		return new FormItem[]{nombre_reporte, ini, fin, distribucion,mineral, cContra, periodo, anhos, this.esTransfer};
	}


	@Override
	protected FormItem[] filterFechas() {
		return new FormItem[]{ini, fin};
	}


	@Override
	protected String defineServicioJasper() {
		return "distribucion_list";
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid=new ListGridSH();
		adminGrid.setTituloGrilla("Distribuciones");
		// Turns on the per-row Jasper button column; the configuration below attaches a click
		// handler to each button it is given.
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(ImgButton button,ConsultaGenerica.FormatJasper format, Record record) {
				final Record finalRecord=record;
				final ConsultaGenerica.FormatJasper f=format;
				button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {  
					@Override  
					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
						// A fresh record carrying only id_distribucion is sent, so the summary
						// request gets the row's distribution id and none of its other fields.
						Record record=new Record();
						record.setAttribute(DistribucionListDS.Fields.id_distribucion.toString(), finalRecord.getAttribute(DistribucionListDS.Fields.id_distribucion.toString()));
						jasperService(f, "distribucion_resumen",record);
					}  
				});  
			}
		});
		adminGrid.setTituloColJasper("Resumen");
		adminGrid.setRecordComponent(new RecordComponent() {
			@Override
			public Canvas recordComponentConfiguration(String fieldName,ListGridRecord record) {
				final Record finalRecord=record;
				if(fieldName.equalsIgnoreCase(DistribucionListDS.Fields.resolucion.toString())){
					ImgButton resolucion=new ImgButton();  
					resolucion.setShowDown(false);  
					resolucion.setShowRollOver(false);  
					resolucion.setLayoutAlign(Alignment.CENTER);  
					resolucion.setSrc("buttons/pdf.png");  
					resolucion.setPrompt("Resolución");  
					resolucion.setHeight(16);  
					resolucion.setWidth(16);
					resolucion.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {  
						@Override  
						public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
							// Each click builds its own record with that row's id, so data entered
							// in one modal is never mixed into another row's request.
							final Record record=new Record();
							record.setAttribute(DistribucionListDS.Fields.id_distribucion.toString(), finalRecord.getAttribute(DistribucionListDS.Fields.id_distribucion.toString()));
							WinModal modal=new WinModal();
							modal.setWinModalAcciones(new WinModalAcciones() { 
								private DynamicForm form;
								private CcTextItem resolucion;
								private CcDateItem date;
								
								@Override
								public void postDraw() {}
								
								@Override
								public boolean permiteCancelar() {
									return true;
								}
								
								@Override
								public void eventoCancelar() {
								}
								
								// While validation fails nothing happens and the modal stays open.
								// On success the modal is closed, and the record gets the number,
								// the formatted date, and the date split into day, month and year.
								@Override
								public void eventoAceptar(WinModal winModal) {
									if(form.validate()){
										winModal.winModalDestroy();
										record.setAttribute(resolucion.getName(), resolucion.getValueAsString());
										record.setAttribute(date.getName(), DateToolSH.formatDate(date.getValueAsDate()));
										record.setAttribute("id_dia", DateToolSH.getDay(date.getValueAsDate()));
										// The month string is parsed to an int, so "03" is sent as
										// 3; a non-numeric string would throw
										// NumberFormatException.
										record.setAttribute("id_meses", Integer.parseInt(DateToolSH.getMonth(date.getValueAsDate())));
										record.setAttribute("id_anhos", DateToolSH.getYear(date.getValueAsDate()));
										// The resolution report is always requested as PDF,
										// whatever formats the Jasper column offers.
										jasperService(ConsultaGenerica.FormatJasper.PDF, "distribucion_resolucion",record);
									}
								}
								
								@Override
								public String defineTituloWinModal() {
									return "Resolución";
								}
								
								// Builds fresh form items each time the body is built.
								// eventoAceptar reads form, resolucion and date, so it depends on
								// this having run first.
								@Override
								public Canvas defineCuerpoWinModal() {
									form=new DynamicForm();
									resolucion=new CcTextItem("num_resolucion","No. Resolución");
									resolucion.setKeyPressFilter("[0-9]");
									date=new CcDateItem("fecha_resolucion", "Fecha", false);
									form.setFields(new FormItem[]{resolucion,date});
									return form;
								}
							});
							modal.setAlign(Alignment.CENTER);
							modal.iniciarWinModal();
						}
					});
					return resolucion;
				}
				return null;
			}
		});
		// Totals for the grid are given a separate summary data source, apart from the list data
		// source passed to the base constructor.
		adminGrid.setTotalDataSource(DistribucionListSUMDS.getInstance());
		return adminGrid;
	}
}
