/*
 * Sets up the consolidated royalties report filter: vigencia and periodo, both defaulting to
 * values from ServicesPropertiesHandler and both required, plus optional mineral and minero
 * selectors that clear on click. The grid is created here instead of taken from the parent; it
 * fetches 500 rows per page and takes its totals from the separate summary data source.
 */
package net.oblabex.regalias.client.mod.report.lineaGWT;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.regalias.client.ds.lineaGWT.InformeConsolRegaliasDS;
import net.oblabex.regalias.client.ds.lineaGWT.InformeConsolRegaliasSUMDS;
import net.oblabex.regalias.client.mod.cc.CcMaeTer;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.mod.cc.CcPer;
import net.oblabex.regalias.client.mod.cc.CcVig;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;
import net.oblabex.regalias.client.util.tools.ListGridSH;
import net.oblabex.regalias.client.util.transactions.FiltroGeneralTR;

public class ReInformeConsolRegaliasTR extends FiltroGeneralTR {

    private CcVig vigencia;
    private CcPer periodo;
    private CcMaeTer minero;
    private CcMineral mineral;

    ListGridSH gridManager;

    public ReInformeConsolRegaliasTR() {
        super(InformeConsolRegaliasDS.getInstance());
        // inicializar marks vigencia and periodo as required, so it depends on generarFilterItems
        // having created them already.
        inicializar();
    }

    private void inicializar() {
        setTitulo("Informe Consolidado de Regalías");

        getButton2().setVisible(false);
        getButton3().setVisible(false);
        getButton4().setVisible(false);
        getButton1().setVisible(false);

        vigencia.setRequired(true);
        periodo.setRequired(true);
    }

    @Override
    protected FormItem[] generarFilterItems() {
        vigencia = new CcVig();
        vigencia.setDefaultValue(ServicesPropertiesHandler.getInstance().getVigencia());

        periodo = new CcPer();
        periodo.setDefaultValue(ServicesPropertiesHandler.getInstance().getPeriodo());

        minero = new CcMaeTer();
        // Both linked items are passed as null, so this mineral selector is not tied to any bank
        // or account item.
        mineral = new CcMineral(null, null);

        minero.setOnClickClear(true);
        mineral.setOnClickClear(true);

        FormItem[] items = {
                vigencia, periodo, mineral, minero
        };

        return items;
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
    }

    @Override
    protected ListGridSH defineAdminGrid() {
        gridManager = new ListGridSH();
        // Rows are requested in pages of 500 instead of the grid's default page size.
        gridManager.getListGrid().setDataPageSize(500);
        gridManager.setTituloGrilla("Detalles por Mineral");
        gridManager.setTotalDataSource(InformeConsolRegaliasSUMDS.getInstance());
        return gridManager;
    }

    @Override
    protected FormItem[] filterFechas() {
        // No date items: this report filters by vigencia and periodo only.
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        return InformeConsolRegaliasDS.getInstance().JASPER_NAME;
    }

}
