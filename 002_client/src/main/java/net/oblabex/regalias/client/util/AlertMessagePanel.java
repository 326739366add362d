/*
 * Builds a full-width horizontal strip of three vertical columns and uses it both for short-lived
 * user messages and for hosting widgets. The left and right columns each take 20% of the width,
 * and the center column takes the rest and holds one shared message canvas. Every message method
 * hides that canvas, writes HTML contents into it and fades it in. When the fade-in ends, a
 * callback fades it out. The add-widget methods append a widget to one column, split this layout's
 * height evenly among that column's members, and then redraw the column.
 */
package net.oblabex.regalias.client.util;

import com.smartgwt.client.types.AnimationEffect;
import com.smartgwt.client.widgets.AnimationCallback;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

/**
 *
 * This class is used for managing informative message to the users
 *
 */
public class AlertMessagePanel extends HLayout {

    /**
     * Created on the first getInstance call, so every caller shares this one panel and its message
     * canvas.
     */
    private static AlertMessagePanel instancia = null;
    /**
     * Reused by every message method, so a new message replaces whatever the previous one showed.
     */
    Canvas mensajes = new Canvas();
    VLayout left = new VLayout();
    VLayout right;
    VLayout center;

    // this class implements singleton pattern
    public static AlertMessagePanel getInstance() {
        if (instancia == null) {
            instancia = new AlertMessagePanel();

        }
        return instancia;
    }

    private AlertMessagePanel() {
        super();
        //PopUp izquierdo
        left.setWidth("20%");

        center = new VLayout();
        // The "*" width lets the center column take whatever width the two 20% columns leave.
        center.setWidth("*");
        //PopUp derecho
        right = new VLayout();
        right.setWidth("20%");

        setWidth100();
        // Starts at 20 px high and 10 px wide, and each message method widens it to 100% before
        // showing it.
        mensajes.setHeight(20);
        mensajes.setWidth(10);
        center.addMember(mensajes);
        addMember(left);
        addMember(center);
        addMember(right);
    }

    public void warningMessage(final String message) {
        // Hiding first makes animateShow fade the canvas in from hidden again, even while an
        // earlier message is still on screen.
        mensajes.hide();
        System.out.println("message[Warning]: " + message);
        mensajes.setContents("<div align='center'><font size='6' color='red'>" + message + "</font></div>");

        mensajes.setWidth100();

        // Runs once the fade-in completes and ignores earlyFinish, then fades out over 2000 ms, so
        // a warning stays visible for about 4 seconds in all.
        AnimationCallback callback = new AnimationCallback() {

            @Override
            public void execute(boolean earlyFinish) {
                System.out.println("Calling hide!");
                mensajes.animateHide(AnimationEffect.FADE, null, 2000);
            }
        };
        mensajes.animateShow(AnimationEffect.FADE, callback, 2000);

    }

    public void successfulMessage(final String message) {
        mensajes.hide();
        System.out.println("message[Warning]: " + message);
        // Same sequence as the warning, but the text is green.
        mensajes.setContents("<div align='center'><font size='6' color='green'>" + message + "</font></div>");

        mensajes.setWidth100();

        AnimationCallback callback = new AnimationCallback() {

            @Override
            public void execute(boolean earlyFinish) {
                System.out.println("Calling hide!");
                mensajes.animateHide(AnimationEffect.FADE, null, 2000);
            }
        };
        mensajes.animateShow(AnimationEffect.FADE, callback, 2000);

    }

    public void importantMessage(final String message) {
        mensajes.hide();
        System.out.println("message[Warning]: " + message);
        // A smaller, black font size than the warning and success messages.
        mensajes.setContents("<div align='center'><font size='4' color='black'>" + message + "</font></div>");

        mensajes.setWidth100();

        AnimationCallback callback = new AnimationCallback() {

            @Override
            public void execute(boolean earlyFinish) {
                System.out.println("Calling hide!");
                mensajes.animateHide(AnimationEffect.FADE, null, 2000);
            }
        };
        mensajes.animateShow(AnimationEffect.FADE, callback, 2000);

    }

    /**
     * Esta funcion muestra los mensajes de notificacion al usuario en el panel
     * central. El mensaje aparece con la funcion animate show y desaparece
     * usando animate Hide.
     */
    public void notificationMessage(String message) {
        mensajes.hide();
        System.out.println("message[Notification]: " + message);
        // No font styling is added, so the message uses the canvas's default look.
        mensajes.setContents("<div align='center'>" + message + "</div>");
        System.out.println("message[Notification - W]: " + mensajes.getContents());
        mensajes.setWidth100();

        AnimationCallback callback = new AnimationCallback() {

            @Override
            public void execute(boolean earlyFinish) {
                System.out.println("calling hide");
                mensajes.animateHide(AnimationEffect.FADE, null, 2000);
            }
        };
        // A shorter 1500 ms fade-in followed by the 2000 ms fade-out gives about 3.5 seconds in
        // total.
        mensajes.animateShow(AnimationEffect.FADE, callback, 1500);

    }

    public Canvas getMensajes() {
        return mensajes;
    }

    public void setMensajes(Canvas mensajes) {
        // Only swaps the reference; the canvas already added to the center column stays there.
        this.mensajes = mensajes;
    }

    public void addWidgetOnLeftPanel(OblabexWidget wid) {
        this.left.addMember(wid);
        this.left.setHeight(this.getHeightAsString());
        // split the available size evenly among the panel members
        Canvas[] arr = left.getMembers();
        for (int i = 0; i < arr.length; i++) {
            // Integer division: a height of 600 with 4 members gives 150 each, while 700 with 3
            // gives 233 each and leaves 1 px unused.
            arr[i].setHeight(this.getHeight() / arr.length);
        }
        // Redraws the column so that the newly set member heights take effect.
        left.redraw("New widget added");

    }

    public void addWidgetOnRightPanel(OblabexWidget wid) {
        this.right.addMember(wid);
        this.right.setHeight(this.getHeightAsString());
        Canvas[] arr = right.getMembers();
        for (int i = 0; i < arr.length; i++) {
            // Same even height split as the left column.
            arr[i].setHeight(this.getHeight() / arr.length);
        }
        //IMPORTANT!!!! redraw the layout to force the call to onDraw method
        right.redraw("New widget added");

    }

    public void addWidgetOnCenterPanel(OblabexWidget wid) {
        this.center.addMember(wid);
        this.center.setHeight(this.getHeightAsString());
        Canvas[] arr = center.getMembers();
        for (int i = 0; i < arr.length; i++) {
            // Same even height split, applied to the center column, which also contains the
            // message canvas.
            arr[i].setHeight(this.getHeight() / arr.length);
        }
        //IMPORTANT!!!! redraw the layout to force the call to onDraw method
        center.redraw("New widget added");
    }
}
