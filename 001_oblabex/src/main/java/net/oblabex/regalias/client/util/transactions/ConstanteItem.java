/*
 * Named constants, each with a fixed integer from 1 to 14 in declaration order.
 * CompoundEditorTR.maximizar compares the current action item against ACTUALIZAR.
 */
package net.oblabex.regalias.client.util.transactions;

public enum ConstanteItem {
	RECORD(1), LISTGRID(2), ACCION(3), OBJECT(4), DATE(5), ACTUALIZAR(6), INICIALIZAR(7), GUARDAR(8), CANCELAR(9), ANULAR(10), ELIMINAR(11), NINGUNA(12), DE_PADRE(13), CERRAR(14);
	
	private int valor;
	
	public int getValor(){
		
		return this.valor;
	}
	
	private ConstanteItem(int valor){
		
		this.valor = valor;
	}
}
