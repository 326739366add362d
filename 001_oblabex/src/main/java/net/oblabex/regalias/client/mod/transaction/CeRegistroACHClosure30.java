/*
 * Form item click handler that empties the liquidacion selector, but only when it currently holds
 * a value.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

import net.oblabex.regalias.client.mod.cc.CcLiquidacion;

class CeRegistroACHClosure30 implements ClickHandler {

    /**
     * Package-visible so that the row button handlers can reach the editor's grilla through
     * outer.ach.
     */
    final CeRegistroACH ach;
    private final CcLiquidacion liquidacion;

    CeRegistroACHClosure30(CeRegistroACH ach, CcLiquidacion liquidacion) {
        this.ach = ach;
        this.liquidacion = liquidacion;
    }

    public void onClick(ClickEvent event) {
        if (liquidacion.getValue() != null) {
            liquidacion.clearValue();
        }
    }
}
