/*
 * Filter screen for the pending-disbursement report over InfRecursosPendientesGiroDS, with every
 * extra header button hidden, so only the generic report runs through the Jasper service named by
 * the data source. The constructor calls inicializar, which adds rules to items that
 * generarFilterItems creates, so those items must already exist. Year and period are required and
 * default to the configured values, while beneficiary and department are optional. A multi-select
 * of statuses is translated into the hidden autorizado field that goes out with the filter values.
 */
package net.oblabex.regalias.client.mod.report.lineaGWT;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.regalias.client.ds.lineaGWT.InfRecursosPendientesGiroDS;
import net.oblabex.regalias.client.mod.cc.CcDepartamentos;
import net.oblabex.regalias.client.mod.cc.CcMaeTerReg;
import net.oblabex.regalias.client.mod.cc.CcPer;
import net.oblabex.regalias.client.mod.cc.CcVig;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;
import net.oblabex.regalias.client.util.tools.BuilSelectItem;
import net.oblabex.regalias.client.util.tools.ListGridSH;
import net.oblabex.regalias.client.util.transactions.FiltroGeneralTR;

public class InfRecursosPendientesGiroTR extends FiltroGeneralTR {

    /**
     * Used both as the window title and as the default of the hidden nombre_reporte item.
     */
    private static final String titulo = "Informe de Recursos Pendientes de Giro";
    private CcTextItem nombre_reporte;
    //Campos del filtro
    private CcVig vigencia;
    private CcPer periodo;
    private CcMaeTerReg beneficiario;
    private CcDepartamentos coddepto;
    /**
     * The visible multi-select the user picks from; estado_text, hidden, holds the value derived
     * from it.
     */
    private SelectItem estado_select;
    private CcTextItem estado_text;
    //Grilla de resultados
    private ListGridSH adminGrid;

    // Enumerador de estado
    protected enum estado {
        /**
         * The names double as the option labels in the multi-select and as the substrings the
         * change handler searches for.
         */
        AUTORIZADOS("Autorizados"), SUSPENDIDOS("Suspendidos");
        private String nombre;

        estado(String nombre) {
            this.nombre = nombre;
        }

        public String getNombre() {
            return nombre;
        }
    }

    public InfRecursosPendientesGiroTR() {
        super(InfRecursosPendientesGiroDS.getInstance());
        inicializar();
    }

    private void inicializar() {
        // Botones de encabezado del reporte
        setTitulo(titulo);
        nombre_reporte.setVisible(false);
        // boton 1!
        getButton1().setVisible(false);
        // boton 2!
        getButton2().setVisible(false);
        // boton 3!
        getButton3().setVisible(false);
        // boton 4!
        getButton4().setVisible(false);

        vigencia.setRequired(true);
        periodo.setRequired(true);
        // Starts at 1 to match the default selection of Autorizados alone.
        estado_text.setValue(1);
        estado_select.setRedrawOnChange(true);
        // Rejects an empty selection, so at least one status must be chosen, which leaves the
        // handler below three cases to cover.
        CustomValidator val = new CustomValidator() {
            @Override
            protected boolean condition(Object value) {
                return estado_select.getValues().length != 0;
            }
        };
        estado_select.setValidators(new Validator[]{val});
        estado_select.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {
                // The multi-select value is read as one string and searched for each label.
                // Autorizados alone gives 1, Suspendidos alone gives 0, and both clear the field
                // so neither status restricts the report. An empty selection changes nothing and
                // is left to the validator.
                String s = estado_select.getValueAsString();
                if (s.contains(estado.AUTORIZADOS.getNombre())) {
                    if (s.contains(estado.SUSPENDIDOS.getNombre())) {
                        estado_text.clearValue();
                    } else {
                        estado_text.setValue(1);
                    }
                } else {
                    if (s.contains(estado.SUSPENDIDOS.getNombre())) {
                        estado_text.setValue(0);
                    }
                }
            }
        });
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
    }

    @Override
    protected FormItem[] generarFilterItems() {
        // Antes de los items/campos, definir los dropbox que se van a utilizar
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(this.titulo);
        // Capos del filtro
        vigencia = new CcVig();
        // The configured current year and period are parsed as integers for the defaults; a
        // non-numeric setting would make Integer.valueOf throw.
        vigencia.setDefaultValue(Integer.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
        periodo = new CcPer();
        periodo.setDefaultValue(Integer.valueOf(ServicesPropertiesHandler.getInstance().getPeriodo()));
        beneficiario = new CcMaeTerReg();
        beneficiario.setTitle("Beneficiario");
        beneficiario.setOnClickClear(true);


        coddepto = new CcDepartamentos();
        // Renamed so its value is sent under id_departamento.
        coddepto.setName("id_departamento");
        coddepto.setWidth(300);
        // Clicking the department combo while it has a value clears it, returning to no department
        // filter.
        coddepto.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                if (coddepto.getValue() != null) {
                    coddepto.clearValue();
                }
            }
        });
        String[] estados = {estado.AUTORIZADOS.getNombre(), estado.SUSPENDIDOS.getNombre()};
        // Built with Autorizados preselected, which matches the initial 1 in estado_text.
        estado_select = BuilSelectItem.buildSelectItemMultiplePickList("estadoLiq", "Estado Beneficiario", estados, estado.AUTORIZADOS.getNombre());
        estado_select.setRequired(true);
        estado_select.setTitle("Estado");
        estado_select.setTooltip("Selecione una o ambas opciones.");

        // Hidden carrier for the derived status under the name autorizado.
        estado_text = new CcTextItem("autorizado", "Estado");
        estado_text.setVisible(false);

        FormItem[] array = {
            nombre_reporte, vigencia, periodo, beneficiario, coddepto, estado_select, estado_text
        };
        return array;
    }

    @Override
    protected FormItem[] filterFechas() {
        // Returns no date-range items; this report filters by year and period.
        return null;
    }

    /**
     * Define el servicio jasper
     *
     * @return nombre del servicio jasper
     */
    @Override
    protected String defineServicioJasper() {
        // The report name comes from the data source's JASPER_NAME.
        return InfRecursosPendientesGiroDS.getInstance().JASPER_NAME.toString();
    }

    /**
     * ****************************************************
     * Grilla principal
     *
     * @return ListGridSH (gird devuelto en el header de la ventana)
     * ****************************************************
     */
    @Override
    protected ListGridSH defineAdminGrid() {
        // Plain result grid configured only with a title.
        adminGrid = new ListGridSH();
        adminGrid.setTituloGrilla("Recursos Pendientes de Giro");
        return adminGrid;
    }
}
