/*
 * Base for create, edit and delete screens built on GenericTransaction. It shows a
 * single-selection grid bound to a BaseDataSource. Buttons 1 to 3 open a new record, edit the
 * selected row or delete it, through an edit form. A click on a row enables the row buttons
 * through cambiaSelectedRecord, and every refetch or cancel disables them again. Saves go through
 * one shared DSCallback. Optional PostSecuencia hooks run before a save, before the edit form is
 * shown, after the form is rebuilt, and after a successful save or delete.
 */
package net.oblabex.regalias.client.util.transactions;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.RecordClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordClickHandler;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.interfaces.PostSecuencia;
import net.oblabex.regalias.client.util.modales.WinModalError;
import net.oblabex.regalias.client.util.tools.DateToolSH;
import net.oblabex.regalias.client.util.tools.ListGridSH;

public abstract class CompoundEditorTR extends GenericTransaction {
	private ListGrid listGrid; 
	private DSCallback dsCallback;
	private BaseDataSource baseDataSource;
	private PostSecuencia accionesPostCRUD;
	private PostSecuencia accionesPreGuardado;
	private PostSecuencia accionesPreEditado;	
	private PostSecuencia accionesInitForm;
	/**
	 * When true, the constructor skips the first fetch, so the grid stays empty until
	 * eventoFiltrarTransaction or maximizar runs.
	 */
	private boolean omitirFetchAlConstruir;
	private ListGridRecord selectedRecord;
	private ListGridSH listGridSH;
	/**
	 * Last successful save response, kept so an accionesPostCRUD hook can read it through
	 * getResponsePostGuardado.
	 */
	private DSResponse responsePostGuardado;
	
    public CompoundEditorTR( BaseDataSource baseDataSource ){
    	this.baseDataSource = baseDataSource;
    	omitirFetchAlConstruir = false;
    	inicializar();
    }
    
    public CompoundEditorTR( BaseDataSource baseDataSource, boolean omitirFetchAlConstruir ){
    	this.baseDataSource = baseDataSource;
    	this.omitirFetchAlConstruir = omitirFetchAlConstruir;
    	inicializar();
    }
    
    /**
     * Runs from the constructor, so the defineAdminGrid and initForm overrides it reaches run
     * before the subclass's field initializers. The callback must be defined before
     * hideEditLayout, initForm and the optional first fetch.
     */
    private void inicializar(){
    	getButton4().setVisible(false);
    	getButton3().setVisible(false);
    	getButton2().setVisible(true);
    	getButton1().setVisible(true);
    	getButton3().setTitle( "Eliminar" );
		getButton3().setIcon("./icon/trash.png");
		getButton2().setTitle( "Editar" );
		getButton2().setIcon("./icon/edit.png");
		getButton1().setTitle( "Nuevo" );
		getButton1().setIcon("./icon/add.png");
		if( ! isTieneFormItems() ){
			getFilterForm().hide();
			getFiltrarButton().hide();
		}
		// Inicializacion del listgrid
		if( defineAdminGrid() != null ){
			// The admin grid wrapper is bound to the full BaseDataSource, while the plain grid
			// reads from getConsultaDS.
			listGridSH = defineAdminGrid();
			listGrid = listGridSH.getListGrid();
			listGrid.setDataSource(baseDataSource);
		}else{
			listGrid = new ListGrid(); // grid simple
	    	listGrid.setDataSource( baseDataSource.getConsultaDS() );
		}
		
		listGrid.setWidth("100%");
		listGrid.setHeight( "280px" );
		listGrid.setAutoFetchData( false );
		listGrid.setShowRecordComponents( true );
		listGrid.setShowRecordComponentsByCell( true );
		listGrid.setShowAllRecords( false );
		listGrid.setShowRowNumbers( true );
	    listGrid.setFields( baseDataSource.getFieldsLabel() );
	    listGrid.setSelectionType( SelectionStyle.SINGLE );
	    listGrid.setDataPageSize( 200 );
	    listGrid.addRecordClickHandler( new RecordClickHandler() {  
            public void onRecordClick(RecordClickEvent event) { 
            	selectedRecord = listGrid.getSelectedRecord();
            	cambiaSelectedRecord( listGrid.getSelectedRecord() );
            }  
        });
		
	    // defineAdminGrid is called again only to choose a branch, and the component added is the
	    // one kept at the first call. An override must therefore return null or non-null
	    // consistently.
	    if( defineAdminGrid() != null ){
	    	getResultados().addMember( listGridSH.getComponent() );
	    }else{
	    	getResultados().addMember( listGrid );
	    }
	    defineDSCallback();
	    hideEditLayout( null );
	    initForm();
	    if( ! omitirFetchAlConstruir ){
	    	eventoFiltrarTransaction();
	    }
	}
    
