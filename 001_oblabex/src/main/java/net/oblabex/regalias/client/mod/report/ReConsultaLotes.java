/*
 * Builds a lot-query screen on top of ConsultaGenerica. generarFilterItems creates the filter form
 * items, and condicionesIniciales then wires their names, defaults and interactions. The
 * overridden event hooks turn the form's criteria into either an on-screen master-detail window or
 * a Jasper report. eventoFiltrar lists lots from LotesDS alongside SUMLotesDS; each lot expands
 * into rows from LotesRelRecaudoDS and has PDF and Excel buttons for a detailed report of that
 * lot. The "Anulados" checkbox is named estado. The main query, PDF, Excel and viewer paths send
 * the opposite of its value, and the form is restored afterwards.
 */
package net.oblabex.regalias.client.mod.report;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import net.oblabex.regalias.client.ds.LotesDS;
import net.oblabex.regalias.client.ds.LotesRelRecaudoDS;
import net.oblabex.regalias.client.ds.SUMLotesDS;
import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcCuentas;
import net.oblabex.regalias.client.mod.cc.CcMaeTer;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.util.ADHButton;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.ConsultaGenerica;
import net.oblabex.regalias.client.util.DetailHolder;
import net.oblabex.regalias.client.util.DetailWindowVisualizer;
import net.oblabex.regalias.client.util.MoneyFormatter;

public class ReConsultaLotes extends ConsultaGenerica {

    /**
     * Used as the window title and as the default report name; defineServicioJasper resets
     * nombre_reporte to it before choosing a variant.
     */
    private String titulo="Consulta de Lotes";
    private CcTextItem nombre_reporte;
    private RadioGroupItem combo;
    private CcBancos cBanco;
    private CcCuentas cCuentas;
    private CheckboxItem exacto;
    private CheckboxItem anulados;
    private CheckboxItem aplica_vuce;
    private CheckboxItem sin_saldo;
    private CcTextItem valIni;
    private CcTextItem valFin;
    private CcTextItem valExc;
    private CcMineral mineral;
    private CcMaeTer minero;
    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;
    private CcTextItem lote;

    /**
     * Report variants offered by the combo radio group; the constant name is the stored key and
     * valor is the label shown.
     */
    private static enum Opcion {
        GENERAL("General"),
        CONSOLIDADO("Consolidado"),
        SALDO("Saldo");

        private String valor;

        Opcion(String valor) {
            this.valor = valor;
        }

        public String getValor() {
            return valor;
        }
    }

    /**
     * condicionesIniciales dereferences the items created in generarFilterItems, so those items
     * must already exist when this runs or the call fails with a null reference.
     */
    public ReConsultaLotes() {
        condicionesIniciales();
    }

    /**
     * Creates the filter items and returns the ones placed on the form, in display order; the
     * checkboxes are created unnamed here and get their names and titles in condicionesIniciales.
     */
    @Override
    protected FormItem[] generarFilterItems() {
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);

        fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Lote", true);
        fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Lote", false);

        cBanco = new CcBancos();
        cCuentas = new CcCuentas(cBanco);
        exacto = new CheckboxItem();
        anulados = new CheckboxItem();
        aplica_vuce = new CheckboxItem();
        sin_saldo= new CheckboxItem();

        valIni = new CcTextItem("valor_ini", "Valor Inicial");
        valFin = new CcTextItem("valor_fin", "Valor Final");
        valExc = new CcTextItem("valor_exacto", "Valor Exacto");
        mineral = new CcMineral(cBanco, cCuentas);
        minero = new CcMaeTer();
        lote = new CcTextItem("id_lote", "Lote");
        lote.setWidth(150);
        lote.setOnClickClear(true);

        combo = new RadioGroupItem("combo", "Mostrar reporte de");

        // LinkedHashMap keeps insertion order, so the options appear as General, Consolidado,
        // Saldo; keys are the constant names, for example "CONSOLIDADO", and values are the
        // labels.
        LinkedHashMap<String, String> valores = new LinkedHashMap<>();
        valores.put(Opcion.GENERAL.toString(), Opcion.GENERAL.getValor());
        valores.put(Opcion.CONSOLIDADO.toString(), Opcion.CONSOLIDADO.getValor());
        valores.put(Opcion.SALDO.toString(), Opcion.SALDO.getValor());

        combo.setValueMap(valores);
        combo.setDefaultValue(Opcion.GENERAL.toString());

