/*
 * Single client-side store for application settings. It holds plain key/value properties and group
 * lists of keys created from the GruposHolder constants. It also holds alternate titles per key
 * and application properties loaded from the server. Loading works in two stages: one fetch lists
 * the property names, then one fetch per name fills an AplicationProperty. When all have arrived,
 * a caller action runs and a read-only grid is built for verAplicacionPropiedades. A single shared
 * button shows title and value for one chosen key and is retitled on every putProperty.
 */
package net.oblabex.regalias.client.util;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.oblabex.regalias.client.util.interfaces.GruposHolder;
import net.oblabex.regalias.client.util.interfaces.IaccionesPostCargaPropiedades;
import net.oblabex.regalias.client.util.modales.ModalSelectedGrid;
import net.oblabex.regalias.client.util.modales.WinModal;
import net.oblabex.regalias.client.util.modales.WinModalError;
import net.oblabex.regalias.client.util.modales.WinModalProgressBar;
import net.oblabex.regalias.client.util.tools.AplicationProperty;

public class AppPropertiesHolder {
	private Map<String, String> properties;
	private Map<String, List<String>> grupos;
	private Map<String, String> titulo;
	private Map<String, Object> propiedadesAplicacion;
	/**
	 * Working reference that cargarGruposEnHolder and addKeyInGroup reassign; it holds the last
	 * group list touched.
	 */
	List<String> keyEnGrupo;
	private static AppPropertiesHolder instance;
	/**
	 * Boton util para implementar propiedades de la aplicacion, si se conoce la
	 * 'key' y el 'value' de la propiedad, se puede directamente actualizar el
	 * texto del boton.
	 */
	private IButton boton;
	private String titleComponent;
	private String valueComponent;
	/**
	 * Set by getComponent. Only one key is shown at a time because the button is shared.
	 */
	private String keyComponent;
	private WinModalProgressBar progreso;
	/**
	 * propiedades is the number of names from the first fetch; propCargadas counts successful
	 * detail responses, and load is complete when the two are equal.
	 */
	private int propiedades;
	private int propCargadas;
	private ListGrid grid;

	public static AppPropertiesHolder getInstance() {
		if (instance == null)
			instance = new AppPropertiesHolder();
		return instance;
	}

	private AppPropertiesHolder() {
		this.boton = new IButton();
		this.properties = new LinkedHashMap<String, String>();
		this.grupos = new LinkedHashMap<String, List<String>>();
		this.titulo = new LinkedHashMap<String, String>();
		this.propiedadesAplicacion = new LinkedHashMap<String, Object>();
		// Groups exist only for GruposHolder constant names, so addKeyInGroup rejects any other
		// group name.
		cargarGruposEnHolder();
		propiedades = 0;
		propCargadas = 0;
	}

