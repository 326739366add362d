/*
 * Base for read-only query screens. It hides all four action buttons and the edit panel, and puts
 * the subclass's grid, or a plain ListGrid when that is null, into the hidden results panel.
 * maximizar shows the filter and results panels. A filter run drops the grid cache and refetches,
 * with the filter criteria only when the filter form has items.
 */
package net.oblabex.regalias.client.util.transactions;

import com.smartgwt.client.widgets.grid.ListGrid;

public abstract class ConsultaFijaTR extends GenericTransaction {
	private ListGrid listGridConsulta;
	
    public ConsultaFijaTR(){
    	inicializar();
    }
    
    private void inicializar(){
    	getButton4().setVisible( false );
    	getButton3().setVisible( false );
    	getButton2().setVisible( false );
    	getButton1().setVisible( false );
		listGridConsulta = defineListGrid();
		if( listGridConsulta == null ){
			listGridConsulta = new ListGrid();
		}
		listGridConsulta.setWidth("100%");
		listGridConsulta.setHeight( "300px" );
		
		hideResultadosLayout( null );
		hideEditLayout( null );
		getResultados().addMember( listGridConsulta );
	}
    
    public abstract ListGrid defineListGrid();
	
	public void maximizar() {
		if( getPadre() != null ){
			showHeadLayout( null );
		}else{
			hideHeadLayout( null );
		}
		showFilterLayout( null );
		showResultadosLayout( null );
	}
	
	/*****************************************************************************************
 	 * Definicion del evento Filtrar
 	 */
	
	public void eventoFiltrarTransaction() {
		eventoFiltrarTransaction( true );
	}
	
	/**
	 * Passing false reloads the data without opening the results panel.
	 */
	public void eventoFiltrarTransaction(boolean deboMostrarListaResultados) {
		if( deboMostrarListaResultados ){
			showResultadosLayout( null );
		}
		listGridConsulta.invalidateCache();
		if( isTieneFormItems() ){
			listGridConsulta.fetchData( getCriteriaFilter() );
		}else{
			listGridConsulta.fetchData();
		}
	}
}
