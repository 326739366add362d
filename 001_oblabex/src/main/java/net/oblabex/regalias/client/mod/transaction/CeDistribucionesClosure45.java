/*
 * Form item click handler that empties the liquidacion selector, but only when it currently holds
 * a value.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

import net.oblabex.regalias.client.mod.cc.CcLiquidacion;

class CeDistribucionesClosure45 implements ClickHandler {

    /**
     * Package-visible so that nested handlers such as the delete confirmation can call back into
     * the distribuciones editor through outer.distribuciones.
     */
    final CeDistribuciones distribuciones;
    private final CcLiquidacion liquidacion;

    CeDistribucionesClosure45(CeDistribuciones distribuciones, CcLiquidacion liquidacion) {
        this.distribuciones = distribuciones;
        this.liquidacion = liquidacion;
    }

    public void onClick(ClickEvent event) {
        if (liquidacion.getValue() != null) {
            liquidacion.clearValue();

        }
    }
}
