/*
 * Shows a window when a button is clicked; the constructor keeps only the window and does not keep
 * the outer reference it is passed.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

class CeDistribucionesClosure45x5 implements ClickHandler {

    private final Window window;

    CeDistribucionesClosure45x5(CeDistribucionesClosure45 outer, Window window) {
        this.window = window;
    }

    public void onClick(ClickEvent event) {
        window.show();
    }
}
