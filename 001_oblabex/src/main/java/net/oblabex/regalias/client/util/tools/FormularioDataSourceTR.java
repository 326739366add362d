package net.oblabex.regalias.client.util.tools;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.interfaces.PostExecute;
import net.oblabex.regalias.client.util.interfaces.PostSecuencia;
import net.oblabex.regalias.client.util.modales.WinModalError;
import net.oblabex.regalias.client.util.transactions.ConstanteItem;
import net.oblabex.regalias.client.util.transactions.GenericTransaction;

/**
 * Clase que construira un formulario con base a un datasource El formulario es
 * modificable en la zona de transacciones, donde podremos activar los botones,
 * Agregar items al formulario, actualizar nombre y preparar el grupo de Item.
 */
public abstract class FormularioDataSourceTR extends GenericTransaction{
	
	/**
	 *  Es el base datasource que puede manejar el formulario.
	 */
	private BaseDataSource baseDataSource;
	/**
	 * Funcion CallBack que se ejecuta cuando se ejecuta cuando se guarda 
	 */
	private DSCallback callBack;
	/**
	 * Funcion para ser llamada cuando se ejecuta cualquier evento de tipo guardar
	 */
	private DSCallback callBackSecundario;
	/**
	 * Determina si se ejecuta el callback principal o el secundario cuando ejecutea cualquier evento de tipo guardar
	 */
	private boolean usaCallBackSecundario;
	
	/**
	 * Acciones a ejecutar una vez se realizado correctamente el proceso de guardado
	 */
	private PostExecute accionesPostGuardar;
	/**
	 * Acciones antes de ejecutar el proceso de guardado
	 */
	private PostSecuencia accionesPreGuardado;

	/**
	 * Constructor de la clase a generar
	 * @param baseDataSource Es la base del datasource que maneja el formulario
	 */
	public FormularioDataSourceTR(BaseDataSource baseDataSource) {
		// inicializar runs inside the constructor, so defineReplaceFieldItem and the other
		// overrides it reaches are called before any subclass field initializers have run.
		super();
		this.baseDataSource = baseDataSource;
		inicializar();
	}

