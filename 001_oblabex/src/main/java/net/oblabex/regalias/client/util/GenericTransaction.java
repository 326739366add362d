/*
 * Abstract base for a screen that adds four generic action buttons to the inherited filter bar, an
 * edit form with Save and Cancel, a footer and a container for child screens, and links such
 * screens into a parent-child tree. Every button click is forwarded to an empty protected hook
 * that subclasses override. Moving between screens goes through invocarHijo and invocarPadre,
 * which hide or minimise one screen, copy the record, grid, action and object values into the
 * other through a four-key map, then run the overridable actualizarEstadoItem hook. A child can
 * only be invoked after addTransaction has registered it and set its parent.
 */
package net.oblabex.regalias.client.util;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.AnimationEffect;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.oblabex.regalias.client.util.transactions.ConstanteItem;

public abstract class GenericTransaction 
						extends ConsultaGenerica implements itemTransaction {
	
	// Manejo de jerarquia de Transacciones
	private GenericTransaction principalLayout;
	protected DynamicForm editForm;
	private String tituloForm;
	private Label titForm;
	private VLayout formLayout;
	private HLayout formButtonLayout;		
	private IButton button1, button2, button3, button4, cancelFormButton, guardarFormButton;
	private AnimationEffect effectDefault;
	private VLayout pieLayout;
	
	/**
	 * Null until a parent's addTransaction sets it, and reset to null by removeTransaction;
	 * actualizarDesdePadre dereferences it, so it must be set before that call.
	 */
	private GenericTransaction padre;
	private VLayout hijosLayout; // Para contener a las transacciones hijas.
	/**
	 * Children registered through addTransaction, in insertion order; notificarHijos walks them
	 * all and invocarHijo searches them.
	 */
	private ArrayList<GenericTransaction> hijos;
	
	private Record recordItem; // Para importar registro fila seleccionado en grilla
	private ListGrid listGridItem;  // Para importar ListGrid 
	/**
	 * Must hold a ConstanteItem value, because obtieneDatos casts whatever arrives under the
	 * ACCION key.
	 */
	private ConstanteItem accionItem;  // Define una accion a ejecutar en la transaccion
	private Object objetoItem;  // Para importar un objeto personalizado con informacion.
	
	protected CellFormat format;
	
	// Constructor
	public GenericTransaction() {
		super();
		// Because inicializar calls the overridable initEditForm, an override runs before the
		// subclass's own field initialisers and must not rely on them.
		this.inicializar();
		this.maximizar();
	}
	
	// Inicializar Variables
	private void inicializar() {	
		
		principalLayout = this; // Instancia propia
		principalLayout.setTransaction(principalLayout);
		principalLayout.setTitulo("Transaccion");
		principalLayout.setAlign(VerticalAlignment.TOP);
		
		// Barra y titulo del Dyna Form
		titForm = new Label();titForm.setWrap(false);
		tituloForm = "Formulario Edicion";
		// Same markup that setTituloForm rebuilds whenever the title changes.
		titForm.setContents("<h2>"+tituloForm+"</h2>");
		titForm.setHeight(35);		
		formLayout = new VLayout();
		formLayout.setAlign(VerticalAlignment.TOP);
		formButtonLayout = new HLayout();	
		
		// DynaForm
		initEditForm();
		// Barra
	    formLayout.addMember(titForm);		
		// DynaForm
		formLayout.addMember(editForm);
		// Botones Guardar y Cancelar
		formLayout.addMember(formButtonLayout);
		
		// Inicializar botones
		button1 = new IButton("Boton 1",
                new ClickHandler() {
                    public void onClick(ClickEvent event)                      
                    {
                        // The hook runs inside try/catch, so an exception thrown by a subclass
                        // override is printed rather than escaping the click handler; the same
                        // pattern repeats for every button.
                        try {
                            principalLayout.eventoBoton1();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });	
		
		button2 = new IButton("Boton 2", 
                new ClickHandler() {
                    public void onClick(ClickEvent event)                         
                    {
                        try {
                            principalLayout.eventoBoton2();
                        } catch (Exception e) {	
                            e.printStackTrace();
                        }
                    }
                });	

		button3 = new IButton("Boton 3", 
                new ClickHandler() {
                    public void onClick(ClickEvent event)                         
                    {
                        try {
                            principalLayout.eventoBoton3();
                        } catch (Exception e) {	
                            e.printStackTrace();
                        }
                    }
                });
		
		button4 = new IButton("Boton 4", 
                new ClickHandler() {
                    public void onClick(ClickEvent event)                         
                    {
                        try {
                            principalLayout.eventoBoton4();
                        } catch (Exception e) {	
                            e.printStackTrace();
                        }
                    }
                });
		
		cancelFormButton = new IButton("Cancelar", 
                new ClickHandler() {
                    public void onClick(ClickEvent event)                         
                    {
                        try {
                            principalLayout.eventoCancelar();
                        } catch (Exception e) {	
                            e.printStackTrace();
                        }
                    }
                });		
		
		guardarFormButton = new IButton("Guardar", 
                new ClickHandler() {
                    public void onClick(ClickEvent event)                         
                    {
                        try {
                                principalLayout.eventoGuardar();
                        } catch (Exception e) {	
                            e.printStackTrace();
                        }
                    }
                });
        
		// Footer section, empty here; subclasses reach it through getFootLayout, and the foot
		// show/hide methods animate it.
		pieLayout = new VLayout();
		pieLayout.setAutoHeight();
		
		// Mostrar botones en el filterButtonLayout de ConsultaGenerica
		principalLayout.getFilterButtonLayout().addMember(button1);
		principalLayout.getFilterButtonLayout().addMember(button2);
		principalLayout.getFilterButtonLayout().addMember(button3);
		principalLayout.getFilterButtonLayout().addMember(button4);
		
		// Inicializar pie, orden importa.
		principalLayout.addMember(formLayout);
		// Added after whatever ConsultaGenerica already placed in this layout, in the order form,
		// footer, children, so child transactions always come after this screen's footer.
		principalLayout.addMember(pieLayout);
		hijosLayout = new VLayout();
		hijosLayout.setAutoHeight();
		hijosLayout.setAlign(VerticalAlignment.TOP);
		principalLayout.addMember(hijosLayout);
		
		// Subir niveles de botones guardar y cancelar en form
		formButtonLayout.addMember(guardarFormButton);	
		formButtonLayout.addMember(cancelFormButton);	
		formButtonLayout.setHeight(cancelFormButton.getHeight()*2);
		formButtonLayout.setAutoHeight();
		formButtonLayout.setAlign(VerticalAlignment.TOP);
		formButtonLayout.setAlign(Alignment.CENTER);
		
		// DEFINIR TIPO DE EFECTO AL MOSTRAR OCULTAR
		effectDefault = AnimationEffect.SLIDE;
		padre = null;
		hijos = new ArrayList<GenericTransaction>();	
		format = new CellFormat();
	}
	
	/**
	 * Overridable factory for editForm; it runs inside the constructor just before the form is
	 * added to formLayout, so an override must leave editForm assigned. The default is a grouped,
	 * four-column, full-width form.
	 */
	protected void initEditForm() {
		
		editForm = new DynamicForm();
		editForm.setNumCols(4);
		editForm.setIsGroup(true);
		editForm.setGroupTitle("Formulario");
		editForm.setWidth("100%");
		editForm.setWrapItemTitles(false);
		editForm.setAutoHeight();
		
	}
	
	/**
	 * Empty hooks fired by the Guardar, Cancelar and four generic buttons; subclasses override
	 * them to give the buttons behaviour.
	 */
	protected void eventoGuardar(){
		
	}
	
	protected void eventoCancelar(){
		
	}
	
	protected void eventoBoton4() {
		
	}
	
	protected void eventoBoton3() {
		
	}
	
	protected void eventoBoton2() {
		
	}
	
	protected void eventoBoton1() {
		
	}
	
	/**
	 * Every show/hide method treats a null effect as effectDefault, which is SLIDE unless
	 * setEffectDefault changed it; for example showPrincipalLayout(null) slides the whole screen
	 * in.
	 */
	public void showPrincipalLayout(AnimationEffect effect) {
		if (effect == null)
			principalLayout.animateShow(effectDefault);
		else 
			principalLayout.animateShow(effect);
	}
	
	public void hidePrincipalLayout(AnimationEffect effect) {
		if (effect == null)
			principalLayout.animateHide(effectDefault);
		else 
			principalLayout.animateHide(effect);
	}
	
	/**
	 * Head, filter and results sections come from ConsultaGenerica; the edit and foot sections are
	 * this class's own layouts.
	 */
	public void showHeadLayout(AnimationEffect effect) {
		if (effect == null)
			principalLayout.getHeadLayout().animateShow(effectDefault);
		else 
			principalLayout.getHeadLayout().animateShow(effect);
	}
	
	public void hideHeadLayout(AnimationEffect effect) {
		if (effect == null)
			principalLayout.getHeadLayout().animateHide(effectDefault);
		else 
			principalLayout.getHeadLayout().animateHide(effect);
	}
	
	public void showFootLayout(AnimationEffect effect) {
		if (effect == null)
			pieLayout.animateShow(effectDefault);
		else 
			pieLayout.animateShow(effect);
	}
	
	public void hideFootLayout(AnimationEffect effect) {
		if (effect == null)
			pieLayout.animateHide(effectDefault);
		else 
			pieLayout.animateHide(effect);
	}
	
	public void showResultadosLayout(AnimationEffect effect) {
		if (effect == null)
			principalLayout.getResultados().animateShow(effectDefault);
		else 
			principalLayout.getResultados().animateShow(effect);
	}
	
	public void hideResultadosLayout(AnimationEffect effect) {
		if (effect == null)
			principalLayout.getResultados().animateHide(effectDefault);
		else 
			principalLayout.getResultados().animateHide(effect);
	}
	
	public void showEditLayout(AnimationEffect effect) {
		if (effect == null)
			formLayout.animateShow(effectDefault);
		else 
			formLayout.animateShow(effect);
	}
	
	public void hideEditLayout(AnimationEffect effect) {
		if (effect == null)
			formLayout.animateHide(effectDefault);
		else 
			formLayout.animateHide(effect);
	}
	
	public void showFilterLayout(AnimationEffect effect) {
		if (effect == null)
			principalLayout.getFilterLayout().animateShow(effectDefault);
		else 
			principalLayout.getFilterLayout().animateShow(effect);
	}
	
	public void hideFilterLayout(AnimationEffect effect) {
		if (effect == null)
			principalLayout.getFilterLayout().animateHide(effectDefault);
		else 
			principalLayout.getFilterLayout().animateHide(effect);
	}
	
	@Override
	protected DetailWindowVisualizer eventoFiltrar() {
		return null;
	}
	
	// GETTERS & SETTERS
	protected IButton getButton1() {
		return button1;
	}
	protected IButton getButton2() {
		return button2;
	}
	protected IButton getButton3() {
		return button3;
	}
	protected IButton getButton4() {
		return button4;
	}
	protected IButton getCancelFormButton() {
		return cancelFormButton;
	}
	protected IButton getGuardarFormButton() {
		return guardarFormButton;
	}
	protected String getTituloForm() {
		return tituloForm;
	}
	protected void setTituloForm(String tituloForm) {
		// Null becomes an empty string because string concatenation would otherwise put the
		// literal text null inside the heading.
		if (tituloForm==null) 
			this.tituloForm = "";
		else
			this.tituloForm = tituloForm;
		titForm.setContents("<h2>"+this.tituloForm+"</h2>");
	}
	public AnimationEffect getEffectDefault() {
		return effectDefault;
	}
	public void setEffectDefault(AnimationEffect effectDefault) {
		this.effectDefault = effectDefault;
	}
	protected VLayout getFootLayout() {
		return pieLayout;
	}
	
	// Ocultar todos los campos excepto titulo y campos de filtro
	public void minimizar() {
        // Ocuta todo
		this.hideHeadLayout(null);
        // The filter section is hidden too; hijosLayout is left alone, so a child shown inside it
        // afterwards stays visible while this screen's own sections are hidden.
        this.hideFilterLayout(null);
        this.hideResultadosLayout(null);
        this.hideEditLayout(null);
        this.hideFootLayout(null);
	}

	public void addTransaction(GenericTransaction item) {
		// Hidden first so a newly added child stays out of view until invocarHijo shows it;
		// setting padre is what makes actualizarDesdePadre and invocarPadre usable on the child.
		item.hide();
		this.hijos.add(item);
		this.hijosLayout.addMember(item);
		item.setPadre(this);
	}
	
	public void removeTransaction(GenericTransaction item) {
		// Removes the first matching entry; with padre cleared, a later invocarPadre on the
		// removed item returns without doing anything.
		this.hijos.remove(item);
		this.hijosLayout.removeMember(item);
		item.setPadre(null);
	}
	
	// Propaga el estado del registro actual a la siguiente transaccion, o hija.
	public void actualizarEstadoItem() {
	}
	
	// Actualizar desde un hijo hacia si mismo
	public void actualizarDesdeHijo(GenericTransaction hijo) {
		// Data is copied before the hook runs, so actualizarEstadoItem sees the values just
		// received from the child.
		obtieneDatosDeHijo(hijo.defineDatosParaPadre());
		actualizarEstadoItem();
	}
	
	// Actualizar desde el padre hacia si mismo
	public void actualizarDesdePadre() {
		// notificarHijos and invocarHijo call this only on registered children, whose padre
		// addTransaction has already set.
		obtieneDatosDePadre(padre.defineDatosParaHijo());
		actualizarEstadoItem();
	}
	
	// Notificar a los hijos
	public void notificarHijos() {
		// Pushes the current data into every child without showing any of them.
		for (GenericTransaction s : hijos)
			s.actualizarDesdePadre();
	}
	
	// Retornar el id para que otro monitor pueda identificarme
	public String getNombre() {
		return this.getTitulo();
	}
	
	public void setPadre(GenericTransaction itemPadre) {
		padre = itemPadre;
	}
	
	public GenericTransaction getPadre() {
		return padre;
	}
	
	// Invocar a un hijo, necesita que el hijo se lo haya agregado previamente.
	public void invocarHijo(GenericTransaction item) {
		// An item never passed to addTransaction matches nothing, so the call does nothing. On a
		// match, this screen is minimised and the child receives the parent's data before it is
		// shown, so it opens on the current selection.
		for (GenericTransaction s : hijos) {
			// comparo con las instancia, si son iguales...
			if (s.equals(item)) {
				this.minimizar();
				s.actualizarDesdePadre(); // Actualizar el estado del identificador del item en curso hacia el siguiente
				s.showPrincipalLayout(null);
				s.maximizar();
				break;
			}
		}	
	}
	
	// Llamar desde el hijo al padre, OJO debe tener padre.
	public void invocarPadre() {
		// Without a parent nothing happens and this screen stays visible.
		if (padre == null) return;
		this.hidePrincipalLayout(null);
		// Asegurarse de que el dato seleccionado en el padre, para hijo, se devuelva
		// a hacia arriba, al padre, por ejemplo, definir addInfo y setCurrentRecords en el listgrid
		padre.actualizarDesdeHijo(this); //ID del registro seleccionado en mi grilla
		padre.maximizar();
	}

	protected Record getRecordItem() {
		return recordItem;
	}

	protected void setRecordItem(Record recordItem) {
		this.recordItem = recordItem;
	}

	protected VLayout getFormLayout() {
		return formLayout;
	}

	protected HLayout getFormButtonLayout() {
		return formButtonLayout;
	}

	protected ListGrid getListGridItem() {
		return listGridItem;
	}

	protected void setListGridItem(ListGrid listGridItem) {
		this.listGridItem = listGridItem;
	}

	/**
	 * Both directions default to the same map, but each is public and can be overridden separately
	 * to send or accept different data up or down the tree.
	 */
	public Map<ConstanteItem, Object> defineDatosParaPadre() {
		return defineDatos();
	}

	public void obtieneDatosDePadre(Map<ConstanteItem, Object> datos) {
		obtieneDatos(datos);
	}

	public Map<ConstanteItem, Object> defineDatosParaHijo() {
		return defineDatos();
	}

	public void obtieneDatosDeHijo(Map<ConstanteItem, Object> datos) {
		obtieneDatos(datos);
	}
	
	/**
	 * Each of the four fields is overwritten on every transfer: a missing key or null value clears
	 * it, so a screen never keeps a stale record from an earlier transfer. For example, a map
	 * holding only RECORD=r sets recordItem to r and clears the grid, action and object. Values
	 * must be a Record, a ListGrid and a ConstanteItem under their keys, or the casts fail.
	 */
	private void obtieneDatos(Map<ConstanteItem, Object> datos) {
		
		// Obtiene el valor del objeto record, del item, si lo hay
		if (datos.get(ConstanteItem.RECORD)!=null) 
			this.setRecordItem((Record)datos.get(ConstanteItem.RECORD));
		else
			this.setRecordItem(null);
		
		// Obtiene el valor del objeto listgrid, del item, si lo hay
		if (datos.get(ConstanteItem.LISTGRID)!=null) 
			this.setListGridItem((ListGrid)datos.get(ConstanteItem.LISTGRID));			
		else
			this.setListGridItem(null);
		
		if (datos.get(ConstanteItem.ACCION)!=null) 
			this.setAccionItem((ConstanteItem)datos.get(ConstanteItem.ACCION));			
		else
			this.setAccionItem(null);
		
		if (datos.get(ConstanteItem.OBJECT)!=null) 
			this.setObjetoItem(datos.get(ConstanteItem.OBJECT));			
		else
			this.setObjetoItem(null);
	}
	 
	private Map<ConstanteItem, Object> defineDatos() {
		
		// A fresh map per call that always holds all four keys, nulls included, in insertion
		// order; the record, grid and object themselves are shared references, not copies.
		Map<ConstanteItem, Object> datos = new LinkedHashMap<ConstanteItem, Object>();
		
		datos.put(ConstanteItem.RECORD, getRecordItem());
		datos.put(ConstanteItem.LISTGRID, getListGridItem());
		datos.put(ConstanteItem.ACCION, getAccionItem());
		datos.put(ConstanteItem.OBJECT, getObjetoItem());
		
		return datos;
	}

	protected Object getObjetoItem() {
		return objetoItem;
	}

	protected void setObjetoItem(Object objetoItem) {
		this.objetoItem = objetoItem;
	}

	protected ConstanteItem getAccionItem() {
		return accionItem;
	}

	protected void setAccionItem(ConstanteItem accionItem) {
		this.accionItem = accionItem;
	}
	
}
