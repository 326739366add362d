/*
 * Editor screen for classification types, built on CompoundEditorTR over TipoClasificacionDS: it
 * has no filter fields and no date items, shows button 3, and sets the admin URL flag after init
 * has run.
 */
package net.oblabex.regalias.client.mod.report.lineaGWT;

import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.regalias.client.ds.lineaGWT.TipoClasificacionDS;
import net.oblabex.regalias.client.util.transactions.CompoundEditorTR;

public class TipoClasificacionTR extends CompoundEditorTR {

    public TipoClasificacionTR() {
        super(TipoClasificacionDS.getInstance());
        init();
        getButton3().setVisible(true);
        setUrlAdmin(true);
    }

    private void init() {
        setTitulo("Tipos de Clasificación");

        getButton3().setVisible(true);
    }

    @Override
    protected FormItem[] generarFilterItems() {
        return null;
    }

    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        // The report name comes from the data source's JASPER_NAME.
        return TipoClasificacionDS.getInstance().JASPER_NAME.toString();
    }

}
