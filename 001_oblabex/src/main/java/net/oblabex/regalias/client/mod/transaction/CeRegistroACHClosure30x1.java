/*
 * Row button handler that flips a record's conf_ach flag and saves it through the grid's data
 * source.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;

import net.oblabex.regalias.client.util.AlertMessagePanel;

class CeRegistroACHClosure30x1 implements ClickHandler {

    private final CeRegistroACHClosure30 outer;
    private final Record record;
    private final ListGrid grid;

    CeRegistroACHClosure30x1(CeRegistroACHClosure30 outer, Record record, ListGrid grid) {
        this.outer = outer;
        this.record = record;
        this.grid = grid;
    }

    @Override
    public void onClick(ClickEvent event) {
        // The flag is inverted on the grid's own record before the request is sent; for example,
        // true is sent as false.
        record.setAttribute("conf_ach", !record.getAttributeAsBoolean("conf_ach"));
        grid.updateData(record, new DSCallback() {

            @Override
            public void execute(DSResponse response, Object rawData, DSRequest request) {
                if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
                    // The refresh happens only on success, and it targets the editor's grilla
                    // rather than the grid passed in.
                    outer.ach.grilla.invalidateCache();
                } else {
                    AlertMessagePanel.getInstance().warningMessage("Ocurrio un error al momento de modificar");
                }
            }
        });

    }
}