    /**
     * Any change of selection closes the edit panel. With no record, the edit and delete buttons
     * are disabled, and so is button 4, although it is hidden.
     */
    protected void cambiaSelectedRecord( ListGridRecord newRecord ){
    	hideEditLayout( null );
		if( newRecord == null ){
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
		}else{
			getButton2().enable();
			getButton3().enable();
			getButton4().enable();
		}
    }
	
	public void maximizar() {
		if( getPadre() == null ){
			hideHeadLayout( null );
		}else{
			showHeadLayout( null );
		}
		showFilterLayout( null );
		showResultadosLayout( null );
		hideEditLayout( null );
		// A null getAccionItem or ACTUALIZAR reloads the grid. Any other action keeps the loaded
		// rows but clears the selection. compareTo on an enum returns 0 only for the same
		// constant.
		if( baseDataSource != null ){
			if( getAccionItem() == null ){
				eventoFiltrarTransaction();
			}else{
				if( getAccionItem().compareTo( ConstanteItem.ACTUALIZAR ) == 0 ){
					eventoFiltrarTransaction();
				}else{
					if( listGrid.getSelectedRecord() != null ){
						listGrid.deselectRecord( listGrid.getSelectedRecord() );
					}
					cambiaSelectedRecord( null );
				}
			}
		}
	}
	
	public void eventoFiltrarTransaction() {
		showResultadosLayout( null );
		// Dropping the cache forces a server round trip even when the criteria have not changed.
		listGrid.invalidateCache();
		if( isTieneFormItems() ){
			listGrid.fetchData( getCriteriaFilter() );
		}else{
			listGrid.fetchData();
		}
		// Clears the selection state because the refetched rows replace the ones a previous
		// selection pointed to.
		cambiaSelectedRecord( null );
	}
	
	@Override
	protected void eventoGuardar(){
		// If the pre-save hook throws, nothing is validated or saved.
		if( accionesPreGuardado != null ){
			try {
				accionesPreGuardado.accionesPostSecuencia();
			} catch (Exception e) {
				e.printStackTrace();
				SC.warn( "Error en acciones de PREGUARDADO, no se Guarda/Actualiza el registro." );
				return;
			}
		}
		if( editForm.validate() ){
			Record record = editForm.getValuesAsRecord();
			// mapDateToRecord converts the record's date values. Attributes whose name contains
			// "fecha" are then written back into their form items, so that saveData sends the
			// converted values. A failure on one item, such as a missing item, is only logged, and
			// the other items are still written.
			record = DateToolSH.mapDateToRecord( record );
			for( String attr : record.getAttributes() ){
				if( attr.contains( "fecha" ) ){
					try {
						editForm.getItem( attr ).setValue( record.getAttribute( attr ) );
					} catch (Exception e) {
						System.out.println( "CompoundEditorTR: Error al intentar sobreescribir el valor del atributo " + attr );
					}
				}
			}
			editForm.saveData( dsCallback );
		}
	}
	
	@Override
	protected void eventoCancelar() {
		hideEditLayout( null );
		editForm.clearValues();
		editForm.clearErrors(true);
		initForm();
		if( listGrid.getSelectedRecord() != null ){
			listGrid.deselectRecord( listGrid.getSelectedRecord() );
			cambiaSelectedRecord( null );
		}
	}
	
