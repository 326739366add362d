/*
 * Filter screen for the collection-reclassification report: a required novelty date range checked
 * by DateToolSH, initial and final classification types, document type and a digits-only
 * collection number. A hidden nombre_reporte item defaults to the same constant used as the window
 * title. All four generic buttons are hidden, and the grid keeps the parent's setup with its own
 * title.
 */
package net.oblabex.regalias.client.mod.report.lineaGWT;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.regalias.client.ds.lineaGWT.InformeReclasificacionRecaudoDS;
import net.oblabex.regalias.client.mod.cc.CcTipoClasificacion;
import net.oblabex.regalias.client.mod.cc.CcTipoDocumento;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.tools.DateToolSH;
import net.oblabex.regalias.client.util.tools.ListGridSH;
import net.oblabex.regalias.client.util.transactions.FiltroGeneralTR;

public class ReInformeReclasificacionRecaudoTR extends FiltroGeneralTR {

    /**
     * Used both as the window title and as the default value of the hidden nombre_reporte item, so
     * changing it changes both.
     */
    private static final String titulo = "Informe de Reclasificación Recaudo";

    private CcTextItem nombre_reporte;

    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;

    private CcTipoClasificacion tipclas_ini;
    private CcTipoClasificacion tipclas_fin;

    private CcTipoDocumento cTipDoc;
    private CcTextItem no_recaudo;

    public ReInformeReclasificacionRecaudoTR() {
        super(InformeReclasificacionRecaudoDS.getInstance());
        inicializar();
    }

    private void inicializar() {
        setTitulo(titulo);
        setDrag(true);
        getButton1().hide();
        getButton2().hide();
        getButton3().hide();
        getButton4().hide();
        // Hidden, yet still listed among the filter items returned by generarFilterItems.
        nombre_reporte.setVisible(false);
        fecha_ini.setRequired(true);
        fecha_fin.setRequired(true);
        cTipDoc.setOnClickClear(true);
        no_recaudo.setOnClickClear(true);
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
    }

    @Override
    protected FormItem[] generarFilterItems() {
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);

        fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Nov.", true);
        fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Nov.", false);
        // Called only once both date items exist, so the range check can tie the start date to the
        // end date.
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

        cTipDoc = new CcTipoDocumento();
        cTipDoc.setName("tipo_doc");

        tipclas_ini = new CcTipoClasificacion();
        tipclas_ini.setName("id_tipo_clasificacion_ini");
        tipclas_ini.setTitle("Tipo Clasificación Inicial");

        tipclas_fin = new CcTipoClasificacion();
        tipclas_fin.setName("id_tipo_clasificacion_fin");
        tipclas_fin.setTitle("Tipo Clasificación Final");

        no_recaudo = new CcTextItem("id_recaudo", "No. Recaudo");
        // Only digits may be typed, matching the numeric id_recaudo key.
        no_recaudo.setKeyPressFilter("[0-9]");
        no_recaudo.setTextAlign(Alignment.RIGHT);
        no_recaudo.setWidth(150);

        FormItem[] items = {
                nombre_reporte, fecha_ini, fecha_fin, tipclas_ini, tipclas_fin, cTipDoc, no_recaudo};
        return items;
    }

    @Override
    protected FormItem[] filterFechas() {
        FormItem[] items = {fecha_ini, fecha_fin};
        return items;
    }

    @Override
    protected String defineServicioJasper() {
        return InformeReclasificacionRecaudoDS.getInstance().JASPER_NAME.toString();
    }

    @Override
    protected ListGridSH defineAdminGrid() {
        ListGridSH grid = super.defineAdminGrid();
        grid.setTituloGrilla("Novedad Tipo Recaudos");
        return grid;
    }

}
