package net.oblabex.regalias.client.util.modales;

import com.smartgwt.client.types.TitleOrientation;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.layout.HLayout;

import net.oblabex.regalias.client.util.CcTextItem;

/**
 * Cuando se están realizando ciertas acciones es necesario recolectar información que influirá en cómo se comportará la acción.<br>
 * Extienda esta clase y agréguele capas más con más control sobre la acción ejecutada.
 */
public abstract class AccionesWinModalCampoUnico implements WinModalAcciones{

	private String titulo;
	private DynamicForm form; 
	private CcTextItem razon;
	private String tituloRazon;
	private FormItem item;
	
	public AccionesWinModalCampoUnico(String titulo, String tituloRazon){
		this.titulo = titulo;
		this.tituloRazon = tituloRazon;
	}
	
	/**
	 * With this constructor the given item replaces the text field, and tituloRazon stays null.
	 */
	public AccionesWinModalCampoUnico(String titulo, FormItem item){
		this.titulo = titulo;
		this.item = item;
	}
	
	@Override
	public String defineTituloWinModal() {
		return titulo;
	}

	@Override
	public Canvas defineCuerpoWinModal() {
		HLayout h = new HLayout();
    	h.setWidth(250);
    	h.setHeight(100);
		form = new DynamicForm();
    	form.setTitleOrientation(TitleOrientation.TOP);
    	// razon is always created, but it is placed in the form only when no custom item was
    	// given.
    	razon = new CcTextItem("razon", tituloRazon);
    	razon.setRequired(true);
    	
    	if(item == null)
    		form.setItems(razon);
    	else{
    		// Marked required so that validate() rejects an empty choice.
    		item.setRequired(true);
    		form.setItems(item);
    	}
    	h.addMember(form);
		return h;
	}

	@Override
	public void eventoAceptar(WinModal winModal) {
		// form exists only after defineCuerpoWinModal has run. Invalid input keeps the window
		// open.
		if(form.validate()){
        	// The window is closed before razon runs. A custom item passes its display value, not
        	// its stored value.
        	winModal.winModalDestroy();
        	if(item == null)
        		razon(razon.getValueAsString());
        	else
        		razon(item.getDisplayValue());
        }		
	}
	
	/**
	 * Para que el cambio de status se lleve a cabo, debe implementar este método y agrege la acción deseada.<br><br>
	 * Este método es invocado desde el método {@link AccionesWinModalCampoUnico#eventoAceptar}
	 * @param motivo El motivo o razón seleccionada por el usuario.
	 */
	protected abstract void razon(String motivo);

	@Override
	public void eventoCancelar() {
		
	}

	@Override
	public boolean permiteCancelar() {
		// Cancelling only closes the window; razon is not called.
		return true;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getTituloRazon() {
		return tituloRazon;
	}

	public void setTituloRazon(String tituloRazon) {
		this.tituloRazon = tituloRazon;
	}

	public CcTextItem getRazon() {
		return razon;
	}
	
}
