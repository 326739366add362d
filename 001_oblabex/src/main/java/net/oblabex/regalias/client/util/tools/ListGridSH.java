package net.oblabex.regalias.client.util.tools;

import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.types.VisibilityMode;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.LayoutSpacer;
import com.smartgwt.client.widgets.layout.SectionStack;
import com.smartgwt.client.widgets.layout.SectionStackSection;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.client.widgets.toolbar.ToolStrip;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.util.interfaces.AccionEnColumna;
import net.oblabex.regalias.client.util.interfaces.JasperRecordComponent;
import net.oblabex.regalias.client.util.interfaces.NombreAccionGrilla;
import net.oblabex.regalias.client.util.interfaces.RecordComponent;
import net.oblabex.regalias.client.util.transactions.ConsultaGenerica;

/**
 * Clase con la plantilla base del ListGrid
 */
public class ListGridSH {
	/**
	 * Componente que se devolverá una vez se igualo a un valor final
	 */
	private VLayout component;
	/**
	 * Titulo ListGrid
	 */
	private String titulo;
	/**
	 * Titulo columna jasper
	 */
	private String tituloColJasper;
	/**
	 * ListGrid
	 */
	private ListGrid listGrid;	
	/**
	 * Secciones expandibles, para funcionalidades
	 */
	private SectionStack sectionStack;
	/**
	 * Seccion expandible 1, siempre
	 */
	private SectionStackSection section1;
	/**
	 * Layout para slecion 1 (agregar)
	 */
	private HLayout section1Controls;
	/**
	 * Layout para slecion 2
	 */
	private HLayout section2Controls;
	/**
	 * Layout de jasper Canvas
	 */
	private HLayout jasperCanvas;
	/**
	 * Button pdf del jasper canvas, el propio del registro
	 */
	private ImgButton pdfButton;
	/**
	 * Button excel del jasper canvas, el propio del registro
	 */
	private ImgButton excelButton;
	/**
	 * Muestra u oculta section 1 que contiene los controls (v)
	 */
	private boolean visibleGridControl;
	/**
	 * Muestra u oculta section 2 que contiene los controls (h)
	 */
	private boolean visibleAuxControl;
	/***
	 * Esta variable nos indicara si lggrid tendra por defecto el autofetchdata
	 */
	private boolean autoFetchData;
	/**
	 * Muestra o no los botones <pdf> o <excel> 
	 */
	private boolean visibleColJasperButtons;
	/**
	 * Contenedor para grilla, BottonButtons
	 */
	private VLayout gridContainer;
	/**
	 * Contiene aux control  GridEditControls(Arriba), recordEditControls(Derecha)
	 */
	private ToolStrip gridEditControls;
	/**
	 * Alineación del section 2
	 */
	private Alignment sectionAuxAlignment;
	/**
	 * Para componentes de la grilla
	 */
	private RecordComponent recordComponent;
	/**
	 * Para conjiguracion jasper
	 */
	private JasperRecordComponent jasperConfiguration;
	/**
	 * Accion para anular contenido columna
	 */
	private AccionEnColumna accionAnular;
	/**
	 * Accion para imprimir controles
	 */
	private AccionEnColumna accionImprimir;
	
	/**
	 * Altura por defecto
	 */
	private int defaultHeight;
	/**
	 * Atributo a comparar para boton anular
	 */
	private String attributeAnular;
	/**
	 * Anular is enabled only when the record's attributeAnular value is present and, read as a
	 * boolean, equals this flag.
	 */
	private boolean compare;
	
	/**
	 * When set, the grid shows a summary row fed by this datasource.
	 */
	private DataSource totalDataSource;
	/**
	 * Determina si se obtendrá la variable de pdf
	 */
	private boolean visiblePDF = true;
	/**
	 * Determina si se obtendrá la variable de excel
	 */
	private boolean visibleEXCEL = true;
	/**
	 * When non-null, these fields replace whatever is passed to setFields.
	 */
	private ListGridField[] adminFields;
	
