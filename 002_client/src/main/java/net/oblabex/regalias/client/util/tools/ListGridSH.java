/*
 * Builds a Smart GWT panel with a single-selection ListGrid inside one section of a SectionStack.
 * The section header holds a strip of grid controls, and a tool strip under the grid holds
 * auxiliary controls. Callers configure it through setters, then call getComponent, which builds
 * the layout tree on the first call and only reapplies sizing, visibility and title on later
 * calls. The grid subclass appends extra columns for report buttons and for cancel and print
 * actions when setFields runs, and draws a widget in each of those cells, asking an optional
 * RecordComponent first. Settings read only when the grid is created or its fields are set must
 * come before those steps.
 */
package net.oblabex.regalias.client.util.tools;

import com.smartgwt.client.data.DataSource;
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

public class ListGridSH {

    /**
     * Root layout handed to callers; if it already exists when generarEstructura runs, its members
     * are removed before the section stack is added again.
     */
    private VLayout component;
    /**
     * Applied to the section wrapped in center tags, so an empty title gives an empty centered
     * header.
     */
    private String titulo = "";
    private String tituloColJasper = "Archivos";
    private ListGrid listGrid;
    private SectionStack sectionStack;
    private SectionStackSection section1;
    private HLayout section1Controls;
    private HLayout section2Controls;
    private HLayout jasperCanvas;
    private ImgButton pdfButton;
    private ImgButton excelButton;
    /**
     * Visibility of the header control strip and of the bottom tool strip; both are reapplied by
     * actualizarComportamiento.
     */
    private boolean visibleGridControl = true;
    private boolean visibleAuxControl = false;
    /**
     * Read only in crearGrilla, so changing it after the grid exists has no effect.
     */
    private boolean autoFetchData = false;
    /**
     * Read when setFields runs to decide whether the report column is appended.
     */
    private boolean visibleColJasperButtons = false;
    private VLayout gridContainer;
    private ToolStrip gridEditControls;
    private Alignment sectionAuxAlignment = Alignment.RIGHT;
    /**
     * Asked first for every cell widget; a non-null widget from it overrides the built-in report,
     * cancel and print widgets.
     */
    private RecordComponent recordComponent;
    private JasperRecordComponent jasperConfiguration;
    private AccionEnColumna accionAnular;
    private AccionEnColumna accionImprimir;
    private int defaultHeight = 320;
    /**
     * Record attribute and expected boolean value that together decide whether a row's cancel
     * button is enabled.
     */
    private String attributeAnular;
    private boolean compare;
    /**
     * Optional source for the grid summary row.
     */
    private DataSource totalDataSource;
    

    /**
     * Each part is null-checked because setters call this before the structure may exist. The
     * control strips can already exist from addGridControl or addAuxControl even when the rest
     * does not.
     */
    private void actualizarComportamiento() {
        if (component != null) {
            component.setWidth100();
        }
        if (section1 != null) {
            section1.setExpanded(true);
            section1.setCanCollapse(false);
            section1.setTitle("<center>" + titulo + "</center>");
        }
        if (gridContainer != null) {
            gridContainer.setWidth100();
            gridContainer.setHeight100();
        }
        if (gridEditControls != null) {
            gridEditControls.setHeight("20px");
            gridEditControls.setWidth100();
            gridEditControls.setVisible(visibleAuxControl);
        }
        if (section1Controls != null) {
            section1Controls.setVisible(visibleGridControl);
            section1Controls.setHeight(16);
            section1Controls.setAlign(Alignment.RIGHT);
        }
        if (section2Controls != null) {
            section2Controls.setHeight("20px");
            section2Controls.setAlign(sectionAuxAlignment);
        }
    }

