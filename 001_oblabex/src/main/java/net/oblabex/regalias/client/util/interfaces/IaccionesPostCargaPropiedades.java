/*
 * Declares a single no-argument callback, continuar, returning nothing, for implementers.
 */
package net.oblabex.regalias.client.util.interfaces;

public interface IaccionesPostCargaPropiedades {

	public void continuar();
	
}
