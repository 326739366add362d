/*
 * Callbacks WinModal uses: title and body while building, accept and cancel from its buttons,
 * cancel visibility, and postDraw after showing.
 */
package net.oblabex.regalias.client.util.modales;

import com.smartgwt.client.widgets.Canvas;

public interface WinModalAcciones {
	
	public String defineTituloWinModal();
	public Canvas defineCuerpoWinModal();
	public void eventoAceptar(WinModal winModal);
	public void eventoCancelar();
	public boolean permiteCancelar();
	public void postDraw();
	
}
