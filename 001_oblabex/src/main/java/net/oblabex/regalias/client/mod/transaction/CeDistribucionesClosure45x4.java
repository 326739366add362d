/*
 * Handles a window's close button by destroying the window and then invalidating the grid's cache,
 * so the grid refetches its rows from its data source.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.CloseClickHandler;
import com.smartgwt.client.widgets.events.CloseClientEvent;
import com.smartgwt.client.widgets.grid.ListGrid;

class CeDistribucionesClosure45x4 implements CloseClickHandler {

    private final Window window;
    private final ListGrid grid;

    CeDistribucionesClosure45x4(CeDistribucionesClosure45 outer, Window window, ListGrid grid) {
        this.window = window;
        this.grid = grid;
    }

    public void onCloseClick(CloseClientEvent event) {
        // Destroy frees the window rather than hiding it, so that window cannot be shown again
        // after this handler has run.
        window.destroy();
        grid.invalidateCache();
    }
}
