package net.oblabex.regalias.client.util;

/**
 * Kind of menu entry: branch with inner items, or leaf.
 */
public enum MenuItemType {
	
	/**
	 * Value indicates a menu item that has inner items
	 */
	NODE,
	
	/**
	 * Value indicates a menu item that can be associated with a URL
	 */
	LEAF

}
