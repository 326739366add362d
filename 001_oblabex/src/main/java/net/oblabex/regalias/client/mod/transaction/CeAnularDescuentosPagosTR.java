/*
 * Builds a filter-and-grid screen over AnularDescPagoDS for cancelling discounts applied to
 * payments. The filter fields are created in generarFilterItems, which must have run by the end of
 * the super call, because the constructor configures them right after it. The "Valor Exacto"
 * checkbox switches the amount filter between a single exact value and an initial/final range.
 * defineAdminGrid puts a cancel action on the estado column. That action opens a modal asking for
 * a reason, stamps the record and sends it to the data source, then refreshes the grid and re-runs
 * the filter on success.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.regalias.client.ds.lineaGWT.AnularDescPagoDS;
import net.oblabex.regalias.client.mod.cc.CcContraprestacion;
import net.oblabex.regalias.client.mod.cc.CcLiquidacion;
import net.oblabex.regalias.client.mod.cc.CcMaeTerReg;
import net.oblabex.regalias.client.mod.cc.CcTipoBeneficiario;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.Estado;
import net.oblabex.regalias.client.util.FechaProceso;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;
import net.oblabex.regalias.client.util.interfaces.AccionEnColumna;
import net.oblabex.regalias.client.util.modales.AccionesWinModalCampoUnico;
import net.oblabex.regalias.client.util.modales.WinModal;
import net.oblabex.regalias.client.util.modales.WinModalError;
import net.oblabex.regalias.client.util.tools.DateToolSH;
import net.oblabex.regalias.client.util.tools.ListGridSH;
import net.oblabex.regalias.client.util.transactions.FiltroGeneralTR;

/**
 * Editor Compuesto de Anular Descuentos sobre obligaciones de reparto.
 * TRANSACCION
 */

@SuppressWarnings("FieldCanBeLocal")
public class CeAnularDescuentosPagosTR extends FiltroGeneralTR {

    /**
     * None of these fields has an initializer, so the values assigned by generarFilterItems during
     * the superclass constructor are kept when this class's field initializers run; adding "=
     * null" here would erase them and make the constructor fail on its first use of a field.
     */
    private CcTextItem oblicagion;
    private CcContraprestacion tipoContrap;
    private CcTextItem distribucion;
    private CcLiquidacion cliquida;
    private CcTipoBeneficiario tipoBene;
    private CcMaeTerReg minero;
    private CheckboxItem exacto;
    private CcTextItem valIni;
    private CcTextItem valFin;
    private CcTextItem valExc;

    /**
     * Grid wrapper returned by defineAdminGrid; the cancel callback reuses it to invalidate the
     * cache after a successful update.
     */
    ListGridSH gridManager;

