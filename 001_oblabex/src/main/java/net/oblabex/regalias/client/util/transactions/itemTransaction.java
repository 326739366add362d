/*
 * Defines the contract for a screen in a parent-child tree of transactions. It covers building the
 * tree, moving between parent and child, exchanging values as maps keyed by ConstanteItem, and
 * showing or hiding each layout region with an animation effect. Data moves in pairs: one side's
 * defineDatosPara method builds the map, and the other side's obtieneDatosDe method stores it.
 * GenericTransaction implements it, treating a null effect as its default.
 */
package net.oblabex.regalias.client.util.transactions;

import com.smartgwt.client.types.AnimationEffect;

import java.util.Map;

import net.oblabex.regalias.client.util.interfaces.PostSecuencia;

public interface itemTransaction {

	public void maximizar();

	public void minimizar();

	public void addTransaction(GenericTransaction item);

	public void removeTransaction(GenericTransaction item);

	public String getNombre();

	public void invocarHijo(final GenericTransaction transaction);

	public void invocarPadre();

	public Map<ConstanteItem, Object> defineDatosParaPadre();

	public void obtieneDatosDePadre(Map<ConstanteItem, Object> datos);

	public Map<ConstanteItem, Object> defineDatosParaHijo();

	public void obtieneDatosDeHijo(Map<ConstanteItem, Object> datos);

	public void setPadre(GenericTransaction itemPadre);

	public GenericTransaction getPadre();

	public void showPrincipalLayout(AnimationEffect effect);

	public void hidePrincipalLayout(AnimationEffect effect);

	public void showHeadLayout(AnimationEffect effect);

	public void hideHeadLayout(AnimationEffect effect);

	public void showResultadosLayout(AnimationEffect effect);

	public void hideResultadosLayout(AnimationEffect effect);

	public void showEditLayout(AnimationEffect effect);

	public void hideEditLayout(AnimationEffect effect);

	public void showFilterLayout(AnimationEffect effect);

	public void hideFilterLayout(AnimationEffect effect);

	public void showFootLayout(AnimationEffect effect);

	public void hideFootLayout(AnimationEffect effect);

	public void eventoFiltrarTransaction();

	public void actualizarDesdePadre();

	public void notificarHijos();

	public void actualizarDesdeHijo(GenericTransaction hijo);

	/**
	 * Runs after each transfer from a parent or child, once the received values are already
	 * stored.
	 */
	public void actualizarEstadoItem();

	public void secuenciaTransaction(ConstanteItem accion,
			PostSecuencia postSecuencia);

}
