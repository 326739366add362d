/*
 * Builds and shows a modal SmartGWT Window whose title, body and button behaviour come from a
 * WinModalAcciones set through setWinModalAcciones. iniciarWinModal stacks a top spacer, the
 * aligned body, an OK/Cancel row and an optional bottom spacer, then shows the window and calls
 * postDraw. OK delegates to eventoAceptar, which decides whether to close through winModalDestroy;
 * Cancel calls eventoCancelar and then closes. The size, alignment, background and
 * button-visibility setters also update live widgets, while the title, header and spacer setters
 * only affect the next iniciarWinModal.
 */
package net.oblabex.regalias.client.util.modales;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

public class WinModal {
	
	/**
	 * Self reference that the OK button's anonymous handler passes to eventoAceptar.
	 */
	private WinModal winModalObject;
	private WinModalAcciones winModalAcciones;
	private Window winModal;
	private int width;
	private int height;
	private boolean showHeader;
	private VLayout modalcontainer;
	private String backgroundImage;
	private HLayout botonLayout;
	private Alignment align;
	private Canvas cuerpo;
	private HLayout layoutCuerpo;
	private boolean verBotones;
	private String tituloBotonOK;
	private String tituloBotonCancelar;
	private String espacioTop;
	private String espacioBottom;
	
	/**
	 * Defaults are 500 by 300 pixels, header and buttons visible, centred, a 10% top spacer and no
	 * bottom spacer.
	 */
	public WinModal(){
		espacioTop = "10%";
		espacioBottom = "0%";
		winModalObject = this;
		winModalAcciones = null;
		width = 500;
		height = 300;
		winModal = null;
		showHeader = true;
		modalcontainer = null;
		align = Alignment.CENTER;
		cuerpo = null;
		verBotones = true;
		tituloBotonOK = "Aceptar";
		tituloBotonCancelar = "Cancelar";
	}
	
	public void iniciarWinModal(){
		// Without actions, the user gets a notice and nothing is built; a null body from
		// defineCuerpoWinModal also stops the build silently.
		if(winModalAcciones == null){
			SC.say("No se han definido acciones para WinModal");
			return;
		}
		cuerpo = winModalAcciones.defineCuerpoWinModal();
		if(cuerpo == null)
			return;
		layoutCuerpo = new HLayout();
		layoutCuerpo.addMember(cuerpo);
		layoutCuerpo.setAlign(align);
		// The row copies the body's height as a string, so both pixel and percentage heights carry
		// over.
		layoutCuerpo.setHeight(cuerpo.getHeightAsString());
		modalcontainer = new VLayout();
		Canvas espacio = new Canvas();
		espacio.setHeight(espacioTop);
		modalcontainer.addMember(espacio);
		modalcontainer.addMember(layoutCuerpo);
		modalcontainer.setAlign(align);
		botonLayout = new HLayout();		
		botonLayout.setAlign(align);
		IButton ok = new IButton(tituloBotonOK, new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Closing is left to the actions object, which can keep the window open, for
				// example when its form fails validation.
				winModalAcciones.eventoAceptar(winModalObject);				
			}
		});
		ok.setIcon("./icon/ok.png");
		IButton cancel = new IButton(tituloBotonCancelar, new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				winModalAcciones.eventoCancelar();
				winModalDestroy();
			}
		});
		cancel.setIcon("./icon/cancel.png");		
		// Visibility is read once at build time, so later changes in permiteCancelar do not reach
		// the button already shown.
		cancel.setVisible(winModalAcciones.permiteCancelar());
		botonLayout.addMember(ok);
		botonLayout.addMember(cancel);		
		botonLayout.setHeight("10%");
		// Reapplies the stored flag now that botonLayout exists, because earlier calls only
		// recorded it.
		setVerBotones(verBotones);
		modalcontainer.addMember(botonLayout);
		Canvas espacioBot = new Canvas();
		espacioBot.setHeight(espacioBottom);
		// The bottom spacer is added only when espacioBottom differs from "0%", compared ignoring
		// case.
		if(!espacioBottom.equalsIgnoreCase("0%"))
			modalcontainer.addMember(espacioBot);
		modalcontainer.setBackgroundImage(backgroundImage);
		winModal = new Window();
		winModal.setAlign(VerticalAlignment.TOP);
		winModal.setWidth(width);
		winModal.setHeight(height);
		winModal.setTitle(winModalAcciones.defineTituloWinModal());
		winModal.setShowMinimizeButton(false); 
		winModal.setShowCloseButton(false);
		winModal.setIsModal(true);
		winModal.setShowModalMask(true);
		winModal.centerInPage();
		winModal.addItem(modalcontainer);
		winModal.setShowHeader(showHeader);
		winModal.show();
		// postDraw runs only after show(), once the Window exists.
		this.winModalAcciones.postDraw();
	}
	
	/**
	 * Needs a built window, because winModal is null before iniciarWinModal and after
	 * winModalDestroy.
	 */
	public void verBotonCerrar(Boolean visible){
		winModal.setShowCloseButton(visible);
	}
	
	/**
	 * Hides the Window and drops the reference; a second call finds null and does nothing.
	 */
	public void winModalDestroy(){
		if(winModal != null){
			winModal.hide();
			winModal = null;
		}
	}

	public void setWinModalAcciones(WinModalAcciones winModalAcciones) {
		this.winModalAcciones = winModalAcciones;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
		if(winModal == null)
			return;
		winModal.setWidth(width);
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
		if(winModal == null)
			return;
		winModal.setHeight(height);
	}

	public boolean isShowHeader() {
		return showHeader;
	}

	public void setShowHeader(boolean showHeader) {
		this.showHeader = showHeader;
	}

	public Window getWindow() {
		return winModal;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
		if(modalcontainer == null)
			return;
		modalcontainer.setBackgroundImage(backgroundImage);
	}

	public Alignment getAlign() {
		return align;
	}

	/**
	 * After iniciarWinModal has run, both the button row and the body row are realigned; before
	 * that only the stored value changes.
	 */
	public void setAlign(Alignment align) {
		this.align = align;
		if(botonLayout == null)
			return;
		this.botonLayout.setAlign(align);
		this.layoutCuerpo.setAlign(align);
	}

	public WinModalAcciones getWinModalAcciones() {
		return winModalAcciones;
	}

	public boolean isVerBotones() {
		return verBotones;
	}

	public void setVerBotones(boolean verBotones) {
		this.verBotones = verBotones;
		if(botonLayout == null)
			return;
		this.botonLayout.setVisible(verBotones);
	}

	public String getTituloBotonOK() {
		return tituloBotonOK;
	}

	public void setTituloBotonOK(String tituloBotonOK) {
		this.tituloBotonOK = tituloBotonOK;
	}

	public String getTituloBotonCancelar() {
		return tituloBotonCancelar;
	}

	public void setTituloBotonCancelar(String tituloBotonCancelar) {
		this.tituloBotonCancelar = tituloBotonCancelar;
	}

	public String getEspacioTop() {
		return espacioTop;
	}

	public void setEspacioTop(String espacioTop) {
		this.espacioTop = espacioTop;
	}

	public String getEspacioBottom() {
		return espacioBottom;
	}

	public void setEspacioBottom(String espacioBottom) {
		this.espacioBottom = espacioBottom;
	}

}
