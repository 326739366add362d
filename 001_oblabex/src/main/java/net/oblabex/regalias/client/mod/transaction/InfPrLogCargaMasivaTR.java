/*
 * Shows a log of bulk loads filtered by a date range and by one or more load states, and lets the
 * user download the file behind each logged load. Several states can be chosen in a multi-select
 * whose value is copied into a hidden estado_general item; when nothing is selected, that item is
 * reset to all state ids, so the filter is never left empty. A client-only DataSource built from
 * the Estados enum supplies the select's options. Each grid row gets a download button that is
 * disabled when the row has no file name. Its click opens a file/list.json URL carrying the
 * current filter criteria and that file name.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;

import net.oblabex.regalias.client.ds.PrLogCargaMasivaDS;
import net.oblabex.regalias.client.util.AppPropertiesHolder;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;
import net.oblabex.regalias.client.util.interfaces.JasperRecordComponent;
import net.oblabex.regalias.client.util.tools.DateToolSH;
import net.oblabex.regalias.client.util.tools.ListGridSH;
import net.oblabex.regalias.client.util.transactions.ConsultaGenerica;
import net.oblabex.regalias.client.util.transactions.FiltroGeneralTR;

public class InfPrLogCargaMasivaTR extends FiltroGeneralTR {

    /**
     * Result grid; it is built in defineAdminGrid and its row buttons use the current filter form
     * when they build the download URL.
     */
    ListGridSH gridManager;

    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;
    private SelectItem selection;
    private DataSource ds;

    /**
     * Load states: each id is the value sent in estado_general and each name is what the select
     * shows.
     */
    protected enum Estados {
        FALLO("0", "Fallo"),
        PROCESO("1", "Proceso"),
        EXITOSO("2", "Exitoso");
        private String id;
        private String nombre;

        Estados(String id, String nombre) {
            this.id = id;
            this.nombre = nombre;
        }
        public String getNombre() { return nombre; }
        public String getid() { return id; }
    }

    /**
     * Ids of every state offered; they also serve as the fallback filter value when the user
     * clears the selection.
     */
    private String estados[] = {};
    private CcTextItem null_estado_general;

    /**
     * inicializar uses null_estado_general and selection, so generarFilterItems must already have
     * created those items when it runs.
     */
    public InfPrLogCargaMasivaTR() {
        super(PrLogCargaMasivaDS.getInstance(), false);
        inicializar();

    }

    private void inicializar()
    {
        setTitulo("");
        setVisibleVolverButton(true);
        getFiltrarButton().setVisible(true);
        getJasperButton().setVisible(false);

        getButton1().setVisible(false);
        getButton1().setTitle("PDF");
        getButton1().setWidth(140);
        getButton1().setDisabled(false);
        getButton1().setIcon("./buttons/pdf.png");

        getButton2().setVisible(false);
        getButton2().setTitle("Excel");
        getButton2().setWidth(140);
        getButton2().setDisabled(false);
        getButton2().setIcon("./buttons/xls.png");

        getButton3().setVisible(false);
        getButton4().setVisible(false);
        // A client-only DataSource keyed by id feeds the state select's options without a server
        // request.
        ds = new DataSource();
        DataSourceIntegerField pkField = new DataSourceIntegerField("id");
        pkField.setPrimaryKey(true);
        DataSourceTextField labelField = new DataSourceTextField("nombre");
        ds.setFields(new DataSourceField[]{pkField, labelField});
        ds.setClientOnly(true);

        // Arrays.toString gives "[0, 1, 2]" and removing the brackets leaves "0, 1, 2", which is
        // the "all states" value.
        estados = new String[]{"0", "1", "2"};
        // Valores por defecto en la cadena alamcenada temporalmente
        null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
        // Every enum id is in estados, so this adds all three states (Fallo, Proceso, Exitoso) as
        // options.
        for (InfPrLogCargaMasivaTR.Estados est : InfPrLogCargaMasivaTR.Estados.values()) {
            if (Arrays.asList(estados).contains(est.getid())) {
                Record rec = new Record();
                rec.setAttribute("id", est.getid());
                rec.setAttribute("nombre", est.getNombre());
                ds.addData(rec);
            }
        }
        //Valores por defecto en la seleccion
        null_estado_general.setValue("0,2");
        // Only the first two slots are filled, preselecting ids 0 and 2 in the select.
        String[] defecto = new String[20];
        defecto[0] = "0";
        defecto[1] = "2";
        selection.setValues(defecto);
        selection.setOptionDataSource(ds);
        selection.setValueField("id");
        selection.setDisplayField("nombre");
    }

    @Override
    public void actualizarEstadoItem() {
        eventoFiltrarTransaction();
    }

    @Override
    public void eventoFiltrarTransaction() {
        super.eventoFiltrarTransaction();
    }

    @Override
    protected ListGridSH defineAdminGrid() {
        gridManager = new ListGridSH(){
            @Override
            public boolean validarEstadoPDF(ListGridRecord record)
            {
                // A row counts as having a PDF only when it has a file name in its archivo
                // attribute.
                if (record.getAttribute("archivo") == null) return false;
                else return true;

            }
        };
        // Each fetch asks for up to 500 log rows.
        gridManager.getListGrid().setDataPageSize(500);
        gridManager.setTituloGrilla("Consulta de Cargue");
        gridManager.setVisibleColJasperButtons(true);
        gridManager.setVisibleEXCEL(true);
        gridManager.setVisiblePDF(false);
        gridManager.setTituloColJasper("Descargar");
        gridManager.setJasperConfiguration(new JasperRecordComponent() {

            @Override
            public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format,
                                                  Record record) {
                final Record finalRecord = record;

                // Rows without a stored file get a disabled button, so the click handler below
                // only fires for rows that have a file name.
                if (finalRecord.getAttribute(PrLogCargaMasivaDS.Fields.archivo.toString())==null){
                    button.disable();
                }

                button.addClickHandler(new ClickHandler() {

                    @Override
                    public void onClick(ClickEvent event) {
                        String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
                                + "file/list.json"
                                + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
                        // Enviar Criteria para que descargue el archivo
                        Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(),
                                filterFechas());
                        // Each criteria attribute, including the dates mapped by filterFechas,
                        // becomes a query parameter with an encoded value. For example, a state
                        // value of "0,2" is sent as estado_general=0%2C2.
                        for (String s : cri.getAttributes())
                            url += "&" + s + "=" + URL.encodeQueryString(String.valueOf(cri.getAttribute(s)));

                        url += "&funcionalidad=carga_minerales_preciosos";
                        // Archivo de la fila que se desea descargar
                        url += "&file_name="
                                + URL.encodeQueryString(finalRecord.getAttributeAsString(PrLogCargaMasivaDS.Fields.archivo.toString()));
                        // The browser opens the built URL through Window.open, which serves the
                        // file download.
                        Window.open(url, "", "");
                    }

                });

            }
        });
        // No totals data source is set for this grid.
        gridManager.setTotalDataSource(null);
        return gridManager;
    }

    @Override
    protected FormItem[] generarFilterItems() {

        // validarRangoFechas links the two date items so they are checked as a start and end of
        // one range.
        fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial ", true, true);
        fecha_fin = new CcDateItem("fecha_fin", "Fecha Final ", false, true);
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

        // Campo de control, no es visible para el usuario pero si contiene el valor seleccionado por este
        null_estado_general = new CcTextItem("estado_general", "null_estado_general");
        null_estado_general.setVisible(false);
        // Seleccion multiple de estados
        selection = new SelectItem("select_estado_general", "Estado");
        selection.setMultiple(true);
        selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
        selection.addChangedHandler(
                new ChangedHandler() {

                    @Override
                    public void onChanged(ChangedEvent event) {
                        // The selected ids are copied into the hidden item, which is the field
                        // submitted as estado_general.
                        null_estado_general.clearValue();
                        null_estado_general.setValue(selection.getValueAsString());
                        // Si no hay ninguno se envian todos los estados,
                        // el replace quita los corchetes del formato [a, b, c]
                        if (
                                "".equals(null_estado_general.getValueAsString()))
                            null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
                    }
                }
        );

        // The hidden item stays in the form so that its value travels with the criteria even
        // though it is never shown.
        FormItem[] array = { fecha_ini, fecha_fin, selection, null_estado_general };
        return array;
    }

    @Override
    protected FormItem[] filterFechas() {
        FormItem[] array = { fecha_ini, fecha_fin };
        return array;
    }

    @Override
    protected String defineServicioJasper() {
        return PrLogCargaMasivaDS.getInstance().JASPER_NAME.toString();
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

    }

    /**
     * The parent screen's results are hidden too, because going back should leave the parent
     * without a stale result panel.
     */
    @Override
    public void eventoVolverTransaction() {
        super.eventoVolverTransaction();
        getPadre().hideResultadosLayout(null);
    }

    /**
     * Click handler that asks the screen's jasperService for the pr_log_carga_masiva report in XLS
     * for the given record.
     */
    static class ExportarXls implements ClickHandler {
        final Record finalRecord;
        final InfPrLogCargaMasivaTR tr;

        ExportarXls(InfPrLogCargaMasivaTR tr, Record record) {
            this.tr = tr;
            finalRecord = record;
        }

        @Override
        public void onClick(ClickEvent event) {
            tr.jasperService(ConsultaGenerica.FormatJasper.XLS, "pr_log_carga_masiva", finalRecord);
        }
    }

    /**
     * Same as ExportarXls, but asks for the report in PDF.
     */
    static class ExportarPdf implements ClickHandler {
        final Record finalRecord;
        final InfPrLogCargaMasivaTR tr;

        ExportarPdf(InfPrLogCargaMasivaTR tr, Record record) {
            this.tr = tr;
            finalRecord = record;
        }

        @Override
        public void onClick(ClickEvent event) {
            tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "pr_log_carga_masiva", finalRecord);
        }
    }
}
