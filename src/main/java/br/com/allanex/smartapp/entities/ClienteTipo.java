/*
 * Holds one TipoId and its Tipo text, with plain accessors and a colunas array that names both
 * fields in the same order.
 */
package br.com.allanex.smartapp.entities;

public class ClienteTipo {

	private int TipoId;
	private String Tipo;
		
	public int getTipoId() {
		return TipoId;
	}
	public void setTipoId(int tipoId) {
		TipoId = tipoId;
	}
	public String getTipo() {
		return Tipo;
	}
	public void setTipo(String tipo) {
		Tipo = tipo;
	}
	
	public static String[] colunas = new String[] {"TipoId", "Tipo" };
}
