package net.oblabex.regalias.client.util.interfaces;

/**
 * Interface utilizado por las funcionalidades {@link FileUploader} y {@link WinModalFileUpload}<br>
 * Cuando la funcion de estas clases necesita realizar algunas acciones despues de que se han finalizado 
 * debe implementar este metodo. Adicionalmente debe establecerse la clase como atributo post secuencia.<br><br>
 * <strong>Recuerde</strong> que las clases que extienden a {@link GenericTransaction} automaticamente heredan este Interface
 * por lo que implementar el metodo basta para ser activado
 */
public interface PostSecuencia {
	
	/**
	 * Este metodo debe ser implementado para proveer del comportamiento post-secuencia
	 */
	void accionesPostSecuencia();

}