    /**
     * Creates only the missing pieces and reuses existing ones, so a grid or controls set up
     * before the first getComponent call are kept. It then nests grid and tool strip in the
     * container, the container in the section, and the section in the root.
     */
    private void generarEstructura() {
        if (component == null) {
            component = new VLayout();
        } else {
            component.removeMembers(component.getMembers());
        }

        if (sectionStack == null) {
            sectionStack = new SectionStack();
        }
        if (section1 == null) {
            section1 = new SectionStackSection(titulo);
        }
        if (gridContainer == null) {
            gridContainer = new VLayout();
        }
        if (gridEditControls == null) {
            gridEditControls = new ToolStrip();
        }
        if (listGrid == null) {
            // crearGrilla assigns listGrid itself, so its return value is not needed here.
            crearGrilla();
        }
        if (section1Controls == null) {
            section1Controls = new HLayout();
        }
        if (section2Controls == null) {
            section2Controls = new HLayout();
        }
        
        // Sizes and visibility are applied before the pieces are nested into each other.
        actualizarComportamiento();

        LayoutSpacer spacer = new LayoutSpacer();
        spacer.setWidth("*");
        gridEditControls.setMembers(section2Controls);
        gridContainer.setMembers(listGrid, gridEditControls);
        section1.setItems(gridContainer);
        section1.setControls(section1Controls);

        sectionStack.setSections(section1);
        // MUTEX lets only one section be expanded at a time; with the single section kept expanded
        // and non-collapsible, the grid always shows.
        sectionStack.setVisibilityMode(VisibilityMode.MUTEX);
        sectionStack.setWidth100();
        sectionStack.setHeight100();
        sectionStack.setAnimateSections(true);

        component.addMember(sectionStack);
        // Uses defaultHeight, which is 320 unless changed earlier by setDefaultHeight.
        component.setHeight(defaultHeight);
    }

    /**
     * The first call builds everything; later calls only refresh appearance from the current
     * fields and never rebuild.
     */
    public VLayout getComponent() {
        if (component == null) {
            generarEstructura();
        }else{
            actualizarComportamiento();
        }
        return component;
    }

