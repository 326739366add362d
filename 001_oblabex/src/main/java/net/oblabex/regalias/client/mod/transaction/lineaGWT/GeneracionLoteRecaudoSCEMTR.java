/*
 * Generates an SCEM lote-distribution-obligation from a lote number and a liquidation, then
 * triggers the accounting interface for the result. The filter screen offers lote and recaudo
 * number filters. Its only action button, "Generar SCEM", opens a modal whose accept handler
 * validates the inputs and posts a record to GeneracionLoteRecaudoSCEMDS. On status 0 the reply's
 * creation date and distribution id drive a fetch on EjecutaInterfacesContablesDS, and a status-3
 * reply is shown as a warning. Both async callbacks refresh or report, while the modal closes as
 * soon as the request is sent.
 */
package net.oblabex.regalias.client.mod.transaction.lineaGWT;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.regalias.client.ds.lineaGWT.EjecutaInterfacesContablesDS;
import net.oblabex.regalias.client.ds.lineaGWT.GeneracionLoteRecaudoSCEMDS;
import net.oblabex.regalias.client.mod.cc.CcLiquidacion;
import net.oblabex.regalias.client.util.AlertMessagePanel;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.modales.WinModal;
import net.oblabex.regalias.client.util.modales.WinModalAcciones;
import net.oblabex.regalias.client.util.modales.WinModalError;
import net.oblabex.regalias.client.util.tools.DateToolSH;
import net.oblabex.regalias.client.util.transactions.FiltroGeneralTR;

public class GeneracionLoteRecaudoSCEMTR extends FiltroGeneralTR{
	
	private String titulo = "Generación de Lote-Distribución-Obligación SCEM";
	
	/* ATRIBUTOS DEL FORMULARIO */
	
	private CcTextItem nombre_reporte;
	
	private CcTextItem no_lote;
	
	private CcTextItem no_recaudo;

	/* FIN DE ATRIBUTOS DEL FORMULARIO */
	
	
	public GeneracionLoteRecaudoSCEMTR(){
		super(GeneracionLoteRecaudoSCEMDS.getInstance());
		inicializar();
	}
	
	
	/**
	 * The items used here exist only after generarFilterItems has built them; the report name
	 * stays hidden and serves only as a carried value.
	 */
	private void inicializar(){
		
		setTitulo(this.titulo);
		setDrag(true);
		getButton1().setVisible(true);
		getButton1().setTitle("Generar SCEM");
		getButton1().setWidth(150);
		getButton1().setIcon("./icon/start.png");
		getButton2().hide();
		getButton3().hide();
		getButton4().hide();
		nombre_reporte.setVisible(false);
		no_lote.setOnClickClear(true);
		no_recaudo.setOnClickClear(true);
		
	}



