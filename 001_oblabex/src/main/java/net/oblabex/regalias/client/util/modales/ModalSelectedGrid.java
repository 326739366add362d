/*
 * Supplies WinModal with a single-selection ListGrid and passes the chosen record to the
 * subclass's seleccionoRecord. Callers set the grid, and optionally the data source, criteria and
 * title, before WinModal.iniciarWinModal builds the body, because the grid is only bound and
 * fetched at that point. Accepting requires a selection unless seleccionObligatoria is turned off,
 * and the cancel button is hidden.
 */
package net.oblabex.regalias.client.util.modales;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

/**
 * Es una clase abstracta para permitir seleccionar uno de varios elementos en una grilla.<br>
 * Ejemplo: Grilla modal para seleccionar persona.
 */
public abstract class ModalSelectedGrid implements WinModalAcciones {

	private ListGrid grid;
	private Criteria criteria;
	private DataSource dataSource;
	private String titulo;
	private boolean seleccionObligatoria = true;
	
	public ModalSelectedGrid(){
		
	}
	
	/**
	 * El valor seleccionado se procesará con este metodo. Se pasa el {@link ListGridRecord} seleccionado.
	 * @param record
	 */
	protected abstract void seleccionoRecord(ListGridRecord record);
	
	@Override
	public String defineTituloWinModal() {
		return titulo;
	}

	@Override
	public Canvas defineCuerpoWinModal() {
		// With no grid set this returns null, and WinModal.iniciarWinModal then stops without
		// opening a window.
		if(grid == null)
			return grid;

		// Binding and fetching happen on every body build; without a data source the grid keeps
		// the records it already has, and a null criteria fetches without a filter.
		if(dataSource != null){
			grid.setDataSource(dataSource);
			if(criteria == null)
				grid.fetchData();
			else
				grid.fetchData(criteria);
		}
		grid.setSelectionType(SelectionStyle.SINGLE);
		return grid;
	}

	@Override
	public void eventoAceptar(WinModal winModal) {
		// When selection is mandatory and nothing is selected, the user is warned and the window
		// stays open; otherwise any selection is passed on and the window is closed.
		if(this.seleccionObligatoria){
			if(grid.getSelectedRecord() == null){
				SC.warn("Seleccione un Registro");
				return;
			}
		}
		if(grid.getSelectedRecord() != null)
			seleccionoRecord(grid.getSelectedRecord());
		winModal.winModalDestroy();
	}

	@Override
	public void eventoCancelar() {
		
	}

	@Override
	public boolean permiteCancelar() {
		// WinModal hides its cancel button when this is false, so accepting is the only way to
		// close.
		return false;
	}

	public ListGrid getGrid() {
		return grid;
	}

	public void setGrid(ListGrid grid) {
		this.grid = grid;
	}

	public Criteria getCriteria() {
		return criteria;
	}

	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	@Override
	public void postDraw() {
		
	}

	public boolean isSeleccionObligatoria() {
		return seleccionObligatoria;
	}

	public void setSeleccionObligatoria(boolean seleccionObligatoria) {
		this.seleccionObligatoria = seleccionObligatoria;
	}
}
