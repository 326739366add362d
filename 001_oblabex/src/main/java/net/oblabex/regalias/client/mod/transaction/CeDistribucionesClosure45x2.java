/*
 * Click handler that hides a window and then invalidates the grid's cache so the grid refetches
 * its rows.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;

class CeDistribucionesClosure45x2 implements ClickHandler {

    private final Window window;
    private final ListGrid grid;

    CeDistribucionesClosure45x2(CeDistribucionesClosure45 outer, Window window, ListGrid grid) {
        this.window = window;
        this.grid = grid;
    }

    public void onClick(ClickEvent event) {
        // Hide keeps the window alive, so it can be shown again; the close handler destroys it
        // instead.
        window.hide();
        grid.invalidateCache();
    }
}
