/*
 * Keeps one shared full-width row with three columns, left and right at 20% each and the center
 * taking the rest. A message canvas in the center column shows HTML text that fades in and then
 * fades out. The left and right columns can also take added widgets, as can the center one, and
 * the panel's height is split evenly among each column's members.
 */
package net.oblabex.regalias.client.util;

import com.smartgwt.client.types.AnimationEffect;
import com.smartgwt.client.widgets.AnimationCallback;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

public class AlertMessagePanel extends HLayout {
	Canvas mensajes;
	private static AlertMessagePanel instancia;
	VLayout left;
	VLayout right;
	VLayout center;
	private int time;

	/**
	 * The panel is created on the first call, and every later caller gets the same one.
	 */
	public static AlertMessagePanel getInstance() {
		if (instancia == null)
			instancia = new AlertMessagePanel();
		return instancia;
	}

	private AlertMessagePanel() {
		// The default of 2000 ms is used for both fade-in and fade-out, so a message is on screen
		// for about 4 s and is never held at full view.
		time = 2000;
		mensajes = new Canvas();

		left = new VLayout();
		left.setWidth("20%");

		center = new VLayout();
		center.setWidth("*");

		right = new VLayout();
		right.setWidth("20%");

		this.setWidth100();

		this.mensajes.setHeight(20);
		this.mensajes.setWidth(10);

		center.addMember(mensajes);

		this.addMember(left);
		this.addMember(center);
		this.addMember(right);
	}

	public void warningMessage(String message) {
		// The canvas is hidden before its contents are replaced, so the new message fades in from
		// hidden.
		mensajes.hide();
		System.out.println("message[Warning]: " + message);
		// The message is inserted into the HTML as it is, so any markup it holds is rendered.
		mensajes.setContents("<div align='center'>" + "<font size='6' color='red'>" + message + "</font></div>");
		mensajes.setWidth100();
		// The callback runs when the fade-in ends and starts the fade-out over the same time, even
		// when earlyFinish is true.
		final AnimationCallback callback = new AnimationCallback() {
			public void execute(boolean earlyFinish) {
				System.out.println("Calling hide!");
				mensajes.animateHide(AnimationEffect.FADE, null, time);
			}
		};
		mensajes.animateShow(AnimationEffect.FADE, callback, time);
	}

	public void successfulMessage(String message) {
		mensajes.hide();
		System.out.println("message[Warning]: " + message);
		mensajes.setContents("<div align='center'>" + "<font size='6' color='green'>" + message + "</font></div>");
		mensajes.setWidth100();
		final AnimationCallback callback = new AnimationCallback() {
			public void execute(boolean earlyFinish) {
				System.out.println("Calling hide!");
				mensajes.animateHide(AnimationEffect.FADE, null, time);
			}
		};
		mensajes.animateShow(AnimationEffect.FADE, callback, time);
	}

	/**
	 * Same show-then-fade sequence as the other messages, in smaller black text.
	 */
	public void importantMessage(String message) {
		mensajes.hide();
		System.out.println("message[Warning]: " + message);
		mensajes.setContents("<div align='center'>" + "<font size='4' color='black'>" + message + "</font></div>");
		mensajes.setWidth100();
		final AnimationCallback callback = new AnimationCallback() {
			public void execute(boolean earlyFinish) {
				System.out.println("Calling hide!");
				mensajes.animateHide(AnimationEffect.FADE, null, time);
			}
		};
		mensajes.animateShow(AnimationEffect.FADE, callback, time);
	}

	public void notificationMessage(String message) {
		mensajes.hide();
		System.out.println("message[Notification]: " + message);
		mensajes.setContents("<div align='center'>" + message + "</div>");
		System.out.println("message[Notification - W]: " + mensajes.getContents());
		mensajes.setWidth100();
		final AnimationCallback callback = new AnimationCallback() {
			public void execute(boolean earlyFinish) {
				System.out.println("calling hide");
				mensajes.animateHide(AnimationEffect.FADE, null, time);
			}
		};
		// Fade-in takes a fixed 1500 ms here while fade-out uses time, so with the default 2000
		// the message lasts about 3.5 s.
		mensajes.animateShow(AnimationEffect.FADE, callback, 1500);
	}

	public Canvas getMensajes() {
		return mensajes;
	}

	/**
	 * This only swaps the reference. The canvas placed in the center column by the constructor
	 * stays there, so a new canvas shows only if the caller places it.
	 */
	public void setMensajes(Canvas mensajes) {
		this.mensajes = mensajes;
	}

	public void addWidgetOnLeftPanel(OblabexWidget widget) {
		left.addMember(widget);
		left.setHeight(this.getHeightAsString());
		Canvas[] members = left.getMembers();
		for (int i = 0; i < members.length; i++) {
			// Integer division drops the remainder. For example, a 100 px panel with 3 members
			// gives each member 33 px.
			members[i].setHeight(this.getHeight().intValue() / members.length);
		}
		left.redraw("New widget added");
	}

	public void addWidgetOnRightPanel(OblabexWidget widget) {
		right.addMember(widget);
		right.setHeight(this.getHeightAsString());
		Canvas[] members = right.getMembers();
		for (int i = 0; i < members.length; i++) {
			members[i].setHeight(this.getHeight().intValue() / members.length);
		}
		right.redraw("New widget added");
	}

	public void addWidgetOnCenterPanel(OblabexWidget widget) {
		center.addMember(widget);
		center.setHeight(this.getHeightAsString());
		// The center column already holds the message canvas, so the first widget added here gets
		// half the height.
		Canvas[] members = center.getMembers();
		for (int i = 0; i < members.length; i++) {
			members[i].setHeight(this.getHeight().intValue() / members.length);
		}
		center.redraw("New widget added");
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
