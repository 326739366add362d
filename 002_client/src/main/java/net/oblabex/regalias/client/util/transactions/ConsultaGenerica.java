/*
 * Builds a reusable query screen: a centred column with a hidden header area, a title, a filter
 * form and a row of buttons, with a results area below it. Subclasses supply the filter items, the
 * date fields, the report name and the filter action. The filter button validates the form and
 * rebuilds the criteria from it. It then either hands off to an attached transaction or adds the
 * component returned by the subclass to the results. The PDF, Excel and viewer buttons validate
 * the same form and open a report URL in a new window, built from the form's values as PARAM_
 * pairs plus a format.
 */
package net.oblabex.regalias.client.util.transactions;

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

public abstract class ConsultaGenerica {
    private VLayout principalLayout;
    private ConsultaGenerica consultaGenerica;
    private HLayout tituloLayout;
    private Label tit;
    private HLayout resultados;
    private HLayout buttonLayout;
    private VLayout filterLayout;
    private DynamicForm fConsulta;
    private FormItem[] array;
    private Criteria criteriaFilter;
    private String titulo;
    
    private IButton filtrarButton;
	private IButton pdfButton;
	private IButton excelButton;
	private IButton jasperButton;
	
	/**
	 * Counts filter clicks that passed validation; it starts at 0 and never goes down.
	 */
	private int numFiltro;
    
	public enum FormatJasper{
		PDF,XLS,JRPRINT,HTML;
	}
	
	private boolean addChild = false;
	private boolean urlAdmin = false;
	
	/**
	 * When set, a filter click calls this transaction instead of adding the returned component to
	 * the results.
	 */
	private itemTransaction transaction= null;
	
	private VLayout headLayout;
	
	private HLayout formLayout;
	
    public ConsultaGenerica(){
    	inicializar();
    }
    
