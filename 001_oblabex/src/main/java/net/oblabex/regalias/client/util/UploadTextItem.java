/*
 * Text field that, when clicked, opens a centred 400 by 290 window holding a FileUploader form for
 * the given functionality, plus a Cancelar button that destroys the window; the uploader receives
 * both the window and this item.
 */
package net.oblabex.regalias.client.util;

import com.google.gwt.user.client.ui.Button;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

public class UploadTextItem extends TextItem{

	private String funcionalidad;
	private String windowTittle = "Adjuntar archivo";
	/**
	 * Holds this item so that the nested click handler, where this means the handler, can pass the
	 * field to the uploader.
	 */
	private TextItem main=this;
	
	public UploadTextItem(String name, String tittle,String nombreFuncionalidad){
		super(name,tittle);
		setProperties(name, tittle);
		funcionalidad=nombreFuncionalidad;		
	}
	
	public void setWindowTitle(String tittle){
		this.windowTittle=tittle;
	}
	
	/**
	 * Called by the constructor; each further call adds another click handler, so a single click
	 * would then open one window per call.
	 */
	public void setProperties(String name, String tittle){

		this.setName(name);
		this.setTitle(tittle);
		
		this.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				FileUploader up = new FileUploader();
				final Window a = new Window();				
				// windowTittle is read at click time, so setWindowTitle takes effect even after
				// construction.
				a.setTitle(windowTittle);
				a.setHeight(290);
				a.setWidth(400); 
				a.setAlign(Alignment.CENTER);
				up.setWindow(a);
				up.setItem(main);
				a.addItem(up.uploadFile(funcionalidad));
				a.show();							
				a.addItem(new Button("Cancelar",new com.google.gwt.event.dom.client.ClickHandler() {					
					@Override
					public void onClick(com.google.gwt.event.dom.client.ClickEvent event) {
						a.destroy();
					}
				}));
			}
		});
		
	}
}
