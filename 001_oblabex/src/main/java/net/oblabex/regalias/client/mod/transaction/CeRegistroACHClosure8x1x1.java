/*
 * Save callback for the ACH form: on failure it shows a warning and leaves the form as it is.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.regalias.client.util.AlertMessagePanel;

class CeRegistroACHClosure8x1x1 implements DSCallback {

    private final CeRegistroACH ach;
    
    CeRegistroACHClosure8x1x1(CeRegistroACH ach) {
        this.ach = ach;
    }
    
    public void execute(DSResponse response, Object rawData, DSRequest request) {
        if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
            AlertMessagePanel.getInstance().warningMessage("Ocurrio un error al guardar");
        } else {
            // On success the form values are cleared before the CRUD layout is hidden, so the form
            // opens empty the next time it is shown.
            ach.crudForm.clearValues();
            ach.hideCrudLayout();
        }
    }
}