    /**
     * generarFilterItems and defineServicioJasper are abstract calls made from here, so they run
     * before the subclass constructor body and must not rely on subclass instance fields.
     */
    private void inicializar(){    	
    	principalLayout = new VLayout();
    	principalLayout.setAutoHeight();
    	principalLayout.setWidth100();
    	// Lets the anonymous click handlers below reach the enclosing instance's fields.
    	consultaGenerica = this;
    	
    	numFiltro = 0; 
    	tit = new Label();
    	tit.setWrap(false);
    	titulo = "Consulta";
    	tit.setContents("<h2>" + titulo + "</h2>");
    	tit.setHeight(35);
    	tit.setWidth("*");
    	
    	tituloLayout = new HLayout();
    	tituloLayout.addMember(tit);
    	
    	headLayout = new VLayout();
    	headLayout.setAutoHeight();
    	
    	// Must run before the handlers and layouts below, because they read fConsulta.
    	initFilterForm();
    	    	
    	filtrarButton = new IButton("Filtrar");
    	filtrarButton.setWidth(150);
		filtrarButton.setIcon("./icon/search.png");
		filtrarButton.addClickHandler(new ClickHandler() {				
			@Override
			public void onClick(ClickEvent event) {
				if(consultaGenerica.fConsulta.validate()){					
					try {
						// A form with no fields skips this, so criteriaFilter keeps its last
						// value, null until one is set.
						if (isTieneFormItems())
							criteriaFilter =  ServicesPropertiesHandler.getInstance().mapDateToCriteria(fConsulta,filterFechas());
						// Incremented before eventoFiltrar so the subclass sees the count that
						// includes this click, e.g. 1 on the first successful click.
						consultaGenerica.numFiltro++;

						Canvas component = consultaGenerica.eventoFiltrar();

						// The transaction takes priority: a non-null component is ignored when a
						// transaction is set.
						if(transaction!=null){
							transaction.eventoFiltrarTransaction();
						}else if (component != null){
							// With setDrag(true) the result is added as a free child instead of a
							// stacked member. In both cases earlier results stay in place, so
							// repeated clicks accumulate.
							if (consultaGenerica.addChild)	
								consultaGenerica.resultados.addChild(component);
							else
								consultaGenerica.resultados.addMember(component);
						} else {
							SC.say("Sin Accion a Realizar o ERROR en Comunicacion");
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		pdfButton = new IButton("PDF");
		pdfButton.setIcon("./buttons/pdf.png");
		pdfButton.addClickHandler(new ClickHandler() {			
			@Override
			public void onClick(ClickEvent event) {
				if(consultaGenerica.fConsulta.validate()){
					eventoPDF();
				}				
			}
		});
		
		excelButton = new IButton("Excel");
		excelButton.setIcon("./buttons/xls.png");		
		excelButton.addClickHandler(new ClickHandler() {			
			@Override
			public void onClick(ClickEvent event) {
				if(consultaGenerica.fConsulta.validate()){
					eventoExcel();
				}				
			}
		});
		
		jasperButton = new IButton("Ver en visor"); 
		jasperButton.addClickHandler(new ClickHandler() {			
			@Override
			public void onClick(ClickEvent event) {
				if(consultaGenerica.fConsulta.validate()){
					eventoVisor();
				}				
			}
		});

		buttonLayout = new HLayout();
		buttonLayout.setWidth("100%");
		buttonLayout.setAlign(VerticalAlignment.TOP); 
		buttonLayout.setAlign(Alignment.CENTER);
		// Twice the button height leaves room below the single row of buttons.
		buttonLayout.setHeight(filtrarButton.getHeight()*2); 
		buttonLayout.addMember(filtrarButton);

		buttonLayout.addMember(jasperButton);
		
		buttonLayout.addMember(pdfButton);
		buttonLayout.addMember(excelButton);
		
		resultados = new HLayout(); 
		
		filterLayout = new VLayout();  
		filterLayout.setAutoHeight();
    	
		formLayout = new HLayout(); 
		formLayout.addMember(fConsulta);
		
		filterLayout.addMember(formLayout);
		filterLayout.addMember(buttonLayout);
		
		// Two flexible spacers on either side of the 850-pixel inner column keep it centred in the
		// full width.
		Canvas izq = new Canvas();
		izq.setWidth("*");
		Canvas der = new Canvas();
		der.setWidth("*");
		
		HLayout marco = new HLayout();
		VLayout marcoInterno = new VLayout();
		marcoInterno.setWidth(850);
		marcoInterno.addMember(headLayout);
		marcoInterno.addMember(tituloLayout);
		marcoInterno.addMember(filterLayout);
		marco.addMember(izq);
		marco.addMember(marcoInterno);
		marco.addMember(der);
		
		principalLayout.addMember(marco);
		
		principalLayout.addMember(resultados);
		
		// Stays hidden until a subclass fills it through getHeadLayout and shows it.
		headLayout.hide();
		try {
			array = generarFilterItems();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// Items are installed only after the layout exists, so subclasses build them without
    	// depending on the form's placement.
    	fConsulta.setItems(array);    	
    	
    	try {
			// All three report buttons are disabled when no report name is defined or when asking
			// for it throws. The filter button stays active either way.
			if(defineServicioJasper() == null){
				pdfButton.disable();
				excelButton.disable();
				jasperButton.disable();
			}					
		} catch (Exception e) {
			e.printStackTrace();
			pdfButton.disable();
			excelButton.disable();
			jasperButton.disable();
		}
    }
    
    protected void initFilterForm(){
        fConsulta = new DynamicForm();
        fConsulta.setNumCols(4);
        fConsulta.setIsGroup(true);
        fConsulta.setGroupTitle("Filtro");
        fConsulta.setWidth100();
        fConsulta.setAlign(Alignment.CENTER);
        fConsulta.setWrapItemTitles(false);
        fConsulta.setAutoHeight();
    }
    
    protected void eventoVisor(){
		buttonFormat(FormatJasper.JRPRINT,defineServicioJasper(),null);
    }
    
    protected void eventoExcel(){
		buttonFormat(FormatJasper.XLS,defineServicioJasper(),null);
    }
    
    protected void eventoPDF(){
		buttonFormat(FormatJasper.PDF,defineServicioJasper(),null);
    }
    
    protected abstract FormItem[] generarFilterItems();
    
    protected abstract FormItem[] filterFechas();
    
    protected abstract String defineServicioJasper();
    
    protected abstract DetailWindowVisualizer eventoFiltrar();
    
    /**
     * Rebuilds the criteria from the current form values on every call when the form has fields.
     * Otherwise it returns whatever the last filter click stored.
     */
    public Criteria getCriteriaFilter() {
		if (isTieneFormItems())
			criteriaFilter = ServicesPropertiesHandler.getInstance().mapDateToCriteria(fConsulta,filterFechas());
		return criteriaFilter;
	}  
    
    public String getTitulo() {
		return titulo;
	}

	/**
	 * Null becomes an empty title, which still renders an empty h2.
	 */
	public void setTitulo(String titulo) {
		if(titulo==null)
			this.titulo = "";
		else 
			this.titulo = titulo;
		tit.setContents("<h2>" + this.titulo + "</h2>");
	}


	/**
     * Abre el reporte Jasper con los valores del formulario de filtro como parametros.
     * 
	 * @param format formato de salida del reporte
	 * @param jasperName "nombre del reporte Jasper en el server"
	 * @param detail campos del formulario cuyo valor mostrado se agrega (null si no hay detalle)
	 * 
	 */
			
	protected void buttonFormat (FormatJasper format, String jasperName, Collection<String> detail) {
		String url = "";
    	// urlAdmin only chooses the base URL. The parameters are built the same way in both cases.
    	if(urlAdmin){
    		url = ServicesPropertiesHandler.getInstance().getJasper_url_admin() + jasperName;
    	}
    	else{
    		url = ServicesPropertiesHandler.getInstance().getJasper_url() + jasperName;
    	}
    	// A form with no fields adds no PARAM_ pairs, so the URL carries only the report name,
    	// format and extras.
    	if (isTieneFormItems()){
			Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(fConsulta,filterFechas());
	    	Map<String,Object> criteriaValues = cri.getValues();
	        // Every pair, the first included, starts with "&". Keys are prefixed with PARAM_, so
	        // key "anio" with value 2 becomes "&PARAM_anio=2".
	        for(String s:criteriaValues.keySet()){
	        	if(s.equalsIgnoreCase("nombre_reporte")){
	        		String nombre_reporte = criteriaValues.get(s).toString();
	        		// Only lower-case accented vowels in nombre_reporte are replaced, so "Región
	        		// Sur" becomes "Region Sur" while capital accented letters pass through
	        		// unchanged.
	        		nombre_reporte=nombre_reporte.replace("á","a");
	        		nombre_reporte=nombre_reporte.replace("é","e");
	        		nombre_reporte=nombre_reporte.replace("í","i");
	        		nombre_reporte=nombre_reporte.replace("ó","o");
	        		nombre_reporte=nombre_reporte.replace("ú","u");
	        		url += "&" + "PARAM_"+s+"="+nombre_reporte;
	        	}
	        	else
	        		url += "&" + "PARAM_"+s+"="+criteriaValues.get(s);
	        }
	        
	        // Each named field adds its display value under its display field name. Names that do
	        // not match a form field are skipped.
	        if(detail != null){
	        	Iterator<String> iter = detail.iterator();
	            while (iter.hasNext()) {
	            	String fname =  iter.next();	            	
					FormItem item = fConsulta.getField(fname);
	            	if (item!=null)
	            		url += "&" + "PARAM_"+item.getDisplayFieldName()+"="+item.getDisplayValue(); 
	            }
	        }
	        
		}
    	
    	/*
		 * El ultimo parametro de Window.open define las caracteristicas de la ventana;
		 * vacio abre la ventana con su tamaño predeterminado.
		*/
		
	    url += "&format="+ format + ServicesPropertiesHandler.getInstance().getAdicionalesJasper();
		// The empty name opens a new window each time.
		Window.open(url, "", "");
    }
    
    /**
     * Abre el reporte Jasper usando los atributos del registro como parametros.
     * 
	 * @param format formato de salida del reporte
	 * @param jasperName "nombre del reporte Jasper en el server"
	 * @param recordInfo registro con los parametros del reporte
	 * 
	 */
	
	protected void jasperService (FormatJasper format, String jasperName, Record recordInfo) {
		String url = "";
    	if(urlAdmin){
    		url = ServicesPropertiesHandler.getInstance().getJasper_url_admin() + jasperName;
    	}
    	else{
    		url = ServicesPropertiesHandler.getInstance().getJasper_url() + jasperName;
    	}
        
        for(String s:recordInfo.getAttributes()){
        	if(s.equalsIgnoreCase("nombre_reporte")){
        		// The nombre_reporte attribute is assumed present here, because replace is called
        		// on it directly.
        		String nombre_reporte = recordInfo.getAttribute(s);
        		nombre_reporte=nombre_reporte.replace("á","a");
        		nombre_reporte=nombre_reporte.replace("é","e");
        		nombre_reporte=nombre_reporte.replace("í","i");
        		nombre_reporte=nombre_reporte.replace("ó","o");
        		nombre_reporte=nombre_reporte.replace("ú","u");
        		url += "&" + "PARAM_"+s+"="+nombre_reporte;
        	}
        	else
        		url += "&" + "PARAM_"+s+"="+recordInfo.getAttribute(s);
        }
    	
    	/*
		 * El ultimo parametro de Window.open define las caracteristicas de la ventana;
		 * vacio abre la ventana con su tamaño predeterminado.
		*/
		
	    url += "&format="+ format + ServicesPropertiesHandler.getInstance().getAdicionalesJasper();
		
		Window.open(url, "", "");
	}

	protected IButton getFiltrarButton() {
		return filtrarButton;
	}

	protected IButton getPdfButton() {
		return pdfButton;
	}

	protected IButton getExcelButton() {
		return excelButton;
	}

	protected IButton getJasperButton() {
		return jasperButton;
	}
	
	/**
	 * Lets subclasses tell the first filter click, value 1, from later ones.
	 */
	protected int getNumFiltro(){
		return numFiltro;
	}
	
	public boolean isDrag(){
		return this.addChild;
	}
	
	/**
	 * Chooses addChild (true) or addMember (false) for results added on later filter clicks. The
	 * default is false.
	 */
	public void setDrag(boolean addChild){
		this.addChild = addChild;
	}
	
	public DynamicForm getFilterForm() {
		return fConsulta;
	}	
	
	public boolean isUrlAdmin() {
		return urlAdmin;
	}

	public void setUrlAdmin(boolean urlAdmin) {
		this.urlAdmin = urlAdmin;
	}
	
	public itemTransaction getTransaction(){
		return transaction;
	}
	
	protected void setTransaction(itemTransaction transaction){
		this.transaction = transaction;
	}
	
	public HLayout getResultados(){
		return resultados;
	}
	
	public HLayout getFilterButtonLayout(){
		return buttonLayout;
	}
	
	public VLayout getFilterLayout(){
		return filterLayout;
	}
	
	
	public VLayout getHeadLayout(){
		return headLayout;
	}
	
	/**
	 * False when the form is missing, reports null fields or has no fields. The report and
	 * criteria code use this to skip building criteria.
	 */
	public boolean isTieneFormItems(){
		if (fConsulta==null) return false;
		
		FormItem[] aux = fConsulta.getFields();
		
		if (aux==null) return false;
		
		return (aux.length==0?false:true);
	}

	public HLayout getTituloLayout() {
		return tituloLayout;
	}
	
	public VLayout getComponent()
	{
		return principalLayout;
	}
	
	/**
	 * Detaches the filter form from its row but keeps the same instance, so addFormPrincipal can
	 * put it back.
	 */
	protected void removerFormPrincipal(){
		formLayout.removeMember(fConsulta);
	}
	
	/**
	 * addMember appends, so the form goes after any other members a subclass added to the row
	 * meanwhile.
	 */
	protected void addFormPrincipal(){
		formLayout.addMember(fConsulta);
	}
}
