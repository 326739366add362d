/*
 * Fixed query screen for the contraprestaciones book: vigencia and periodo are required and
 * default from ServicesPropertiesHandler, and the bank, account and mineral selectors are chained,
 * since accounts are built from the bank and mineral from both. Results go to a grid bound to the
 * summary data source's query data source, with row numbers. The Jasper button is hidden; button 1
 * becomes a CSV export that validates the form and opens a URL built from the filter criteria.
 */
package net.oblabex.regalias.client.mod.report.lineaGWT;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;

import net.oblabex.regalias.client.ds.lineaGWT.LibroContraprestacionesSUMDS;
import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcCuentas;
import net.oblabex.regalias.client.mod.cc.CcMaeTer;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.mod.cc.CcPer;
import net.oblabex.regalias.client.mod.cc.CcTipoClasificacion;
import net.oblabex.regalias.client.mod.cc.CcTipoDocumento;
import net.oblabex.regalias.client.mod.cc.CcTipoMovimiento;
import net.oblabex.regalias.client.mod.cc.CcVig;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;
import net.oblabex.regalias.client.util.transactions.ConsultaFijaTR;

public class ReLibroContraprestacionesTR extends ConsultaFijaTR {

    private CcVig vigencia;
    private CcPer periodo;

    private CcBancos cBanco;
    private CcCuentas cCuentas;

    private CcMaeTer cbTer;
    private CcMineral mineral;

    private CcTipoDocumento cTipDoc;
    private CcTipoMovimiento cTipMB;

    private ListGrid grilla;
    private CcTipoClasificacion tipclas;

    public ReLibroContraprestacionesTR() {
        // inicializar dereferences filter fields and attaches handlers to them, so
        // generarFilterItems must already have run.
        inicializar();
    }

    private void inicializar() {
        setTitulo("Libro de Contraprestaciones");
        setDrag(true);

        getJasperButton().setVisible(false);

        getButton1().setVisible(true);
        getButton1().setTitle("CSV");
        getButton1().setIcon("silk/csv.png");

        vigencia.setRequired(true);
        periodo.setRequired(true);

        condicionesItems();
    }

    @Override
    protected FormItem[] generarFilterItems() {
        vigencia = new CcVig();
        vigencia.setDefaultValue(ServicesPropertiesHandler.getInstance().getVigencia());

        periodo = new CcPer();
        periodo.setDefaultValue(ServicesPropertiesHandler.getInstance().getPeriodo());

        cBanco = new CcBancos();

        // Takes the bank item; the click handler in condicionesItems clears this account along
        // with the bank.
        cCuentas = new CcCuentas(cBanco);

        cbTer = new CcMaeTer();

        mineral = new CcMineral(cBanco, cCuentas);

        cTipDoc = new CcTipoDocumento();
        cTipMB = new CcTipoMovimiento();

        tipclas = new CcTipoClasificacion();
        tipclas.setColSpan(4);

        FormItem[] items = {
                vigencia, periodo, cBanco, cCuentas, cbTer, mineral, cTipDoc,
                cTipMB, tipclas
        };

        return items;
    }

    /**
     * Must run after generarFilterItems, since it attaches handlers to items created there and
     * renames one of them.
     */
    private void condicionesItems() {
        // Clicking a selected bank clears it along with its dependent account and mineral
        cBanco.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {
                if (cBanco.getValue() != null) {
                    cBanco.clearValue();
                    if (cCuentas.getValue() != null)
                        cCuentas.clearValue();
                    if (mineral.getValue() != null)
                        mineral.clearValue();
                }
            }
        });

        mineral.setTitle("Mineral");
        // id_mineral is the key this item has in the filter criteria, and so the parameter name it
        // gets in the CSV URL.
        mineral.setName("id_mineral");
    }

    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        return LibroContraprestacionesSUMDS.getInstance().JASPER_NAME;
    }

    @Override
    public ListGrid defineListGrid() {
        grilla = new ListGrid();
        grilla.setDataSource(LibroContraprestacionesSUMDS.getInstance().getConsultaDS());
        grilla.setFields(LibroContraprestacionesSUMDS.getInstance().defineListGridFields());

        grilla.setShowRowNumbers(true);
        return grilla;
    }

    @Override
    protected void eventoBoton1() {
        // Opens the CSV export with the filter values as query parameters
        if (getFilterForm().validate()) {

            // Base export URL made of the service root, the libro_contrap/list path, and the extra
            // parameters from getAdicionalesSF; each criterion is then appended after it with a
            // leading &.
            String url = ServicesPropertiesHandler.getInstance().getServiceHtml_url() + "libro_contrap/list" +
                    ServicesPropertiesHandler.getInstance().getAdicionalesSF();
            Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());

            for (String s : cri.getAttributes()) {

                // Each value goes through String.valueOf and encodeQueryString, so a criterion
                // id_mineral of 7 adds &id_mineral=7, and spaces or & inside a value are escaped.
                url += "&" + s + "=" + URL.encodeQueryString(String.valueOf(cri.getAttribute(s)));
            }
            // Opens the export in a new browser window; when validation fails, nothing is opened.
            Window.open(url, "", "");
        }
    }
}