        // nombre_reporte is part of the form even though condicionesIniciales hides it.
        FormItem[] array = {nombre_reporte, fecha_ini, fecha_fin, cBanco, cCuentas, exacto, valExc, valIni, valFin,
                anulados, aplica_vuce, lote, combo};

        return array;
    }

    /**
     * Gives the superclass the two items of the date range; both are made required in
     * condicionesIniciales.
     */
    @Override
    protected FormItem[] filterFechas() {
        FormItem[] array = {fecha_ini, fecha_fin};
        return array;
    }


    /**
     * Picks the Jasper report for the selected variant and sets nombre_reporte's default to match;
     * each PDF, Excel or viewer request calls it again, so the current radio value decides the
     * report.
     */
    @Override
    protected String defineServicioJasper() {
        // Reset first so a title left by an earlier Consolidado or Saldo run does not carry over
        // into General.
        nombre_reporte.setDefaultValue(titulo);
        // The stored value is the constant name, so the match relies on ignoring case:
        // "CONSOLIDADO".equalsIgnoreCase("Consolidado") is true and yields re_conlote_consol; a
        // value matching neither label falls through to re_conlote_resumido.
        if (combo.getValueAsString().equalsIgnoreCase(Opcion.CONSOLIDADO.getValor())) {
            nombre_reporte.setDefaultValue("Consultar Lotes Consolidado Recaudos");
            return "re_conlote_consol";
        } else if (combo.getValueAsString().equalsIgnoreCase(Opcion.SALDO.getValor())) {
            nombre_reporte.setDefaultValue("Consultar Lotes Saldo Recaudos");
            return "re_conlote_saldo";
        } else {
            return "re_conlote_resumido";
        }
    }

    /**
     * Builds the result window: expa lists the lots matching the filter, each lot expands into
     * compHolder's related rows, and two grid buttons export one lot's detailed report.
     */
    @Override
    protected DetailWindowVisualizer eventoFiltrar() {
        int i = 0;
        // Size 15 matches the fifteen assignments below; adding a column without growing the array
        // throws ArrayIndexOutOfBoundsException. Where a formatter is set on the same element, i
        // is incremented on its own line.
        ListGridField[] fields = new ListGridField[15];
        fields[i++] = new ListGridField("id_ts_mov_banc", "Id Mov Banc", 80);
        fields[i++] = new ListGridField("descripcion_bn", "Banco", 150);
        fields[i++] = new ListGridField("numero_cuenta", "Cuenta", 70);
        fields[i++] = new ListGridField("descripcion_mb", "Tipo Movimiento", 150);
        fields[i++] = new ListGridField("fecha", "Fecha del Movimiento", 110);
        fields[i++] = new ListGridField("fecha_proc", "Fecha Proceso", 100);
        fields[i++] = new ListGridField("documento", "Documento", 80);
        fields[i++] = new ListGridField("descripcion_td", "Tipo Documento", 150);
        fields[i] = new ListGridField("valor_recaudo", "Valor Recaudo", 120);
        fields[i].setCellFormatter(MoneyFormatter.getInstance());
        i++;
        fields[i] = new ListGridField("saldo", "Saldo", 120);
        fields[i].setCellFormatter(MoneyFormatter.getInstance());
        i++;
        fields[i++] = new ListGridField("num_doc", "Documento Tercero", 90);
        fields[i++] = new ListGridField("razon_soc", "Tercero", 200);
        fields[i++] = new ListGridField("placa_rmn", "Registro Minero", 100);
        fields[i++] = new ListGridField("cod_mineral", "Codigo Mineral", 80);
        fields[i++] = new ListGridField("descripcion", "Mineral", 100);


        // Column names handed to setChild together with compHolder when the detail is linked to
        // the lot grid.
        Collection<String> moviQueryFields = new ArrayList<String>();
        moviQueryFields.add("id_lote");
        moviQueryFields.add("estado");
        moviQueryFields.add("valor");

        //Consulta de detalle: recaudos relacionados con cada lote
        DetailHolder compHolder = new DetailHolder(LotesRelRecaudoDS.getInstance(), null, fields);
        // The detail receives the filter criteria unchanged, without the estado inversion applied
        // to the lot grid below.
        compHolder.setCriteria(getCriteriaFilter());

        ////////////// Consulta primaria con detalle de registros encontrados ////////////////////
        i = 0;
        // Ten lot columns matching the ten assignments; pdf and excel are the columns whose names
        // match the buttons' setReemplazo values and setButtonNamesGrid.
        ListGridField[] fieldsD = new ListGridField[10];
        fieldsD[i++] = new ListGridField("id_lote", "Lote", 60);
        fieldsD[i++] = new ListGridField("fecha_crea", "Fecha Creacion", 95);
        fieldsD[i++] = new ListGridField("estado", "Activo", 50);
        fieldsD[i++] = new ListGridField("fecha_anu", "Fecha de Anulado", 105);
        fieldsD[i++] = new ListGridField("motivo_anu", "Motivo Anulacion", 150);
        fieldsD[i++] = new ListGridField("completo_bn", "Banco");
        fieldsD[i++] = new ListGridField("numero_cuenta", "Cuenta", 72);
        fieldsD[i] = new ListGridField("valor", "Valor", 100);
        fieldsD[i].setCellFormatter(MoneyFormatter.getInstance());
        i++;
        fieldsD[i] = new ListGridField("pdf", "PDF", 60);
        fieldsD[i].setAlign(Alignment.CENTER);
        i++;
        fieldsD[i] = new ListGridField("excel", "EXCEL", 60);
        fieldsD[i].setAlign(Alignment.CENTER);
        i++;

        ArrayList<ADHButton> arr = new ArrayList<>();
        // PDF export of a single lot: the row's id_lote is put into the filter form temporarily,
        // so the detailed report is asked for that lot only.
        ADHButton t = new ADHButton(ADHButton.TYPE.IBUTTON) {
            @Override
            protected void executeAction(Record rec) {
                String lote = rec.getAttribute("id_lote");
                Collection<String> detail = new ArrayList<String>();
                detail.add("id_periodo_contable");

                // The user's own lote filter is saved and written back after the call, so the form
                // shows what it showed before; with no lote entered, anterior is null and null is
                // written back.
                String anterior = getFilterForm().getValueAsString("id_lote");
                getFilterForm().setValue("id_lote",lote);
                buttonFormat(Format.PDF, "re_conlote_detallado", null);
                getFilterForm().setValue("id_lote", anterior);
            }
        };
        t.setSrc("buttons/pdf.png");
        t.setReemplazo("pdf");

        // Same as the PDF button, but produces XLS.
        ADHButton o = new ADHButton(ADHButton.TYPE.IBUTTON) {
            @Override
            protected void executeAction(Record rec) {
                String lote = rec.getAttribute("id_lote");
                Collection<String> detail = new ArrayList<String>();
                detail.add("id_periodo_contable");
                String anterior = getFilterForm().getValueAsString("id_lote");
                getFilterForm().setValue("id_lote",lote);
                buttonFormat(Format.XLS, "re_conlote_detallado", null);
                getFilterForm().setValue("id_lote", anterior);
            }
        };
        o.setSrc("buttons/xls.png");
        o.setReemplazo("excel");

        arr.add(t);
        arr.add(o);

        // Unlike compHolder, which gets null, the lot holder is given SUMLotesDS as its second
        // data source.
        DetailHolder expa = new DetailHolder(LotesDS.getInstance(), SUMLotesDS.getInstance(), fieldsD);


        //El check "Anulados" usa el campo estado; se invierte para filtrar por estado del lote
        Criteria criterios = getCriteriaFilter();
        // With Anulados checked, which is the default, estado true becomes false in the criteria
        // sent for the lots; when unchecked, true is sent.
        criterios.setAttribute("estado", !criterios.getAttributeAsBoolean("estado"));
        expa.setCriteria(criterios);
        expa.setChild(moviQueryFields, compHolder);
        expa.setAutoExpand(false);
        expa.setUniqueBoldCells(new String[]{"id_lote"});

        // These names must equal the setReemplazo values of t and o so that each button lands in
        // its own column.
        expa.setButtonNamesGrid(new String[]{"pdf", "excel"});
        expa.setButtonsGrid(arr);

        // The title includes getNumFiltro(); 1000 is passed to the visualizer together with the
        // holder.
        DetailWindowVisualizer win = new DetailWindowVisualizer("Consultar de Lotes " + getNumFiltro(), 0, expa, 1000);
        return win;
    }

    /**
     * Shared pattern with eventoExcel and eventoVisor: invert estado on the form, run the report
     * chosen by defineServicioJasper, then put the checkbox back. The form must be changed before
     * buttonFormat and restored after it.
     */
    @Override
    protected void eventoPDF() {
        // Read from the criteria before the form is changed; this saved value is what gets written
        // back afterwards.
        Boolean anulados = getCriteriaFilter().getAttributeAsBoolean("estado");
        getFilterForm().setValue("estado", !anulados);
        buttonFormat(Format.PDF, defineServicioJasper(), null);
        getFilterForm().setValue("estado", anulados);
    }

    /**
     * Same inversion as eventoPDF, producing XLS.
     */
    @Override
    protected void eventoExcel() {
        Boolean anulados = getCriteriaFilter().getAttributeAsBoolean("estado");
        getFilterForm().setValue("estado", !anulados);
        buttonFormat(Format.XLS, defineServicioJasper(), null);
        getFilterForm().setValue("estado", anulados);
    }

    /**
     * Same inversion as eventoPDF, producing JRPRINT output for the viewer.
     */
    @Override
    protected void eventoVisor() {
        Boolean anulados = getCriteriaFilter().getAttributeAsBoolean("estado");
        getFilterForm().setValue("estado", !anulados);
        buttonFormat(Format.JRPRINT, defineServicioJasper(), null);
        getFilterForm().setValue("estado", anulados);
    }


    /**
     * Sets names, titles, defaults and event handlers on the items built by generarFilterItems;
     * the constructor calls it once.
     */
    private void condicionesIniciales() {
        exacto.setName("exacto");
        exacto.setTitle("Valor Exacto");

        // The Anulados checkbox is named estado, which is why the report paths read and invert
        // estado rather than a field called anulados.
        anulados.setName("estado");
        anulados.setTitle("Anulados");

        aplica_vuce.setName("aplica_vuce");
        aplica_vuce.setTitle("Aplica Vuce");

        sin_saldo.setName("sin_saldo");
        sin_saldo.setTitle("Sin Saldo");
        sin_saldo.setDefaultValue(true);

        anulados.setDefaultValue(true);
        aplica_vuce.setDefaultValue(false);

        // The hover text is assigned on the first hover and reassigned on every later one.
        sin_saldo.addItemHoverHandler(new ItemHoverHandler() {
            @Override
            public void onItemHover(ItemHoverEvent event) {
                String prompt = "Seleccionelo, para mostrar los recaudos sin saldo";
                sin_saldo.setPrompt(prompt);
            }
        });

        anulados.addItemHoverHandler(new ItemHoverHandler() {
            @Override
            public void onItemHover(ItemHoverEvent event) {
                String prompt = "Seleccionelo, para mostrar los lotes anulados";
                anulados.setPrompt(prompt);
            }
        });

        aplica_vuce.addItemHoverHandler(new ItemHoverHandler() {
            @Override
            public void onItemHover(ItemHoverEvent event) {
                String prompt = "Seleccionelo, para mostrar solo lotes que aplican Rad. Vuce";
                aplica_vuce.setPrompt(prompt);
            }
        });

        mineral.setOnClickClear(true);
        minero.setOnClickClear(true);

        // Clicking a bank that has a value clears it and, if set, the account, since cCuentas is
        // bound to cBanco; clicking an empty bank leaves both untouched.
        cBanco.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                if (cBanco.getValue() != null) {
                    cBanco.clearValue();
                    if (cCuentas.getValue() != null) {
                        cCuentas.clearValue();
                    }
                }
            }
        });
        cCuentas.setOnClickClear(true);
        cCuentas.setFetchMissingValues(true);

        valIni.setOnClickClear(true);
        valFin.setOnClickClear(true);
        valExc.setOnClickClear(true);

        // An exact value clears the range when the field loses focus, so exact and range values
        // are not kept together.
        valExc.addBlurHandler(new BlurHandler() {
            @Override
            public void onBlur(BlurEvent event) {
                if (valExc.getValue() != null) {
                    valIni.clearValue();
                    valFin.clearValue();
                }
            }
        });
        // Both dates of the range are mandatory.
        fecha_ini.setRequired(true);
        fecha_fin.setRequired(true);

        exacto.setDefaultValue(true);

        // Checking exacto hides and clears the range and enables the exact value. Unchecking it
        // clears and disables the exact value and shows the range, so this handler never leaves
        // both kinds filled.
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

        cBanco.setTitle("Banco");
        cCuentas.setTitle("Cuenta");

        // The same mask on all three value items keeps exact and range amounts in one entry
        // format.
        valIni.setMask("$############");
        valFin.setMask("$############");
        valExc.setMask("$############");

        // Hidden at start to match exacto's default of true, because the changed handler runs only
        // on later user changes.
        valIni.hide();
        valFin.hide();
        setTitulo(titulo);
        // nombre_reporte stays a form item but is kept off screen; the generic Jasper button is
        // hidden as well.
        nombre_reporte.setVisible(false);
        getJasperButton().setVisible(false);

        setDrag(true);
    }
}
