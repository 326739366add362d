package net.oblabex.regalias.client.util.interfaces;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.grid.ListGridRecord;

/**
 * Es parte de la funcionalidad de la clase {@link ComponenteAccionesListGrid}
 */
public interface RecordComponent {
	
	/**
	 * Implementar este método y retornar un {@link Canvas} que será colocado en la fila de la {@link ListGrid}.<br><br>
	 * <strong>En caso de que más de un registro utilice la instancia de esta clase, es suficiente sustituir
	 * los valores presentes en el componente en vez de crear uno nuevo.</strong>
	 * @param campo El nombre del campo al cual se referirá el componente.
	 * @param record El registro donde será colocado el componente. Se pueden obtener valores para inicializar el componente.
	 */
	public Canvas recordComponentConfiguration(String campo, ListGridRecord record);
}
