/*
 * Holds the relative image paths that action buttons use as icons, shared as constants by any code
 * that references this interface.
 */
package net.oblabex.regalias.client.util.tools;

/***
 * Iconos de menu de acciones de botones como
 * Anular, Editar, Borrar, etc
 */
public interface IconButtons {
	public static final String ADD = "./icon/add.png";
	public static final String DELETE = "./icon/trash.png";
	/**
	 * The save and cancel buttons in FormularioDataSourceTR use these same two paths as literals,
	 * so changing CANCEL or OK here does not change them.
	 */
	public static final String CANCEL = "./icon/cancel.png";
	public static final String OK = "./icon/ok.png";
	public static final String EDIT = "./icon/edit.png";
	public static final String START_GREEN = "./icon/start.png";
	public static final String START_RED  = "./icon/run.png";
	public static final String SEARCH  = "./icon/search.png";
	public static final String VIEW_DETAILS  = "./icon/view.png";
	/**
	 * These three paths sit under ./buttons/ rather than ./icon/.
	 */
	public static final String GRID_ROTATE  = "./buttons/arrow-circle.png";
	public static final String PDF  = "./buttons/pdf.png";
	public static final String EXCEL  = "./buttons/xls.png";
	public static final String RETURN = "./icon/back.png";
	public static final String EXIT = "./icon/exit.png";
	
}
