/*
 * Fixed display texts for the transaction screens, each constant holding one string returned by
 * getTitulo; GenericTransaction takes its title and its back, save and cancel button texts from
 * here.
 */
package net.oblabex.regalias.client.util.transactions;

public enum TitulosTransaction {

	TITULO_TRANSACCION("Transaccion"),

	TITULO_GRUP_FILTRO("Filtros"),

	TITULO_GRUP_NUEVO("Nuevo"),

	TITULO_GRUP_EDITAR("Editar"),

	TITULO_BOTON_GUARDAR("Guardar"),

	TITULO_BOTON_ACTUALIZAR("Actualizar"),

	TITULO_BOTON_CANCELAR("Cancelar"),

	TITULO_BOTON_TRANSACTION("Filtrar"),

	TITULO_BOTON_VOLVER("Volver"),

	TITULO_BOTON_ELIMINAR("Eliminar"),

	EN_DESARROLLO("Funcionalidad en Proceso de Desarrollo"),
	EN_MANTENIMINETO("Funcionalidad en Mantenimineto");

	private String valor;

	private TitulosTransaction(String titulo) {
		valor = titulo;
	}

	public String getTitulo() {
		return valor;
	}

}