	/**
	 * Constructor por defecto
	 */
	public ListGridSH() {
		this.titulo = "";
		this.tituloColJasper = "Archivos";
		this.visibleGridControl = true;
		this.visibleAuxControl = false;
		this.autoFetchData = false;
		this.visibleColJasperButtons = false;
		this.sectionAuxAlignment = Alignment.RIGHT;
		// The component height is 320 unless setDefaultHeight is used.
		this.defaultHeight = 320;
		this.adminFields = null;
	}
	/**
	 * Actualiza el comportamiento visual del objeto
	 */
	private void actualizarComportamiento() {
		// Every part may still be null, because the setters call this before getComponent has
		// built the structure.
		if(this.component != null) {
			this.component.setWidth100();
		}
		if(this.section1 != null) {
			this.section1.setExpanded(true);
			this.section1.setCanCollapse(false);
			// The title is set as HTML markup, so it is centred in the section header.
			this.section1.setTitle("<center>"+this.titulo+"</center>");
		}
		if(this.gridContainer != null) {
			this.gridContainer.setWidth100();
			this.gridContainer.setHeight100();
		}
		if(this.gridEditControls != null) {
			this.gridEditControls.setHeight("20px");
			this.gridEditControls.setWidth100();
			// The aux strip is hidden by default, because visibleAuxControl starts false.
			this.gridEditControls.setVisible(visibleAuxControl);
		}
		if(this.section1Controls != null) {
			this.section1Controls.setVisible(visibleGridControl);
			this.section1Controls.setHeight(16);
			this.section1Controls.setAlign(Alignment.RIGHT);
		}
		if(this.section2Controls != null) {
			this.section2Controls.setHeight("20px");
			this.section2Controls.setAlign(sectionAuxAlignment);
		}
	}
	/**
	 * Genera las estructura del objeto
	 */
	private void generarEstructura() {
		if(this.component == null) {
			this.component = new VLayout();
		}else {
			this.component.removeMembers(this.component.getMembers());
		}
		if(this.sectionStack == null) {
			this.sectionStack = new SectionStack();
		}
		if(this.section1 == null) {
			this.section1 = new SectionStackSection(titulo);
		}
		if(this.gridContainer == null) {
			this.gridContainer = new VLayout();
		}
		
		if(this.gridEditControls == null) {			
			this.gridEditControls = new ToolStrip();
		}
		// The grid may already exist through getListGrid. In that case autoFetchData and
		// totalDataSource were read when it was created, not now.
		if(this.listGrid == null) {
			crearGrilla();
		}
		if(this.section1Controls == null) {
			this.section1Controls = new HLayout(); 
		}
		if(this.section2Controls == null) {
			this.section2Controls = new HLayout();
		}
		
		// Behaviour is applied before assembly, so controls added earlier with
		// addGridControl/addAuxControl keep their layout settings.
		actualizarComportamiento();
		
		LayoutSpacer spacer; 
		spacer = new LayoutSpacer();
		spacer.setWidth("*");
		
		this.gridEditControls.setMembers(section2Controls);
		this.gridContainer.setMembers(this.listGrid, this.gridEditControls);
		this.section1.setItems(gridContainer);
		this.section1.setControls(this.section1Controls);
		sectionStack.setSections(section1);
		// MUTEX with a single section, which cannot collapse, keeps that section always open.
		sectionStack.setVisibilityMode(VisibilityMode.MUTEX);
		sectionStack.setWidth100();
		sectionStack.setHeight100();
		sectionStack.setAnimateSections(true);
		this.component.addMember(sectionStack);
		this.component.setHeight(defaultHeight);
	}
	/**
	 * Retorna el componente, generando su estructura si aun no existe
	 * @return
	 */
	public VLayout getComponent() {
		// The structure is built on the first call; later calls only reapply visibility, title and
		// layout settings.
		if(this.component == null) {			
			generarEstructura();
		}else {
			actualizarComportamiento();
		}		
		return component;
	}
	
