package net.oblabex.regalias.client.util.interfaces;

/**
 * El nombre del grupo de holders. Usado por la funcionalidad {@link CcHolder}
 */
public enum GruposHolder {
	
	/**
	 * The only holder group currently defined; add further groups here.
	 */
	ADICIONALES;

}
