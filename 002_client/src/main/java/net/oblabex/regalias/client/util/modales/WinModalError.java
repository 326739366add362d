/*
 * Shows a modal error window for a failed data-source response, and does nothing when the response
 * status is 0. The message comes from the "mensaje" attribute of the last returned record, with a
 * fixed fallback text, and the window title carries the numeric status.
 */
package net.oblabex.regalias.client.util.modales;

import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.layout.VLayout;

public class WinModalError {
	

	/**
	 * Holds the record attribute key that carries the error text; getTitulo returns that key.
	 */
	public enum Mensaje{
		MENSAJE("mensaje");
		String cad;
		Mensaje(String mensaje){
			cad=mensaje;
		}
		public String getTitulo(){
			return cad;
		}
	}
	
	
	public static void mostrarMensaje(DSResponse response, Object rawData, DSRequest request) {
		
		if (response.getStatus() == 0) {
			return;
		}
		VLayout modalcontainer = new VLayout();

		Canvas espacio = new Canvas();
		espacio.setHeight("10%");
		modalcontainer.addMember(espacio);

		Label mensajeLabel = new Label();

		modalcontainer.addMember(mensajeLabel);
		Record data[] = response.getData();
		String mensaje = null;
		// Only the last record is read. A null or empty data array, or a last record without the
		// key, leaves mensaje null.
		if (data != null && data.length > 0
				&& data[data.length - 1].getAttribute(Mensaje.MENSAJE.getTitulo()) != null) {

			mensaje = data[data.length - 1].getAttribute(Mensaje.MENSAJE.getTitulo());
		}

		if (mensaje == null) {
			mensaje = "Sin mensaje";
		}
		mensajeLabel.setContents(mensaje);

		Window winModal = new Window();
		winModal.setAlign(VerticalAlignment.TOP);
		winModal.setWidth(500);
		winModal.setHeight(300);
		winModal
				.setTitle("\u00a1\u00a1\u00a1 ERROR \u0021\u0021! Status: "
						+ response.getStatus());
		winModal.setShowMinimizeButton(false);
		winModal.setShowCloseButton(true);
		winModal.setIsModal(true);
		winModal.setShowModalMask(true);
		winModal.centerInPage();
		winModal.addItem(mensajeLabel);
		winModal.show();
	}
	
}
