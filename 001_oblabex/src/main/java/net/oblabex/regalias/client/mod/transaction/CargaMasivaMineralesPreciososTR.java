/*
 * Bulk-load screen for precious-mineral data: the user enters gold, silver and platinum lot ids
 * and picks a CSV file, and "Cargar" sends those form values, plus "cargue"=1, as criteria to
 * CargaMasivaMineralesPreciososDS. A repeating timer runs beside that request, and if no response
 * has arrived after about 150 ticks it tells the user the result will come by email; a shared flag
 * then silences the late response. "Consultar Cargas" opens the load-log child transaction
 * registered in the constructor. "Consultar Recaudos" opens a modal window that filters
 * collections by id and exact value into a grid and exports them as PDF or Excel.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.google.gwt.user.client.Timer;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.form.validator.IsIntegerValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Date;

import net.oblabex.regalias.client.ds.CargaMasivaMineralesPreciososDS;
import net.oblabex.regalias.client.ds.ReImpLotesMpDS;
import net.oblabex.regalias.client.ds.RecaudoDS;
import net.oblabex.regalias.client.util.AlertMessagePanel;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.CellFormat;
import net.oblabex.regalias.client.util.modales.WinModal;
import net.oblabex.regalias.client.util.modales.WinModalAcciones;
import net.oblabex.regalias.client.util.modales.WinModalError;
import net.oblabex.regalias.client.util.modales.WinModalFileUpload;
import net.oblabex.regalias.client.util.tools.DateToolSH;
import net.oblabex.regalias.client.util.tools.ListGridSH;
import net.oblabex.regalias.client.util.transactions.ConstanteItem;
import net.oblabex.regalias.client.util.transactions.ConsultaGenerica;
import net.oblabex.regalias.client.util.transactions.FiltroGeneralTR;

public class CargaMasivaMineralesPreciososTR extends FiltroGeneralTR{
    private String titulo;
    private CcTextItem nombre_reporte;
    /**
     * Repeating timer created anew on every load attempt; the data-source callback cancels it.
     */
    private Timer timer;
    /**
     * Timer period in milliseconds, so each tick of the timer is one second.
     */
    private int time = 1000;
    /**
     * Set to true as soon as the load callback runs, so the timer stops treating the load as
     * pending.
     */
    private boolean respuesta=false;
    /**
     * Set to true once the "notified by email" message has been shown; the callback then skips its
     * own error and success handling.
     */
    private boolean resMensaje=false;
    /**
     * Tick counter for the timer; reset before each load and again after the callback.
     */
    private int entero=0;
    private WinModalFileUpload archivo;
    private WinModal winModal;
    private CcTextItem file_name;
    private CcTextItem id_lote_oro;
    private CcTextItem id_lote_plata;
    private CcTextItem id_lote_platino;

    /**
     * Builds the screen on the ReImpLotesMpDS data source, then applies the button and upload
     * setup.
     */
    public CargaMasivaMineralesPreciososTR() {
        super(ReImpLotesMpDS.getInstance());

        // Assigned before inicializar, because inicializar passes titulo to setTitulo.
        titulo = "Carga Masiva de Minerales Preciosos";

        inicializar();
        // The log transaction is created and registered through addTransaction so that
        // eventoBoton2 can later open it with invocarHijo.
        this.pr_log_carga_masiva = new InfPrLogCargaMasivaTR();
        addTransaction(this.pr_log_carga_masiva);
    }

    /**
     * Dereferences nombre_reporte and file_name, so it expects generarFilterItems to have created
     * them already. Buttons 1, 2 and 4 are shown; the filter button and button 3 are hidden.
     */
    private void inicializar() {
        this.getFiltrarButton().setVisible(false);
        this.getButton1().setVisible(true);
        this.getButton1().setTitle("Cargar");
        this.getButton1().setWidth(120);
        this.getButton1().setDisabled(false);
        this.getButton1().setIcon("./icon/start.png");
        this.getButton1()
                .setTooltip("Carga archivo con cabecera 'ORO_VALOR;PLATA_VALOR;PLATINO_VALOR;NO_RAD_VUCE;NIT_EXPLORADOR;ID_RECAUDO'");

        this.getButton2().setVisible(true);
        this.getButton2().setTitle("Consultar Cargas");
        this.getButton2().setWidth(180);
        this.getButton2().setDisabled(false);
        this.getButton2().setIcon("./icon/view.png");
        this.getButton3().setVisible(false);
        this.getButton3().setTitle("Limpiar Filtros");
        this.getButton3().setWidth(180);
        this.getButton3().setDisabled(false);
        this.getButton3().setIcon("./icon/cancel.png");
        this.getButton4().setVisible(true);
        this.getButton4().setTitle("Consultar Recaudos");
        this.getButton4().setWidth(180);
        this.getButton4().setDisabled(false);
        this.getButton4().setIcon("./icon/search.png");


        final String[] extention={"csv"};
        // The timestamp code built from the current date prefixes the upload's attachment name,
        // giving each load session a distinct label.
        String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
        setTitulo(titulo);
        nombre_reporte.setVisible(false);
        // The upload window is bound to file_name, so the name of the chosen file ends up in that
        // form item and from there in the load criteria.
        archivo = new WinModalFileUpload("carga_minerales_preciosos", file_name, nombre_adj
                + " Adjunto Minerales preciosos");

        winModal = new WinModal();
        winModal.setHeight(250);

        archivo.setMultiCarga(true);

        // The upload component is the body and actions of winModal, which the icon on file_name
        // opens.
        winModal.setWinModalAcciones(archivo);

        archivo.setValidExtensions(extention);
        archivo.setBloquedar_text(true);
        // A single default icon is added to file_name; clicking it is the only path to the upload
        // window configured here.
        file_name.setIcons(new FormItemIcon[] { new FormItemIcon() });
        file_name.addIconClickHandler(new IconClickHandler() {
            public void onIconClick(IconClickEvent event) {
                winModal.iniciarWinModal();
            }
        });
        file_name.setRequired(true);
        file_name.setOnClickClear(true);
        archivo.setValidExtensions(extention);
        // Results stay hidden until a successful load or a filter run calls showResultadosLayout.
        hideResultadosLayout(null);
    }

    /**
     * Hides the results layout again, the same state inicializar leaves the screen in.
     */
    public void actualizarEstadoItem() {
        hideResultadosLayout(null);
    }

    /**
     * Array order is the order of the items in the filter form. All three lot ids are required,
     * and file_name is made required in inicializar, so validate() blocks a load that lacks any of
     * them. nombre_reporte takes part in the form but is hidden in inicializar.
     */
    protected FormItem[] generarFilterItems() {
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(this.titulo);
        file_name = new CcTextItem("file_name", "Archivo");

        id_lote_oro = new CcTextItem("id_lote_oro", "Lote Oro");
        id_lote_oro.setWidth(150);
        id_lote_oro.setRequired(true);

        id_lote_plata = new CcTextItem("id_lote_plata", "Lote Plata");
        id_lote_plata.setWidth(150);
        id_lote_plata.setRequired(true);

        id_lote_platino = new CcTextItem("id_lote_platino", "Lote Platino");
        id_lote_platino.setWidth(150);
        id_lote_platino.setRequired(true);

        FormItem[] array = { nombre_reporte, id_lote_oro, id_lote_plata, id_lote_platino, file_name };

        return array;
    }

    /**
     * Returns null; this screen defines no date filter items.
     */
    protected FormItem[] filterFechas() {
        return null;
    }

    /**
     * Returns null; no report service is named for the main filter.
     */
    protected String defineServicioJasper() {
        return null;
    }

    /**
     * Runs the base filter and then reveals the results layout; the successful-load path calls it
     * to refresh the results.
     */
    public void eventoFiltrarTransaction() {
        super.eventoFiltrarTransaction();
        showResultadosLayout(null);
    }

    /**
     * Resets the shared counters first, so a leftover state from an earlier attempt cannot trigger
     * or suppress the timeout message.
     */
    protected void eventoBoton1() {
        entero = 0;
        respuesta = false;
        resMensaje = false;

        // Si tras 150 ciclos no hay respuesta, se avisa que el resultado llegara por correo
        timer = new Timer() {
            @Override
            public void run() {

                // Example: runs 1 through 150 raise entero from 0 to 150; on run 151 (about 151 s)
                // entero equals 150. If respuesta is still false, the message is shown and the
                // timer stops. If the response has already arrived, the else branch keeps counting
                // instead.
                if (entero == 150 && !respuesta) {
                    resMensaje = true;
                    SC.say("La carga esta demorando por la gran cantidad de datos, se notificara por correo el resultado al finalizar la misma.");
                    timer.cancel();
                } else {
                    entero++;
                }
            }
        };

        // When validation fails, nothing is sent and the timer is never scheduled.
        if (getFilterForm().validate()) {
            Criteria cri = new Criteria();
            // The criteria come from all the form values, including the hidden nombre_reporte and
            // file_name. The extra "cargue"=1 attribute is added to them.
            cri=getFilterForm().getValuesAsCriteria();
            cri.addCriteria("cargue", "1");
            // The timer is scheduled just before the fetch, so the count covers the whole wait for
            // the server.
            timer.scheduleRepeating(time);
            CargaMasivaMineralesPreciososDS.getInstance().fetchData(cri, new DSCallback() {
                public void execute(DSResponse response, Object rawData, DSRequest request) {
                    respuesta = true;
                    // Once the timeout message has been shown, the late response is not reported
                    // again, whether it succeeded or failed.
                    if (!resMensaje) {
                        // Validar todos los mensajes posibles
                        WinModalError.mostrarMensaje(response, rawData, request);

                        // si no se recupero la información no se puede
                        // continuar
                        if (response.getStatus() != 0) {
                            // A non-zero status means the load failed; the error was already shown
                            // above, so the form is left unchanged for another try.
                            return;
                        }


                        // On success the results are refreshed and every input is cleared.
                        // file_name is re-enabled and redrawn so that a new file can be chosen.
                        if (response.getStatus() == 0) {
                            AlertMessagePanel.getInstance().successfulMessage("Carga masiva exitosa.");
                            eventoFiltrarTransaction();
                            id_lote_oro.clearValue();
                            id_lote_plata.clearValue();
                            id_lote_platino.clearValue();
                            file_name.clearValue();
                            file_name.enable();
                            file_name.redraw();
                        }
                    }
                    // Reached whenever the callback does not return early, including after a
                    // timeout, so the timer stops and the counter is ready for the next load.
                    timer.cancel();
                    entero=0;
                }
            });

        }

    }

    /**
     * Child transaction listing past bulk loads; created and registered in the constructor.
     */
    private InfPrLogCargaMasivaTR pr_log_carga_masiva;
    /**
     * Holds the grid of the most recently opened recaudos window; that window's filter handler
     * fetches into it.
     */
    ListGridSH ListGrid;
    /**
     * Opens the load-log child with an empty record and the INICIALIZAR action, so the child
     * starts with no preselection.
     */
    protected void eventoBoton2() {
        Record record = new Record();
        setRecordItem(record);
        setAccionItem(ConstanteItem.INICIALIZAR);
        invocarHijo(pr_log_carga_masiva);
    }

    /**
     * Clears the same inputs as the successful-load path. This button is hidden in inicializar.
     */
    protected void eventoBoton3() {
        this.id_lote_oro.clearValue();
        this.id_lote_plata.clearValue();
        this.id_lote_platino.clearValue();
        this.file_name.clearValue();
        this.file_name.enable();
        this.file_name.redraw();
    }

    /**
     * Builds a new modal window on each click. Its body comes from the anonymous WinModalAcciones
     * below, and Accept and Cancel both just destroy the window.
     */
    protected void eventoBoton4() {
        final WinModal win = new WinModal();

        WinModalAcciones acc = new WinModalAcciones() {
            IButton informe_pdf;
            IButton informe_xls;
            IButton filter_boton;
            private VLayout ccLayout;
            HLayout filtroLayout;
            HLayout buttonLayout;
            HLayout gridLayout;
            DynamicForm dyn;
            CcTextItem id_recaudo;
            CcTextItem valor_exacto;
            public void postDraw() {
            }

            public boolean permiteCancelar() {
                return true;
            }

            public void eventoCancelar() {
                win.getWindow().destroy();
            }

            public void eventoAceptar(WinModal winModal) {
                win.getWindow().destroy();
            }

            public String defineTituloWinModal() {
                return "Consultar Recaudos";
            }

            // Creates the grid columns, the filter form and the buttons each time the window body
            // is built. The columns are filled through a running index, so the array size of 17
            // must match the number of columns added.
            public Canvas defineCuerpoWinModal() {
                // The CellFormat provides the money formatter used by the Valor Recaudo and Saldo
                // columns.
                format = new CellFormat();
                int i = 0;

                ListGridField[] fields = new ListGridField[17];
                fields[i] = new ListGridField("id_recaudo", "Id Recaudo", 60);
                fields[i].setAlign(Alignment.CENTER);
                i++;
                fields[i] = new ListGridField("id_ts_mov_banc", "Id Mov Banc", 60);
                i++;
                fields[i] = new ListGridField("descripcion_bn", "Banco", 120);
                fields[i].setAlign(Alignment.CENTER);
                i++;
                fields[i] = new ListGridField("numero_cuenta", "Cuenta", 120);
                fields[i].setAlign(Alignment.LEFT);
                i++;
                fields[i] = new ListGridField("descripcion_mb", "Tipo Movimiento");
                fields[i].setAlign(Alignment.CENTER);
                i++;
                fields[i] = new ListGridField("fecha", "Fecha Movimiento", 120);
                fields[i].setType(ListGridFieldType.DATE);
                fields[i].setAlign(Alignment.CENTER);
                i++;
                fields[i] = new ListGridField("fecha_proc", "Fecha Proceso", 120);
                fields[i].setType(ListGridFieldType.DATE);
                fields[i].setAlign(Alignment.CENTER);
                i++;
                fields[i] = new ListGridField("documento", "Documento", 120);
                fields[i].setAlign(Alignment.CENTER);
                i++;
                fields[i] = new ListGridField("descripcion_td", "Tipo Documento", 120);
                fields[i].setAlign(Alignment.CENTER);
                i++;
                fields[i] = new ListGridField("valor_recaudo", "Valor Recaudo", 120);
                fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
                fields[i].setAlign(Alignment.RIGHT);
                i++;
                fields[i] = new ListGridField("saldo", "Saldo", 120);
                fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
                fields[i].setAlign(Alignment.RIGHT);
                i++;
                fields[i] = new ListGridField("num_doc", "Documento Tercero", 120);
                fields[i].setAlign(Alignment.LEFT);
                i++;
                fields[i] = new ListGridField("razon_soc", "Tercero", 120);
                fields[i].setAlign(Alignment.LEFT);
                i++;
                fields[i] = new ListGridField("placa_rmn", "Registro Minero", 120);
                fields[i].setAlign(Alignment.LEFT);
                i++;
                fields[i] = new ListGridField("cod_mineral", "Código Minero", 120);
                fields[i].setAlign(Alignment.LEFT);
                i++;
                fields[i] = new ListGridField("descripcion", "Mineral", 120);
                fields[i].setAlign(Alignment.CENTER);
                i++;
                fields[i] = new ListGridField("tipo_clasificacion", "Tipo Clasificación", 120);
                fields[i].setAlign(Alignment.CENTER);
                i++;

                ListGrid=new ListGridSH();
                ListGrid.setVisibleColJasperButtons(false);
                ListGrid.setVisibleEXCEL(false);
                ListGrid.setTituloColJasper("Consulta Recaudos");
                ListGrid.getListGrid().setDataSource(RecaudoDS.getInstance());
                ListGrid.getListGrid().setHeight("400");
                ListGrid.getListGrid().setWidth("2000");
                ListGrid.getListGrid().setFields(fields);
                // With auto-fetch off, the grid stays empty until Filtrar is pressed.
                ListGrid.getListGrid().setAutoFetchData(false);
                ListGrid.getListGrid().setCanDrag(false);
                ListGrid.getListGrid().setDragDataAction(DragDataAction.COPY);
                ListGrid.getListGrid().setShowAllRecords(false);
                ListGrid.getListGrid().setBodyOverflow(Overflow.VISIBLE);
                ListGrid.getListGrid().setOverflow(Overflow.VISIBLE);

                ccLayout = new VLayout();
                ccLayout.setAlign(VerticalAlignment.TOP);

                filtroLayout = new HLayout();
                filtroLayout.setHeight("80%");

                buttonLayout = new HLayout();
                buttonLayout.setAutoHeight();

                gridLayout = new HLayout();

                VLayout espacio = new VLayout();
                espacio.setHeight("80%");

                filter_boton = new IButton();
                filter_boton.setTitle("Filtrar");
                filter_boton.setWidth(180);
                filter_boton.setIcon("./icon/search.png");

                informe_pdf = new IButton();
                informe_pdf.setTitle("PDF");
                informe_pdf.setWidth(180);
                informe_pdf.setIcon("./buttons/pdf.png");

                informe_xls = new IButton();
                informe_xls.setTitle("EXCEL");
                informe_xls.setWidth(180);
                informe_xls.setIcon("./buttons/xls.png");

                valor_exacto = new CcTextItem("valor_exacto", "Valor Exacto");
                valor_exacto.setTextAlign(Alignment.RIGHT);
                valor_exacto.setWidth(150);
                valor_exacto.setValidators(new Validator[]{new IsFloatValidator()});
                valor_exacto.setMoney(true);
                // Keystrokes are limited to digits, comma, dot and minus. IsFloatValidator then
                // checks the whole value.
                valor_exacto.setKeyPressFilter("[0-9,.-]");
                valor_exacto.setRequired(true);

                id_recaudo = new CcTextItem("id_recaudo", "Recaudo");
                id_recaudo.setTextAlign(Alignment.LEFT);
                id_recaudo.setWidth(150);
                id_recaudo.setValidators(new Validator[]{new IsIntegerValidator()});
                // Uses the same keystroke filter as valor_exacto, but IsIntegerValidator rejects
                // any value that is not a whole number.
                id_recaudo.setKeyPressFilter("[0-9,.-]");
                id_recaudo.setRequired(true);

                // Sends to the "re_recaudo" report only the filters that have values, so an empty
                // field imposes no restriction.
                informe_pdf.addClickHandler(new ClickHandler() {
                    public void onClick(ClickEvent event) {
                        Record re = new Record();
                        if (id_recaudo.getValue() != null)
                            re.setAttribute("id_recaudo",
                                    (Object) id_recaudo.getValue());
                        if (valor_exacto.getValue() != null)
                            re.setAttribute("valor_exacto",
                                    (Object) valor_exacto.getValue());
                        jasperService(ConsultaGenerica.FormatJasper.PDF,
                                "re_recaudo", re);
                    }
                });

                // Same report and parameters as the PDF button, exported as XLS.
                informe_xls.addClickHandler(new ClickHandler() {
                    public void onClick(ClickEvent event) {
                        Record re = new Record();
                        if (id_recaudo.getValue() != null)
                            re.setAttribute("id_recaudo",
                                    (Object) id_recaudo.getValue());
                        if (valor_exacto.getValue() != null)
                            re.setAttribute("valor_exacto",
                                    (Object) valor_exacto.getValue());
                        jasperService(ConsultaGenerica.FormatJasper.XLS,
                                "re_recaudo", re);
                    }
                });

                // Builds the criteria from the filled fields and fetches into the grid. The field
                // validators and required flags are not checked here, because the form is never
                // validated.
                filter_boton.addClickHandler(new ClickHandler() {
                    public void onClick(ClickEvent event) {
                        Criteria criteria = new Criteria();
                        if(id_recaudo.getValueAsString()!=null)
                            criteria.setAttribute("id_recaudo",
                                    id_recaudo.getValueAsString());
                        if(valor_exacto.getValue()!=null)
                            criteria.setAttribute("valor_exacto",
                                    (Object) valor_exacto.getValue());
                        ListGrid.getListGrid().fetchData(criteria);
                    }
                });

                dyn = new DynamicForm();
                // Uses one column, so the two filter items stack vertically.
                dyn.setNumCols(1);
                dyn.setFields(new FormItem[]{id_recaudo,valor_exacto});
                filtroLayout.addMember(dyn);

                buttonLayout.addMember(filter_boton);
                buttonLayout.addMember(informe_pdf);
                buttonLayout.addMember(informe_xls);

                gridLayout.addMember(ListGrid.getListGrid());

                filtroLayout.setAlign(Alignment.CENTER);
                buttonLayout.setAlign(Alignment.CENTER);
                gridLayout.setAlign(Alignment.CENTER);

                // The body stacks, top to bottom: the filter form, the buttons row, a spacer and
                // the grid.
                ccLayout.addMember(filtroLayout);
                ccLayout.addMember(buttonLayout);
                ccLayout.addMember(espacio);
                ccLayout.addMember(gridLayout);

                return ccLayout;
            }
        };
        // The actions must be attached before iniciarWinModal builds the window from them.
        win.setWinModalAcciones(acc);

        win.setWidth(1200);
        win.setHeight(700);

        win.setEspacioTop("5%");
        win.setEspacioBottom("5%");

        win.iniciarWinModal();

        // Hides the standard buttons after the window has started, leaving only the close button
        // to dismiss it.
        win.setVerBotones(false);

        win.verBotonCerrar(true);
    }

    /**
     * Selection changes in the results grid trigger no action on this screen.
     */
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

    }

}