	/**
	 * Row selection has no effect here; generation depends only on what is entered in the modal.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {}


	@Override
	protected FormItem[] generarFilterItems() {
		
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(this.titulo);
		
		no_lote = new CcTextItem("id_lote", "No. Lote SCEM");
		// Both number filters accept only digit keystrokes and are right-aligned.
		no_lote.setKeyPressFilter("[0-9]");
		no_lote.setTextAlign(Alignment.RIGHT);
		no_lote.setWidth(150);
		
		no_recaudo = new CcTextItem("id_recaudo", "No. Recaudo SCEM");
		no_recaudo.setKeyPressFilter("[0-9]");
		no_recaudo.setTextAlign(Alignment.RIGHT);
		no_recaudo.setWidth(150);
		
		FormItem[] array = { 
				nombre_reporte,
				no_lote,
				no_recaudo
				};
		return array;
	}


	@Override
	protected FormItem[] filterFechas() {
		return null;
	}


	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
	protected void eventoBoton1()
	{
		WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones(){

			DynamicForm dyn;
			private CcTextItem lote;
			private CcLiquidacion liq;

			@Override
			public void postDraw() {}

			@Override
			public boolean permiteCancelar() {
				return true;
			}

			@Override
			public void eventoCancelar() {
				win.getWindow().destroy();
			}

			@Override
			public void eventoAceptar(WinModal winModal) {

				// validate enforces the required lote and liquidation, so nothing is sent while
				// either is empty.
				if(dyn.validate()){
					
					Record rec = new Record();
					// servicio_web is always "0". Null values are skipped, so an attribute is only
					// present when its item holds a value.
					rec.setAttribute("servicio_web", "0");
					if(lote.getValueAsString() != null){
						rec.setAttribute(lote.getName(), lote.getValueAsString());
					}
					if(liq.getValueAsString() != null){
						rec.setAttribute(liq.getName(), liq.getValueAsString());
					}
					
					// addData is asynchronous: the callback runs after the window below has
					// already been destroyed.
					GeneracionLoteRecaudoSCEMDS.getInstance().addData(rec, new DSCallback() {
						
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							// Messages are shown for every response. A non-zero status only
							// refreshes the list and skips the accounting step.
							WinModalError.mostrarMensaje(response, rawData, request);
							// 0: the generation finished without errors
							if(response.getStatus() != 0){
								eventoFiltrarTransaction();
								return;
							}
							AlertMessagePanel.getInstance().successfulMessage("Generación exitosa.");
							eventoFiltrarTransaction();
							// Reads the first returned record. After date mapping, fecha_crea is
							// cut at its first space, e.g. "A B" becomes "A", and that part is
							// sent as fecha_proceso.
							Record finalRecord = response.getData()[0];
							finalRecord = DateToolSH.mapDateToRecord(finalRecord);
							String fecha = finalRecord.getAttributeAsString("fecha_crea");
							String id_distribucion = finalRecord.getAttributeAsString("id_distribucion");
							
							String[] camposFecha = fecha.split(" ");
							fecha = camposFecha[0];
							// The criteria pair the generated distribution id with a fixed tercero
							// 946 and the TRANSFERENCIA movement. Only a status-3 reply is acted
							// on; any other status is ignored silently.
							Criteria criteria = new Criteria();
							criteria.addCriteria("fecha_proceso", fecha);
							criteria.addCriteria("id_mae_ter", 946);
							criteria.addCriteria("mov_ejecutado", "TRANSFERENCIA");
							criteria.addCriteria("id_movimiento", id_distribucion);
							EjecutaInterfacesContablesDS.getInstance().fetchData(criteria, new DSCallback() {
								
								@Override
								public void execute(DSResponse response, Object rawData, DSRequest request) {
									// status 3 carries the message returned by the accounting interface
									if(response.getStatus() == 3){
										
										String mensaje = "";
										Record[] data = response.getData();
										// Takes the message from the last returned record and
										// turns its double-escaped entities back into <, > and
										// quotes before warning the user.
										mensaje = data[data.length - 1].getAttribute(WinModalError.Mensaje.MENSAJE.getTitulo());
										System.out.println("Esta es la respuesta que se captura del envio: ");
										System.out.println(mensaje);
										mensaje = mensaje.replace("&amp;lt;", "<");
										mensaje = mensaje.replace("&amp;gt;", ">");
										mensaje = mensaje.replace("&amp;quot;", "\"");
										System.out.println("Esta es la respuesta seteada");
										System.out.println(mensaje);
										SC.warn(mensaje);
									}
								}
							});
						}
					});
					win.getWindow().destroy();
					
				}
				
			}

			@Override
			public String defineTituloWinModal() {
				return "Generar Lote SCEM";
			}

			@Override
			public Canvas defineCuerpoWinModal() {
				// Builds the items that eventoAceptar reads, so the body must be defined before
				// accept can run.
				lote = new CcTextItem("id_lote","No. Lote");
				lote.setWidth(150);
				lote.setKeyPressFilter("[0-9]");
				lote.setRequired(true);
				lote.setTextAlign(Alignment.RIGHT);
				liq = new CcLiquidacion();
				liq.setRequired(true);
				liq.setColSpan(4);
				liq.setTipo_liq(-1);
				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(new FormItem[]{lote,liq});
				return dyn;
			}};
			// The window is 450 by 200, and iniciarWinModal is called only after the actions and
			// size are set.
			win.setWinModalAcciones(acc);
			win.setWidth(450);
			win.setHeight(200);
			win.setEspacioTop("5%");
			win.iniciarWinModal();
	}

}
