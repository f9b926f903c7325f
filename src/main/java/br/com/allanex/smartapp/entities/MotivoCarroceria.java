/*
 * Holds an int id and a String description with plain accessors, and a toString that shows the
 * description only for positive ids.
 */
package br.com.allanex.smartapp.entities;

public class MotivoCarroceria {

	private int MotivoCarroceriaId;
	private String Descricao;

	public static String[] colunas = { "MotivoCarroceriaId", "Descricao" };

	public int getMotivoCarroceriaId() {
		return MotivoCarroceriaId;
	}

	public void setMotivoCarroceriaId(int motivoCarroceriaId) {
		MotivoCarroceriaId = motivoCarroceriaId;
	}

	public String getDescricao() {
		return Descricao;
	}

	public void setDescricao(String descricao) {
		Descricao = descricao;
	}

	@Override
	public String toString() {

		// Any id of 0 or below yields "". For example, id 0 shows blank while id 4 shows
		// Descricao, and a positive id whose Descricao was never set returns null.
		if (MotivoCarroceriaId > 0) {
			return Descricao;
		} else {
			return "";
		}
	}
}
