/*
 * Builds a report-style transaction screen over ReclasificacionBeneDS for reclassifying
 * beneficiaries on distribution obligations. Its filter has a digits-only obligation id and a
 * hidden nombre_reporte field whose default value is the screen title. Only button1 stays visible,
 * and the Jasper service name comes from the data source's JASPER_NAME.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.regalias.client.ds.lineaGWT.ReclasificacionBeneDS;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.transactions.CompoundEditorTR;

/**
 * Editor Compuesto de Reclasificar Beneficiarios sobre obligaciones de reparto.
 * TRANSACCION
 */

@SuppressWarnings("FieldCanBeLocal")
public class CeReclasificacionBene extends CompoundEditorTR {

    private static final String titulo = "Reclasificación de Beneficiarios";
    /**
     * These fields have no initializers, so the values set by generarFilterItems during the
     * superclass constructor survive; the constructor relies on this when it hides nombre_reporte.
     */
    private CcTextItem nombre_reporte;
    private CcTextItem oblicagion;

    public CeReclasificacionBene() {
        super(ReclasificacionBeneDS.getInstance());
        setTitulo(titulo);
        this.getButton2().setVisible(false);
        this.getButton3().setVisible(false);
        this.getButton4().setVisible(false);
        this.getButton1().setVisible(true);
        // The report name stays in the form with the title as its value but is hidden from the
        // user.
        nombre_reporte.setVisible(false);
    }

    @Override
    @SuppressWarnings("EmptyMethod")
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {}

    @Override
    protected FormItem[] generarFilterItems() {

        nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);
        oblicagion = new CcTextItem("id_obligacion","Obligación");
        oblicagion.setKeyPressFilter("[0-9]");
        oblicagion.setOnClickClear(true);
        oblicagion.setWidth(150);
        oblicagion.setTextAlign(Alignment.RIGHT);
        return new FormItem[]{nombre_reporte, oblicagion};
    }

    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        return ReclasificacionBeneDS.getInstance().JASPER_NAME;
    }
}
