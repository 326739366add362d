package net.oblabex.regalias.client.util.modales;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.TextArea;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.Img;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.Progressbar;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Date;

import net.oblabex.regalias.client.util.tools.DateToolSH;

/**
 * Drives one modal window either as a counted progress bar (progressBarInit /
 * progressBarIncremento / progressBarError) or as an open-ended wait (waitStart / waitFinish). The
 * same WinModal instance is reused across runs once created.
 */
public class WinModalProgressBar {

	private WinModalAcciones acciones;

	/**
	 * TOTAL DE ELEMENTOS A PROCESAR
	 */
	private int total;
	/**
	 * ELEMENTO PROCESADO
	 */
	private int parcial;
	
	/**
	 * PROCESO EN EJECUCION
	 */
	private boolean progresoActivo=false;

	/**
	 * Titulo a mostrar en la ventanta
	 */
	protected String titulo;

	/**
	 * Progress Bar
	 */
	protected Progressbar hBar1;

	/**
	 * PORCENTAJE
	 */
	protected int percent;
	/**
	 * MENSAJE ACTUAL DE LA BARRA DE PROGRESO
	 */
	protected String msj;

	/**
	 * Label que muestra mensaje
	 */
	protected Label hBar1Label;
	
	/**
	 * DETALLE DE MENSAJES
	 */
	protected TextArea historial;
	
	/**
	 * OPCION SI SE DESEA OCULTAR AL FINALIZAR EL PROGRESO
	 */
	protected CheckBox ocultarAlFinalizarItem;
	/**
	 * OPCION SI SE DESEA OCULTAR AL FINALIZAR EL PROGRESO
	 */
	private boolean ocultarAlFinalizar;
	/**
	 * PERMITIR LA OPCION DE DECIDIR SI QUIERE OCULTAR AL FINALIZAR
	 */
	private boolean permiteDecidir;
	
	/**
	 * PERMITIR INICIAR WAIT
	 */
	private boolean permiteIniciarWait=true;
	
	/**
	 * ERROR EN EL PROGRESO
	 */
	private boolean progressError;
	
	/**
	 * VENTANA MODAL EXISTENTE
	 */
	private WinModal modal;
	
	
	/**
	 * CONSTRUCTOR DEFECTO
	 */
	public WinModalProgressBar() {
		super();
		ocultarAlFinalizar=false;
		permiteDecidir=true;
	}
	
	/**
	 * INICIAR Y CONFIGURAR LA PROGRESS BAR
	 * @param tituloWindow TITULO DE LA VENTA QUE CONTIENE EL PROGRESS
	 * @param mensaje MENSAJE INICIAL A MOSTRAR
	 * @param total TOTAL DE ELEMENTOS A PROCESAR
	 * @param cierreAutomatico CIERRE AUTOMATICO AL FINALIZAR EL PROGRESO, FALSE PERMITE QUE USUARIO DECIDA SI OCULTAR AL FINALIZAR
	 * @param verHistorial MUESTRA DETALLE DE MENSAJES
	 * @return
	 */
	public boolean progressBarInit(String tituloWindow,String mensaje,int total,boolean cierreAutomatico,boolean verHistorial) {
		
		// Only one progress run at a time; a second init while one is running returns false and
		// leaves the running state untouched.
		if(progresoActivo) {
			return false;
		}
		titulo=tituloWindow;
		permiteDecidir=!cierreAutomatico;//si es cierre automatico no permite decidir ocultar
		ocultarAlFinalizar=cierreAutomatico;
		this.total=total;
		parcial=0;
		progressError=false;
		// total is the divisor in actualizarProgressBar, so below one the window is never opened
		// and progresoActivo stays false.
		if(total<1) {
			SC.warn("total de progreso invalido, debe ser minimo uno");
			return false;
		}
		//botones
		acciones = new WinModalAcciones() {
			
			@Override
			public String defineTituloWinModal() {
				return titulo;
			}
			
			@Override
			public void postDraw() {
				
			}
			
			@Override
			public boolean permiteCancelar() {
				return false;
			}
			
			@Override
			public void eventoCancelar() {
				
			}
			
			@Override
			public void eventoAceptar(WinModal winModal) {
				winModal.winModalDestroy();
			}
			
			@Override
			public Canvas defineCuerpoWinModal() {
				
				VLayout horizontalBars = new VLayout(4);

				
				// The body is built when the modal draws it, so the label, bar, checkbox and
				// history are created here and stay null until then.
				msj="Current Progress ";
				if((mensaje!=null)&&(mensaje.length()!=0))
					msj=mensaje;
				percent = 0;
				hBar1Label = new Label();
				actualizarMensaje();
				hBar1Label.setHeight(16);
				horizontalBars.addMember(hBar1Label);

				hBar1 = new Progressbar();
				hBar1.setHeight(24);
				hBar1.setVertical(false);
				horizontalBars.addMember(hBar1);
				
				ocultarAlFinalizarItem=new CheckBox("Ocultar al Finalizar");
				ocultarAlFinalizarItem.setValue(ocultarAlFinalizar);
				ocultarAlFinalizarItem.setHeight("10px");
				ocultarAlFinalizarItem.addClickHandler(new ClickHandler() {
					
					@Override
					public void onClick(ClickEvent event) {
						ocultarAlFinalizar=ocultarAlFinalizarItem.getValue();
					}
				});
				// Applies the choice made in progressBarInit now that the checkbox exists; with
				// cierreAutomatico the checkbox is hidden and already checked.
				setPermiteDecidir(permiteDecidir);
				horizontalBars.addMember(ocultarAlFinalizarItem);
				
				historial=new TextArea();
				historial.setWidth("99%");
				historial.setReadOnly(true);
				historial.setTitle("Detalle");
				historial.setVisibleLines(5);
				historial.setVisible(verHistorial);
				horizontalBars.addMember(historial);
				
				horizontalBars.setMargin(10);
				return horizontalBars;
			}
		};
		// Keeps a modal passed through setModal or left from an earlier run instead of creating a
		// new one.
		if(modal==null) {
			modal=new WinModal();
		}
		modal.setWinModalAcciones(acciones);
		modal.setAlign(Alignment.CENTER);
		// A null or empty title hides the window header.
		if(tituloWindow==null)
			modal.setShowHeader(false);
		else if(tituloWindow.length()==0)
			modal.setShowHeader(false);
		modal.setVerBotones(false);
		modal.iniciarWinModal();
		// Set only after the modal is opened, so every early return above leaves no run active.
		progresoActivo=true;
		return true;
	}
	
