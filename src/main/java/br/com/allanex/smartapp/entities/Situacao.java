/*
 * Holds one Situacao row with its TipoId, the same property name SituacaoTipo uses, and an int
 * Excluido; colunas lists the four names with SituacaoId first.
 */
package br.com.allanex.smartapp.entities;

public class Situacao {

	public static String[] colunas = { "SituacaoId", "TipoId", "Situacao", "Excluido" };
	private int Excluido, SituacaoId, TipoId;
	private String Situacao;

	public int getSituacaoId() {
		return SituacaoId;
	}

	public void setSituacaoId(int situacaoId) {
		SituacaoId = situacaoId;
	}

	public int getTipoId() {
		return TipoId;
	}

	public void setTipoId(int tipoId) {
		TipoId = tipoId;
	}

	public String getSituacao() {
		return Situacao;
	}

	public void setSituacao(String situacao) {
		Situacao = situacao;
	}

	public int getExcluido() {
		return Excluido;
	}

	public void setExcluido(int excluido) {
		Excluido = excluido;
	}

	/**
	 * Returns the Situacao text alone, so an unset text gives null.
	 */
	@Override
	public String toString() {
		return Situacao;
	}

}
