package net.oblabex.regalias.client.util.transactions;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import net.oblabex.regalias.client.util.DetailWindowVisualizer;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

/**
 * Clase para consultas, viene con todo lo esencial para una consulta, ya solo
 * es particularizar abstract methods
 */
public abstract class ConsultaGenerica {

	// Layouts generales
	/**
	 * VLayout Principal que contiene todo
	 */
	private VLayout principalLayout; // VLayout Principal
	/**
	 * HLayout para poner un titulo de la consulta, mas que nada estetica
	 */
	private HLayout tituloLayout; // HLayout para poner un titulo de la
	// transaccion
	/**
	 * Aqui se añadiran los resultados de la consulta, maximizados
	 */
	private HLayout resultados; // Se añadiran los resultados de la consulta,
	// maximizados
	/**
	 * Layout para todos los botones
	 */
	private HLayout buttonLayout; // HLayout para todos los botones
	/**
	 * VLayout que contiene filtros formLayout y buttonLayout
	 */
	private VLayout filterLayout;// VLayout que contiene filtros formLayout y
	// buttonLayout

	/**
	 * VLayout de cabecera, oculto por default
	 */
	private VLayout headLayout; // VLayout de cabecera, oculto por default

	/**
	 * HLayout donde se pondra fConsulta
	 */
	private HLayout formLayout;

	// para el maximizar
	/**
	 * Se usara cuando se maximize la transaccion
	 */
	private ConsultaGenerica consultaGenerica; // Se usara cuando se maximize la
	// transaccion

	// Componentes Claves
	/**
	 * Label con el titulo
	 */
	private Label tit; // Label con el titulo
	/**
	 * Lista de filtros para la consulta
	 */
	private DynamicForm fConsulta; // Lista de filtros para la consulta
	/**
	 * Items de filtro
	 */
	private FormItem[] array; // Items de filtro
	/**
	 * Los criteria de filtrado
	 */
	private Criteria criteriaFilter; // Los criteria de filtrado
	/**
	 * Variable para el titulo
	 */
	private String titulo; // Variable para el titulo
	/**
	 * Boton para ejecutar la consulta
	 */
	private IButton filtrarButton; // Boton para ejecutar la consulta
	/**
	 * Boton para generar reporte pdf
	 */
	private IButton pdfButton; // Boton para generar reporte pdf
	/**
	 * Boton para generar reporte excel
	 */
	private IButton excelButton; // Boton para generar reporte excel
	/**
	 * Boton para ver el reporte en el visor
	 */
	private IButton jasperButton; // Boton para ver el reporte en el visor
	/**
	 * Esto sirve para tener control de veces en las que se filtro, cuando haces
	 * un nuevo filtrado aqui se incrementara, sirve como control de objetos
	 * ejemplo se filtro 2 veces, se puede dar out a 2 ventanas 2 veces en cada
	 * una
	 */
	private int numFiltro; // Esto sirve para tener control de veces en las que
	// se filtro, cuando haces un nuevo filtrado aqui se
	// incrementara, sirve como control de objetos ejemplo se
	// filtro 2 veces, se puede dar out a 2 ventanas 2 veces
	// en cada una

	public enum FormatJasper {
		/**
		 * The constant name is appended to the report URL as "&format=<NAME>", e.g. "&format=XLS",
		 * so renaming a constant changes the URL that is sent.
		 */
		PDF, XLS, JRPRINT, HTML
	}

	// Uso del itemGenerico
	/**
	 * Se utilizara como control para poder arrastrar de un listgro a otro, la
	 * ventana resultante se podra mover por toda la pantalla
	 */
	private boolean addChild = false; // Se utilizara como control para poder
	// arrastrar de un listgro a otro, la ventana
	// resultante se podra mover por toda la pantalla
	/**
	 * Esto se usara cuando se utilize para admin, la url sera distinta
	 */
	private boolean urlAdmin = false; // Esto se usara cuando se utilize para
	// admin, la url sera distinta

	private itemTransaction transaction = null; // variable para paasar el item

	/**
	 * Constructor
	 */
	public ConsultaGenerica() {
		// inicializar() calls initFilterForm(), generarFilterItems() and defineServicioJasper()
		// before any subclass constructor body runs, so overrides must not rely on subclass fields
		// set there.
		inicializar();
	}

