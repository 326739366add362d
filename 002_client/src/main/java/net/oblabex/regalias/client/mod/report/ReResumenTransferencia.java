/*
 * Builds a filterable list of transfers with a per-row PDF button and a totals source, plus an
 * Excel export through the first button. generarFilterItems creates the items and inicializar,
 * called from the constructor after the superclass receives TransferenciaListDS, then configures
 * them, so the items must exist by that point. Two hidden items always go with the criteria: the
 * report title and es_transfer set to 1. The radio group picks which report defineServicioJasper
 * names: detailed or consolidated.
 */
package net.oblabex.regalias.client.mod.report;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.regalias.client.ds.DistribucionListDS;
import net.oblabex.regalias.client.ds.DistribucionListSUMDS;
import net.oblabex.regalias.client.ds.TransferenciaListDS;
import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcContraprestacion;
import net.oblabex.regalias.client.mod.cc.CcCuentas;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.mod.cc.CcPeriodos;
import net.oblabex.regalias.client.mod.cc.CcVig;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.interfaces.RecordComponent;
import net.oblabex.regalias.client.util.tools.ListGridSH;
import net.oblabex.regalias.client.util.transactions.ConsultaGenerica;
import net.oblabex.regalias.client.util.transactions.FiltroGeneralTR;

public class ReResumenTransferencia extends FiltroGeneralTR{
		
	private String titulo = "Resumen de Transferencia";
	private CcTextItem nombre_reporte;
	
    /**
     * Each constant's name is the radio group's stored value and its valor is the label shown to
     * the user.
     */
    private enum Opcion{
    	CONSOLIDADO("Consolidado"),
    	DETALLADO("Detallado");
    	
    	private String valor;
    	private Opcion(String valor){
    		this.valor = valor;
    	}
    	public String getValor(){
			return valor;
		}
    }
	
	private CcDateItem ini, fin;
	private CcBancos cBanco = new CcBancos();
	private CcCuentas cCuentas = new CcCuentas(cBanco);
	private CcMineral mineral;
	private CcContraprestacion cContra;
	private CcPeriodos periodo;
	private CcVig anhos;
	private CcTextItem  distribucion, transferencia;
	private ListGridSH adminGrid;
	private CcTextItem esTransfer;
	private RadioGroupItem combo;
	
	public ReResumenTransferencia(){
		super(TransferenciaListDS.getInstance());
		inicializar();
	}
	
