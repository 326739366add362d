/*
 * Builds a GWT multipart form that posts a chosen file, the funcionalidad value and a file name to
 * the JSON file service, and reacts to the server's reply. uploadFile creates the widgets and
 * handlers and must run before submit, which otherwise does nothing. submit derives the file name,
 * checks the extension and the name pattern, then posts the form. The submit handler blocks an
 * empty name. A reply whose status is 0 or absent marks the upload done, hides the parent window
 * and copies the name into the linked text item.
 */
package net.oblabex.regalias.client.util;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;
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
	 * Joined from the forwarding URL and service URL held by ServicesPropertiesHandler, read once
	 * when the class initializes.
	 */
	private static final String UPLOAD_ACTION_URL = ServicesPropertiesHandler
			.getInstance().getJsonFwdUrl()
			+ ServicesPropertiesHandler.getInstance().getServiceUrl()
			+ "file/index.json?debug=true";

	/**
	 * Becomes true only after a reply with status 0 or no status; habilitarCarga sets it back to
	 * false.
	 */
	private boolean estado = false;
	private String funcionalidad;
	private Window ventanaPadre;
	private TextItem item;
	private boolean addButtonUpLoad = true;
	private FormPanel form = null;

	private FileUpload upload;
	private boolean solicitaNombreArchivo = false;
	private TextBox nombreArchivo = null;
	/**
	 * Prefix put before the browser file name when submit fills the name box itself.
	 */
	private String nombre_adj = "";
	/**
	 * When true, the linked text item is disabled after a successful upload.
	 */
	private boolean bloquedar_text = true;
	/**
	 * An empty array turns extension checking off.
	 */
	private String[] validExtensions = new String[0];
	/**
	 * True means the last extension check rejected the file; submit posts only while it is false.
	 */
	private boolean validar_extensions = false;
	private Label labelNombreArchivo;
	private com.google.gwt.user.client.ui.Button subirFile;

	/**
	 * Each call builds a new form and replaces the widgets that submit and the setters work on,
	 * and sets estado back to false.
	 */
	public FormPanel uploadFile(String nFuncionalidad) {
		this.estado = false;
		this.funcionalidad = nFuncionalidad;

		form = new FormPanel();
		form.setHeight("10px");
		form.setAction(UPLOAD_ACTION_URL);
		form.setEncoding(FormPanel.ENCODING_MULTIPART);
		form.setMethod(FormPanel.METHOD_POST);

		VerticalPanel panel = new VerticalPanel();
		panel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_JUSTIFY);
		panel.setSpacing(15);
		form.setWidget(panel);

		TextBox func = new TextBox();
		func.setName("funcionalidad");
		func.setValue(this.funcionalidad);
		func.setVisible(false);
		panel.add(func);
		labelNombreArchivo = new Label();
		labelNombreArchivo.setText("Nombre del archivo:");
		panel.add(labelNombreArchivo);
		nombreArchivo = new TextBox();
		nombreArchivo.setWidth("229px");
		nombreArchivo.setName("file_name");
		// Setters called before this point found the label and box still null, so the current flag
		// is applied here to the new widgets.
		this.setSolicitaNombreArchivo(this.isSolicitaNombreArchivo());
		panel.add(nombreArchivo);

		upload = new FileUpload();
		upload.setName("uploadFormElement");
		panel.add(upload);

		subirFile = new com.google.gwt.user.client.ui.Button("Subir Archivo",
				new ClickHandler() {
					public void onClick(ClickEvent event) {
						submit();
					}
				});
		panel.add(subirFile);
		// setAddButtonUpLoad can still change this later because subirFile is kept in a field.
		subirFile.setVisible(this.isAddButtonUpLoad());
		form.addSubmitHandler(new FormPanel.SubmitHandler() {
			public void onSubmit(FormPanel.SubmitEvent event) {
				// submit fills this box only when no name is asked of the user, so with
				// solicitaNombreArchivo true an empty box cancels the post here.
				if (nombreArchivo.getText().length() == 0) {
					com.google.gwt.user.client.Window.alert("El nombre del archivo no puede ser vacio");
					event.cancel();
				}
			}
		});
		form.addSubmitCompleteHandler(new FormPanel.SubmitCompleteHandler() {
			public void onSubmitComplete(FormPanel.SubmitCompleteEvent event) {
				// el servicio responde como los demas servicios JSON: un status distinto de 0 es un error
				MatchResult respuesta = RegExp.compile("\"status\"\\s*:\\s*\"?(-?\\d+)").exec(String.valueOf(event.getResults()));
				// For a reply like {"status":"-1"} the group is "-1" and the upload fails; a reply
				// with no status gives a null match and takes the success path.
				if (respuesta != null && !respuesta.getGroup(1).equals("0")) {
					com.google.gwt.user.client.Window.alert("El archivo no pudo ser enviado.");
					return;
				}
				com.google.gwt.user.client.Window.alert("El archivo fue enviado exitosamente.");
				estado = true;
				if (ventanaPadre != null) {
					ventanaPadre.hide();
					// Clearing the reference means setWindow must be called again before the next
					// upload if that window should close too.
					ventanaPadre = null;
				}
				if (item != null) {
					if (bloquedar_text) {
						item.setDisabled(true);
					}
					// The value includes any nombre_adj prefix that submit added.
					item.setValue(nombreArchivo.getText());

				}
			}
		});
		return form;
	}

	public boolean getEstado() {
		return this.estado;
	}

	public void habilitarCarga() {
		this.estado = false;
	}

	public String getFuncionalidad() {
		return this.funcionalidad;
	}

	public void setFuncionalidad(String nFuncionalidad) {
		this.funcionalidad = nFuncionalidad;
	}

	public void setWindow(Window temp) {
		this.ventanaPadre = temp;
	}
	
	public void setItem(TextItem ite) {
		this.item = ite;
	}
	
	public void submit(){
		if(form != null){
			// Checks run in order: a file is chosen, then the extension, then the name pattern,
			// and each failure shows its own message.
			if (upload.getFilename() != null
					&& (!upload.getFilename().equals(""))) {
				if (!this.isSolicitaNombreArchivo()) {
					// strips the browser's "C:\fakepath\" prefix
					if (upload.getFilename().contains("\\"))
						nombreArchivo.setText(nombre_adj + upload.getFilename().substring(12));
					else
						nombreArchivo.setText(nombre_adj + upload.getFilename());
				}
				String strpath = "";
				if (this.getValidExtensions().length != 0) {
					// For "Informe.PDF" this gives "pdf", which matches "pdf" in validExtensions;
					// a name with no dot yields the whole name, since lastIndexOf returns -1.
					strpath = upload.getFilename().substring(
							upload.getFilename().lastIndexOf('.') + 1)
							.toLowerCase();
					validar_extensions = true;
					for (int i = 0; i < this.getValidExtensions().length; i++) {
						if (strpath.equalsIgnoreCase(validExtensions[i])) {
							validar_extensions = false;
							break;
						}
					}
				}
				if (!validar_extensions) {
					String path = upload.getFilename().contains("\\")
							? upload.getFilename().substring(12)
							: upload.getFilename();
					// "informe final.pdf" matches, while "informe(1).pdf" or "datos.json.gz" do
					// not, because only word characters, commas, spaces and hyphens may come
					// before one dot and a 3 or 4 letter extension.
					String regex = "^[\\w,\\s-]+\\.[A-Za-z]{3,4}$";
					RegExp pathRegExp = RegExp.compile(regex);
					MatchResult mr = pathRegExp.exec(path);

					if (mr != null) {
						form.submit();
					} else {
						SC.say("Nombre del adjunto (" + path + ") no está permitido, debe eliminar caracteres especiales.");
					}
				} else {
					SC.say("La extensión de archivo (" + strpath
							+ ") no está permitida.");
				}
			} else {
				SC.say("No ha seleccionado un archivo aún.");
			}
		}
	}

	public boolean isAddButtonUpLoad() {
		return addButtonUpLoad;
	}

	/**
	 * Safe to call before uploadFile; the button's visibility is only changed once it exists.
	 */
	public void setAddButtonUpLoad(boolean addButtonUpLoad) {
		this.addButtonUpLoad = addButtonUpLoad;
		if (this.subirFile != null)
			this.subirFile.setVisible(addButtonUpLoad);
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

	public String getNombre_adj() {
		return nombre_adj;
	}

	public void setNombre_adj(String nombre_adj) {
		this.nombre_adj = nombre_adj;
	}

	public boolean isBloquedar_text() {
		return bloquedar_text;
	}

	public void setBloquedar_text(boolean bloquedar_text) {
		this.bloquedar_text = bloquedar_text;
	}

	/**
	 * Sets the same defaults as the field initializers.
	 */
	public FileUploader() {
		this.estado = false;
		this.addButtonUpLoad = true;
		this.item = null;
		this.form = null;
		this.nombre_adj = "";
		this.solicitaNombreArchivo = false;
		this.nombreArchivo = null;
		this.validExtensions = new String[0];
	}

	public String[] getValidExtensions() {
		return validExtensions;
	}

	public void setValidExtensions(String[] validExtensions) {
		this.validExtensions = validExtensions;
	}
	
	private static final String SERVER_ERROR = "An error occurred while "
		+ "attempting to contact the server. Please check your network "
		+ "connection and try again.";
}
