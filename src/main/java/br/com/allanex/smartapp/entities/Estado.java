/*
 * Maps one state row to an int id, its abbreviation and its full name, with the column names kept
 * in a static array.
 */
package br.com.allanex.smartapp.entities;

/**
 * State of tblEstado (tblEstado.db, from the database packages).
 */
public class Estado {

	/**
	 * The three names follow the order of the fields below.
	 */
	public static String[] colunas = { "EstadoId", "Uf", "Estado" };

	private int EstadoId;
	private String Uf;
	private String Estado;

	public int getEstadoId() {
		return EstadoId;
	}

	public void setEstadoId(int estadoId) {
		EstadoId = estadoId;
	}

	public String getUf() {
		return Uf;
	}

	public void setUf(String uf) {
		Uf = uf;
	}

	public String getEstado() {
		return Estado;
	}

	public void setEstado(String estado) {
		Estado = estado;
	}
}
