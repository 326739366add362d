package net.oblabex.regalias.client.util.transactions;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.AnimationCallback;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.RecordClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordClickHandler;

import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.interfaces.PostSecuencia;
import net.oblabex.regalias.client.util.modales.WinModalError;
import net.oblabex.regalias.client.util.tools.ListGridSH;

/**
 * Clase que extiende a una generica y proporciona una interfaz de filtro por
 * si sola
 */
public abstract class FiltroGeneralTR extends GenericTransaction {

	/**
	 * Datasource Abstracto, dependiendo de cuando se quiera usar
	 */
	private BaseDataSource baseDataSource;

	/**
	 * List Grid para la lista
	 */
	private ListGrid listGrid;
	/**
	 * Grid para el manejo de resultados
	 */
	private ListGridSH gridManager;

	/**
	 * Variable para el record seleccionado
	 */
	private Record selectedRecord;

	/**
	 * Para que omita el fetch inicial.
	 */

	private boolean omitirFetch = false;

	/**
	 * Constructor de la clase al momento de crear la clase se necesita
	 * enviara un datasource definido por el datamanager
	 * 
	 * @param baseDataSource
	 *            {@link BaseDataSource}
	 */
	public FiltroGeneralTR(BaseDataSource baseDataSource) {
		this.baseDataSource = baseDataSource;
		inicializar();
	}

	/**
	 * Omita el fetch inicial y cuando se cambia de tamaño
	 */

	public FiltroGeneralTR(BaseDataSource baseDataSource,
			boolean omitirFetchInicio) {
		this.baseDataSource = baseDataSource;
		this.omitirFetch = omitirFetchInicio;
		inicializar();
	}

	/**
	 * Metodo inicializar, inicializa los principales componentes, filtros y
	 * grids
	 */
	private void inicializar() {
		// Without filter items, the form and the Filtrar button are hidden, and fetches run with
		// no criteria.
		if (!isTieneFormItems()) {
			getFilterForm().hide();
			getFiltrarButton().hide();
		}

		// Overridable; baseDataSource is already assigned at this point, so an override can use
		// it.
		this.gridManager = defineAdminGrid();
		this.getResultados().addMember(gridManager.getComponent());
		this.listGrid = gridManager.getListGrid(); // igualamos el listgrid a la
		// variable
		if (this.listGrid == null)
			this.listGrid = gridManager.getListGrid(); // por si no viene lista se
		// igualo anteriormente

		if (baseDataSource != null) {
			// The data source and fields are applied again, so an overridden grid that did not set
			// them still gets them.
			this.listGrid.setDataSource(baseDataSource);
			this.listGrid.setFields(baseDataSource.getFieldsLabel());
		}

		// Agregar manejadores de accion
		// Handler para ver el modifidetal de un elemento
		this.listGrid.addRecordClickHandler(new RecordClickHandler() {
			@Override
			public void onRecordClick(RecordClickEvent event) {
				// This runs before selectedRecord is updated, so getSelectedRecord() inside the
				// override still returns the previous record.
				cambiaSelectedRecord(listGrid.getSelectedRecord());

				selectedRecord = listGrid.getSelectedRecord(); //hashtable con los datos
			}
		});

		hideEditLayout(null);
	}

	/**
	 * Metodo para definir administrator grid, si se quiere se definir uno
	 * diferente por default es creara una vez, y se reciclara el mismo
	 * 
	 * @return {@link ListGridSH} grid definido por la clase
	 */
	protected ListGridSH defineAdminGrid() {
		ListGridSH aux = new ListGridSH();
		if (baseDataSource != null) {
			aux.getListGrid().setDataSource(baseDataSource);
			aux.getListGrid().setFields(baseDataSource.getFieldsLabel());
		}

		return aux;
	}

	/**
	 * Metodo para cambiar los botones de accion cuando cambia el record en el
	 * grid
	 * 
	 * @param record
	 *            {@link ListGridRecord}
	 */
	protected abstract void cambiaSelectedRecord(ListGridRecord record);

	/**
	 * Metodo maximizar heretado del generic
	 */
	public void maximizar() {
		if (getPadre() != null) {
			showHeadLayout(null);

		}

		else
			hideHeadLayout(null); // Por default

		showFilterLayout(null);

		hideResultadosLayout(null);

		// Fetch after the show animation only if the grid has a data source: with no accion item
		// it fetches unless omitirFetch is set; with ACTUALIZAR it always fetches.
		this.getResultados().animateShow(getEffectDefault(),
				new AnimationCallback() {
					@Override
					public void execute(boolean earlyFinish) {
						if (listGrid != null) {
							if (listGrid.getDataSource() != null) { // if que
								// quiere
								// decir si tiene data source por default lo
								// hara
								if (getAccionItem() == null) {
									if (omitirFetch != true) {
										eventoFiltrarTransaction();
									}
								} else if (getAccionItem().compareTo(
										ConstanteItem.ACTUALIZAR) == 0)
									eventoFiltrarTransaction();
							}
						}
					}
				});

		// Para inicializar el layout de resultados
		showResultadosLayout(null);
	}

	/**
	 * Evento para el filtrado que muestra los datos del ListGridSH
	 */
	public void eventoFiltrarTransaction() {
		// Drops cached rows so the fetch goes to the server again.
		listGrid.invalidateCache();
		try {
			if (isTieneFormItems())
				listGrid.fetchData(getCriteriaFilter());
			else
				listGrid.fetchData();
				
			// Passing null lets subclasses reset their action buttons after each fetch.
			this.cambiaSelectedRecord(null);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Remover
	 */
	protected void removeRecord(Record record) {
		removeRecord(record, null);
	}

	/**
	 * Remover
	 */
	protected void removeRecord(Record record, final PostSecuencia postSecuencia) {
		this.listGrid.removeData(record, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				// Any nonzero status stops here after the message, so postSecuencia runs and the
				// grid is refetched only on success.
				if (response.getStatus() != 0)
					return;
				if (postSecuencia != null)
					postSecuencia.accionesPostSecuencia();
				eventoFiltrarTransaction();
			}
		});
	}

	/**
	 * @return the gridManager
	 */
	public ListGridSH getAdminGrid() {
		// When gridManager is null, each call builds a new grid that is not stored.
		if (gridManager == null)
			return defineAdminGrid();
		return gridManager;
	}

	/**
	 * @return the selectedRecord
	 */
	public Record getSelectedRecord() {
		return selectedRecord;
	}

}
