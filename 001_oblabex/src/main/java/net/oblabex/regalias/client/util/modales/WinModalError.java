/*
 * Turns a SmartGWT DSResponse into user feedback. A successful response passes silently unless it
 * has no data; any other status opens an OK-only WinModal with a message. mostrarMensaje takes the
 * same three parameters as a DSCallback, and generarModal builds the window.
 */
package net.oblabex.regalias.client.util.modales;

import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.Label;

import java.util.Map;

public class WinModalError {

	/**
	 * Codes compared with DSResponse.getStatus(); only STATUS_SUCCESS and STATUS_FAILURE are
	 * checked here.
	 */
	public enum Status{
		STATUS_FAILURE(3),
		STATUS_LOGIN_INCORRECT(-5),
		STATUS_LOGIN_REQUIRED(-7),
		STATUS_LOGIN_SUCCESS(-8),
		STATUS_MAX_LOGIN_ATTEMPTS_EXCEEDED(-6),
		STATUS_SERVER_TIMEOUT(-100),
		STATUS_SUCCESS(0),
		STATUS_TRANSPORT_ERROR(-90),
		STATUS_VALIDATION_ERROR(-4);
		
		int status;
		
		private Status(int status){
			this.status = status;
		}
		
		public int getStatus(){
			return status;
		}		
	}
	
	/**
	 * Key "mensaje" under which the message text is looked up, both in the errors map and in the
	 * record attributes.
	 */
	public enum Mensaje {
		MENSAJE("mensaje");
		
		String cad;
		
		private Mensaje(String mensaje) {
			this.cad = mensaje;
		}
		
		public String getTitulo() {
			return cad;
		}
	}
	
	public static void mostrarMensaje(DSResponse response, Object rawData, DSRequest request){
		String mensaje = null;
		// Success shows no modal; a warning appears only when getData() is null.
		if(response.getStatus() == Status.STATUS_SUCCESS.getStatus())
		{
			if(response.getData() == null){
				SC.warn("SERVICIO NO RETORNA DATOS DE RESPUESTA");
			}
			return;
		}
		
		// For status 3 the text comes from the errors map. For example, errors {mensaje: "X"}
		// shows a modal titled "STATUS_FAILURE Status: 3" with body X, and a missing key shows
		// "Sin mensaje".
		if(response.getStatus() == Status.STATUS_FAILURE.getStatus())
		{			
			try{				
				if(response.getErrors() == null){
					System.out.println("Response.getErrors() es null");
				}
				else{
					System.out.println("Response.getErrors() es " + response.getErrors().toString());
				}
				Map<String, String> errors = response.getErrors();
				if(errors != null)
					mensaje = errors.get(Mensaje.MENSAJE.getTitulo());
				
				if(mensaje == null){					
					mensaje = "Sin mensaje";
				}
				generarModal(Status.STATUS_FAILURE.toString() + " Status: " + response.getStatus(), mensaje).iniciarWinModal();
				return;
			}catch(Exception exception)
			{
				// If reading the errors throws, the trace is printed and control falls through to
				// the record lookup below.
				exception.printStackTrace();
				System.out.println("*****************************************************************************************");
				System.out.println("*                                                                                       *");
				System.out.println("*    RECORDATORIO: MODIFICAR RECEPCION DE ERRORES                                       *");
				System.out.println("*                                                                                       *");
				System.out.println("*****************************************************************************************");				
			}
		}
		// Other statuses read only the last record's mensaje attribute; with three records, only
		// the third is consulted.
		Record data[] = response.getData();
		
		if (data != null && data.length != 0) {
			if (data[data.length -1].getAttribute(Mensaje.MENSAJE.getTitulo()) != null) {
				mensaje = data[data.length -1].getAttribute(Mensaje.MENSAJE.getTitulo());
			}	
		} 
		if(mensaje == null){
			mensaje = "Sin mensaje de error en CallBack";
		}		
		generarModal("¡¡¡ Mensaje !!! ", mensaje).iniciarWinModal();		
	}
	
	/**
	 * Builds, without showing it, a centred 600 by 250 modal whose only button, OK, closes it.
	 */
	private static WinModal generarModal(final String titulo, final String mensaje){
		WinModal win = new WinModal();
		win.setWinModalAcciones(new WinModalAcciones() {			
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
			public String defineTituloWinModal() {
				return titulo;
			}
			
			@Override
			public Canvas defineCuerpoWinModal() {		
				String mensaje_mod = mensaje;
				// The double-escaped form is replaced before the single one, so
				// "&amp;lt;b&amp;gt;" and "&lt;b&gt;" both become "<b>". The result is then set as
				// HTML inside bold, centred tags.
				mensaje_mod = mensaje_mod.replace("&amp;lt;", "<");
				mensaje_mod = mensaje_mod.replace("&lt;", "<");
				mensaje_mod = mensaje_mod.replace("&amp;gt;", ">");
				mensaje_mod = mensaje_mod.replace("&gt;", ">");
				mensaje_mod = mensaje_mod.replace("&amp;quot;", "\"");
				Label mensajeLabel = new Label();
				mensajeLabel.setWidth("80%");
				mensajeLabel.setContents("<strong><center>" + mensaje_mod + "</center></strong>");
				return mensajeLabel;
			}
		});		
		win.setAlign(Alignment.CENTER);
		win.setHeight(250);
		win.setWidth(600);
		return win;
	}
	
}