	/**
	 * Genera el ListGrid, configura su formato, sus variables, agrega componentes, etc
	 * @return
	 */
	private ListGrid crearGrilla() {
		// se instancia la nueva grilla a mostrar
		this.listGrid = new ListGrid() {
			
			@Override
			protected Canvas createRecordComponent(final ListGridRecord record, Integer colNum) {

				final ListGridRecord finalRecord = record;
				
				// A non-null result from recordComponent takes precedence over the built-in
				// jasper, anular and imprimir cells; null falls through to them.
				String fieldName = this.getFieldName(colNum);
				// Si implemento la interfaz
				if(recordComponent != null ) {
					Canvas comp = recordComponent.recordComponentConfiguration(fieldName, record);
					if(comp != null) {
						return comp;
					}
				}				
				// "jasperService" is matched exactly, while the action columns are matched
				// ignoring case.
				if(fieldName.equals("jasperService")) {
					// pdfButton and excelButton are overwritten for every cell drawn, so their
					// getters return the buttons of the last row rendered.
					jasperCanvas = new HLayout(3);
					jasperCanvas.setHeight(16);
					jasperCanvas.setAlign(Alignment.CENTER);

					pdfButton = new ImgButton();
					pdfButton.setShowDown(false);
					pdfButton.setShowRollOver(false);
					pdfButton.setLayoutAlign(Alignment.CENTER); 
					pdfButton.setSrc("buttons/pdf.png");
					pdfButton.setPrompt("Archivo PDF");
					pdfButton.setHeight(16);
					pdfButton.setWidth(16); 
					if (jasperConfiguration != null) {
						// jasperConfiguration configures each button first. The validarEstado
						// checks below can then still disable it.
						jasperConfiguration.jasperRecordConfiguration(pdfButton, ConsultaGenerica.FormatJasper.PDF, finalRecord);
					}

					excelButton = new ImgButton();
					excelButton.setShowDown(false);
					excelButton.setShowRollOver(false);
					excelButton.setAlign(Alignment.CENTER);
					excelButton.setSrc("buttons/xls.png");
					excelButton.setPrompt("Archivo EXCEL");
					excelButton.setHeight(16);
					excelButton.setWidth(16);
					if (jasperConfiguration != null) {
						jasperConfiguration.jasperRecordConfiguration(excelButton, ConsultaGenerica.FormatJasper.XLS, finalRecord);
					}
					// visiblePDF/visibleEXCEL decide whether a button is added at all;
					// validarEstado only decides whether it is enabled.
					if (visiblePDF) {
						if (!validarEstadoPDF(record)) {
							pdfButton.setDisabled(true);
						}
						jasperCanvas.addMember(pdfButton);
					}
					if (visibleEXCEL) {
						if (!validarEstadoExcel(record)) {
							excelButton.setDisabled(true);
						}
						jasperCanvas.addMember(excelButton);
					}					
					return jasperCanvas;
				}else if(fieldName.equalsIgnoreCase(NombreAccionGrilla.ANULAR.getAccion())) {
					// se crea el boton anular
					ImgButton anular = new ImgButton();					
					anular.setShowDown(false);
					anular.setShowRollOver(false);
					anular.setLayoutAlign(Alignment.CENTER); 
					anular.setSrc("buttons/cancel.png");
					anular.setPrompt("Anular");
					anular.setHeight(16);
					anular.setWidth(16);   
					
					// The button starts disabled; a null attribute keeps it disabled.
					anular.disable();					
					
					if(record.getAttribute(attributeAnular) != null && record.getAttributeAsBoolean(attributeAnular) == compare) {
						anular.enable();
					}
					anular.addClickHandler(new ClickHandler() {
						
						@Override
						public void onClick(ClickEvent event) {
							// accionAnular is read at click time, so the value current at that
							// moment runs.
							if(accionAnular != null) {
								accionAnular.accion(finalRecord);
							}
						}
					});
					return anular;
				}else if(fieldName.equalsIgnoreCase(NombreAccionGrilla.IMPRIMIR.getAccion())) {
					ImgButton imprimir = new ImgButton();					
					imprimir.setShowDown(false);
					imprimir.setShowRollOver(false);
					imprimir.setLayoutAlign(Alignment.CENTER); 
					imprimir.setSrc("silk/printer.png");
					imprimir.setPrompt("Imprimir");
					imprimir.setHeight(16);
					imprimir.setWidth(16);   
					
					imprimir.addClickHandler(new ClickHandler() {
						
						@Override
						public void onClick(ClickEvent event) {
							if(accionImprimir != null) {
								accionImprimir.accion(finalRecord);
							}
						}
					});
					return imprimir;
				}
				return null;
			}
			
			@Override
			public void setFields(ListGridField... fields) {
				// These flags are read only when setFields runs. setVisibleColJasperButtons,
				// setAccionAnular, setAccionImprimir and setAdminFields must therefore come before
				// it.
				Collection<ListGridField> campos = new ArrayList<>();
				
				if(getAdminFields() != null) {
					for (ListGridField alf : getAdminFields()) {
						campos.add(alf);
					}
				}else if(fields != null) {
					for (ListGridField lf : fields) {
						campos.add(lf);
					}
				}
				
				// Extra columns are appended after the data fields in this order: jasper (width
				// 70), anular (70), imprimir (80).
				if(visibleColJasperButtons) {
					ListGridField f = new ListGridField("jasperService", tituloColJasper, 70);
					f.setAlign(Alignment.CENTER);
					campos.add(f);
				}
				
				if(accionAnular != null) {
					ListGridField f = new ListGridField(NombreAccionGrilla.ANULAR.getAccion(), NombreAccionGrilla.ANULAR.getAccion(), 70);
					f.setAlign(Alignment.CENTER);
					campos.add(f);
				}
				
				if(accionImprimir != null) {
					ListGridField f = new ListGridField(NombreAccionGrilla.IMPRIMIR.getAccion(), NombreAccionGrilla.IMPRIMIR.getAccion(), 80);
					f.setAlign(Alignment.CENTER);
					campos.add(f);
				}
				
				super.setFields(campos.toArray(new ListGridField[0]));
			}
			
			@Override
			protected Canvas getCellHoverComponent(Record record, Integer rowNum, Integer colNum) {
				// A subclass hover component wins; null falls back to the default hover.
				Canvas hover = ListGridSH.this.getCellHoverComponent(record, rowNum, colNum);
				return hover != null ? hover : super.getCellHoverComponent(record, rowNum, colNum);
			}
			
			@Override
			protected Canvas getExpansionComponent(ListGridRecord record) {
				// The default expansion component gets a margin of 23.
				Canvas canvas = super.getExpansionComponent(record);
				canvas.setMargin(23);
				return canvas;
			}
		};
		
		// By-cell record components are needed for createRecordComponent to receive a column
		// number.
		this.listGrid.setShowRecordComponents(true);
		this.listGrid.setShowRecordComponentsByCell(true);
		this.listGrid.setAutoFetchData(autoFetchData);
		this.listGrid.setSelectionType(SelectionStyle.SINGLE);
		// Rows render incrementally and data is fetched in pages of 200 rows.
		this.listGrid.setShowAllRecords(false);
		this.listGrid.setShowRowNumbers(true);
		this.listGrid.setAlternateRecordStyles(true);
		this.listGrid.setDataPageSize(200);
		if(this.totalDataSource != null) {
			this.listGrid.setShowGridSummary(true);
			this.listGrid.setSummaryRowDataSource(this.totalDataSource);
		}
		
		return this.listGrid;
	}
	/**
	 * Componente mostrado al posar el puntero sobre una celda; null si no aplica
	 */
	protected Canvas getCellHoverComponent(Record record, Integer rowNum, Integer colNum) {
		return null;
	}
	/**
	 * Obtiene el titulo
	 * @return
	 */
	public String getTituloGrilla() {
		return this.titulo;
	}
	/**
	 * Actualiza el valor del titulo
	 * @param titulo
	 */
	public void setTituloGrilla(String titulo) {
		this.titulo = titulo;
		// Before the structure exists the title is only stored; getComponent applies it later.
		if(section1 == null) {
			return;
		}
		actualizarComportamiento();
	}
	/**
	 * Retorna el ListGrid
	 * @return ListGrid
	 */
	public ListGrid getListGrid() {
		if(this.listGrid == null) {
			// se crea el nuevo componente
			return crearGrilla();
		}
		return this.listGrid;
	}
	/**
	 * Este se agrega al Section 1 del SectionStack
	 * @param gridControl
	 */
	public void addGridControl(Canvas gridControl) {
		if(section1Controls == null) {
			// The layout is created lazily, so controls can be added before getComponent;
			// generarEstructura keeps this instance.
			this.section1Controls = new HLayout();
		}
		section1Controls.addMember(gridControl);
	}
	/**
	 * Remueve el componente enviado del Section 1
	 * @param gridControl
	 */
	public void removeGridControl(Canvas gridControl) {
		if(section1Controls == null) {
			return;
		}
		section1Controls.removeMember(gridControl);
	}
	/**
	 * Agrega un auxControl, section 2
	 * @param auxControl
	 */
	public void addAuxControl(Canvas auxControl) {
		if(this.section2Controls == null) {
			this.section2Controls = new HLayout();
		}
		// Each aux control gets a margin of 1, which mutates the passed canvas.
		auxControl.setMargin(1);
		this.section2Controls.addMember(auxControl);
	}
	/**
	 * Remueve el auxControl del section 2
	 * @param auxControl
	 */
	public void removeAuxControl(Canvas auxControl) {
		if(this.section2Controls == null) {
			return;
		}
		this.section2Controls.removeMember(auxControl);
	}
	/**
	 * Si el control es visible
	 * @return
	 */
	public boolean isVisibleGridControl() {
		return visibleGridControl;
	}
	/**
	 * Actualiza el control visible
	 * @param visibleGridControl
	 */
	public void setVisibleGridControl(boolean visibleGridControl) {
		this.visibleGridControl = visibleGridControl;
		actualizarComportamiento();
	}
	/**
	 * Consula si el auxcontrol esta visible
	 * @return
	 */
	public boolean isVisibleAuxControl() {
		return visibleAuxControl;
	}
	/**
	 * Actualiza el parametro de visible auxcontrol
	 * @param visibleAuxControl
	 */
	public void setVisibleAuxControl(boolean visibleAuxControl) {
		this.visibleAuxControl = visibleAuxControl;
		actualizarComportamiento();
	}
	/**
	 * Titulo columa jasper
	 * @return
	 */
	public String getTituloColJasper() {
		return tituloColJasper;
	}
	/**
	 * Actualiza titulo columna jasper
	 * @param tituloColJasper
	 */
	public void setTituloColJasper(String tituloColJasper) {
		this.tituloColJasper = tituloColJasper;
	}
	/**
	 * Actualiza valor de autofetchdata
	 * @param autoFetchData
	 */
	public void setAutoFetchData(boolean autoFetchData) {
		this.autoFetchData = autoFetchData;
	}
	/**
	 * Obtiene la alinacion de la seccion 2 del section statck
	 * @return
	 */
	public Alignment getSectionAuxAlignment() {
		return sectionAuxAlignment;
	}
	/**
	 * Actualiza a alinacion de la seccion 2 del section stack
	 * @param sectionAuxAlignment
	 */
	public void setSectionAuxAlignment(Alignment sectionAuxAlignment) {
		this.sectionAuxAlignment = sectionAuxAlignment;
		actualizarComportamiento();
	}
	/**
	 * Obtiene si Make visible los botones pdf y excel
	 * @return
	 */
	public boolean isVisibleColJasperButtons() {
		return visibleColJasperButtons;
	}
	/***
	 * Make visible los botones pdf y excel
	 * @param visibleColJasperButtons
	 */
	public void setVisibleColJasperButtons(boolean visibleColJasperButtons) {
		this.visibleColJasperButtons = visibleColJasperButtons;
	}
	