    /**
     * Grid options below are copied from fields when the grid is created. autoFetchData must
     * therefore be set before the first getListGrid or getComponent call; setTotalDataSource also
     * updates an existing grid.
     */
    private ListGrid crearGrilla() {
        listGrid = new ListGrid() {
            @Override
            protected Canvas createRecordComponent(ListGridRecord record, Integer colNum) {
                final ListGridRecord finalRecord = record;
                String fieldName = this.getFieldName(colNum);

                if (recordComponent != null) {
                    Canvas comp = recordComponent.recordComponentConfiguration(fieldName, record);
                    if (comp != null) {
                        return comp;
                    }
                }

                // Matches the column name appended in setFields. The jasperCanvas, pdfButton and
                // excelButton fields are replaced on every call, so they hold only the widgets of
                // the last cell built.
                if (fieldName.equals("jasperService")) {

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

                    // Passes the button, its format and the row so the configuration can attach
                    // behaviour. Without a configuration, no click handler is added here.
                    if (jasperConfiguration != null) {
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

                    jasperCanvas.addMember(pdfButton);
                    jasperCanvas.addMember(excelButton);


                    return jasperCanvas;
                }else if (fieldName.equalsIgnoreCase(NombreAccionGrilla.ANULAR.getAccion())) {
                    ImgButton anular = new ImgButton();
                    anular.setShowDown(false);
                    anular.setShowRollOver(false);
                    anular.setLayoutAlign(Alignment.CENTER);
                    anular.setSrc("buttons/cancel.png");
                    anular.setPrompt("Anular");
                    anular.setHeight(16);
                    anular.setWidth(16);
                    // Starts disabled. A row without attributeAnular stays disabled whatever
                    // compare is. Example: with compare set to false, a row whose attribute reads
                    // false gets an enabled button, and a row whose attribute reads true does not.
                    anular.disable();

                    // Enabled only when the record's flag matches the expected value
                    if (record.getAttribute(attributeAnular) != null
                            && record.getAttributeAsBoolean(attributeAnular) == compare) {
                        anular.enable();
                    }

                    anular.addClickHandler(new ClickHandler() {
                        public void onClick(ClickEvent event) {
                            // The action is looked up on click rather than when the button is
                            // built, so the current accionAnular is used.
                            if (accionAnular != null) {
                                accionAnular.accion(finalRecord);
                            }
                        }
                    });
                    return anular;
                }else if (fieldName.equalsIgnoreCase(NombreAccionGrilla.IMPRIMIR.getAccion())) {
                    ImgButton imprimir = new ImgButton();
                    imprimir.setShowDown(false);
                    imprimir.setShowRollOver(false);
                    imprimir.setLayoutAlign(Alignment.CENTER);
                    imprimir.setSrc("silk/printer.png");
                    imprimir.setPrompt("Imprimir");
                    imprimir.setHeight(16);
                    imprimir.setWidth(16);

                    imprimir.addClickHandler(new ClickHandler() {
                        public void onClick(ClickEvent event) {
                            // Like the cancel button, this reads the action field at click time.
                            // finalRecord ties the call to the row the widget was built for.
                            if (accionImprimir != null) {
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
                Collection<ListGridField> campos = new ArrayList<ListGridField>();
                if (fields != null) {
                    for (ListGridField lf : fields) {
                        campos.add(lf);
                    }
                }


                // Extra columns for the configured report and row actions
                if (visibleColJasperButtons) {
                    ListGridField f = new ListGridField("jasperService", tituloColJasper, 100);
                    f.setAlign(Alignment.CENTER);
                    campos.add(f);
                }
                
                if(accionAnular!=null){
                    ListGridField f = new ListGridField(NombreAccionGrilla.ANULAR.getAccion(),
                            NombreAccionGrilla.ANULAR.getAccion(), 100);
                    f.setAlign(Alignment.CENTER);
                    campos.add(f);
                }
                if(accionImprimir!=null){
                    ListGridField f = new ListGridField(NombreAccionGrilla.IMPRIMIR.getAccion(),
                            NombreAccionGrilla.IMPRIMIR.getAccion(), 100);
                    f.setAlign(Alignment.CENTER);
                    campos.add(f);
                }


                super.setFields(campos.toArray(new ListGridField[]{}));
            }
        };

        // Turning on components by cell is what makes createRecordComponent run for each column,
        // not once per row.
        listGrid.setShowRecordComponents(true);
        listGrid.setShowRecordComponentsByCell(true);
        listGrid.setAutoFetchData(autoFetchData);
        listGrid.setSelectionType(SelectionStyle.SINGLE);
        // Renders only the rows in view, and fetches data from the DataSource in pages of 200
        // rows.
        listGrid.setShowAllRecords(false);
        listGrid.setShowRowNumbers(true);
        listGrid.setAlternateRecordStyles(true);
        listGrid.setDataPageSize(200);

        // Only a source set before creation is applied here; later changes go through
        // setTotalDataSource.
        if (totalDataSource != null) {
            listGrid.setShowGridSummary(true);
            listGrid.setSummaryRowDataSource(totalDataSource);
        }

        return listGrid;
    }

    public String getTituloGrilla() {
        return titulo;
    }

    /**
     * Before the section exists the title is only stored, and generarEstructura uses it when it
     * creates the section.
     */
    public void setTituloGrilla(String titulo) {
        this.titulo = titulo;
        if(section1==null){
            return;
        }
        actualizarComportamiento();
    }

    /**
     * Creates the grid on demand, so callers can set fields on it before getComponent;
     * generarEstructura then reuses this instance.
     */
    public ListGrid getListGrid() {
        if (listGrid == null) {
            return crearGrilla();
        }else{
            return listGrid;
        }
    }

    /**
     * Creates the header strip when needed, so controls added before getComponent are kept,
     * because generarEstructura does not replace an existing strip.
     */
    public void addGridControl(Canvas gridControl) {
        if (section1Controls == null) {
            section1Controls = new HLayout();
        }
        section1Controls.addMember(gridControl);
    }

    public void removeGridControl(Canvas gridControl) {
        if (section1Controls == null) {
            return;
        }
        section1Controls.removeMember(gridControl);
    }

    public void addAuxControl(Canvas auxControl) {
        if (section2Controls == null) {
            section2Controls = new HLayout();
        }
        // Each auxiliary control gets a 1-pixel margin inside the tool strip.
        auxControl.setMargin(1);
        section2Controls.addMember(auxControl);
    }

    /**
     * Does nothing if no auxiliary control was ever added and the structure was not built.
     */
    public void removeAuxControl(Canvas auxControl) {
        if (section2Controls == null) {
            return;
        }
        section2Controls.removeMember(auxControl);
    }

    public boolean isVisibleGridControl() {
        return visibleGridControl;
    }

    /**
     * Applies at once if the strip exists; otherwise the stored value is used when the strip is
     * sized.
     */
    public void setVisibleGridControl(boolean visibleGridControl) {
        this.visibleGridControl = visibleGridControl;
        actualizarComportamiento();
    }

    public boolean isVisibleAuxControl() {
        return visibleAuxControl;
    }

    public void setVisibleAuxControl(boolean visibleAuxControl) {
        this.visibleAuxControl = visibleAuxControl;
        actualizarComportamiento();
    }

    public String getTituloColJasper() {
        return tituloColJasper;
    }

    /**
     * Read only when setFields runs, so a later change does not rename an existing column.
     */
    public void setTituloColJasper(String tituloColJasper) {
        this.tituloColJasper = tituloColJasper;
    }

    /**
     * Has no effect once the grid exists, because only crearGrilla reads this value.
     */
    public void setAutoFetchData(boolean autoFetchData) {
        this.autoFetchData = autoFetchData;
    }

    public Alignment getSectionAuxAlignment() {
        return sectionAuxAlignment;
    }

    public void setSectionAuxAlignment(Alignment sectionAuxAlignment) {
        this.sectionAuxAlignment = sectionAuxAlignment;
        actualizarComportamiento();
    }

    public boolean isVisibleColJasperButtons() {
        return visibleColJasperButtons;
    }

    /**
     * Must be set before setFields for the report column to appear.
     */
    public void setVisibleColJasperButtons(boolean visibleColJasperButtons) {
        this.visibleColJasperButtons = visibleColJasperButtons;
    }

    public RecordComponent getRecordComponent() {
        return recordComponent;
    }

    public void setRecordComponent(RecordComponent recordComponent) {
        this.recordComponent = recordComponent;
    }

    public void setJasperConfiguration(JasperRecordComponent jasperConfiguration) {
        this.jasperConfiguration = jasperConfiguration;
    }

    public int getDefaultHeight() {
        return defaultHeight;
    }

    /**
     * Also resizes the root layout right away if it has already been built.
     */
    public void setDefaultHeight(int defaultHeight) {
        this.defaultHeight = defaultHeight;
        if(component!=null){
            component.setHeight(defaultHeight);
        }
    }

    public AccionEnColumna getAccionAnular() {
        return accionAnular;
    }

    /**
     * The action also decides whether setFields appends the cancel column, so call this before
     * setFields. The attribute and flag are read each time a cancel cell is built.
     */
    public void setAccionAnular(AccionEnColumna accionAnular, String attributeAnular, boolean compare) {
        this.accionAnular = accionAnular;
        this.attributeAnular = attributeAnular;
        this.compare = compare;
    }

    public AccionEnColumna getAccionImprimir() {
        return accionImprimir;
    }

    /**
     * A non-null action makes setFields append the print column; it must be set before setFields.
     */
    public void setAccionImprimir(AccionEnColumna accionImprimir) {
        this.accionImprimir = accionImprimir;
    }

    public DataSource getTotalDataSource() {
        return totalDataSource;
    }

    /**
     * Turns the summary row on or off on an existing grid. Before the grid exists, the value is
     * kept for crearGrilla to apply.
     */
    public void setTotalDataSource(DataSource totalDataSource) {
        this.totalDataSource = totalDataSource;
        if (totalDataSource != null) {
            if (listGrid != null) {
                listGrid.setShowGridSummary(true);
                listGrid.setSummaryRowDataSource(totalDataSource);
            }
        }else{
            if(listGrid!=null){
                listGrid.setShowGridSummary(false);
            }
        }
    }



    
}
