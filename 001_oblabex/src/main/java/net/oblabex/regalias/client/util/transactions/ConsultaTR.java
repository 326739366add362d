package net.oblabex.regalias.client.util.transactions;

import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;

import net.oblabex.regalias.client.util.DetailHolder;
import net.oblabex.regalias.client.util.DetailWindowVisualizer;

/**
 * Clase extendida de GenericTransaction, diseñada para ser multiusos, es decir para poder visualicar
 * el componente que se defina en visualzar componente, y no tener que repetir esa parte de crear la ventana
 * 
 */
public abstract class ConsultaTR extends GenericTransaction {

	/**
	 * Window size, used only for draggable windows.
	 */
	private int sizeWin;

	/**
	 * Variable por si se quiere un titulo alterno para la ventana
	 */
	private String tituloAlterno;

	/**
	 * Constructor
	 */
	public ConsultaTR() {
		
		super();
		// Runs after the super constructor, so the generic buttons already exist when they are
		// hidden here.
		inicializar();
	}

	/**
	 * Metodo que inicializa todo el consulta transaction
	 */
	private void inicializar() {

		// Iniciacil del tamaño de ventana
		this.tituloAlterno = null;
		// 850 is passed only when isDrag() is true; otherwise the window gets 0.
		this.sizeWin = 850;
		// ---------------------------------------------------

		getButton4().setVisible(false);
		// This type only filters and shows a window, so all four generic action buttons are
		// hidden.
		getButton3().setVisible(false);
		getButton2().setVisible(false);
		getButton1().setVisible(false);
	}

	/**
	 * Metodo maximizar heretado del generic
	 */
	@Override
	public void maximizar() {
		// The head layout is shown only when there is a padre.
		if (getPadre() != null)
			showHeadLayout(null);
		else
			hideHeadLayout(null); // Por default

		showFilterLayout(null);

		showResultadosLayout(null);

		hideEditLayout(null);
	}

	/**
	 * Evento filtrar particular, se cargar unas acciones especificas para este
	 * tipo de transaction
	 */
	public void eventoFiltrarTransaction() {

		// Se manda a crear el componente del tipo que se quiera y se revisa que
		// no venga null
		Canvas component = visualizarComponent();
		// The returned Canvas must also implement DetailHolder, because it is cast when the window
		// is built.
		if (component == null) {
			SC.say("Sin Componente para visualizar");
			return;
		}

		// The title is tituloAlterno if set, else getTitulo(), followed by the filter count, e.g.
		// "Consulta 2".
		String titulo = null;

		if (this.tituloAlterno != null)
			titulo = tituloAlterno;
		else
			titulo = getTitulo();

		// Si se puede mover, su tamaño sera por default
		int tam = 0;
		if (isDrag())
			tam = sizeWin;
		else
			tam = 0;

		// Mandar a crear ventana
		DetailWindowVisualizer win = new DetailWindowVisualizer(titulo + " "
				+ getNumFiltro(), 0, (DetailHolder) component, tam);
		// Keeps the window within its parent.
		win.setKeepInParentRect(true); // NO PUEDE IR FUERA DE LA PANTALLA

		// Agregar a la pantalla de resultados
		if (isDrag())
			getResultados().addChild(win);
		else
			getResultados().addMember(win);

	}

	/**
	 * Este componente sera el metodo que al ser llamado manda a crear el
	 * componente que se vavisualizar en la ventana
	 * 
	 * @return {@link Canvas} (obligatorio que implemente esta interfaz para
	 *         poder visualizarle
	 */
	public abstract Canvas visualizarComponent();

	/**
	 * Metodo para obtener el titulo alterno de la ventana
	 */
	public String getTituloAlterno() {
		return this.tituloAlterno;
	}

	/**
	 * Metodo para setear el titulo alterno de la ventana
	 * 
	 * @param tituloAlterno
	 */
	public void setTituloAlterno(String tituloAlterno) {
		this.tituloAlterno = tituloAlterno;
	}
}