	/**
	 * Metodo que inicializa todo
	 */
	private void inicializar() {

		this.principalLayout = new VLayout();
		this.principalLayout.setAutoHeight(); // Para que se ajuste el tamaño
		this.principalLayout.setWidth100();

		// The anonymous click handlers reach the form, counter and results layout through this
		// reference.
		this.consultaGenerica = this;

		// The counter starts at 0 and is incremented before eventoFiltrar(), so the first filter
		// sees 1.
		this.numFiltro = 0;

		// Inicializar titulo
		tit = new Label();
		tit.setWrap(false);
		titulo = "Consulta";
		tit.setContents("<h2>" + titulo + "</h2>");
		tit.setHeight(35);
		tit.setWidth("*");

		// Aqui empezar a crear todos los componentes para todo

		// El sublayout solo contendra el Label titulo
		this.tituloLayout = new HLayout();
		this.tituloLayout.addMember(tit);

		// Layout de cabecera
		this.headLayout = new VLayout();
		this.headLayout.setAutoHeight();

		// Filtro
		initFilterForm(); // Para que precargue el form ya definido

		// Filtros de accion
		this.filtrarButton = new IButton("Filtrar");
		this.filtrarButton.setWidth(150);
		this.filtrarButton.setIcon("./icon/search.png");

		this.filtrarButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Every action button runs only when the filter form validates.
				if (consultaGenerica.fConsulta.validate()) {

					try {
						// Criteria are rebuilt only when the form has fields; otherwise
						// criteriaFilter keeps its last value, which is null if it was never
						// built.
						if (isTieneFormItems())
							criteriaFilter = ServicesPropertiesHandler
									.getInstance().mapDateToCriteria(
											fConsulta, filterFechas());

						// ///////////////////////////////////////////////////
						consultaGenerica.numFiltro++;

						// numFiltro is already incremented here, so on the second press
						// eventoFiltrar() sees 2.
						Canvas component = eventoFiltrar();
						// When a transaction is set, eventoFiltrar() still runs but its returned
						// component is ignored, and the transaction does the display.
						if (transaction != null)
							transaction.eventoFiltrarTransaction();
						else if (component != null) {
							// Si viene con addChild se añadira a componentes,
							// significa que puede ser eliminado
							if (addChild)
								consultaGenerica.resultados
										.addChild(component);
							else
								consultaGenerica.resultados
										.addMember(component);
						} else
							SC.say("Sin Accion a Realizar o ERROR en Comunicacion");

						// ///////////////////////////////////////////////////
					} catch (Exception ex) {
						// Failures are only printed to the console; the user gets no message.
						ex.printStackTrace();
					}
				}
			}
		});

		this.pdfButton = new IButton("PDF");
		this.pdfButton.setIcon("./buttons/pdf.png");
		this.pdfButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				if (consultaGenerica.fConsulta.validate())
					eventoPDF();
			}
		});

		this.excelButton = new IButton("Excel");
		this.excelButton.setIcon("./buttons/xls.png");
		this.excelButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				if (consultaGenerica.fConsulta.validate())
					eventoExcel();
			}
		});

		this.jasperButton = new IButton("Ver en visor");
		this.jasperButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				if (consultaGenerica.fConsulta.validate())
					eventoVisor();
			}
		});

		// LAYOUT botones de accion
		this.buttonLayout = new HLayout();
		this.buttonLayout.setWidth("100%");
		// These are two different setAlign overloads: vertical alignment to top, then horizontal
		// alignment to center.
		this.buttonLayout.setAlign(VerticalAlignment.TOP);
		this.buttonLayout.setAlign(Alignment.CENTER);
		// The row is twice the Filtrar button height.
		this.buttonLayout.setHeight(this.filtrarButton.getHeight() * 2);
		this.buttonLayout.addMember(filtrarButton);

		this.buttonLayout.addMember(jasperButton);
		this.buttonLayout.addMember(pdfButton);
		this.buttonLayout.addMember(excelButton);


		// Contenedor de toda la parte de consulta
		this.resultados = new HLayout();

		// Layout Filtros
		// Contiene el form y los botones de accion, para que se puedan quitar
		// independiente mente
		this.filterLayout = new VLayout();
		this.filterLayout.setAutoHeight();

		this.formLayout = new HLayout();
		this.formLayout.addMember(fConsulta);

		this.filterLayout.addMember(formLayout);

		this.filterLayout.addMember(buttonLayout);

		// CANVAS NO USADOS PERO NECESARIOS PARA CENTRAR LOS LAYOUT DE TAMAÑO
		// RELATIVO
		// Izquierda
		Canvas izq = new Canvas();
		// Both "*" canvases split the leftover width equally, which centers the fixed-width
		// marcoInterno between them.
		izq.setWidth("*");
		// Derecha
		Canvas der = new Canvas();
		der.setWidth("*");

		// CONTENEDOR DE HLAYOUT, SIRVE PARA CENTRAR LO PRINCIPAL
		HLayout marco = new HLayout();

		// Para que todo este centrado tanto el contenedor de filtros como el de
		// resultados
		VLayout marcoInterno = new VLayout();
		// Filters and title are kept at 850 pixels; results sit outside this frame at full width.
		marcoInterno.setWidth(850);

		// Agregar Elementos
		marcoInterno.addMember(this.headLayout);// Barra de Control
		marcoInterno.addMember(this.tituloLayout);// Barra de Control
		marcoInterno.addMember(this.filterLayout);// Filtro padre

		marco.addMember(izq);
		marco.addMember(marcoInterno);
		marco.addMember(der);

		// Parte Principal
		this.principalLayout.addMember(marco);
		this.principalLayout.addMember(this.resultados);// Resultado

		// The head layout is built but starts hidden; it only appears when shown explicitly.
		this.headLayout.hide(); // Esconder controles

		// Se llama para generar el arreglo que contendra el filtro
		try {

			// If generation throws, array stays null and setItems receives null.
			array = generarFilterItems(); // Items de filtro
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		fConsulta.setItems(array);

		try {
			// A null report name, or an exception while getting it, disables the PDF, Excel and
			// viewer buttons.
			if (defineServicioJasper() == null) {
				pdfButton.disable();
				excelButton.disable();
				jasperButton.disable();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			pdfButton.disable();
			excelButton.disable();
			jasperButton.disable();
		}
	}

	/**
	 * Metodo para inicializar el filtro inicialmente viene con las parte
	 * estetica y basica para despues particularizarla con las fechas por el
	 * formulario hijo
	 */
	protected void initFilterForm() {
		this.fConsulta = new DynamicForm();
		this.fConsulta.setNumCols(4);
		this.fConsulta.setIsGroup(true);
		this.fConsulta.setGroupTitle("Filtro");
		this.fConsulta.setWidth100();
		this.fConsulta.setAlign(Alignment.CENTER);
		this.fConsulta.setWrapItemTitles(false);
		this.fConsulta.setAutoHeight();
	}

	/**
	 * Metodo para ejecutar con el visor de jasper
	 */
	protected void eventoVisor() {
		// The report name is read again at click time, not cached from construction.
		buttonFormat(FormatJasper.JRPRINT, defineServicioJasper(), null);
	}

	/**
	 * Metodo para ejecutar con el excel del jasper
	 */
	protected void eventoExcel() {
		buttonFormat(FormatJasper.XLS, defineServicioJasper(), null);
	}

	/**
	 * Metodo para ejecutar con el PDF del jasper
	 */
	protected void eventoPDF() {
		buttonFormat(FormatJasper.PDF, defineServicioJasper(), null);
	}

	/**
	 * Este metodo tiene que ser sobre cargado, es para generar el arreglo para
	 * el filtrado
	 * 
	 * @return {@link FormItem}[] arreglo con el filtrado
	 */
	protected abstract FormItem[] generarFilterItems();

	/**
	 * Agregar fecha inicial
	 * 
	 * @return {@link FormItem}[] arreglo con el filtrado para el intervalo de
	 *         fecha
	 */
	protected abstract FormItem[] filterFechas();

	/**
	 * Metodo para definir el jasper
	 * 
	 * @return {@link String} con el nombre del jasper
	 */
	protected abstract String defineServicioJasper();

	/**
	 * Metodo para ejecutar los filtrados, tiene que regresar una ventana
	 * 
	 * @return {@link DetailWindowVisualizer} con la ventana completa y lista
	 *         para mostrar
	 */
	protected abstract DetailWindowVisualizer eventoFiltrar();

	/**
	 * @return the criteriaFilter
	 */
	public Criteria getCriteriaFilter() {

		// With form fields this rebuilds the criteria on every call; without them it returns the
		// last stored value, which may be null.
		if (isTieneFormItems())
			criteriaFilter = ServicesPropertiesHandler.getInstance()
					.mapDateToCriteria(fConsulta, filterFechas());

		return criteriaFilter;
	}

	/**
	 * @return the titulo
	 */
	public String getTitulo() {
		return titulo;
	}

	/**
	 * @param titulo
	 *            the titulo to set
	 */
	public void setTitulo(String titulo) {
		// A null title is stored and shown as an empty string.
		if (titulo == null)
			this.titulo = "";
		else
			this.titulo = titulo;
		this.tit.setContents("<h2>" + this.titulo + "</h2>"); // Se resetea
	}

	/**
	 * Metodo para estandarizar las salidas
	 * 
	 * @param format
	 *            {@link FormatJasper}
	 * @param jasperName
	 *            {@link String} nombre del jasper a revisar
	 * @param detail
	 *            {@link Collection} con los detallas para agregar como
	 *            parametros
	 */
	protected void buttonFormat(FormatJasper format, String jasperName,
			Collection<String> detail) {
		// Parameters are joined only with '&', never '?', so the configured base URL plus
		// jasperName must already open the query string.
		String url = "";

		if (urlAdmin)
			url = ServicesPropertiesHandler.getInstance().getJasper_url_admin()
					+ jasperName;
		else
			url = ServicesPropertiesHandler.getInstance().getJasper_url()
					+ jasperName;

		// AGREGAR ITEMS DEL FILTRO JASPER
		if (isTieneFormItems()) {
			Criteria cri = ServicesPropertiesHandler.getInstance()
					.mapDateToCriteria(fConsulta, filterFechas());
			Map<String, Object> criteriaValues = cri.getValues();

			// Each criteria key becomes PARAM_<key>; the key is not encoded, only the value.
			for (String s : criteriaValues.keySet()) {
				// corregir el sintaxis derivado a problemas con reportes
				
				if(s.equalsIgnoreCase("nombre_reporte")){

					String nombre_reporte =  criteriaValues.get(s).toString();
					
					nombre_reporte = nombre_reporte.replace("á", "a");
					nombre_reporte = nombre_reporte.replace("é", "e");
					nombre_reporte = nombre_reporte.replace("í", "i");
					nombre_reporte = nombre_reporte.replace("ó", "o");
					nombre_reporte = nombre_reporte.replace("ú", "u");

					nombre_reporte = nombre_reporte.replace("Á", "A");
					nombre_reporte = nombre_reporte.replace("É", "E");
					nombre_reporte = nombre_reporte.replace("Í", "I");
					nombre_reporte = nombre_reporte.replace("Ó", "O");
					nombre_reporte = nombre_reporte.replace("Ú", "U");

					nombre_reporte = nombre_reporte.replace("ñ", "n");
					nombre_reporte = nombre_reporte.replace("Ñ", "N");
					
					url += "&PARAM_" + s + "=" + URL.encodeQueryString(nombre_reporte);
				}else{
					// A null value is sent as the text "null".
					url += "&PARAM_" + s + "=" + URL.encodeQueryString(String.valueOf(criteriaValues.get(s)));
				}
			}

			// agregar detalles
			if (detail != null) {
				// agregar los formitems en caso de estar disponibles.
				Iterator<String> iter = detail.iterator();
				while (iter.hasNext()) {
					String fname = iter.next();
					// Names not found in the form are skipped; the shown text of the field is
					// sent, not its stored value.
					FormItem item = fConsulta.getField(fname);
					if (item != null) {
						url += "&PARAM_" + item.getDisplayFieldName() + "="
								+ URL.encodeQueryString(String.valueOf(item.getDisplayValue()));
					}
				}
			}
		}

		// getAdicionalesJasper() is appended as is, without encoding.
		url += "&format=" + format
				+ ServicesPropertiesHandler.getInstance().getAdicionalesJasper();

		Window.open(url, "", "");
	}

	/**
	 * Metodo si se necesita crear un jasperService fuera
	 * 
	 * @param format
	 *            {@link FormatJasper}
	 * @param jasperName
	 *            {@link String} nombre del jasper a revisar
	 */
	protected void jasperService(FormatJasper format, String jasperName,
			Record recordInfo) {
		String url = "";

		if (urlAdmin)
			url = ServicesPropertiesHandler.getInstance().getJasper_url_admin()
					+ jasperName;
		else
			url = ServicesPropertiesHandler.getInstance().getJasper_url()
					+ jasperName;

		// AGREGAR ITEMS DEL FILTRO JASPER
		 for (String s: recordInfo.getAttributes()) {
		 // Unlike buttonFormat, only the record attributes are sent here, never the filter form;
		 // recordInfo must not be null.
		 if(s.equalsIgnoreCase("nombre_reporte")){

				// If this attribute has no value, replace() throws NullPointerException, while
				// other null attributes become "null".
				String nombre_reporte = recordInfo.getAttribute(s);
				
				nombre_reporte = nombre_reporte.replace("á", "a");
				nombre_reporte = nombre_reporte.replace("é", "e");
				nombre_reporte = nombre_reporte.replace("í", "i");
				nombre_reporte = nombre_reporte.replace("ó", "o");
				nombre_reporte = nombre_reporte.replace("ú", "u");

				nombre_reporte = nombre_reporte.replace("Á", "A");
				nombre_reporte = nombre_reporte.replace("É", "E");
				nombre_reporte = nombre_reporte.replace("Í", "I");
				nombre_reporte = nombre_reporte.replace("Ó", "O");
				nombre_reporte = nombre_reporte.replace("Ú", "U");

				nombre_reporte = nombre_reporte.replace("ñ", "n");
				nombre_reporte = nombre_reporte.replace("Ñ", "N");
				
				  url += "&PARAM_" + s + "=" + URL.encodeQueryString(nombre_reporte);
		 }else{
		  url += "&PARAM_" + s + "=" + URL.encodeQueryString(String.valueOf(recordInfo.getAttribute(s)));
		 }
		 }


		url += "&format=" + format
				+ ServicesPropertiesHandler.getInstance().getAdicionalesJasper();

		Window.open(url, "", "");
	}

	/**
	 * @return the filtrarButton
	 */
	protected IButton getFiltrarButton() {
		return filtrarButton;
	}

	/**
	 * @return the pdfButton
	 */
	protected IButton getPdfButton() {
		return pdfButton;
	}

	/**
	 * @return the excelButton
	 */
	protected IButton getExcelButton() {
		return excelButton;
	}

	/**
	 * @return the jasperButton
	 */
	protected IButton getJasperButton() {
		return jasperButton;
	}

	/**
	 * @return the numFiltro
	 */
	protected int getNumFiltro() {
		return numFiltro;
	}

	/**
	 * @return the addChild
	 */
	public boolean isDrag() {
		return addChild;
	}

	/**
	 * @param addChild
	 *            the addChild to set
	 */
	public void setDrag(boolean addChild) {
		this.addChild = addChild;
	}

	/**
	 * @return the fConsulta
	 */
	public DynamicForm getFilterForm() {
		return this.fConsulta;
	}

	/**
	 * @return the urlAdmin
	 */
	public boolean isUrlAdmin() {
		return urlAdmin;
	}

	/**
	 * @param urlAdmin
	 *            the urlAdmin to set
	 */
	public void setUrlAdmin(boolean urlAdmin) {
		this.urlAdmin = urlAdmin;
	}

	/**
	 * @return the transaction
	 */
	public itemTransaction getTransaction() {
		return transaction;
	}

	/**
	 * @param transaction
	 *            the transaction to set
	 */
	protected void setTransaction(itemTransaction transaction) {
		this.transaction = transaction;
	}

	/**
	 * @return the resultados
	 */
	public HLayout getResultados() {
		return resultados;
	}

	/**
	 * @return the buttonLayout
	 */
	public HLayout getFilterButtonLayout() {
		return buttonLayout;
	}

	/**
	 * @return the filterLayout
	 */
	public VLayout getFilterLayout() {
		return filterLayout;
	}

	/**
	 * @return the headLayout
	 */
	public VLayout getHeadLayout() {
		return headLayout;
	}

	/**
	 * 
	 * @return si tiene forms
	 */
	public boolean isTieneFormItems() {
		// True only when the form exists and holds at least one field.
		if (this.fConsulta == null)
			return false;
		else {
			FormItem[] aux = this.fConsulta.getFields();

			if (aux == null)
				return false;
			else if (aux.length == 0)
				return false;
			return true;
		}
	}

	/**
	 * @return the tituloLayout
	 */
	public HLayout getTituloLayout() {
		return tituloLayout;
	}

	public VLayout getComponent() {
		return this.principalLayout;
	}
	
	//Metodos para poder llamar el form principal
	
	/**
	 * Remover el formulario de filtro principal y lo dejara vacio
	 */
	protected void removerFormPrincipal(){
		// Pair with addFormPrincipal(); while removed, the form stays in fConsulta and can be
		// added back.
		this.formLayout.removeMember(this.fConsulta);
	}
	
	/**
	 * Añadir el formulario de filtro principal, siempre y cuando este vacio
	 */
	protected void addFormPrincipal(){
		// The form is appended at the end of formLayout's members.
		this.formLayout.addMember(this.fConsulta);
	}
}
