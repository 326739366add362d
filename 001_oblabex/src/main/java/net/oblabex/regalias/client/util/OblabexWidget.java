/*
 * Declares an empty subclass of the SmartGWT Canvas with no added members.
 */
package net.oblabex.regalias.client.util;

import com.smartgwt.client.widgets.Canvas;

public class OblabexWidget extends Canvas {
}
