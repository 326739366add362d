/*
 * Sets up the screen that uploads an obligations file and sends it to the load service for a
 * chosen distribution, transfer and liquidation. The constructor binds the screen to
 * CargarArchivoDS, hides the filter button and turns the first two generic buttons into the two
 * load actions. Clicking the file field's icon opens a multi-file upload modal tied to that field.
 * Each load button validates the filter form, adds an action code ("1" or "2") to the form values
 * and fetches through CargarArchivoDS. A status of 0 resets the screen for the next file, 2
 * reports skipped records and any other status opens the error modal.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.regalias.client.ds.CargarArchivoDS;
import net.oblabex.regalias.client.ds.CargarArchivoSUMDS;
import net.oblabex.regalias.client.ds.DistribucionListDS;
import net.oblabex.regalias.client.mod.cc.CcLiquidacion;
import net.oblabex.regalias.client.util.AlertMessagePanel;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.modales.WinModal;
import net.oblabex.regalias.client.util.modales.WinModalError;
import net.oblabex.regalias.client.util.modales.WinModalFileUpload;
import net.oblabex.regalias.client.util.tools.ListGridSH;
import net.oblabex.regalias.client.util.transactions.FiltroGeneralTR;

/**
 * Transaccion: Cargar Obligaciones.
 */
public class ImportarObligacionesTR extends FiltroGeneralTR {

    /**
     * Used both as the screen title and as the default value of the hidden report-name item.
     */
    private String titulo = "Importar Obligaciones al GRD/TR";

    private CcTextItem nombre_reporte;

    private CcTextItem distribucion;

    private CcTextItem transferencia;

    private CcLiquidacion cliquida;

    private WinModalFileUpload archivo;

    private WinModal winModal;

    private CcTextItem nombreArchivo;
    
    private ListGridSH adminGrid;

    /**
     * inicializar runs after the superclass constructor and dereferences nombre_reporte and
     * nombreArchivo, so generarFilterItems must already have created those items by then.
     */
    public ImportarObligacionesTR() {
        super(CargarArchivoDS.getInstance());
        inicializar();
    }

    private void inicializar() {
        getFiltrarButton().setVisible(false);
        // Configuracion Boton1
        getButton1().setVisible(true);
        getButton1().setTitle("Cargar Obligaciones");
        getButton1().setWidth(180);
        getButton1().setDisabled(false);
        getButton1().setIcon("./icon/start.png");
        // The tooltip documents the semicolon-separated header the manual load expects, which
        // differs from the automatic load's header on button 2.
        getButton1().setTooltip("Carga archivo con cabecera 'NIT;NOMBRE;VALOR;TIPOBENE;SECUENCIA'");

        // Configuracion Boton2
        getButton2().setVisible(true);
        getButton2().setTitle("Cargar Obligaciones Auto");
        getButton2().setWidth(180);
        getButton2().setDisabled(false);
        getButton2().setIcon("./icon/run.png");
        getButton2().setTooltip("Carga archivo con cabecera 'NIT;NOMBRE;ID_LIQ;VALOR;VALPROD;PROD;UNI'");

        getButton3().setVisible(false);
        getButton4().setVisible(false);
        setTitulo(titulo);
        nombre_reporte.setVisible(false);
        // The upload modal receives nombreArchivo so the uploaded file's name can end up in the
        // form's file_name value, which the load request then carries.
        archivo = new WinModalFileUpload("carga_obligaciones", nombreArchivo);
        winModal = new WinModal();
        winModal.setHeight(250);
        archivo.setMultiCarga(true);
        winModal.setWinModalAcciones(archivo);
        nombreArchivo.setIcons(new FormItemIcon[] { new FormItemIcon() });
        nombreArchivo.addIconClickHandler(new IconClickHandler() {

            @Override
            public void onIconClick(IconClickEvent event) {
                winModal.iniciarWinModal();
            }

        });
        // Making the file name required stops either load button from passing form validation
        // until a file has been chosen.
        nombreArchivo.setRequired(true);
        // Results stay hidden until a load finishes and eventoFiltrarTransaction shows them.
        hideResultadosLayout(null);
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

    }

