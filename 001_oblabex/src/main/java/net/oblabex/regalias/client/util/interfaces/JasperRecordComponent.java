package net.oblabex.regalias.client.util.interfaces;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import net.oblabex.regalias.client.util.transactions.ConsultaGenerica;

/**
 * Es parte de la funcionalidad de la clase {@link ComponenteAccionesListGrid}
 */
public interface JasperRecordComponent {

	
	/**
	 * Implementar este metodo y modificar los valores del {@link ImgButton} pasado como parámetro
	 * @param boton El boton creado por {@link ComponenteAccionesListGrid}
	 * @param formato El formato de imagen asociado a la descarga del reporte. En caso de que este metodo cambie el formato de descarga debe notificar para reflejar el cambio.
	 * @param record El registro de la fila en la ListGrid donde se colocará el boton.
	 */
	public void jasperRecordConfiguration(ImgButton boton, ConsultaGenerica.FormatJasper formato, Record record);
	
}
