/*
 * Builds the application menu by saving the username through a form bound to MenuRootDS and
 * turning each returned record into a CMIt item. The call is asynchronous, so the menu starts
 * empty and receives all its items in one setData call when the response arrives. A helper also
 * wraps ready content in items that open it as a tab.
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

import net.oblabex.regalias.client.ds.MenuRootDS;

/**
 * Menu del Modulo, generado a partir de la consulta a MenuRootDS
 * 
 */
public class RegaliasMenu extends Menu {
	private static RegaliasMenu instance;

	private RegaliasMenu(final String username) {
		DynamicForm form = new DynamicForm();
		form.setDataSource(MenuRootDS.getInstance());
		form.setValue("username", username);
		final Menu menu = this;
		form.saveData(new DSCallback() {
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				Record[] res = response.getData();
				ArrayList<MenuItem> subMenus = new ArrayList<MenuItem>();
				// Each record supplies rotulo, id_menu, hoja and comando, which are passed to CMIt
				// together with the username; items keep the order of the returned records.
				for (Record rec : res) {
					CMIt child = new CMIt(username, rec.getAttribute("rotulo"),
							rec.getAttributeAsInt("id_menu"),
							rec.getAttributeAsBoolean("hoja"),
							rec.getAttribute("comando"));
					subMenus.add(child);
				}
				menu.setData(subMenus.toArray(new MenuItem[0]));
			}
		});
	}

	/**
	 * Only the username of the first call is used. Later calls return the same menu, whatever name
	 * they pass.
	 */
	public static Menu getInstance(String username) {
		if (instance == null) {
			instance = new RegaliasMenu(username);
		}
		return instance;
	}

	/**
	 * Each click creates a new Tab titled after the clicked item, holding the same content canvas,
	 * and adds it to the shared ModuleContainer.
	 */
	private MenuItem genMenuItemForTabSet(String title, final Canvas content) {
		final ModuleContainer topTabSet = ModuleContainer.getInstance();
		MenuItem item = new MenuItem(title);
		item.addClickHandler(new ClickHandler() {
			public void onClick(MenuItemClickEvent event) {
				Tab tTab = new Tab(event.getItem().getTitle());
				tTab.setPane(content);
				topTabSet.addTab(tTab);
			}
		});

		return item;
	}
}
