/*
 * Builds a GWT multipart form that posts a chosen file to the JSON file service, along with a
 * hidden "funcionalidad" field and a "file_name" field, then reports the outcome. uploadFile must
 * run first. It creates the form and widgets that submit() and the two visibility setters act on;
 * before that, submit() does nothing and the setters only store their flags. The upload button or
 * an outside caller triggers submit(), which checks that a file is chosen, fills the name when
 * none is requested, and posts the form. On a non-error reply the completion handler sets estado,
 * hides the parent window and writes the name into the linked TextItem.
 */
package net.oblabex.regalias.client.util;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.form.fields.TextItem;

public class FileUploader {

	/**
	 * Computed once, when the class loads, from the ServicesPropertiesHandler singleton.
	 */
	private static final String UPLOAD_ACTION_URL = ServicesPropertiesHandler.getInstance().getJsonFwdUrl() + ServicesPropertiesHandler.getInstance().getServiceUrl() + "file/index.json";
	/**
	 * Becomes true only after a completed upload whose reply is not an error; uploadFile and
	 * habilitarCarga reset it.
	 */
	private boolean estado = false;
	private String funcionalidad;
	private Window ventanaPadre;
	private TextItem item;
	private boolean addButtonUpLoad = true;
	private FormPanel form;
	private FileUpload upload;
	private boolean solicitaNombreArchivo;
	private TextBox nombreArchivo;
	private Label labelNombreArchivo;
	private Button subirFile;
	private static final String SERVER_ERROR = "An error occurred while attempting to contact the server. Please check your network connection and try again.";

	public FileUploader() {
		item = null;
		form = null;
		solicitaNombreArchivo = false;
		nombreArchivo = null;
	}
	
	public FormPanel uploadFile(String nFuncionalidad) {
		// Each call builds new widgets and overwrites the fields, so submit() and the setters act
		// on the latest form.
		estado = false;
		funcionalidad = nFuncionalidad;

		form = new FormPanel();
		form.setHeight("10px");
		form.setAction(UPLOAD_ACTION_URL);
		form.setEncoding(FormPanel.ENCODING_MULTIPART);
		form.setMethod(FormPanel.METHOD_POST);

		VerticalPanel panel = new VerticalPanel();
		panel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_JUSTIFY);
		panel.setSpacing(15);
		form.setWidget(panel);
		
		// Invisible box whose only job is to send the funcionalidad value as a form field.
		TextBox func = new TextBox();
		func.setName("funcionalidad");
		func.setValue(funcionalidad);
		func.setVisible(false);
		panel.add(func);
		
		labelNombreArchivo = new Label();
		labelNombreArchivo.setText("Nombre del archivo:");
		panel.add(labelNombreArchivo);
		
		nombreArchivo = new TextBox();
		nombreArchivo.setWidth("229px");
		nombreArchivo.setName("file_name");
		// Reapplies the stored flag now that the label and box exist, since a setter call before
		// uploadFile only stored it.
		setSolicitaNombreArchivo(isSolicitaNombreArchivo());
		panel.add(nombreArchivo);

		upload = new FileUpload();
		upload.setName("uploadFormElement");
		panel.add(upload);

		subirFile = new Button("Subir Archivo", new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				submit();
			}
		});
		panel.add(subirFile);
		// Same reapplication for the button flag set through setAddButtonUpLoad.
		subirFile.setVisible(isAddButtonUpLoad());

		form.addSubmitHandler(new FormPanel.SubmitHandler() {

			@Override
			public void onSubmit(FormPanel.SubmitEvent event) {
				// submit() has already filled the name when none is requested, so this only stops
				// a request-mode form with an empty name box.
				if (nombreArchivo.getText().length() == 0) {
					com.google.gwt.user.client.Window.alert("El nombre del archivo no puede ser vacio");
					event.cancel();
				}
			}
		});

		form.addSubmitCompleteHandler(new FormPanel.SubmitCompleteHandler() {

			@Override
			public void onSubmitComplete(FormPanel.SubmitCompleteEvent event) {
				// el servicio responde como los demas servicios JSON: un status distinto de 0 es un error
				MatchResult respuesta = RegExp.compile("\"status\"\\s*:\\s*\"?(-?\\d+)").exec(String.valueOf(event.getResults()));
				if (respuesta != null && !respuesta.getGroup(1).equals("0")) {
					com.google.gwt.user.client.Window.alert("El archivo no pudo ser enviado.");
					return;
				}
				com.google.gwt.user.client.Window.alert("El archivo fue enviado exitosamente.");
				estado = true;

				if (ventanaPadre != null) {
					ventanaPadre.hide();
					// Cleared so later uploads do not act on a window that was already hidden.
					ventanaPadre = null;
				}
				if (item != null) {
					item.setDisabled(true);
					item.setValue(nombreArchivo.getText());
				}
			}
		});

		return form;
	}

	public boolean getEstado() {
		return estado;
	}

	public void habilitarCarga() {
		estado = false;
	}

	public String getFuncionalidad() {
		return funcionalidad;
	}

	public void setFuncionalidad(String nFuncionalidad) {
		funcionalidad = nFuncionalidad;
	}

	public void setWindow(Window temp) {
		ventanaPadre = temp;
	}

	public void setItem(TextItem ite) {
		item = ite;
	}

	public void submit() {
		if (form != null) {
			// An empty or null filename means no file was chosen, so nothing is posted.
			if (upload.getFilename() == null || upload.getFilename().equals("")) {
				SC.say("No ha seleccionado un archivo a\u00fan");
				return;
			}
			
			// Without a requested name, the name comes from the chosen file's path; a path
			// containing a backslash loses its first 12 characters.
			if (!isSolicitaNombreArchivo()) {
				if (upload.getFilename().contains("\\"))
					nombreArchivo.setText(upload.getFilename().substring(12));
				else
					nombreArchivo.setText(upload.getFilename());
			}

			form.submit();
		} 
	}
	
	public boolean isAddButtonUpLoad() {
		return addButtonUpLoad;
	}

	public void setAddButtonUpLoad(boolean addButtonUpLoad) {
		this.addButtonUpLoad = addButtonUpLoad;
		
		// Null before uploadFile; the flag is still stored for it to apply.
		if (subirFile != null)
			subirFile.setVisible(addButtonUpLoad);
	}

	public boolean isSolicitaNombreArchivo() {
		return solicitaNombreArchivo;
	}

	public void setSolicitaNombreArchivo(boolean solicitaNombreArchivo) {
		this.solicitaNombreArchivo = solicitaNombreArchivo;
		
		if (nombreArchivo != null)
			nombreArchivo.setVisible(solicitaNombreArchivo);
		
		if (labelNombreArchivo != null)
			labelNombreArchivo.setVisible(solicitaNombreArchivo);
	}

}