	/**
	 * Uses ini, fin, esTransfer and nombre_reporte, which are only assigned in generarFilterItems.
	 */
	private void inicializar(){
		ini.setRequired(true);
		fin.setRequired(true);
		
		esTransfer.setVisible(false);
		
		getButton1().setVisible(true);
        getButton1().setTitle("Inf. Mapa de Regalías");
        getButton1().setWidth(200);
        getButton1().setIcon("./buttons/xls.png".toString());
		
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		setTitulo(titulo);
		
		// Hidden, yet its default value of titulo is still part of the form values.
		nombre_reporte.setVisible(false);
		
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
				
		ini = new CcDateItem("fecha_ini", "Fecha Inicial", true);
		fin = new CcDateItem("fecha_fin", "Fecha Final", false);
		// cBanco and cCuentas are rebuilt as a linked pair and passed into mineral; neither is
		// placed in the returned item array.
		cBanco = new CcBancos();
		cCuentas = new CcCuentas(cBanco);
		mineral = new CcMineral(cBanco, cCuentas);
		cContra = new  CcContraprestacion();
		
		//text item de la distribucion
		distribucion = new CcTextItem(DistribucionListDS.Fields.id_distribucion.toString(),"No. Distribución");
		distribucion.setOnClickClear(true);
		distribucion.setTextAlign(Alignment.RIGHT);
		distribucion.setKeyPressFilter("[0-9]");
		distribucion.setWidth(150);
		
		//text item de la transferencia
		transferencia = new CcTextItem(DistribucionListDS.Fields.id_transfer.toString(),"No. Transferencia");
		transferencia.setOnClickClear(true);
		transferencia.setTextAlign(Alignment.RIGHT);
		transferencia.setKeyPressFilter("[0-9]");
		transferencia.setWidth(150);
		
		cContra.setTitle("Contraprestaciones");
		cContra.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if(cContra.getValue() != null)
					cContra.clearValue();
				
			}
		});
		cBanco.setTitle("Banco");
		cCuentas.setTitle("Cuenta");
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
		
		esTransfer = new CcTextItem("es_transfer", "Es Transfer.");
		// Hidden constant 1, so every query sends es_transfer=1.
		esTransfer.setDefaultValue(1);
	
		combo = new RadioGroupItem("combo", "Mostrar reporte de");
        // The LinkedHashMap keeps DETALLADO first in the radio group; the default is DETALLADO's
        // stored key.
        LinkedHashMap<String, String> valores = new LinkedHashMap<String, String>();
        valores.put(Opcion.DETALLADO.toString(), Opcion.DETALLADO.getValor());
        valores.put(Opcion.CONSOLIDADO.toString(), Opcion.CONSOLIDADO.getValor());
        combo.setValueMap(valores);
        combo.setDefaultValue(Opcion.DETALLADO.toString());
	
		FormItem [] array = {nombre_reporte, ini, fin, transferencia, distribucion, mineral, cContra, periodo, anhos, esTransfer, combo};	
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = {ini, fin};
		return array;
	}
	
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		// Exports the report transferencia_mapa_reg in XLS format, with no extra record.
		buttonFormat(ConsultaGenerica.FormatJasper.XLS,"transferencia_mapa_reg", null);
	}
	
	@Override
	protected String defineServicioJasper() {
		// The stored value is the enum name, so it is compared ignoring case. For example,
		// "CONSOLIDADO".equalsIgnoreCase("Consolidado") is true and selects
		// transferencia_consolidado; any other value keeps transferencia_list.
		String name = "transferencia_list";				
		if (combo.getValueAsString().equalsIgnoreCase(Opcion.CONSOLIDADO.getValor())){
			name = "transferencia_consolidado";
		}else if(combo.getValueAsString().equalsIgnoreCase(Opcion.DETALLADO.getValor())){
			name = "transferencia_list";
		}
		
		return name;
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH();
        adminGrid.setTituloGrilla("Transferencias");
        // Embeds a component only in the transferencia column; every other field returns null and
        // gets none.
        adminGrid.setRecordComponent(new RecordComponent() {
             
             @Override
             public Canvas recordComponentConfiguration(String fieldName, ListGridRecord record) {
            	 
                 // Final copy so that the click handler created later can read this row.
                 final Record finalRecord = record;
                String campo = fieldName;                 
                           
                 
                 if (campo.equalsIgnoreCase(TransferenciaListDS.Fields.transferencia.toString())) {
                 	
                 	ImgButton transferencia = new ImgButton();
                     transferencia.setShowDown(false);
                     transferencia.setShowRollOver(false);
                     transferencia.setLayoutAlign(Alignment.CENTER);
                     transferencia.setSrc("buttons/pdf.png");
                     transferencia.setPrompt("Transferencia");
                     transferencia.setHeight(16);
                     transferencia.setWidth(16);
                     transferencia.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
                        
                        @Override
                        public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {                             
                            // The PDF request carries only the row's id_distribucion, copied into
                            // a new record.
                            Record record = new Record();
                            record.setAttribute(DistribucionListDS.Fields.id_distribucion.toString(), finalRecord.getAttribute(DistribucionListDS.Fields.id_distribucion.toString()));                           
                            jasperService(ConsultaGenerica.FormatJasper.PDF, "transferencia_economica", record);
                        }
                     });
                     return transferencia;                     
                 }
                 return null;
             }
         });
         // Totals for the grid come from a separate summary data source.
         adminGrid.setTotalDataSource(DistribucionListSUMDS.getInstance());
         return adminGrid;
    }

}
