/*
 * Builds the filter screen for the transfer summary report over TransferenciaListDS.
 * generarFilterItems creates the date range, transfer and distribution numbers, mineral,
 * consideration, period, year and display-mode items, and inicializar then configures them and the
 * header buttons, so the items must exist before inicializar runs. The general Jasper service is
 * chosen from the detailed/consolidated radio group. Buttons 1 and 3 request fixed XLS reports,
 * and button 2 fetches the matching transfers and posts one combined PDF request through
 * genWindow. The grid embeds a per-row PDF button and takes its totals from DistribucionListSUMDS,
 * while the hidden nombre_reporte is rewritten before each export to carry that report's title.
 */
package net.oblabex.regalias.client.mod.report;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.regalias.client.ds.DistribucionListDS;
import net.oblabex.regalias.client.ds.DistribucionListSUMDS;
import net.oblabex.regalias.client.ds.TransferenciaListDS;
import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcContraprestacion;
import net.oblabex.regalias.client.mod.cc.CcCuentas;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.mod.cc.CcPeriodos;
import net.oblabex.regalias.client.mod.cc.CcVig;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;
import net.oblabex.regalias.client.util.interfaces.RecordComponent;
import net.oblabex.regalias.client.util.tools.ListGridSH;
import net.oblabex.regalias.client.util.transactions.ConsultaGenerica;
import net.oblabex.regalias.client.util.transactions.FiltroGeneralTR;

/**
 * Titulo: Reporte de Transferencia
 */
public class ReResumenTransferencia extends FiltroGeneralTR {

    /**
     * Base title; defineServicioJasper restores it, or appends " Consolidado", because the button
     * handlers overwrite nombre_reporte's default with their own titles.
     */
    private String titulo = "Resumen de Transferencia";
    // Nombre del reporte
    private CcTextItem nombre_reporte;
    // Fecha ini y fin
    private CcDateItem ini, fin;
    // Tipo de reporte, detallado - consolidado
    private enum Opcion {CONSOLIDADO("Consolidado"), DETALLADO("Detallado");
        /**
         * The constant name serves as the radio value and valor as its label, so for CONSOLIDADO
         * these are "CONSOLIDADO" and "Consolidado".
         */
        private String valor;
        Opcion(String valor) {
            this.valor = valor;
        }
        public String getValor() {
            return valor;
        }
    }
    // Campos dropbox
    private CcBancos cBanco = new CcBancos();
    /**
     * The accounts combo is built over the bank combo it depends on; generarFilterItems creates a
     * new bank and accounts pair the same way.
     */
    private CcCuentas cCuentas = new CcCuentas(cBanco);
    private CcMineral mineral;
    private CcContraprestacion cContra;
    private CcPeriodos periodo;
    private CcVig anhos;

    private CcTextItem distribucion;
    private CcTextItem transferencia;

    private ListGridSH adminGrid;

    private CcTextItem esTransfer;
    private RadioGroupItem combo;

    /**
     * Hands the transfer list data source to FiltroGeneralTR, then configures items that
     * generarFilterItems must already have created.
     */
    public ReResumenTransferencia() {
        super(TransferenciaListDS.getInstance());
        inicializar();
    }

    /**
     * Dereferences ini, fin, esTransfer and nombre_reporte, which are assigned only in
     * generarFilterItems, so that method has to have run first. Makes both dates mandatory, hides
     * the two items that exist only to carry values, and replaces the default Jasper button with
     * three report buttons.
     */
    private void inicializar() {
        ini.setRequired(true);
        fin.setRequired(true);
        esTransfer.setVisible(false);

        // boton 1!
        getJasperButton().setVisible(false);
        // Button 1 runs eventoBoton1's royalties map workbook.
        getButton1().setVisible(true);
        getButton1().setTitle("Inf. Mapa de Regalías");
        getButton1().setWidth(180);
        getButton1().setIcon("./buttons/xls.png".toString());

        // boton 2!
        getButton2().setVisible(true);
        // Button 2 launches the batch PDF of transfer documents assembled in eventoBoton2.
        getButton2().setTitle("PDF Documentos");
        getButton2().setWidth(150);
        getButton2().setIcon("silk/pdf.jpg");

        // boton 3!
        getButton3().setVisible(true);
        // Button 3 runs eventoBoton3's collections spreadsheet.
        getButton3().setTitle("Excel Recaudos");
        getButton3().setWidth(150);
        getButton3().setIcon("./buttons/xls.png".toString());

        // boton 4!
        getButton4().setVisible(false);

        setTitulo( this.titulo );
        nombre_reporte.setVisible(false);
    }

