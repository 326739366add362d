/*
 * Supplies the title, body and accept/cancel behaviour of a modal window that wraps a FileUploader
 * bound to a text item. Its state is the uploader's getEstado flag. While the flag is false, the
 * body offers the upload form for the given funcionalidad and Accept submits it. Once it is true,
 * the body shows a notice, Accept closes the window and cancelling is refused.
 */
package net.oblabex.regalias.client.util.modales;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.regalias.client.util.FileUploader;

public class WinModalFileUpload  implements WinModalAcciones {

	private FileUploader f;
	private String funcionalidad;
	private Label label;
	private boolean multiCarga;
	private TextItem itemInterno;
	
	 public WinModalFileUpload(String funcionalidad, TextItem item) {  
		 
		 this.funcionalidad = funcionalidad;
		 itemInterno = item;
		 init();
		 label = new Label();
		 multiCarga = false;		 
	 }  
	 
	 private void init() {
		 f = new FileUploader();  
		 f.setAddButtonUpLoad(false);			 			 
		 f.setItem(itemInterno);		
		 label = new Label();
	 }
	 
	public String defineTituloWinModal() {
		return "Adjuntar Archivo";
	}

	public Canvas defineCuerpoWinModal() {
		VLayout layout = new VLayout();
		layout.setWidth(100);
		// With multiCarga on, each body build replaces the uploader, so a previous upload's state
		// is dropped and a fresh form is shown.
		if(multiCarga){
			init();
		}		
		if (!f.getEstado()) {		
		   if (funcionalidad != null) {
		       layout.addMember(f.uploadFile(funcionalidad));
		   }
		   // An empty label is still created here, so the shared block below adds it as a 10-pixel
		   // spacer under the form.
		   label = new Label();
		} else {
		   label = new Label("El archivo ya fue adicionado");
		   layout.addMember(label);
		}
		if (label != null) {
		   label.setHeight(10);
		   layout.addMember(label);
		}
		return layout;
	}

	public void eventoAceptar(WinModal winModal) {
		if (f.getEstado()) {
			winModal.winModalDestroy();
		} else {
			f.setWindow(winModal.getWindow());
			f.submit();
		}
	}

	public void eventoCancelar() {
	}

	public boolean permiteCancelar() {
		if (f.getEstado()) {
			return false;
		} else {
			return true;
		}
	}

	public void postDraw() {
	}	
	
	public boolean isMultiCarga() {
		return multiCarga;
	}

	public void setMultiCarga(boolean multiCarga) {
		this.multiCarga = multiCarga;
	}
	
	public void habilitarNuevaCarga(){
		f.habilitarCarga();
	}
}
