/*
 * Holds a failed-visit reason's id and description, with column names in a static array and
 * toString yielding the description for display.
 */
package br.com.allanex.smartapp.entities;

/**
 * Reason of a frustrated visit: row of tblMotivoFrustrada (tblMotivoFrustrada.db).
 */
public class MotivoFrustrada {

	public static String[] colunas = { "MotivoFrustradaId", "Descricao" };

	private int MotivoFrustradaId;
	private String Descricao;

	public int getMotivoFrustradaId() {
		return MotivoFrustradaId;
	}

	public void setMotivoFrustradaId(int motivoFrustradaId) {
		MotivoFrustradaId = motivoFrustradaId;
	}

	public String getDescricao() {
		return Descricao;
	}

	public void setDescricao(String descricao) {
		Descricao = descricao;
	}

	/**
	 * Returns the field as is, so an object whose Descricao was never set shows as null.
	 */
	@Override
	public String toString() {
		return Descricao;
	}
}
