/*
 * Builds one entry of a menu tree. A leaf entry opens a tab when clicked. A node entry asks the
 * menu data source for its children and hangs them under itself as a submenu. Each child node does
 * the same in its own constructor, so the whole tree below a node loads as responses arrive, not
 * when the user opens it.
 */
package net.oblabex.regalias.client.util;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.menu.Menu;
import com.smartgwt.client.widgets.menu.MenuItem;
import com.smartgwt.client.widgets.menu.events.ClickHandler;
import com.smartgwt.client.widgets.menu.events.MenuItemClickEvent;
import com.smartgwt.client.widgets.tab.Tab;

import java.util.ArrayList;

import net.oblabex.regalias.client.ds.MenuDS;

public class CMIt extends MenuItem {

    private MenuItemType type;

    public CMIt(final String username, final String title, final Integer id_menu,
            boolean leaf, final String comando) {

        setTitle(title);

        // Looked up once here so the click handler can add tabs to it later.
        final ModuleContainer topTabSet = ModuleContainer.getInstance();

        if (leaf) {
            this.type = MenuItemType.LEAF;

            addClickHandler(new ClickHandler() {

                @Override
                public void onClick(MenuItemClickEvent event) {
                    ModuleHolder mHolder = ModuleHolder.getInstance();

                    Tab tTab = new Tab(event.getItem().getTitle());

                    Canvas t = mHolder.getContentByIdMenu(id_menu, comando);

                    // Runs even when no content came back, so the module setting changes whether
                    // or not a tab opens.
                    ServicesPropertiesHandler.getInstance().setMod(comando);

                    // A null pane means there is nothing to show, and no tab is added.
                    if(t != null){
                        tTab.setPane(t);

                        topTabSet.addTab(tTab);
                    }
                }
            });
        } else {

            this.type = MenuItemType.NODE;
            final MenuItem menuIt = this;
            DynamicForm form = new DynamicForm();

            form.setDataSource(MenuDS.getInstance());

            form.setValue("username", username);
            // id_menu must be non-null for a node, since intValue is called on it.
            form.setValue("id_menu", id_menu.intValue());

            // The request is asynchronous, so this node has no submenu until the callback runs.
            form.saveData(new DSCallback() {

                @Override
                public void execute(DSResponse response, Object rawData, DSRequest request) {
                    Record[] res = response.getData();
                    ArrayList<CMIt> subMenus = new ArrayList<CMIt>();
                    for (Record rec : res) {
                        // Each record supplies the child's title ("rotulo"), id, leaf flag
                        // ("hoja") and command, and the same username is passed down.
                        CMIt child = new CMIt(username, rec.getAttribute("rotulo"),
                                rec.getAttributeAsInt("id_menu"), rec.getAttributeAsBoolean("hoja"),
                                rec.getAttribute("comando"));
                        subMenus.add(child);
                    }
                    Menu subMenu = new Menu();
                    subMenu.setData(subMenus.toArray(new MenuItem[0]));
                    // Sets all children from this response as the submenu at once.
                    menuIt.setSubmenu(subMenu);
                }
            });
        }
    }
}
