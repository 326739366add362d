/*
 * Builds a screen in a parent-child tree of screens on top of the inherited query layout, adding
 * an edit form with save and cancel, five generic buttons, a back button, a footer and a container
 * for child screens. invocarHijo and invocarHijoEnModal hide or keep the parent and show a
 * registered child, either in place or inside a modal window. invocarPadre and invocarRaiz go back
 * the other way. Each move copies five shared values (record, grid, action, object, date) as a map
 * keyed by ConstanteItem. After each copy, the receiver's actualizarEstadoItem hook runs.
 * Subclasses supply behaviour by overriding the empty event hooks.
 */
package net.oblabex.regalias.client.util.transactions;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.AnimationEffect;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.oblabex.regalias.client.util.CellFormat;
import net.oblabex.regalias.client.util.DetailWindowVisualizer;
import net.oblabex.regalias.client.util.HTMLTable;
import net.oblabex.regalias.client.util.interfaces.PostSecuencia;
import net.oblabex.regalias.client.util.modales.WinModal;
import net.oblabex.regalias.client.util.modales.WinModalAcciones;

public abstract class GenericTransaction extends ConsultaGenerica implements
		itemTransaction {

	/**
	 * Always this same instance, set in inicializar; the button handlers call the event hooks
	 * through it, so overrides in subclasses are reached.
	 */
	private GenericTransaction principalLayout;

	protected DynamicForm editForm;
	private String tituloForm;
	private Label titForm;

	private VLayout formLayout;
	private HLayout formButtonLayout;

	/**
	 * button1 to button5 sit in the inherited filter button bar and call eventoBoton1 to
	 * eventoBoton5; cancel and save sit under the edit form and call eventoCancelar and
	 * eventoGuardar.
	 */
	private IButton button1, button2, button3, button4, button5,
			cancelFormButton, guardarFormButton;

	private AnimationEffect effectDefault;

	private VLayout pieLayout;

	// Estado Transaccion
	private GenericTransaction padre;
	/**
	 * Holds the components of the child screens, added in step with the hijos list by
	 * addTransaction and removed by removeTransaction.
	 */
	private VLayout hijosLayout;
	private ArrayList<GenericTransaction> hijos;

	// Objetos que compartiran los Hijos con su Padre
	private Record recordItem;
	/**
	 * Together with recordItem, accionItem, dateItem and objetoItem, this is one of the five
	 * values that defineDatos packs and obtieneDatos replaces; a value missing from an incoming
	 * map becomes null.
	 */
	private ListGrid listGridItem;
	private ConstanteItem accionItem;
	private Date dateItem;
	private Object objetoItem;

	// Util
	protected CellFormat format;

	private IButton volverButton;
	/**
	 * Decides whether showVolverButton reveals the back button; false at start, and subclasses
	 * change it through setVisibleVolverButton.
	 */
	private boolean usarVolverButton;

	/**
	 * Set only when the screen is opened through invocarHijoEnModal; invocarPadre and invocarRaiz
	 * destroy this window before going back.
	 */
	private WinModal modal;

	/**
	 * When true, the back button sends ACTUALIZAR to the parent, otherwise NINGUNA; both
	 * invocarHijo variants reset it to false on every opening.
	 */
	private boolean actualizarAlVolver;

	/**
	 * Rendered header table from createHtmlHead, kept so it can be removed before a new one is
	 * added or when hidden.
	 */
	private Canvas tabCanvas;
	private HTMLTable table;

	/**
	 * inicializar must run before maximizar so every layout exists. Because it calls the
	 * overridable initEditForm, a subclass override runs before the subclass's own field
	 * initializers.
	 */
	public GenericTransaction() {
		super();
		inicializar();
		maximizar();
	}

	private void inicializar() {

		// With no filter items, the filter form and its button are hidden.
		if (!isTieneFormItems()) {
			getFilterForm().hide();
			getFiltrarButton().hide();
		}

		// Without a report service, the three export buttons are hidden.
		if (defineServicioJasper() == null) {
			getJasperButton().setVisible(false);
			getPdfButton().setVisible(false);
			getExcelButton().setVisible(false);
		}

		// Configuracion Transaccion
		principalLayout = this;
		// Registers this instance as the transaction of its own inherited layout.
		principalLayout.setTransaction(principalLayout);
		principalLayout.setTitulo(TitulosTransaction.TITULO_TRANSACCION
				.getTitulo());
		getComponent().setAlign(VerticalAlignment.TOP);

		// Barra Titulo
		volverButton = new IButton(
				TitulosTransaction.TITULO_BOTON_VOLVER.getTitulo(),
				new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						eventoVolverTransaction();
					}
				});

		// The back button starts hidden and is later shown only by showVolverButton, and only if
		// usarVolverButton is true.
		usarVolverButton = false;
		volverButton.setVisible(usarVolverButton);
		volverButton.setIcon("./icon/back.png");
		getTituloLayout().addMember(volverButton);

		// Formulario Edicion
		titForm = new Label();
		titForm.setWrap(false);
		tituloForm = "Formulario Edici\u00f3n";
		titForm.setContents("<h2>" + tituloForm + "</h2>");
		titForm.setHeight(35);

		formLayout = new VLayout();
		formLayout.setAlign(VerticalAlignment.TOP);

		formButtonLayout = new HLayout();

		// initEditForm creates editForm, so it has to run before editForm is added to formLayout
		// just below.
		initEditForm();

		formLayout.addMember(titForm);
		formLayout.addMember(editForm);
		formLayout.addMember(formButtonLayout);

		// Botones genericos
		button1 = new IButton("Boton 1", new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Exceptions from a hook are printed and not rethrown, so a failing hook leaves
				// the screen as it was and the click ends quietly.
				try {
					principalLayout.eventoBoton1();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		button2 = new IButton("Boton 2", new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				try {
					principalLayout.eventoBoton2();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		button3 = new IButton("Boton 3", new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				try {
					principalLayout.eventoBoton3();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		button4 = new IButton("Boton 4", new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				try {
					principalLayout.eventoBoton4();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		button5 = new IButton("Boton 5", new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				try {
					principalLayout.eventoBoton5();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Only the fifth generic button starts hidden; a subclass shows it through getButton5.
		button5.setVisible(false);

		cancelFormButton = new IButton(
				TitulosTransaction.TITULO_BOTON_CANCELAR.getTitulo(),
				new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						try {
							principalLayout.eventoCancelar();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		cancelFormButton.setIcon("./icon/cancel.png");

		guardarFormButton = new IButton(
				TitulosTransaction.TITULO_BOTON_GUARDAR.getTitulo(),
				new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						try {
							principalLayout.eventoGuardar();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		guardarFormButton.setIcon("./icon/ok.png");

		pieLayout = new VLayout();
		pieLayout.setAutoHeight();
		pieLayout.setMargin(5);

		principalLayout.getFilterButtonLayout().addMember(button1);
		principalLayout.getFilterButtonLayout().addMember(button2);
		principalLayout.getFilterButtonLayout().addMember(button3);
		principalLayout.getFilterButtonLayout().addMember(button4);
		principalLayout.getFilterButtonLayout().addMember(button5);

		// The two "*" spacers share the free width equally, centring the 850-pixel form
		// horizontally.
		Canvas izq = new Canvas();
		izq.setWidth("*");
		Canvas der = new Canvas();
		der.setWidth("*");
		HLayout marco = new HLayout();
		marco.addMember(izq);
		formLayout.setWidth(850);
		marco.addMember(formLayout);
		marco.addMember(der);
		getComponent().addMember(marco);
		getComponent().addMember(pieLayout);

		// Child screens are added below the form and the footer, each one hidden until invoked.
		hijosLayout = new VLayout();
		hijosLayout.setAutoHeight();
		hijosLayout.setAlign(VerticalAlignment.TOP);
		getComponent().addMember(hijosLayout);

		formButtonLayout.addMember(guardarFormButton);
		formButtonLayout.addMember(cancelFormButton);
		formButtonLayout.setHeight(cancelFormButton.getHeight() * 2);
		formButtonLayout.setAutoHeight();
		formButtonLayout.setAlign(VerticalAlignment.TOP);
		formButtonLayout.setAlign(Alignment.CENTER);

		// Inicializacion Variables
		effectDefault = AnimationEffect.SLIDE;

		padre = null;
		hijos = new ArrayList<GenericTransaction>();

		format = new CellFormat();

		actualizarAlVolver = false;

	}

	/**
	 * Chooses the action passed back to the parent, which reads it through defineDatosParaPadre
	 * during invocarPadre.
	 */
	public void eventoVolverTransaction() {

		if (actualizarAlVolver) {
			setAccionItem(ConstanteItem.ACTUALIZAR);
		} else {
			setAccionItem(ConstanteItem.NINGUNA);
		}
		invocarPadre();

	}

	/**
	 * Recurses before hiding each child, so a whole subtree is hidden, deepest levels first, with
	 * the default effect.
	 */
	public void ocultarHijos() {
		for (GenericTransaction tr : hijos) {
			tr.ocultarHijos();
			tr.hidePrincipalLayout(null);

		}

	}

	/**
	 * Four-column grouped form at full width; subclasses can override it to build a different
	 * form, or call it again to replace the form.
	 */
	protected void initEditForm() {
		// FormItems volatile (Reinicializables)
		editForm = new DynamicForm();
		editForm.setNumCols(4);
		editForm.setIsGroup(true);
		editForm.setGroupTitle("Formulario");
		editForm.setWidth("100%");
		editForm.setWrapItemTitles(false);
		editForm.setAutoHeight();
	}

	// Soporte GenericTransaction
	protected void eventoGuardar() {

	}

	/**
	 * eventoGuardar, eventoCancelar and eventoBoton1 to eventoBoton5 do nothing here; a subclass
	 * overrides the ones whose buttons it uses.
	 */
	protected void eventoCancelar() {

	}

	protected void eventoBoton5() {

	}

	protected void eventoBoton4() {

	}

	protected void eventoBoton3() {

	}

	protected void eventoBoton2() {

	}

	protected void eventoBoton1() {

	}

	// Compartido

	public void showPrincipalLayout(AnimationEffect effect) {
		// A null effect falls back to effectDefault, SLIDE unless setEffectDefault changed it;
		// every show and hide method below follows this rule.
		if (effect == null) {
			getComponent().animateShow(effectDefault);
		} else {
			getComponent().animateShow(effect);
		}

	}

	public void hidePrincipalLayout(AnimationEffect effect) {
		if (effect == null) {
			getComponent().animateHide(effectDefault);
		} else {
			getComponent().animateHide(effect);
		}

	}

	/**
	 * Head, results and filter regions belong to the inherited layout; the edit form and footer
	 * are built in this class.
	 */
	public void showHeadLayout(AnimationEffect effect) {
		if (effect == null) {
			principalLayout.getHeadLayout().animateShow(effectDefault);
		} else {
			principalLayout.getHeadLayout().animateShow(effect);
		}
	}

	public void hideHeadLayout(AnimationEffect effect) {
		if (effect == null) {
			principalLayout.getHeadLayout().animateHide(effectDefault);
		} else {
			principalLayout.getHeadLayout().animateHide(effect);
		}
	}

	public void showFootLayout(AnimationEffect effect) {
		if (effect == null) {
			pieLayout.animateShow(effectDefault);
		} else {
			pieLayout.animateShow(effect);
		}
	}

	public void hideFootLayout(AnimationEffect effect) {
		if (effect == null) {
			pieLayout.animateHide(effectDefault);
		} else {
			pieLayout.animateHide(effect);
		}
	}

	public void showResultadosLayout(AnimationEffect effect) {
		if (effect == null) {
			principalLayout.getResultados().animateShow(effectDefault);
		} else {
			principalLayout.getResultados().animateShow(effect);
		}
	}

	public void hideResultadosLayout(AnimationEffect effect) {
		if (effect == null) {
			principalLayout.getResultados().animateHide(effectDefault);
		} else {
			principalLayout.getResultados().animateHide(effect);
		}
	}

	public void showEditLayout(AnimationEffect effect) {
		if (effect == null) {
			formLayout.animateShow(effectDefault);
		} else {
			formLayout.animateShow(effect);
		}
	}

	public void hideEditLayout(AnimationEffect effect) {
		if (effect == null) {
			formLayout.animateHide(effectDefault);
		} else {
			formLayout.animateHide(effect);
		}
	}

	public void showFilterLayout(AnimationEffect effect) {
		if (effect == null) {
			principalLayout.getFilterLayout().animateShow(effectDefault);
		} else {
			principalLayout.getFilterLayout().animateShow(effect);
		}
	}

	public void hideFilterLayout(AnimationEffect effect) {
		if (effect == null) {
			principalLayout.getFilterLayout().animateHide(effectDefault);
		} else {
			principalLayout.getFilterLayout().animateHide(effect);
		}
	}

	/* Soporte Consulta Generica */

	@Override
	protected DetailWindowVisualizer eventoFiltrar() {
		// Returns no detail window, so filtering here opens nothing.
		return null;
	}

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

	protected IButton getButton5() {
		return button5;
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
		// A null title is stored as empty, and the label is redrawn at once as a level-two
		// heading.
		if (tituloForm == null) {
			this.tituloForm = "";
		} else {
			this.tituloForm = tituloForm;
		}
		titForm.setContents("<h2>" + this.tituloForm + "</h2>");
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

	/**
	 * Hides the five regions and the back button; invocarHijo calls it on the parent before
	 * showing a child in the same area.
	 */
	public void minimizar() {
		hideHeadLayout(null);
		hideFilterLayout(null);
		hideResultadosLayout(null);
		hideEditLayout(null);
		hideFootLayout(null);
		hideVolverButton();
	}

	protected void hideVolverButton() {
		volverButton.setVisible(false);
	}

	/* Soporte GenericTransaction */

	public void addTransaction(GenericTransaction item) {
		// The child starts hidden and gets this screen as its parent, which invocarPadre needs to
		// return. Adding the same child twice leaves two entries in hijos.
		item.getComponent().hide();
		hijos.add(item);
		hijosLayout.addMember(item.getComponent());
		item.setPadre(this);
	}

	public void removeTransaction(GenericTransaction item) {
		// Clearing the parent makes a later invocarPadre on the removed screen return at once.
		hijos.remove(item);
		hijosLayout.removeMember(item.getComponent());
		item.setPadre(null);
	}

	public void actualizarEstadoItem() {

	}

	/**
	 * Copies the child's five values over this screen's own, then runs the hook. Example: after
	 * Volver with actualizarAlVolver true, the child's action is ACTUALIZAR, so this screen's
	 * accionItem becomes ACTUALIZAR.
	 */
	public void actualizarDesdeHijo(GenericTransaction hijo) {
		obtieneDatosDeHijo(hijo.defineDatosParaPadre());
		actualizarEstadoItem();
	}

	/**
	 * Needs a parent; call it only on a screen that was added with addTransaction.
	 */
	public void actualizarDesdePadre() {
		obtieneDatosDePadre(padre.defineDatosParaHijo());
		actualizarEstadoItem();
	}

	/**
	 * Pushes this screen's values to every child, visible or hidden, each of which then runs its
	 * own hook.
	 */
	public void notificarHijos() {
		for (GenericTransaction s : hijos) {
			s.actualizarDesdePadre();
		}
	}

	public String getNombre() {
		return getTitulo();
	}

	public void setPadre(GenericTransaction itemPadre) {
		this.padre = itemPadre;
	}

	public GenericTransaction getPadre() {
		return padre;
	}

	/**
	 * Matches with equals; a screen that was never added is ignored. Data is copied from the
	 * parent before the child is shown, so the child's actualizarEstadoItem sees the parent's
	 * record.
	 */
	public void invocarHijo(final GenericTransaction transaction) {
		for (GenericTransaction s : hijos) {
			if (s.equals(transaction)) {
				minimizar();
				s.setActualizarAlVolver(false);
				s.getComponent().setWidth100();
				s.getComponent().setHeight100();
				s.actualizarDesdePadre();
				s.showPrincipalLayout(null);
				s.showVolverButton();
				s.maximizar();
				break;
			}
		}

	}

	/**
	 * The parent stays visible here. With a null ventanaModal a 900 by 500 window is created, and
	 * the child is sized to 80 percent of the window, 720 by 400 in that case. Window buttons and
	 * cancel are turned off, so the child is closed through Volver, and invocarPadre then destroys
	 * the window.
	 */
	public void invocarHijoEnModal(final GenericTransaction transaction,
			WinModal ventanaModal) {
		for (GenericTransaction s : hijos) {
			if (s.equals(transaction)) {
				transaction.setActualizarAlVolver(false);
				transaction.actualizarDesdePadre();

				transaction.setModal(ventanaModal);
				WinModal modalAux = transaction.getModal();

				if (modalAux == null) {
					modalAux = new WinModal();
					transaction.setModal(modalAux);
					modalAux.setWidth(900);
					modalAux.setHeight(500);
				}

				transaction.getComponent().setWidth(
						(int) (modalAux.getWidth() * 0.80));

				transaction.getComponent().setHeight(
						(int) (modalAux.getHeight() * 0.80));

				modalAux.setVerBotones(false);

				modalAux.setWinModalAcciones(new WinModalAcciones() {

					@Override
					public void postDraw() {
					}

					@Override
					public boolean permiteCancelar() {
						return false;
					}

					@Override
					public void eventoCancelar() {

					}

					@Override
					public void eventoAceptar(WinModal winModal) {
					}

					@Override
					public String defineTituloWinModal() {
						return transaction.getTitulo();
					}

					@Override
					public Canvas defineCuerpoWinModal() {
						return transaction.getComponent();
					}

				});

				transaction.showPrincipalLayout(null);
				transaction.showVolverButton();
				transaction.maximizar();
				modalAux.iniciarWinModal();
				break;
			}
		}

	}

	public void invocarPadre() {
		// On a root screen there is nothing to return to.
		if (padre == null) {
			return;
		}

		if (modal != null) {
			modal.winModalDestroy();
		}

		hidePrincipalLayout(null);

		// The child's values reach the parent before the parent's maximizar, so the parent's hook
		// runs on fresh data.
		padre.actualizarDesdeHijo(this);

		// A parent shows its own back button only if it has a parent itself, so the root never
		// does.
		if (padre.getPadre() != null) {
			padre.showVolverButton();
		}

		padre.maximizar();

	}

	/**
	 * Recurses upward: each level closes its window, hides itself and hands its values to its
	 * parent. The recursion stops at the root, which is maximized. Values travel one level at a
	 * time, so a parent's actualizarEstadoItem can change them before they go further up.
	 */
	public void invocarRaiz() {
		if (padre == null) {
			maximizar();
			return;
		}

		if (modal != null) {
			modal.winModalDestroy();
		}

		hidePrincipalLayout(null);

		padre.actualizarDesdeHijo(this);

		if (padre.getPadre() != null) {
			padre.showVolverButton();
		}

		padre.invocarRaiz();
	}

	public Record getRecordItem() {
		return recordItem;
	}

	public void setRecordItem(Record recordItem) {
		this.recordItem = recordItem;
	}

	protected VLayout getFormLayout() {
		return formLayout;
	}

	protected HLayout getFormButtonLayout() {
		return formButtonLayout;
	}

	public ListGrid getListGridItem() {
		return listGridItem;
	}

	public void setListGridItem(ListGrid listGridItem) {
		this.listGridItem = listGridItem;
	}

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
	 * Each key is read separately, and an absent or null entry clears that value. Entries of an
	 * unexpected type throw ClassCastException at the cast.
	 */
	private void obtieneDatos(Map<ConstanteItem, Object> datos) {

		if (datos.get(ConstanteItem.RECORD) != null) {
			setRecordItem((Record) datos.get(ConstanteItem.RECORD));
		} else {
			setRecordItem(null);
		}

		if (datos.get(ConstanteItem.LISTGRID) != null) {
			setListGridItem((ListGrid) datos.get(ConstanteItem.LISTGRID));
		} else {
			setListGridItem(null);
		}

		if (datos.get(ConstanteItem.ACCION) != null) {
			setAccionItem((ConstanteItem) datos.get(ConstanteItem.ACCION));
		} else {
			setAccionItem(null);
		}

		if (datos.get(ConstanteItem.OBJECT) != null) {
			setObjetoItem(datos.get(ConstanteItem.OBJECT));
		} else {
			setObjetoItem(null);
		}

		if (datos.get(ConstanteItem.DATE) != null) {
			setDateItem((Date) datos.get(ConstanteItem.DATE));
		} else {
			setDateItem(null);
		}
	}

	/**
	 * Null values are still put in, so the receiver clears matching values; LinkedHashMap keeps
	 * the five keys in this order.
	 */
	private Map<ConstanteItem, Object> defineDatos() {
		Map<ConstanteItem, Object> datos = new LinkedHashMap<ConstanteItem, Object>();
		datos.put(ConstanteItem.RECORD, getRecordItem());
		datos.put(ConstanteItem.LISTGRID, getListGridItem());
		datos.put(ConstanteItem.ACCION, getAccionItem());
		datos.put(ConstanteItem.OBJECT, getObjetoItem());
		datos.put(ConstanteItem.DATE, getDateItem());
		return datos;
	}

	public Object getObjetoItem() {
		return objetoItem;
	}

	public void setObjetoItem(Object objetoItem) {
		this.objetoItem = objetoItem;
	}

	public ConstanteItem getAccionItem() {
		return accionItem;
	}

	public void setAccionItem(ConstanteItem accionItem) {
		this.accionItem = accionItem;
	}

	public Date getDateItem() {
		return dateItem;
	}

	public void setDateItem(Date dateItem) {
		this.dateItem = dateItem;
	}

	/**
	 * Only stores the flag; it takes effect the next time showVolverButton runs.
	 */
	protected void setVisibleVolverButton(boolean visibleVolverButton) {
		this.usarVolverButton = visibleVolverButton;
	}

	protected void showVolverButton() {
		volverButton.setVisible(usarVolverButton);
	}

	/**
	 * No sequence is run here.
	 */
	public void secuenciaTransaction(ConstanteItem accion,
			PostSecuencia postSecuencia) {

	}

	public WinModal getModal() {
		return modal;
	}

	public void setModal(WinModal modal) {
		this.modal = modal;
	}

	public boolean isActualizarAlVolver() {
		return actualizarAlVolver;
	}

	public void setActualizarAlVolver(boolean actualizarAlVolver) {
		this.actualizarAlVolver = actualizarAlVolver;
	}

	/**
	 * AVISO: Este metodo solo se puede usar desde el metodo
	 * actualizarEstadoItem().
	 * 
	 * Fuera de el "getRecordItem()" puede ser nulo.
	 * 
	 */
	public void createHtmlHead(Map<String, String> fields, int numCols) {

		// fields maps a label to a record attribute name; when the record has no such attribute,
		// the name itself is shown. With numCols 2, entries are paired per row, so three entries
		// make rows [k1, v1, k2, v2] and [k3, v3]; any other numCols gives one pair per row. A
		// previous table is removed first, so the head holds only one.
		if (getRecordItem() != null) {

			if (tabCanvas != null) {
				getHeadLayout().removeMember(tabCanvas);
			}

			table = new HTMLTable();

			String key = "", value = "";
			String key2 = "", value2 = "";
			String field = "";
			String field2 = "";
			String[] linea;
			for (Iterator<Map.Entry<String, String>> iterador = fields.entrySet()
					.iterator(); iterador.hasNext();) {
				Map.Entry<String, String> entrada = iterador.next();
				Map.Entry<String, String> entrada2 = null;
				// Con dos columnas se toma un segundo par por fila
				if (iterador.hasNext() && numCols == 2) {
					entrada2 = iterador.next();
					key2 = entrada2.getKey().toString();
					value2 = entrada2.getValue().toString();
				}
				key = entrada.getKey().toString();
				value = entrada.getValue().toString();
				if (getRecordItem() != null) {

					if (entrada2 != null) {
						field = getRecordItem().getAttribute(value);
						if (field == null) {
							field = value;
						}

						field2 = getRecordItem().getAttribute(value2);
						if (field2 == null) {
							field2 = value2;
						}

						linea = new String[] { key + " : ", field,
								key2 + " : ", field2 };
						table.addRow(linea);
						continue;

					} else {
						field = getRecordItem().getAttribute(value);
						if (field == null) {
							field = value;
						}

						linea = new String[] { key + " : ", field };
						table.addRow(linea);
					}

				}
			}

			// Renders the rows as a label with this background colour and adds it at the end of
			// the head layout.
			tabCanvas = table.renderAsLabel("#d7e6ec");
			tabCanvas.setAutoHeight();
			getHeadLayout().addMember(tabCanvas);

		} else {
			// With no record, only a message is printed and the head is left as it was.
			System.out
					.println("getRecordItem()==null use this component only in actualizarEstadoItem() method");
		}

	}

	/**
	 * Removes the table but keeps the reference, so showHtmlHead can add it back later.
	 */
	public void hideHtmlHead() {
		if (tabCanvas != null) {
			getHeadLayout().removeMember(tabCanvas);
		}
	}

	/**
	 * Removing before adding keeps a single copy, moved to the end of the head layout.
	 */
	public void showHtmlHead() {
		if (tabCanvas != null) {
			getHeadLayout().removeMember(tabCanvas);
		}
		getHeadLayout().addMember(tabCanvas);
	}

}