	@Override
	protected void eventoBoton3() {
		editForm.setGroupTitle("Eliminar");
		// A null answer is handled like "no". The delete goes straight to the data source with the
		// grid's current selection, not through the edit form.
		SC.ask( "Confirme la ELIMINACIÓN del registro", new BooleanCallback() {
			public void execute(Boolean value) {
				if (value != null && value) {
					baseDataSource.removeData( listGrid.getSelectedRecord(), new DSCallback() {
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							// A non-zero status means the delete failed, so the grid is not
							// refreshed and the post hook does not run.
							if( response.getStatus() != 0 ){
								return;
							}
							eventoFiltrarTransaction();
							if( accionesPostCRUD != null ){
								try {
									accionesPostCRUD.accionesPostSecuencia();
								} catch (Exception e) {
									e.printStackTrace();
									SC.warn( "Error en acciones POSTERIORES a la eliminacion del registro." );
									return;
								}
							}
						}
					});
				}
			}
		});
	}
	
	@Override
	protected void eventoBoton2() {
		editForm.clearErrors(true);
		editForm.setGroupTitle("Editar");
		// The record is loaded before the hook runs, so the hook sees and can adjust the loaded
		// values. If the hook throws, the edit panel stays hidden.
		editForm.editRecord( listGrid.getSelectedRecord() );
		if( accionesPreEditado != null ){
			try {
				accionesPreEditado.accionesPostSecuencia();
			} catch (Exception e) {
				e.printStackTrace();
				SC.warn( "Error en acciones de PREEDITADO del registro." );
				return;
			}
		}
		showEditLayout( null );
	}
	
	@Override
	protected void eventoBoton1(){
		editForm.clearErrors(true);
		editForm.setGroupTitle("Nuevo");
		editForm.editNewRecord();
		showEditLayout( null );
	}
	
	private void defineDSCallback(){
		dsCallback = new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				// On failure, the form is reset and the selection cleared before the error is
				// shown. The edit panel does not stay open.
				if( response.getStatus() != 0 ){
					eventoCancelar();
					WinModalError.mostrarMensaje(response, rawData, request);
					return;
				}
				responsePostGuardado = response;
				// The refetch also calls cambiaSelectedRecord, which disables the row buttons
				// until the user selects a row again.
				eventoFiltrarTransaction();
				hideEditLayout(null);
				if( accionesPostCRUD != null ){
					try {
						accionesPostCRUD.accionesPostSecuencia();
					} catch (Exception e) {
						e.printStackTrace();
						SC.warn( "Error en acciones POSTERIORES al GUARDAR/ACTUALIZAR el registro." );
						return;
					}
				}
			}
		};
	}
	
	/**
	 * Inicializa el formulario de edicion, reemplazando los FormItem's
	 * definidos por el datasource en defineReplaceFieldItem()
	 */
	protected void initForm() {
		Collection<FormItem> items = new ArrayList<FormItem>();
		Collection<FormItem> itemsToReplace = new ArrayList<FormItem>();
		// The form is bound first, so if there are no replacement items it simply uses the data
		// source's own fields.
		editForm.setDataSource( baseDataSource );
		
		/* 
		 * defineReplaceFieldItem devuelve null cuando el datasource
		 * no define FormItem's alternativos
		 */
		if( baseDataSource.defineReplaceFieldItem() == null ) {
			return;
		}
		
		// The form and its buttons are removed here and added back at the end, so that the rebuilt
		// form sits above the buttons again.
		getFormLayout().removeMember(editForm);
		getFormLayout().removeMember(getFormButtonLayout());
		
		// Registra los campos con FormItems's alternativos
		for(FormItem replaceItem : baseDataSource.defineReplaceFieldItem()){
			itemsToReplace.add(replaceItem);
		}
		
		for(String name : baseDataSource.getFieldNames(true)){
			boolean bandera = true;
			for(FormItem f : itemsToReplace){
				// Names match case-insensitively. For example, fields codigo, nombre and fecha
				// with a replacement item named FECHA give codigo and nombre from the existing
				// form, plus the replacement item. Replacement items that match no field are
				// dropped.
				if(name.equalsIgnoreCase(f.getName())){
					// Agrega el FormItem alternativo
					items.add(f);
					
					// Removing the item means it cannot be matched twice. The break right after it
					// keeps the loop from stepping on through the modified list.
					itemsToReplace.remove(f);
					bandera = false;
					break;
				}
			}
			// Agrega el campo que no se reemplaza
			if(bandera){
				// The existing items are taken before editForm.clear, and then reused in the new
				// item array.
				items.add(editForm.getItem(name));
			}
		}
		
		editForm.clear();
		initEditForm();
		editForm.setDataSource( baseDataSource );
		editForm.setItems(items.toArray( new FormItem[0] ));
		// This hook runs only when there are replacement items, because of the early return above.
		// If it throws, the form is still added back.
		if( accionesInitForm != null ){
			try {
				accionesInitForm.accionesPostSecuencia();
			} catch (Exception e) {
				e.printStackTrace();
				SC.warn( "Error en acciones de inicialización del formulario" );
			}
		}
		getFormLayout().addMember(editForm);
		getFormLayout().addMember(getFormButtonLayout());
	}
	
	public PostSecuencia getAccionesPostCRUD() {
		return accionesPostCRUD;
	}

	public void setAccionesPostCRUD(PostSecuencia accionesPostCRUD) {
		this.accionesPostCRUD = accionesPostCRUD;
	}

	public PostSecuencia getAccionesPreGuardado() {
		return accionesPreGuardado;
	}

	public void setAccionesPreGuardado(PostSecuencia accionesPreGuardado) {
		this.accionesPreGuardado = accionesPreGuardado;
	}

	public PostSecuencia getAccionesPreEditado() {
		return accionesPreEditado;
	}

	public void setAccionesPreEditado(PostSecuencia accionesPreEditado) {
		this.accionesPreEditado = accionesPreEditado;
	}

	public PostSecuencia getAccionesInitForm() {
		return accionesInitForm;
	}

	public void setAccionesInitForm(PostSecuencia accionesInitForm) {
		this.accionesInitForm = accionesInitForm;
	}

	public ListGridRecord getSelectedRecord() {
		return selectedRecord;
	}

	protected ListGridSH defineAdminGrid(){
		return null;
	}

	public ListGrid getListGrid() {
		return listGrid;
	}

	public DSResponse getResponsePostGuardado() {
		return responsePostGuardado;
	}

	public void setResponsePostGuardado(DSResponse responsePostGuardado) {
		this.responsePostGuardado = responsePostGuardado;
	}
	
}