    @Override
    protected FormItem[] generarFilterItems() {
        // Hidden item whose default is the title, so the title is sent with the form values.
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);
        distribucion = new CcTextItem(DistribucionListDS.Fields.id_distribucion.toString(), "No. Distribuci\u00f3n");
        distribucion.setOnClickClear(true);
        distribucion.setTextAlign(Alignment.RIGHT);
        // The key filter admits only digits; a distribution number is required, while the transfer
        // number below is optional.
        distribucion.setKeyPressFilter("[0-9]");
        distribucion.setWidth(150);
        distribucion.setRequired(true);
        transferencia = new CcTextItem(DistribucionListDS.Fields.id_transfer.toString(), "No. Transferencia");
        transferencia.setOnClickClear(true);
        transferencia.setTextAlign(Alignment.RIGHT);
        transferencia.setKeyPressFilter("[0-9]");
        transferencia.setWidth(150);
        cliquida = new CcLiquidacion();
        cliquida.setTitle("Liquidaci\u00f3n");
        cliquida.setName("id_liq");
        cliquida.setRequired(true);
        // Unlike the plain text items, the liquidation field is required only for the manual load,
        // and the load buttons switch that flag before validating.
        cliquida.setTipo_liq(-1);
        nombreArchivo = new CcTextItem("file_name", "Archivo");
        FormItem[] array = { nombre_reporte, distribucion, transferencia, cliquida, nombreArchivo };
        return array;
    }

    /**
     * Runs after each successful load: it refreshes through the superclass, shows the results and
     * clears and re-enables the file field, so the next load needs a new upload.
     */
    @Override
    public void eventoFiltrarTransaction() {
        super.eventoFiltrarTransaction();
        showResultadosLayout(null);
        nombreArchivo.clearValue();
        nombreArchivo.enable();
        nombreArchivo.redraw();
    }

    /**
     * No date filters apply to this screen.
     */
    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        return null;
    }
    
    @Override
    protected ListGridSH defineAdminGrid() {
        adminGrid = new ListGridSH();
        adminGrid.setTituloGrilla("Distribuciones/Transferencias");
        adminGrid.setTotalDataSource(CargarArchivoSUMDS.getInstance());
        return adminGrid;
    }

    @Override
    protected void eventoBoton1() {

        // Re-enables the liquidation requirement that eventoBoton2 may have switched off, so the
        // manual load always needs a liquidation.
        cliquida.setRequired(true);
        if (getFilterForm().validate()) {
            Criteria cri = new Criteria();
            cri = getFilterForm().getValuesAsCriteria();
            // Action code 1 selects the manual load for the file whose header is given in button
            // 1's tooltip.
            cri.addCriteria("accion_filtro", "1");
            CargarArchivoDS.getInstance().fetchData(cri, new DSCallback() {

                @Override
                public void execute(DSResponse response, Object rawData, DSRequest request) {
                    // Status 2 means the file loaded with some records skipped; the screen is not
                    // reset, so the same file name stays in the form.
                    if (response.getStatus() == 2) {
                        AlertMessagePanel.getInstance().successfulMessage("Se cargo archivo y se omitieron registros.");
                    } else if (response.getStatus() == 0) {
                        AlertMessagePanel.getInstance().successfulMessage("Proceso terminado.");
                        eventoFiltrarTransaction();
                    } else {
                        WinModalError.mostrarMensaje(response, rawData, request);
                    }
                }
            });
        }
    }

    @Override
    protected void eventoBoton2() {
        // The automatic file carries its own liquidation id per row (header ID_LIQ), so the form's
        // liquidation field is made optional before validation.
        cliquida.setRequired(false);
        if (getFilterForm().validate()) {
            Criteria cri = new Criteria();
            cri = getFilterForm().getValuesAsCriteria();
            // Action code 2 selects the automatic load; the callback below handles the status
            // codes the same way as eventoBoton1.
            cri.addCriteria("accion_filtro", "2");
            CargarArchivoDS.getInstance().fetchData(cri, new DSCallback() {

                @Override
                public void execute(DSResponse response, Object rawData, DSRequest request) {
                    if (response.getStatus() == 2) {
                        AlertMessagePanel.getInstance().successfulMessage("Se cargo archivo y se omitieron registros.");
                    } else if (response.getStatus() == 0) {
                        AlertMessagePanel.getInstance().successfulMessage("Proceso terminado.");
                        eventoFiltrarTransaction();
                    } else {
                        WinModalError.mostrarMensaje(response, rawData, request);
                    }
                }
            });
        }
    }

}