	/**
	 * Devuelve el conjjunto de conjiguracion de componentes adicionales
	 * @return
	 */
	public RecordComponent getRecordComponent() {
		return recordComponent;
	}
	/**
	 * Actualiza los componentes adicionales
	 * @param recordComponent
	 */
	public void setRecordComponent(RecordComponent recordComponent) {
		this.recordComponent = recordComponent;
	}
	/**
	 * Setea la implementacion de la interfaz JasperRecordComponent
	 * @param jasperConfiguration
	 */
	public void setJasperConfiguration(JasperRecordComponent jasperConfiguration) {
		this.jasperConfiguration = jasperConfiguration;
	}
	
	/**
	 * Obtiene la altura por defecto.
	 * @return
	 */
	public int getDefaultHeight() {
		return defaultHeight;
	}
	/**
	 * Setea la altura por defecto.
	 * @param defaultHeight
	 */
	public void setDefaultHeight(int defaultHeight) {
		this.defaultHeight = defaultHeight;
		if(component != null) {
			// The new height applies immediately only once the component exists.
			component.setHeight(defaultHeight);
		}
	}
	/**
	 * Getter de accionAnular
	 * @return
	 */
	public AccionEnColumna getAccionAnular() {
		return accionAnular;
	}
	/**
	 *  Setter de accionAnular
	 * @param accionAnular
	 * @param attributeAnular
	 * @param compare
	 */
	public void setAccionAnular(AccionEnColumna accionAnular, String attributeAnular, boolean compare) {
		// The action, the attribute and the compared value are set together; they take effect on
		// the next setFields and cell rendering.
		this.accionAnular = accionAnular;
		this.attributeAnular = attributeAnular;
		this.compare = compare;
	}
	/**
	 * Getter de accionImprimir
	 * @return
	 */
	public AccionEnColumna getAccionImprimir() {
		return accionImprimir;
	}
	/**
	 * Setter de accionImprimir
	 * @param accionImprimir
	 */
	public void setAccionImprimir(AccionEnColumna accionImprimir) {
		this.accionImprimir = accionImprimir;
	}
	