	/**
	 * INCREMENTA UN PASO EN LA PROGRESS BAR
	 * @param detalle
	 * @return
	 */
	public boolean progressBarIncremento(String detalle) {
		
		if(!progresoActivo) {
			return false;
		}
		
		parcial++;
		
		// Steps past total do not move the bar; they only bring back the buttons when an error was
		// recorded.
		if(parcial>total) {
			if (progressError)
				modal.setVerBotones(true);
			return true;
		}
		
		actualizarProgressBar();
		
		progressAdicionarDetalle(detalle);
		
		// On the last step the window closes only if hiding was chosen and no error occurred;
		// otherwise the buttons appear and Aceptar destroys the window. Clearing progresoActivo
		// lets a new run start.
		if(parcial==total) {
			//cierra o muestra los botones segun la opcion y si hubo error
			if(ocultarAlFinalizar&&(!progressError)) {
				modal.winModalDestroy();
			}else {
				modal.setVerBotones(true);
			}
			
			progresoActivo=false;
			return true;
		}
		
		return false;//todavia no llega al final
		
	}
	
	/**
	 * ACTUALIZA LA BARRA DE PROGRESO Y COLOCA EL PORCENTAJE
	 */
	private void actualizarProgressBar() {
		// Integer percentage, truncated: with total 3, steps 1 and 2 show 33 and 66, step 3 shows
		// 100.
		hBar1.setPercentDone(parcial * 100/total);
		percent = hBar1.getPercentDone();
		actualizarMensaje();
	}
	/**
	 * SI EXISTE UN ERROR AL PROCESAR UN ELEMENTO SE DEBE LLAMAR ESTE METODO PARA QUE 
	 * SE MUESTRE EL ERROR SEGUN EL PARAMETRO SI ES SECUENCIAL O NO
	 * @param errorMensaje
	 * @param isSecuencial si es secuencial muestra los botones de inmediato, si no avanza la barra de progreso
	 */
	public void progressBarError(String errorMensaje,boolean isSecuencial) {
		
		// Sequential errors stop at once and show the buttons without moving the bar;
		// non-sequential errors count the failed element as a processed step.
		if(isSecuencial)
			modal.setVerBotones(true);
		else {
			parcial++;//forza a aumentar la barra de progreso
			if(parcial>=total)
				modal.setVerBotones(true);
		}
		
		actualizarProgressBar();
		
		// From here on the run cannot close by itself: the checkbox is hidden and hiding is forced
		// off.
		progressError=true;//para que progressBarIncremento no cierre la ventana
		setPermiteDecidir(false);
		ocultarAlFinalizar=false;//para que no se pueda cambiar esta propiedad (ocultar al finalizar el progreso)
		// The detail is written before progresoActivo is cleared below, because
		// progressAdicionarDetalle ignores text once no run is active.
		progressAdicionarDetalle("ERROR: "+errorMensaje);
		// The history is shown on error even if verHistorial was false.
		historial.setVisible(true);
		// Only a non-sequential error on the last element ends the run; after a sequential error
		// the run stays active.
		if((!isSecuencial)&&(parcial>=total))
			progresoActivo=false;
		
	}
	/**
	 * AGREGA DETALLE DE INFO DEL PROGRESO
	 * @param detalle
	 */
	public void progressAdicionarDetalle(String detalle) {
		
		// Detail is dropped when no run is active or the text is null or empty.
		if(!progresoActivo) {
			return;
		}
		if(detalle==null)
			return;
		if(detalle.length()==0)
			return;
		
		Date date=new Date();
		String hora=DateToolSH.formatDateHour(date);
		// Newest entry goes on top.
		historial.setText(hora+": "+detalle+"\n"+historial.getText());
	}
	/**
	 * EL PROGRESO ES INFINITO
	 * generalmente muestra una imagen y mensaje
	 */
	public boolean waitStart(String tituloWindow,String mensaje,String imgName) {
		
		// Only one wait at a time; this flag is separate from progresoActivo.
		if(!permiteIniciarWait) {
			return false;
		}
		titulo=tituloWindow;
		//botones
		acciones = new WinModalAcciones() {
			
			@Override
			public String defineTituloWinModal() {
				return titulo;
			}
			
			@Override
			public void postDraw() {
				
			}
			
			@Override
			public boolean permiteCancelar() {
				return false;
			}
			
			@Override
			public void eventoCancelar() {
				
			}
			
			// Buttons stay hidden for a wait, so only waitFinish closes this window.
			@Override
			public void eventoAceptar(WinModal winModal) {
				
			}
			
			@Override
			public Canvas defineCuerpoWinModal() {
				
				int tamano=100;
				
				Img tImg;
				// A null or empty image name falls back to the default animated image.
				if(imgName==null)
					tImg = new Img("Cargando132.gif",tamano,tamano);
				else if(imgName.length()==0)
					tImg = new Img("Cargando132.gif",tamano,tamano);
				else
					tImg=new Img(imgName,tamano,tamano);
				
				VLayout la = new VLayout();
				// Without a message an empty label still takes the space below the image.
				Label lab = new Label();
				if((mensaje!=null)&&(mensaje.length()!=0))
					lab = new Label("<center>"+mensaje+"</center>");
				HLayout a=new HLayout();
				Canvas b=new Canvas();
				b.setWidth("*");
				Canvas c=new Canvas();
				c.setWidth("*");
				a.addMember(b);//para quede el gif centrado
				a.addMember(tImg);
				a.addMember(c);//para quede el gif centrado
				la.addMember(a);
				la.addMember(lab);
				la.setAlign(VerticalAlignment.BOTTOM);
				return la;
			}
		};
		if(modal==null) {
			modal=new WinModal();
		}
		modal.setWinModalAcciones(acciones);
		modal.setAlign(Alignment.CENTER);
		if(tituloWindow==null)
			modal.setShowHeader(false);
		else if(tituloWindow.length()==0)
			modal.setShowHeader(false);
		modal.setVerBotones(false);
		modal.iniciarWinModal();
		permiteIniciarWait=false;

		
		return true;
	}
	/**
	 * FINALIZAR WAIT
	 */
	public boolean waitFinish() {
		if(permiteIniciarWait) {//si todavia no se inicia no puede terminar
			return false;
		}
		modal.winModalDestroy();
		permiteIniciarWait=true;
		
		return true;
	}

	
	public void setModal(WinModal modal) {
		// The modal cannot be swapped while a progress run is active.
		if(progresoActivo)
			return;
		this.modal = modal;
	}

	private void setPermiteDecidir(boolean permiteDecidir) {
		
		this.permiteDecidir = permiteDecidir;
		
		// Before the body is drawn only the flag is stored; defineCuerpoWinModal applies it to the
		// checkbox later.
		if(ocultarAlFinalizarItem==null)
			return;
		ocultarAlFinalizarItem.setVisible(permiteDecidir);
	}

	private String actualizarMensaje() {
		// The label is null until the body is drawn, and nothing is updated before then.
		if(hBar1Label==null)
			return "";
		hBar1Label.setContents(msj + " " + parcial + " de " + total + " (" + percent + "%)");
		return hBar1Label.getContents();
	}
	
}
