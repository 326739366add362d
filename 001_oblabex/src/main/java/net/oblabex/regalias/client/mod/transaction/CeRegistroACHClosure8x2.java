/*
 * Save callback for an ACH entry.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.regalias.client.util.AlertMessagePanel;

class CeRegistroACHClosure8x2 implements DSCallback {

    private final CeRegistroACH ach;

    CeRegistroACHClosure8x2(CeRegistroACH ach) {
        this.ach = ach;
    }

    public void execute(DSResponse response, Object rawData, DSRequest request) {
        // On success it hides the CRUD layout, shows the grid layout and invalidates the grilla
        // cache so the saved entry appears; on failure it warns and keeps the form open.
        if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
            ach.hideCrudLayout();
            ach.showGrillaLayout();
            ach.grilla.invalidateCache();
        } else {
            AlertMessagePanel.getInstance().warningMessage("Ocurrio un error al guardar el ACH");
        }
    }

}