	/**
	 * Getter de totalDataSource
	 * @return
	 */
	public DataSource getTotalDataSource() {
		return totalDataSource;
	}
	/**
	 * Setter de totalDataSource
	 * @param totalDataSource
	 */
	public void setTotalDataSource(DataSource totalDataSource) {
		this.totalDataSource = totalDataSource;
		if(totalDataSource != null) {
			if(listGrid != null) {
				this.listGrid.setShowGridSummary(true);
				this.listGrid.setSummaryRowDataSource(totalDataSource);
			}
		}else {
			if(listGrid != null) {
				// Clearing hides the summary row but leaves the previous summary datasource on the
				// grid.
				this.listGrid.setShowGridSummary(false);
			}
		}
	}
	
	/**
	 * Getter de visiblePDF
	 * @return
	 */
	public boolean isVisiblePDF() {
		return visiblePDF;
	}
	/**
	 * Setter de visiblePDF
	 * @param visiblePDF
	 */
	public void setVisiblePDF(boolean visiblePDF) {
		this.visiblePDF = visiblePDF;
	}
	/**
	 * Getter de visibleEXCEL
	 * @return
	 */
	public boolean isVisibleEXCEL() {
		return visibleEXCEL;
	}
	/**
	 * Setter de visibleEXCEL
	 * @param visibleEXCEL
	 */
	public void setVisibleEXCEL(boolean visibleEXCEL) {
		this.visibleEXCEL = visibleEXCEL;
	}
	
	/**
	 * Getter de pdfButton
	 * @return
	 */
	public ImgButton getPdfButton() {
		return pdfButton;
	}
	/**
	 * Getter de excelButton
	 * @return
	 */
	public ImgButton getExcelButton() {
		return excelButton;
	}
	/**
	 * Determina el estado del boton del excel, si sera activo o inactivo
	 * @param record
	 * @return true active, false inactive
	 */
	public boolean validarEstadoExcel(ListGridRecord record) {
		// This is a hook for subclasses; the default keeps every button enabled.
		return true;
	}
	/**
	 * Determina el estado del boton del pdf, si sera activo o inactivo
	 * @param record
	 * @return true active, false inactive
	 */
	public boolean validarEstadoPDF(ListGridRecord record) {
		return true;
	}
	/**
	 * Devuelve el adminFields.
	 * @return adminFields ListGridField[]
	 */
	public ListGridField[] getAdminFields() {
		return adminFields;
	}
	/**
	 * Asigna los adminFields.
	 * @param adminFields
	 */
	public void setAdminFields(ListGridField[] adminFields) {
		// The change takes effect on the next setFields call.
		this.adminFields = adminFields;
	}
}
