package net.oblabex.regalias.client.util;

public enum Estado {TRUE("true"),FALSE("0"),TODOS("false");

private String estado;

	private Estado(String valor){
		this.estado = valor;
	}
	
	public String getEstado(){
		return this.estado;
	}
}