    /**
     * Selecting a grid row triggers nothing; per-row actions go through the embedded PDF button
     * instead.
     */
    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
    }

    /**
     * Returns the items in form order. The hidden nombre_reporte and esTransfer are included so
     * that their values travel with the form's values.
     */
    @Override
    protected FormItem[] generarFilterItems() {
        // Antes de los items/campos, definir los dropbox que se van a utilizar
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(this.titulo);

        ini = new CcDateItem("fecha_ini", "Fecha Inicial", true);
        fin = new CcDateItem("fecha_fin", "Fecha Final", false);

        cBanco = new CcBancos();
        cCuentas = new CcCuentas(cBanco);
        // The mineral combo is constructed with the bank and account combos, so those two have to
        // be created before it.
        mineral = new CcMineral(cBanco, cCuentas);
        cContra = new CcContraprestacion();


        // CAMPOS DE TRANSFERENCIA
        distribucion = new CcTextItem(
            DistribucionListDS.Fields.id_distribucion.toString(), "No. Distribución"
        );
        distribucion.setOnClickClear(true);
        distribucion.setTextAlign(Alignment.RIGHT);
        // Only digit keystrokes pass the filter, so the field accepts just a numeric distribution
        // id; the transfer number below uses the same rule.
        distribucion.setKeyPressFilter("[0-9]");
        distribucion.setWidth(150);

        transferencia = new CcTextItem(
            DistribucionListDS.Fields.id_transfer.toString(), "No. Transferencia"
        );
        transferencia.setOnClickClear(true);
        transferencia.setTextAlign(Alignment.RIGHT);
        transferencia.setKeyPressFilter("[0-9]");
        transferencia.setWidth(150);

        // Combo de contraprestaciones con limpiar
        cContra.setTitle("Contraprestaciones");
        // Clicking the combo while it holds a value clears it, which gives the user a way back to
        // no filter; mineral, periodo and anhos repeat this pattern.
        cContra.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                if (cContra.getValue() != null) {
                    cContra.clearValue();
                }
            }
        });

        // Combo con limpiar
        cBanco.setTitle("Banco");
        cCuentas.setTitle("Cuenta");
        mineral.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                if (mineral.getValue() != null) {
                    mineral.clearValue();
                }
            }
        });

        periodo = new CcPeriodos();
        periodo.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                if (periodo.getValue() != null) {
                    periodo.clearValue();
                }
            }
        });
        anhos = new CcVig();
        anhos.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                if (anhos.getValue() != null) {
                    anhos.clearValue();
                }
            }
        });

        esTransfer = new CcTextItem("es_transfer", "Es Transfer.");
        // Fixed value 1 under es_transfer. Because inicializar hides the item, this value is added
        // silently to the form's values and to the criteria built from them.
        esTransfer.setDefaultValue(1);

        combo = new RadioGroupItem("combo", "Mostrar reporte de");
        // Keys are the enum names and labels are their valor text. DETALLADO is inserted first, so
        // it is listed first, and it is also the default.
        LinkedHashMap<String,String> valores = new LinkedHashMap();
        valores.put(Opcion.DETALLADO.toString(), Opcion.DETALLADO.getValor());
        valores.put(Opcion.CONSOLIDADO.toString(), Opcion.CONSOLIDADO.getValor());
        combo.setValueMap( valores );
        combo.setDefaultValue( Opcion.DETALLADO.toString() );

        FormItem[] array = {
                nombre_reporte, ini, fin, transferencia, distribucion, mineral, cContra, periodo, anhos, esTransfer, combo
        };
        return array;
    }

    @Override
    protected FormItem[] filterFechas() {
        // The start and end date items are the ones exposed as the date range.
        return new FormItem[] {ini, fin};
    }

    /**
     * Excels
     */
    @Override
    protected void eventoBoton1() {
        // The title is set after the superclass handler, so the hidden item holds "Informe Mapa de
        // Regalías" when buttonFormat runs the transferencia_mapa_reg XLS report.
        super.eventoBoton1();
        nombre_reporte.setDefaultValue("Informe Mapa de Regalías"); // <--- Titulo Reporte
        buttonFormat(ConsultaGenerica.FormatJasper.XLS, "transferencia_mapa_reg", null);
    }
    @Override
    protected void eventoBoton3() {
        // Same sequence as button 1, with the collections title and the transferencia_recaudo
        // report.
        super.eventoBoton3();
        nombre_reporte.setDefaultValue("Lista de Transferencias por Recaudos"); // <--- Titulo Reporte
        buttonFormat(ConsultaGenerica.FormatJasper.XLS, "transferencia_recaudo", null);
    }

    /**************************************************
     * Método invocado por el botón general
     * @return  Servicio jasper a usar
     */
    @Override
    protected String defineServicioJasper() {
        // Resets the title first because buttons 1 and 3 leave their own titles behind. The radio
        // value is the enum name, e.g. "CONSOLIDADO", which equalsIgnoreCase matches against the
        // label "Consolidado". That case yields the title "Resumen de Transferencia Consolidado"
        // and the transferencia_consolidado report; any other value falls through to
        // transferencia_list.
        nombre_reporte.setDefaultValue(this.titulo); // TITULO NORMAL
         if (combo.getValueAsString().equalsIgnoreCase(Opcion.CONSOLIDADO.getValor())) { // CONSOLIDADO
             nombre_reporte.setDefaultValue(this.titulo + " Consolidado");
             return "transferencia_consolidado";
         } else if (combo.getValueAsString().equalsIgnoreCase(Opcion.DETALLADO.getValor())) { // DETALLADO
             return "transferencia_list";
         }
        return "transferencia_list";
    }

    /**
     * ****************************************************
     * Grilla principal
     * @return ListGridSH (gird devuelto en el header de la ventana)
     * ****************************************************
     */
    @Override
    protected ListGridSH defineAdminGrid() {
        // The only custom cell in the transfers grid is the transferencia field.
        adminGrid = new ListGridSH();
        adminGrid.setTituloGrilla("Transferencias");
        adminGrid.setRecordComponent(new RecordComponent() {
            @Override
            public Canvas recordComponentConfiguration(String fieldName, final ListGridRecord record) {
                final Record finalRecord = record;
                // Only the transferencia column gets a component; returning null for other fields
                // leaves them as plain cells.
                if (fieldName.equalsIgnoreCase(TransferenciaListDS.Fields.transferencia.toString())) {
                    ImgButton transferencia = new ImgButton();
                    transferencia.setShowDown(false);
                    transferencia.setShowRollOver(false);
                    transferencia.setLayoutAlign(Alignment.CENTER);
                    transferencia.setSrc("buttons/pdf.png");
                    transferencia.setPrompt("Transferencia");
                    transferencia.setHeight(16);
                    transferencia.setWidth(16);
                    transferencia.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
                        @Override
                        public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
                            // A fresh record carries only the row's id_distribucion, which is the
                            // sole parameter sent to the transferencia_economica PDF report.
                            Record record = new Record();
                            record.setAttribute(DistribucionListDS.Fields.id_distribucion.toString(),
                                    finalRecord.getAttribute(DistribucionListDS.Fields.id_distribucion.toString()));
                            jasperService(ConsultaGenerica.FormatJasper.PDF, "transferencia_economica", record);
                        }
                    });
                    return transferencia;
                }

                return null;
            }
        });
        // The totals row comes from the distribution sum data source rather than from the transfer
        // list source.
        adminGrid.setTotalDataSource(DistribucionListSUMDS.getInstance());
        return adminGrid;
    }

    @Override
    protected void eventoBoton2() {
        // Starts from all filter-form values, including the hidden es_transfer = 1. It then adds
        // both dates as getValueAsStringOblaBex renders them and a sort on id_transfer, so the
        // documents come out ordered by transfer number.
        Criteria cri = getFilterForm().getValuesAsCriteria();
        //Verificar excepcion de datos para armar un criteria valido para el servicio
        cri.addCriteria("fecha_ini", ini.getValueAsStringOblaBex());
        cri.addCriteria("fecha_fin", fin.getValueAsStringOblaBex());
        cri.addCriteria("_sortBy", "id_transfer");

        // The fetch is asynchronous, so the window is opened from the callback once the transfers
        // are known.
        TransferenciaListDS.getInstance().fetchData(cri, new DSCallback() {
            @Override
            public void execute(DSResponse response, Object rawData, DSRequest request) {
                String param = "";
                Record[] rec = response.getData();
                //jasper_nombre_reporte-@id_parametro-@id_parametro_2@jasper_nombre_reporte-@id_parametro-@id_parametro_2
                Record temporal;
                // Each transfer adds one segment of report-distribution-transfer-year-format
                // followed by "@". Two rows with ids (5, 12, 3) and (6, 13, 3) give
                // "transferencia_economica-5-12-3-PDF@transferencia_economica-6-13-3-PDF" once the
                // last "@" is trimmed.
                for (int i = 0; i < rec.length; i++) {
                    temporal = rec[i];
                    //Se supone que todos traen el mismo reporte
                    param += "transferencia_economica-";
                    param += temporal.getAttribute("id_distribucion") + "-";
                    param += temporal.getAttribute("id_transfer") + "-";
                    param += temporal.getAttribute("id_anhos") + "-";
                    param += "PDF";
                    param += "@";
                }
                // Sin transferencias no hay documentos que generar
                if (param.isEmpty()) {
                    return;
                }
                param = param.substring(0, param.length() - 1);

                // All segments go to the single transferencia_economica_total endpoint under the
                // configured Jasper base URL.
                genWindow(param, ServicesPropertiesHandler.getInstance().getJasper_url() + "transferencia_economica_total");
            }
        });
    }


    /**
     * Posts task=1 and the parametros string to url through a form of hidden inputs appended to
     * the page body with target _blank, so the parameter list travels in the request body instead
     * of the URL. window.open on the same url is called just before the submit.
     */
    public static native void genWindow(String parametros, String url) /*-{
        var form = $doc.createElement("form");
        form.action = url;
        form.target = "_blank";
        form.method = "post";
        var input = $doc.createElement("input");
        input.type = "hidden";
        input.name = "task";
        input.value = "1";

        form.appendChild(input);
        var input2 = $doc.createElement("input");
        input2.type = "hidden";
        input2.name = "parametros";
        input2.value = parametros;
        form.appendChild(input2);
        $doc.body.appendChild(form);
        window.open(url, "_blank");
        form.submit();

    }-*/;
}
