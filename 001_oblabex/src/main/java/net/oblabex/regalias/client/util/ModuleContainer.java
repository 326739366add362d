/*
 * A single full-size tab set with its tab bar at the top left, shared through getInstance. Adding
 * a tab through addTab first removes every existing tab, then adds the new tab as closable.
 */
package net.oblabex.regalias.client.util;

import com.smartgwt.client.types.Side;
import com.smartgwt.client.widgets.tab.Tab;
import com.smartgwt.client.widgets.tab.TabSet;

public class ModuleContainer extends TabSet {

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static ModuleContainer instance;

    private ModuleContainer() {
        super();
        this.setTabBarPosition(Side.TOP);
        this.setTabBarAlign(Side.LEFT);
        this.setWidth100();
        this.setHeight100();
    }

    public static ModuleContainer getInstance() {
        if (instance == null) {
            instance = new ModuleContainer();
        }

        return instance;
    }

    @Override
    public void addTab(Tab tab) {
        Tab[] tabs = this.getTabs();

        if (tabs != null) {
            for (Tab ta : tabs) {
                // Detaching the pane first keeps removeTab from destroying it along with the tab.
                this.updateTab(ta, null);
                this.removeTab(ta);
            }
        }

        tab.setCanClose(true);

        super.addTab(tab);
    }


}
