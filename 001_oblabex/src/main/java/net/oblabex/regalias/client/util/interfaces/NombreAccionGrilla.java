package net.oblabex.regalias.client.util.interfaces;

/**
 * El nombre de los acciones posibles para ser definidas en la ListGrid.
 */
public enum NombreAccionGrilla {

	/**
	 * Each constant carries the user-facing label that getAccion returns.
	 */
	ANULAR("Anular"),
	IMPRIMIR("Imprimir");
	
	String accion;
	
	private NombreAccionGrilla(String accion){
		this.accion = accion;
	}
	
	public String getAccion(){
		return this.accion;
	}
}
