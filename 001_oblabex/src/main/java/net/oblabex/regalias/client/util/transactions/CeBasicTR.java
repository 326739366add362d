/*
 * Wraps a CompoundEditorTR set up for one BaseDataSource: no filter items, no date filters, an
 * empty title, and a report service read from the datasource's JASPER_NAME. Two of the editor's
 * buttons are shown or hidden from the caller's edit and delete flags. Callers place
 * getComponent() in their UI and use getTransaction() to reach the editor itself.
 */
package net.oblabex.regalias.client.util.transactions;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.regalias.client.util.BaseDataSource;

public class CeBasicTR {

	private CompoundEditorTR editor;
	private BaseDataSource dataSource;

	public CeBasicTR(BaseDataSource baseDataSource, boolean permiteEditar, boolean permiteEliminar) {
		dataSource = baseDataSource;
		// The anonymous subclass reads dataSource through the outer instance on each call, so it
		// returns whatever the field holds when the editor asks.
		editor = new CompoundEditorTR(baseDataSource) {

			@Override
			protected FormItem[] generarFilterItems() {
				return null;
			}

			@Override
			protected FormItem[] filterFechas() {
				return null;
			}

			@Override
			protected String defineServicioJasper() {
				return CeBasicTR.this.dataSource.JASPER_NAME;
			}

		};
		editor.setTitulo("");
		// button3 follows the delete flag and button2 follows the edit flag.
		editor.getButton3().setVisible(permiteEliminar);
		editor.getButton2().setVisible(permiteEditar);
		editor.setUrlAdmin(false);
	}
	
	/**
	 * Same setup as the three-argument constructor, except that the admin-URL flag comes from the
	 * caller instead of being fixed to false.
	 */
	public CeBasicTR(BaseDataSource baseDataSource, boolean permiteEditar, boolean permiteEliminar, boolean urlAdmin) {
		dataSource = baseDataSource;
		editor = new CompoundEditorTR(baseDataSource) {

			@Override
			protected FormItem[] generarFilterItems() {
				return null;
			}

			@Override
			protected FormItem[] filterFechas() {
				return null;
			}

			@Override
			protected String defineServicioJasper() {
				return CeBasicTR.this.dataSource.JASPER_NAME;
			}

		};
		editor.setTitulo("");
		editor.getButton3().setVisible(permiteEliminar);
		editor.getButton2().setVisible(permiteEditar);
		editor.setUrlAdmin(urlAdmin);
	}

	/**
	 * Private, so instances come only from the public constructors, and both of them assign editor
	 * and dataSource.
	 */
	private CeBasicTR() {

	}

	public Canvas getComponent() {
		return editor.getComponent();
	}

	public GenericTransaction getTransaction() {
		return editor;
	}

}
