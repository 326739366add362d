/*
 * Confirms the deletion of a distribution row once a motivo has been given.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGrid;

import net.oblabex.regalias.client.util.AlertMessagePanel;

class CeDistribucionesClosure45x3 implements ClickHandler {

    private final CeDistribucionesClosure45 outer;
    private final DynamicForm form;
    private final TextAreaItem item;
    private final Record record;
    private final ListGrid grid;
    private final Window window;

    CeDistribucionesClosure45x3(CeDistribucionesClosure45 outer, DynamicForm form, TextAreaItem item, Record record, ListGrid grid, Window window) {
        this.outer = outer;
        this.form = form;
        this.item = item;
        this.record = record;
        this.grid = grid;
        this.window = window;
    }

    /**
     * Because of the short-circuit, the text area is validated only after the form passes
     * validation; if either check fails, the window stays open.
     */
    public void onClick(ClickEvent event) {
        if (form.validate() && item.validate()) {
            // A null motivo skips the removal, but the window is still hidden below.
            String mot = form.getValueAsString("motivo");
            if (mot != null) {
                // The reason is stored on the record itself, so it travels with the remove request
                // as motivo_anu.
                record.setAttribute("motivo_anu", mot);
                grid.removeData(record, new DSCallback() {

                    public void execute(DSResponse response, Object rawData, DSRequest request) {
                        if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
                            // logica runs before the grid refresh, and only when the server
                            // reports success.
                            outer.distribuciones.logica();
                            grid.invalidateCache();
                        } else {
                            AlertMessagePanel.getInstance().warningMessage("No se puede Eliminar el Registro");
                        }
                    }
                });
            }
            // The window is hidden as soon as the request has been sent, without waiting for the
            // response, so a failure shows up only as the warning alert.
            window.hide();
        }
    }
}
