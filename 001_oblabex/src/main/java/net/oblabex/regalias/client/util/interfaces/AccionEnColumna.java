package net.oblabex.regalias.client.util.interfaces;

import com.smartgwt.client.data.Record;

/**
 * Es parte de la funcionalidad de la clase {@link ComponenteAccionesListGrid}
 */
public interface AccionEnColumna {
	
	/**
	 * Implementar este metodo y modificar el valor del campo "ID_STATUS" para indicar anulación.
	 * @param registro El registro completo correspondiente al registro seleccionado en la fila de la {@link ListGrid}
	 */
	public void accion(Record registro);
}
