/*
 * Builds the filter screen for the embargo-application report: generarFilterItems creates every
 * filter field and returns them in form order, and inicializar then configures those same fields.
 * The date range is required, the exacto checkbox switches between a single amount and a min/max
 * range, and the hidden pago field carries the paid/pending choice made in the radio group. Record
 * selection does nothing, the four generic buttons are hidden, and the Jasper name comes from the
 * data source.
 */
package net.oblabex.regalias.client.mod.report.lineaGWT;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.regalias.client.ds.lineaGWT.GestionAplicacionEmbargosDS;
import net.oblabex.regalias.client.mod.cc.CcMaeTerReg;
import net.oblabex.regalias.client.mod.cc.CcTipoBeneficiario;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.tools.ListGridSH;
import net.oblabex.regalias.client.util.transactions.FiltroGeneralTR;

@SuppressWarnings("deprecation")
public class ReGestionAplicacionEmbargosTR extends FiltroGeneralTR {

    private CcDateItem ini, fin;
    private CcTextItem distribucion, oblicagion;
    private CcMaeTerReg tercero, minero;
    private CcTipoBeneficiario tipoBene;
    private CheckboxItem exacto;
    private CcTextItem valIni, valFin, valExc;
    private RadioGroupItem combo;
    /**
     * Option labels for the radio group; the change handler compares the selected value against
     * these exact strings, so renaming one changes which pago value is sent.
     */
    public final String PAGO = "Pagadas";
    public final String NO_PAGO = "Pendientes de Pago";
    public final String TODO = "Todas";
    /**
     * Never shown; its value is set only by inicializar and by the combo change handler.
     */
    private CcTextItem pago;

    public ReGestionAplicacionEmbargosTR() {
        super(GestionAplicacionEmbargosDS.getInstance());
        setTitulo("Gestión de Aplicación de Embargos");
        getButton2().setVisible(false);
        getButton3().setVisible(false);
        getButton4().setVisible(false);
        getButton1().setVisible(false);
        // inicializar dereferences fields assigned in generarFilterItems, so those items must
        // already exist when it runs after super(...); calling it any earlier would hit null
        // fields.
        inicializar();
    }

    private void inicializar() {
        ini.setRequired(true);
        fin.setRequired(true);
        distribucion.setKeyPressFilter("[0-9]");
        distribucion.setOnClickClear(true);
        distribucion.setWidth(150);
        distribucion.setTextAlign(Alignment.RIGHT);
        oblicagion.setKeyPressFilter("[0-9]");
        oblicagion.setOnClickClear(true);
        oblicagion.setWidth(150);
        oblicagion.setTextAlign(Alignment.RIGHT);
        tercero.setOnClickClear(true);
        minero.setOnClickClear(true);
        // A click on a beneficiary type that already holds a value empties it, so a second click
        // on a filled selector resets that filter.
        tipoBene.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {
                if (tipoBene.getValue() != null) {
                    tipoBene.clearValue();
                }
            }
        });
        // Starts checked, which is why the range fields are hidden below; redrawOnChange lets the
        // form re-layout when fields are shown or hidden.
        exacto.setDefaultValue(true);
        exacto.setRedrawOnChange(true);
        // Exact value and value range are mutually exclusive
        exacto.addChangedHandler(new ChangedHandler() {

            @Override
            public void onChanged(ChangedEvent event) {
                if (exacto.getValueAsBoolean()) {
                    valIni.hide();
                    valFin.hide();

                    valIni.clearValue();
                    valFin.clearValue();

                    valExc.setDisabled(false);
                } else {
                    valExc.clearValue();
                    valExc.setDisabled(true);

                    valIni.show();
                    valFin.show();
                }
            }
        });
        // Initial state matches exacto's default of true: range fields hidden and the exact-value
        // field left enabled.
        valIni.hide();
        valFin.hide();
        pago.setVisible(false);

        // Matches the combo default PAGO, so before the user touches the radio group the filter
        // already asks for paid records (1).
        pago.setValue(1);
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
    }

    @Override
    protected FormItem[] generarFilterItems() {
        // items generales
        ini = new CcDateItem("fecha_ini", "Fecha Inicial", true);
        fin = new CcDateItem("fecha_fin", "Fecha Final", false);

        distribucion = new CcTextItem("id_distribucion", "Distribución");
        distribucion.setColSpan(4);
        oblicagion = new CcTextItem("id_obligacion", "Oblicación");

        minero = new CcMaeTerReg();
        minero.setTitle("Beneficiario");

        tercero = new CcMaeTerReg();
        tercero.setTitle("Tercero Obl.");
        tercero.setName("id_mae_ter_obl");

        tipoBene = new CcTipoBeneficiario();

        exacto = new CheckboxItem();
        exacto.setTitle("Valor Exacto");
        exacto.setName("exacto");

        valIni = new CcTextItem("valor_ini", "Valor Inicial");
        valIni.setMoney(true);
        valFin = new CcTextItem("valor_fin", "Valor Final");
        valFin.setMoney(true);
        valExc = new CcTextItem("valor_exacto", "Valor Exacto");
        valExc.setMoney(true);

        combo = new RadioGroupItem("mostrar_pago", "Mostar");
        // Maps the selected option to the hidden "pago" filter: 1 paid, 0 pending, none for all
        combo.addChangedHandler(new ChangedHandler() {

            @Override
            public void onChanged(ChangedEvent event) {
                if (event.getValue().equals(PAGO)) {
                    pago.setValue(1);
                } else if (event.getValue().equals(NO_PAGO)) {
                    pago.setValue(0);
                } else {
                    pago.clearValue();
                }
            }
        });
        combo.setValueMap(PAGO, NO_PAGO, TODO);
        combo.setDefaultValue(PAGO);
        combo.setRedrawOnChange(true);
        combo.setVertical(true);
        combo.setColSpan(4);

        pago = new CcTextItem("pago", "Pago");

        // This order is the form order; pago is last and never visible.
        FormItem[] items = {
                ini, fin, distribucion, oblicagion, tercero, tipoBene, minero,
                exacto, valExc, valIni, valFin, combo, pago
        };

        return items;
    }

    @Override
    protected FormItem[] filterFechas() {
        // Only ini and fin are the date items of this filter.
        FormItem[] items = {
                ini, fin
        };

        return items;
    }

    @Override
    protected String defineServicioJasper() {
        return GestionAplicacionEmbargosDS.getInstance().JASPER_NAME;
    }

    @Override
    protected ListGridSH defineAdminGrid() {
        // Keeps the parent's grid and only changes its title.
        ListGridSH gridManager = super.defineAdminGrid();
        gridManager.setTituloGrilla("Detalles de Obligación");
        return gridManager;
    }
}
