/*
 * Adapts a FileUploader to WinModal. The body shows the uploader's form, OK submits it, and once
 * the uploader reports getEstado() true the window only offers closing. init builds the uploader
 * from the stored item, attachment name, text-lock flag and extensions, so setters store their
 * value as well as passing it on, and a rebuilt uploader keeps those values.
 */
package net.oblabex.regalias.client.util.modales;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.FileUploader;

public class WinModalFileUpload implements WinModalAcciones{

	private FileUploader uploader;
	private String funcionalidad;
	private Label label;
	private boolean multiCarga;
	private CcTextItem itemInterno;
	private String nombre_adj;
	private String[] validExtensions;
	/**
	 * Defaults to true and is copied into each uploader that init creates.
	 */
	private boolean bloquedar_text = true;
	
	public WinModalFileUpload(String funcionalidad, CcTextItem item, String nombre_adj){
		this.funcionalidad = funcionalidad;
		itemInterno = item;
		this.nombre_adj = nombre_adj;
		// Runs before validExtensions can be set, so the first uploader gets extensions only when
		// setValidExtensions is called.
		init();
		label = new Label();
		multiCarga = false;
	}
	
	public WinModalFileUpload(String funcionalidad, CcTextItem item){
		this.funcionalidad = funcionalidad;
		itemInterno = item;
		nombre_adj = "";
		init();
		label = new Label();
		multiCarga = false;
	}
	
	private void init(){
		uploader = new FileUploader();
		uploader.setAddButtonUpLoad(false);
		uploader.setItem(itemInterno);
		uploader.setNombre_adj(nombre_adj);
		uploader.setBloquedar_text(bloquedar_text);
		if(validExtensions != null)
			uploader.setValidExtensions(validExtensions);
		label = new Label();
	}
	
	@Override
	public String defineTituloWinModal() {
		return "Adjuntar Archivo";
	}

	@Override
	public Canvas defineCuerpoWinModal() {
		VLayout layout = new VLayout();
		layout.setWidth(100);
		// With multiCarga on, each body build replaces the uploader with a fresh one, so the same
		// modal can take another file.
		if(multiCarga)
			init();
		// When getEstado() is false the upload form is shown, but only if funcionalidad is
		// non-null; otherwise a notice says the file was already added.
		if(!uploader.getEstado()){
			if(funcionalidad != null)
				layout.addMember(uploader.uploadFile(funcionalidad));
			label = new Label();
		}
		else{
			label = new Label("El archivo ya fue adicionado.");
			layout.addMember(label);
		}
		if(label != null){
			label.setHeight(10);
			layout.addMember(label);
		}
		return layout;
	}

	@Override
	public void eventoAceptar(WinModal winModal) {
		// After a completed load OK only closes; otherwise the uploader receives the Window and
		// submits, and this method leaves the modal open.
		if(uploader.getEstado()){
			winModal.winModalDestroy();	
			return;
		}
		uploader.setWindow(winModal.getWindow());
		uploader.submit();
	}

	@Override
	public void eventoCancelar() {
		
	}

	@Override
	public boolean permiteCancelar() {
		// WinModal reads this once while building its buttons, so cancel is hidden if the window
		// opens after a completed load.
		if(uploader.getEstado()){
			return false;
		}
		return true;
	}

	public boolean isMultiCarga() {
		return multiCarga;
	}

	public void setMultiCarga(boolean multiCarga) {
		this.multiCarga = multiCarga;
	}
	
	public void habilitarNuevaCarga(){
		uploader.habilitarCarga();
	}

	/**
	 * Permite activar el campo de descripcion
	 * @return Retorna si es posible o no cargar
	 */
	public boolean isBloquedar_text() {
		return bloquedar_text;
	}

	/**
	 * Bloquedar text en TRUE para poder agregar un texto
	 * @param bloquedar_text El valor
	 */
	public void setBloquedar_text(boolean bloquedar_text) {
		this.bloquedar_text = bloquedar_text;
		// Pushed into the current uploader as well as stored, so init reapplies it when multiCarga
		// rebuilds the uploader.
		uploader.setBloquedar_text(bloquedar_text);
	}

	public void postDraw() {
		
	}

	/**
	 * Extensiones validas para cargar
	 * @return Retorna un array de las extensiones ver mas en ({@link FileUploader#getValidExtensions()})
	 */
	public String[] getValidExtensions() {
		return validExtensions;
	}

	/**
	 * Cargar el array de extensiones validas. Ver mas en ({@link FileUploader#setValidExtensions(String[])})
	 * @param validExtensions
	 */
	public void setValidExtensions(String[] validExtensions) {
		this.validExtensions = validExtensions;
		// Stored and applied to the current uploader, the same way as bloquedar_text.
		uploader.setValidExtensions(validExtensions);
	}
	
	
}
