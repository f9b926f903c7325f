/*
 * Holds one TipoId and its Tipo text; a new instance reads 0 and null.
 */
package br.com.allanex.smartapp.entities;

public class SituacaoTipo {

	public static String[] colunas = { "TipoId", "Tipo" };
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

}
