/*
 * Holds one SinistroNatureza row: an id, a Descricao and an int Ativo, all set without checks.
 */
package br.com.allanex.smartapp.entities;

public class SinistroNatureza {

	public static String[] colunas = { "SinistroNaturezaId", "Descricao", "Ativo" };

	private int Ativo, SinistroNaturezaId;
	private String Descricao;

	public int getSinistroNaturezaId() {
		return SinistroNaturezaId;
	}

	public void setSinistroNaturezaId(int sinistroNaturezaId) {
		SinistroNaturezaId = sinistroNaturezaId;
	}

	public String getDescricao() {
		return Descricao;
	}

	public void setDescricao(String descricao) {
		Descricao = descricao;
	}

	public int getAtivo() {
		return Ativo;
	}

	public void setAtivo(int ativo) {
		Ativo = ativo;
	}

	/**
	 * Id 0 yields an empty string; otherwise id and text are joined with " - ", e.g. 7 and "X"
	 * give "7 - X", and a null Descricao prints as "null".
	 */
	@Override
	public String toString() {
		if (SinistroNaturezaId == 0)
			return "";
		else
			return SinistroNaturezaId + " - " + Descricao;
	}

}
