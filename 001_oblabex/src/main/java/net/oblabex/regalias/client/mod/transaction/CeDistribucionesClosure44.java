/*
 * Handles a form-field click by clearing the period selector passed in at construction, leaving it
 * alone when it is already empty.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

import net.oblabex.regalias.client.mod.cc.CcPeriodos;

class CeDistribucionesClosure44 implements ClickHandler {
    
    private final CcPeriodos periodos;
    final CeDistribuciones distribuciones;
    
    CeDistribucionesClosure44(CeDistribuciones distribuciones, CcPeriodos periodos) {
        this.distribuciones = distribuciones;
        this.periodos = periodos;
    }

    public void onClick(ClickEvent event) {
        // The null check skips clearValue when nothing is selected, so an empty selector gets no
        // clear call.
        if (periodos.getValue() != null) {
            periodos.clearValue();
        }
    }

}