	public void cargarPropiedadesAplicacion(final IaccionesPostCargaPropiedades accionesPostCarga) {
		// root "0" asks for the list of names; each detail request below sends the name with root
		// "1".
		Criteria cri = new Criteria("root", "0");
		AplicationPropertiesDS appProp = new AplicationPropertiesDS();
		progreso = new WinModalProgressBar();
		appProp.fetchData(cri, new DSCallback() {
			public void execute(final DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				// On a non-zero status the load stops here, before the progress bar is set up.
				if (response.getStatus() != 0)
					return;
				propiedades = response.getData().length;
				progreso.progressBarInit("Cargando Propiedades", "Espere un momento por favor", propiedades, true,
						false);
				propCargadas = 0;
				// The detail fetches run asynchronously, so propiedadesAplicacion is filled in
				// order of response, not in list order.
				for (Record record : response.getData()) {
					final String name = record.getAttribute("name");
					if (name == null || name.length() == 0)
						continue;
					Criteria cri = new Criteria("name", name);
					cri.addCriteria("root", "1");
					AplicationPropertiesDS appProp = new AplicationPropertiesDS();
					appProp.fetchData(cri, new DSCallback() {
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							// A failed detail fetch shows an error on the progress bar and leaves
							// propCargadas unchanged.
							if (response.getStatus() != 0) {
								progreso.progressBarError("Error al cargar propiedad de la aplicacion", false);
								return;
							}
							AplicationProperty property = new AplicationProperty(name);
							// Only the first record of the detail response is used.
							Record r = response.getData()[0];
							// Every attribute except name and the GWT object id is copied into the
							// property's map.
							for (String s : r.getAttributes()) {
								if (!(s.equalsIgnoreCase("name") || s.equalsIgnoreCase("__gwt_ObjectId")))
									property.getProperties().put(s, r.getAttribute(s));
							}
							propCargadas++;
							progreso.progressBarIncremento("Propiedad agregada: " + r.getAttribute("name"));
							// The entry is keyed by the requested name; a repeated name replaces
							// the earlier entry but still adds to the count.
							propiedadesAplicacion.put(name, property);
							if (propCargadas == propiedades) {
								// The grid is built only here, so loading with a null action
								// leaves grid unset or as an earlier load left it.
								if (accionesPostCarga != null) {
									accionesPostCarga.continuar();
									// Inicia el grid de propiedades de la
									// aplicacion:
									grid = new ListGrid();
									grid.setHeight(300);
									grid.setWidth(650);
									grid.setCanResizeFields(false);
									grid.setCanFreezeFields(false);
									for (String s : propiedadesAplicacion.keySet()) {
										ListGridRecord lgf = new ListGridRecord();
										AplicationProperty prop = new AplicationProperty();
										prop = (AplicationProperty) propiedadesAplicacion.get(s);
										lgf.setAttribute("name", prop.getName());
										lgf.setAttribute("value", prop.getValue());
										grid.addData(lgf);
									}
									ListGridField f;
									f = new ListGridField("name", "name");
									// The name column is frozen so it stays visible while
									// scrolling, and the user cannot change freezing.
									f.setFrozen(true);
									f.setAutoFitWidth(true);
									ListGridField f2;
									f2 = new ListGridField("value", "value");
									f2.setAutoFitWidth(true);
									ListGridField fields[] = new ListGridField[2];
									fields[0] = f;
									fields[1] = f2;
									grid.setFields(fields);
									// Termina el grid
								}
							}
						}
					});
				}
			}
		});
	}

	private void cargarGruposEnHolder() {
		for (GruposHolder grupo : GruposHolder.values()) {
			keyEnGrupo = new ArrayList<String>();
			grupos.put(grupo.name(), keyEnGrupo);
		}
	}

	/**
	 * An existing value for the key is overwritten, and the shared button is retitled whatever key
	 * changed.
	 */
	public boolean putProperty(String key, String value) {
		try {
			properties.put(key, value);
			actualizarComponent();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean putProperty(String key, String value, String gruposHolder) {
		// The value stays stored even when the group is unknown and false is returned; repeating a
		// key adds it to the group list again.
		if (putProperty(key, value))
			return addKeyInGroup(key, gruposHolder);
		else
			return false;
	}

	public String getProperty(String key) {
		try {
			return properties.get(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<String> getKeybyGroup(String gruposHolder) {
		try {
			// This is the live list, so changes made by the caller affect the holder; an unknown
			// group gives null.
			return this.grupos.get(gruposHolder);
		} catch (Exception e) {
			return null;
		}
	}

	public boolean setKeyTituloAlterno(String key, String tituloAlterno) {
		try {
			titulo.put(key, tituloAlterno);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public String getKeyTituloAlterno(String key) {
		// Fallback order: the alternate title, else the key itself if it has a property, else
		// null. For example, key "x" with a value but no title gives "x".
		if (titulo.get(key) != null) {
			return titulo.get(key);
		}
		if (this.getProperty(key) != null) {
			return key;
		}
		return null;
	}

	public boolean addKeyInGroup(String key, String gruposHolder) {
		try {
			keyEnGrupo = grupos.get(gruposHolder);
			if (keyEnGrupo == null)
				return false;
			keyEnGrupo.add(key);
			grupos.put(gruposHolder, keyEnGrupo);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Metodo para llamar al boton configurado con una propiedad especifica.
	 * 
	 * @param title
	 *            usar como titulo del boton al mostrar el 'value' de la llave.
	 * @param key
	 *            llave de las propiedades de la aplicacion a mostrar.
	 * @return el boton con el texto actualizado.
	 */
	public IButton getComponent(String title, String key) {
		this.keyComponent = key;
		this.titleComponent = title;
		actualizarComponent();
		return boton;
	}

	/**
	 * With title "Ver" and value "1.2" the button reads "Ver : 1.2"; with no value, "Ver : E!";
	 * with a null title, only the value part.
	 */
	public void actualizarComponent() {
		String visual = "";
		valueComponent = this.getProperty(this.keyComponent);
		if (titleComponent != null) {
			visual += titleComponent + " : ";
		}
		if (valueComponent == null) {
			visual += "E!";
		} else {
			visual += valueComponent;
		}
		this.boton.setTitle(visual);
	}

	/**
	 * Retorna una propiedad de la Aplicacion
	 * 
	 * @param name
	 *            llave de la propiedad de la aplicacion que se requiere.
	 * @return Objeto propiedad de la Aplicacion
	 */
	public AplicationProperty getPropiedadAplicacion(String name) {
		return (AplicationProperty) propiedadesAplicacion.get(name);
	}

	/**
	 * Metodo utilizado para mostrar las propiedades de la aplicacion en un 
	 * grid modal; usado en modo de 'visualizacion solamente' para el usuario.
	 */
	public void verAplicacionPropiedades() {
		final WinModal modal = new WinModal();
		ModalSelectedGrid propiedades = new ModalSelectedGrid() {
			@Override
			protected void seleccionoRecord(ListGridRecord selectedRecord) {

			}
		};
		// This uses the grid from the last complete load run with an action; before that it is
		// null.
		propiedades.setGrid(grid);
		propiedades.setSeleccionObligatoria(false);
		propiedades.setTitulo("<center>Propiedades de la Aplicaci\u00f3n</center>");
		modal.setWinModalAcciones(propiedades);
		modal.setWidth(700);
		modal.setHeight(500);
		modal.iniciarWinModal();
	}

	public void removeProperty(String key) {
		// The button is not retitled and group lists keep the key, until the next putProperty or
		// getComponent.
		properties.remove(key);
	}
}