    public CeAnularDescuentosPagosTR() {
        super(AnularDescPagoDS.getInstance());
        setTitulo("Anular Descuentos sobre Pagos");
        // All four inherited toolbar buttons are hidden, so this screen offers no base toolbar
        // action.
        this.getButton2().setVisible(false);
        this.getButton3().setVisible(false);
        this.getButton4().setVisible(false);
        this.getButton1().setVisible(false);
        // The obligation id accepts digit keys only, like the distribution id below.
        oblicagion.setKeyPressFilter("[0-9]");
        oblicagion.setOnClickClear(true);
        oblicagion.setWidth(150);
        oblicagion.setTextAlign(Alignment.RIGHT);
        // Clicking a selector that already holds a value clears it, which lets the user drop that
        // criterion from the filter; the same pattern is used for liquidation and beneficiary
        // type.
        tipoContrap.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                if (tipoContrap.getValue() != null) {
                    tipoContrap.clearValue();
                }
            }
        });
        distribucion.setKeyPressFilter("[0-9]");
        distribucion.setOnClickClear(true);
        distribucion.setWidth(150);
        distribucion.setTextAlign(Alignment.RIGHT);
        cliquida.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                if (cliquida.getValue() != null) {
                    cliquida.clearValue();
                }
            }
        });
        minero.setOnClickClear(true);
        tipoBene.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                if (tipoBene.getValue() != null) {
                    tipoBene.clearValue();
                }
            }
        });

        // The checkbox starts checked, which is why the range fields are hidden at the end of the
        // constructor; redrawOnChange refreshes the form each time it flips.
        exacto.setDefaultValue(true);
        exacto.setRedrawOnChange(true);
        exacto.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent changedEvent) {
                // Checked: hide and empty the range so stale bounds are not sent, and enable the
                // exact amount. Unchecked: empty and disable the exact amount and show the range.
                // For example, typing 500 in Valor Exacto and then unticking the box clears the
                // 500, so only one kind of amount criterion keeps a value.
                if(exacto.getValueAsBoolean()){
                    valIni.hide();
                    valFin.hide();
                    valIni.clearValue();
                    valFin.clearValue();

                    valExc.setDisabled(false);
                }else{
                    valExc.clearValue();
                    valExc.setDisabled(true);

                    valIni.show();
                    valFin.show();
                }
            }
        });

        // Matches the initial checked state, since the changed handler fires only on later
        // toggles.
        valIni.hide();
        valFin.hide();

    }

    /**
     * Selecting a row triggers no extra behaviour on this screen.
     */
    @Override
    @SuppressWarnings("EmptyMethod")
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {}

    @Override
    protected FormItem[] generarFilterItems() {

        // Creates every field the constructor and the exacto handler later use; valExc, valIni and
        // valFin are money fields whose names carry the exact value or the range bounds.
        oblicagion = new CcTextItem("id_obligacion","Obligación");
        tipoContrap = new CcContraprestacion();
        distribucion = new CcTextItem("id_distribucion","Distribución");

        cliquida = new CcLiquidacion();
        cliquida.setTitle("Liquidación");
        cliquida.setName("id_liq");

        minero = new CcMaeTerReg();
        minero.setTitle("Beneficiario");
        tipoBene = new CcTipoBeneficiario();

        exacto = new CheckboxItem();
        exacto.setTitle("Valor Exacto");
        exacto.setName("exacto");

        valIni = new CcTextItem("valor_ini","Valor Inicial");
        valIni.setMoney(true);
        valFin = new CcTextItem("valor_fin","Valor Final");
        valFin.setMoney(true);

        valExc = new CcTextItem("valor_exacto","Valor Exacto");
        valExc.setMoney(true);

        return new FormItem[]{distribucion, tipoContrap, oblicagion, cliquida, minero, tipoBene, exacto, valExc, valIni, valFin};
    }

    /**
     * No date filter items are supplied for this screen.
     */
    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    /**
     * No Jasper report service is named, so this screen has no report.
     */
    @Override
    protected String defineServicioJasper() {
        return null;
    }

    @Override
    protected ListGridSH defineAdminGrid() {
        gridManager = super.defineAdminGrid();
        gridManager.setTituloGrilla("Detalles de Obligación");

        // Attaches the cancel action to the estado column; clicking it passes that row's record to
        // anularEmbargo.
        gridManager.setAccionAnular(new AccionEnColumna() {
            @Override
            public void accion(Record record) {
                anularEmbargo(record);
            }
        }, AnularDescPagoDS.Fields.estado.toString(),true);
        // Drops the cached rows so the grid fetches fresh data.
        gridManager.getListGrid().invalidateCache();
        return gridManager;
    }

    /**
     * Opens a modal with a single text area for the cancellation reason; the record is held in a
     * final local so the anonymous action can modify it.
     */
    private void anularEmbargo(Record record) {
        final Record recordParaAnular = record;
        WinModal modalAnular = new WinModal();
        modalAnular.setHeight(200);
        TextAreaItem item = new TextAreaItem("razon", "Motivo Anulación");
        item.setWidth(250);
        AccionesWinModalCampoUnico anular = new AccionesWinModalCampoUnico("Anular Descuento sobre Pago", item) {
            public void postDraw() {
            }

            // Runs with the entered reason: marks the record with the false estado, the reason,
            // the process date formatted by DateToolSH and the current user id, then sends it
            // through addData.
            @Override
            protected void razon(String valueAsString) {
                recordParaAnular.setAttribute(AnularDescPagoDS.Fields.estado.toString(), Estado.FALSE.getEstado());
                recordParaAnular.setAttribute(AnularDescPagoDS.Fields.motivo_anu.toString(), valueAsString);
                recordParaAnular.setAttribute(AnularDescPagoDS.Fields.fecha_anu.toString(), DateToolSH.formatDate(FechaProceso.getInstance().getFechaProcesoDate()));
                recordParaAnular.setAttribute(AnularDescPagoDS.Fields.id_usuario_anu.toString(), ServicesPropertiesHandler.getInstance().getUserId());
                AnularDescPagoDS.getInstance().addData(recordParaAnular, new DSCallback() {
                    @Override
                    public void execute(DSResponse response, Object rawData, DSRequest request) {
                        // The response message is shown whatever the status; on anything other
                        // than success the grid is left untouched.
                        WinModalError.mostrarMensaje(response, rawData, request);
                        if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
                            return;
                        }
                        // On success the cache is dropped and the filter is re-run, so the
                        // cancelled row shows its new state.
                        gridManager.getListGrid().invalidateCache();
                        eventoFiltrarTransaction();
                    }
                });
            }
        };
        modalAnular.setWinModalAcciones(anular);
        modalAnular.iniciarWinModal();
    }

}