	/**
	 * The inherited filter toolbar is repurposed for saving. The Filtrar button becomes "Guardar"
	 * and button 4 becomes "Cancelar"; the report and extra buttons are hidden.
	 */
	private void inicializar() {
		// desactivamos el bototon de excel, pdf, jasper
		getJasperButton().hide();
		getPdfButton().hide();
		getExcelButton().hide();
		// activamos el botonde guardar (Examinar)
		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");
		getFilterForm().setGroupTitle("Nuevo");
		// activamos el botonde cancelar (Limpiar)
		getButton4().setTitle("Cancelar");
		getButton4().setIcon("./icon/cancel.png");
		
		getButton3().hide();
		getButton2().hide();
		getButton1().hide();
		hideResultadosLayout(null);
		hideEditLayout(null);
		
		// al formulario se le asignara el datasource y se le generaran los items en base a este ultimo
		initForm();
		// This resets callBackSecundario to null and usaCallBackSecundario to false. Setting
		// either of them has effect only after the constructor returns.
		defineCallBack();	
		// With no form items, both the form and its save button are hidden.
		if (!isTieneFormItems()) {
			getFilterForm().hide();
			getFiltrarButton().hide();
		}else {
			getFilterForm().show();
			getFiltrarButton().show();
		}
	}
	/**
	 * Metodo que se invoca para maximizar la ventana del formulario
	 */
	public void maximizar() {
		// The head layout is shown only when there is a parent; the filter layout is always shown.
		if(getPadre() != null) {
			showHeadLayout(null);
		}
		showFilterLayout(null);
	}
	/**
	 * Evento que se invoca para guardar la informacion del formulario, usando el callback
	 * principal o el secundario segun corresponda
	 */
	public void eventoFiltrarTransaction() {
		// The secondary callback is used only when the flag is set and it is non-null; otherwise
		// the primary callback handles the save.
		if(usaCallBackSecundario && callBackSecundario != null) {
			getFilterForm().saveData(callBackSecundario);
		}else {
			getFilterForm().saveData(callBack);
		}
	}
	/**
	 * Este metodo se ocupara para definir el callback a trabajar en el formulario
	 */
	private void defineCallBack() {
		callBack = new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				// Any non-zero status counts as a failure. The error is shown, the form is reset
				// to a new record and the parent is still invoked. The action state and
				// accionesPostGuardar are skipped.
				if(response.getStatus() != 0) {
					WinModalError.mostrarMensaje(response, rawData, request);
					getFilterForm().editNewRecord();
					if(getPadre() != null) {
						invocarPadre();
					}	
					return;
				}
				// habilitamos el formulario para ingresar un nuevo registro
				getFilterForm().editNewRecord();
				// actualizamos el estado de ItemAccion a INICIALIZAR
				setAccionItem(ConstanteItem.INICIALIZAR);
				
				// Post-save actions run only after a successful save, and after the form has
				// already been reset for a new record.
				if (accionesPostGuardar != null) {
					accionesPostGuardar.postExecute(response, rawData, request);
				}
				
				if(getPadre() != null) {
					invocarPadre();
				}	
			}}
		;
		callBackSecundario = null;
		usaCallBackSecundario = false;
		
	}

	@Override
	protected void eventoBoton4() {
		// se limpia el contenido del formulario
		getFilterForm().clearErrors(true);
		getFilterForm().clearValues();
		// dejamos ninguna
		setAccionItem(ConstanteItem.NINGUNA);
		// se invoca padre cuando exista
		if(getPadre() != null) {
			invocarPadre();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		return null;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	/**
	 * Es la accion que contiene a los items para hacer visible el formulario trabajado
	 */
	private void initForm() {
		// Fields keep the datasource order; a replacement item takes the slot of the field whose
		// name matches it, ignoring case.
		Collection<FormItem> items = new ArrayList<>();
		Collection<FormItem> itemsToReplace = new ArrayList<>();
		
		// si se tiene datasource, se le asigna al formulario
		if (baseDataSource != null) {
			getFilterForm().setDataSource(baseDataSource);
		}
		// si recibimos un campo que necesitamos cambiar el item 
		if(defineReplaceFieldItem() == null) {
			return;
		}
		
		removerFormPrincipal();
		
		// Reaching this loop requires a non-null baseDataSource, because getFieldNames is called
		// on it below.
		for (FormItem replaceItem : defineReplaceFieldItem()) {
			itemsToReplace.add(replaceItem);
		}
		for (String name : baseDataSource.getFieldNames(true)) {
			boolean bandera = true;
			for (FormItem f : itemsToReplace) {
				if(name.equalsIgnoreCase(f.getName())) {
					items.add(f);
					// Each replacement is used at most once. Removing it and then breaking right
					// away ends the iteration before the list is touched again. Replacements whose
					// name matches no field are dropped.
					itemsToReplace.remove(f);
					bandera=false;
					break;
				}
			}
			if(bandera) {
				// The existing item is taken before clear() below, so the order of these steps
				// matters.
				items.add(getFilterForm().getItem(name));
			}
		}
		// The form is cleared and re-initialised, and the datasource is assigned again before
		// setItems, so the collected items are bound to its fields.
		getFilterForm().clear();
		// iniciamos el form
		initFilterForm();
		getFilterForm().setDataSource(baseDataSource);
		getFilterForm().setItems(items.toArray(new FormItem[0]));
		
		addFormPrincipal();
	}
	/**
	 * Cuando generamos el formulario podemos reemplazar cualquier campote su item por otro, para eso definiremos
	 * mediante este metodo el item que se generara
	 * @return retorna el campo FormItem a reemplazar
	 */
	protected abstract FormItem[] defineReplaceFieldItem();


	public DSCallback getCallBackSecundario() {
		return callBackSecundario;
	}
	/**
	 * Funcion para ser llamada cuando se ejecuta cualquier evento de tipo guardar
	 * @param callBackSecundario
	 */
	public void setCallBackSecundario(DSCallback callBackSecundario) {
		this.callBackSecundario = callBackSecundario;
	}
	/***
	 * Retorna true o false dependiendo de si se usa o no el callback secundario, true si se usa el secundario y false de lo contrario
	 * @return
	 */
	public boolean isUsaCallBackSecundario() {
		return usaCallBackSecundario;
	}
	/**
	 * True o false dependiendo de si se usa o no el callback secundario
	 * @param usaCallBackSecundario
	 */
	public void setUsaCallBackSecundario(boolean usaCallBackSecundario) {
		this.usaCallBackSecundario = usaCallBackSecundario;
	}

	@Override
	public void actualizarEstadoItem() {
		// A current record puts the form in edit mode, titled "Actualizar"/"Editar". Without one
		// it returns to a blank "Guardar"/"Nuevo" form.
		if(getRecordItem() != null) {
			getFilterForm().editRecord(getRecordItem());
			getFiltrarButton().setTitle("Actualizar");
			getFilterForm().setGroupTitle("Editar");
		}else {
			getFiltrarButton().setTitle("Guardar");
			getFilterForm().setGroupTitle("Nuevo");
			getFilterForm().editNewRecord();
		}
	}

	public PostExecute getAccionesPostGuardar() {
		return accionesPostGuardar;
	}

	public void setAccionesPostGuardar(PostExecute accionesPostGuardar) {
		this.accionesPostGuardar = accionesPostGuardar;
	}

	public PostSecuencia getAccionesPreGuardado() {
		return accionesPreGuardado;
	}

	public void setAccionesPreGuardado(PostSecuencia accionesPreGuardado) {
		this.accionesPreGuardado = accionesPreGuardado;
	}
	
	
	
}
