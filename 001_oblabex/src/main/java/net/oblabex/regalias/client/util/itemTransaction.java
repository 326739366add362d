package net.oblabex.regalias.client.util;

import com.smartgwt.client.types.AnimationEffect;

import java.util.Map;

import net.oblabex.regalias.client.util.transactions.ConstanteItem;

/**
 * Contract for a transaction shown as a tree of parent and child interfaces. Each item moves data
 * up and down through the ConstanteItem maps and shows or hides its own layouts.
 */
public interface itemTransaction 
{
	/*
	 * Maximizar muestra toda la transaccion, si establece que es el item seleccionado en su nivel hermano, deja solo su layout de Edit Mode maximizado y minimiza los edits mode generales
	 */
	public void maximizar();
	
	/*
	 * Muestra solo el resumen Layut y esconde todos los demas containers, si un item se minimiza todos sus hijos deben minimizarse tambien
	 */
	public void minimizar();
	
	/*
	 * addTransaction(GenericTransacctions Item)
	 * se le pasa el item al cual se le va agregar como tab.
	 * le agrega el item como un tab a la lista y luego lo muestra dentro del layout de resultados principal.
	 */
	public void addTransaction(GenericTransaction transaccion);
	
	
	/*
	 * removeTrasnsaccion(GenericTransaccion transaccionaborrar)
	 * se le pasa el item que se va is removiendo como un tab del layout de resultados. pero aun esta en la lista de items
	 * los campos de edits del padre
	 */
	
	public void removeTransaction(GenericTransaction transaccion);
	
	/*
	 * retorna el nombre de este item
	 * el nombre es conformado en modulo + interfax + filtro cuando es interfaz principal 
	 * y en modulo + padre + transaccion cuando es interfaz hijo
	 * hacer overwrite a children class
	 */
	public String getNombre();
	
	/*
	 * Una interfaz padre invoca a una interfaz hijo. Se le pasa instancia de la interfaz que es hijo
	 */
	public void invocarHijo(GenericTransaction hijo);
	
	/*
	 * Una interfaz hijo invoca a una interfaz padre. Cuando no hay padre es root (no debera poder hacer nada)
	 */
	public void invocarPadre();
	/*
	 * Cada interfaz en base a los criterios en su interfaz defienen los datos a mostrar en su padre
	 * se debe hacer override de esta interfaz. pero solo se van a usar los dos primero campos (ConstanteItem,object)
	 * para que se muestre donde en el padre se debe mostrar la propiedad.
	 */
	public Map<ConstanteItem, Object> defineDatosParaPadre();
	
	/*
	 * Cada interfaz debe implementar esta funcion para obtener los datos que su padre le dice
	 */
	public void obtieneDatosDePadre(Map<ConstanteItem, Object> data);
	
	/*
	 * Cada interfaz en base a sus atributos debe definir que datos les pasa a sus hijos.
	 * se supone que podra cualquier modificar cualquier atributo del hijo, pero este no.
	 * para asegurar solo modificar los valores de GenericTransactionItem cuando se obtienen del padre
	 * se le pasa este mapa con las contantes definidas para obtener datos (ID-FILTRO-)
	 */
	public Map<ConstanteItem, Object> defineDatosParaHijo();
	
	/*
	 * Las clases hijos obtienen los datos definidos por su padre en defineDatosParaHijos en base a las constantes
	 */
	public void obtieneDatosDeHijo(Map<ConstanteItem, Object> data);
	
	/*
	 * Seteando Padre..cuando pide un FILTRO al padre este obtiene los datos de la interfaz padre y actualiza su estado (Limpiar campos, crear uno especifico en base al padre)
	 */
	public void setPadre(GenericTransaction padre);
	
	/**
	 * The counterpart of setPadre. invocarPadre describes an item with no parent as the root.
	 */
	public GenericTransaction getPadre();
	
	/*
	 * Muestra layout correspndiente
	 */
	public void showPrincipalLayout(AnimationEffect effect);
	/**
	 * Counterpart of showPrincipalLayout; the effect is the animation applied while hiding.
	 */
	public void hidePrincipalLayout(AnimationEffect effect);
	
	/*
	 * Muestra layout correspndiente
	 */
	public void showHeadLayout(AnimationEffect effect);
	public void hideHeadLayout(AnimationEffect effect);
	
	/**
	 * Each show/hide pair below toggles one container. minimizar leaves only the summary visible,
	 * and its children must follow.
	 */
	public void showResultadosLayout(AnimationEffect effect);
	public void hideResultadosLayout(AnimationEffect effect);
	
	public void showEditLayout(AnimationEffect effect);
	public void hideEditLayout(AnimationEffect effect);
	
	public void showFilterLayout(AnimationEffect effect);
	public void hideFilterLayout(AnimationEffect effect);
	
	public void showFootLayout(AnimationEffect effect);
	public void hideFootLayout(AnimationEffect effect);
	
	
	/*
	 * Eventos de la interfaz
	 */
	
	/*
	 * Cuando es llamado el evento sobre la interfaz en el FILTRO
	 */
	public void eventoFiltrarTransaction();
	
	/*
	 * Se ejecuta cuando se pide definir info del padre....
	 */
	public void actualizarDesdePadre();
	
	/*
	 * Se ejecuta cuando invoca al padre y el padre debe notificar al hijo que cambios si es item o padre.
	 */
	public void notificarHijos();

	/**
	 * The parent-side reaction after a child returns through invocarPadre.
	 */
	public void actualizarDesdeHijo(GenericTransaction hijo);

	/**
	 * Refreshes the item's own state after data has come from its parent or a child.
	 */
	public void actualizarEstadoItem();
	
}
