/*
 * Holds six values, four ints and two Strings, as private fields with plain getters and setters,
 * plus a static array naming the six fields in declaration order. Setters store their arguments
 * unchanged and getters return them, with no checks or links to other objects.
 */
package br.com.allanex.smartapp.entities;

public class OrcamentacaoFotoSinistroPorSolicitacao {

	private int OrcamentacaoFotoSinistroPorSolicitacaoId;

	/**
	 * NrSolicitacao is a String here, whereas MarcacaoVP uses long and MarcacaoVisitas uses Long
	 * for a field of the same name, so values moving between these classes need converting.
	 */
	private String NrSolicitacao;

	private int FotoTipoId;

	private String Descricao;

	/**
	 * A primitive int, so an unset value reads 0 and cannot be told apart from a stored 0.
	 */
	private int OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex;

	private int ModuloTipoFoto;

	public static String[] colunas = { "OrcamentacaoFotoSinistroPorSolicitacaoId", "NrSolicitacao", "FotoTipoId", "Descricao",
			"OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex", "ModuloTipoFoto" };

	public int getOrcamentacaoFotoSinistroPorSolicitacaoId() {
		return OrcamentacaoFotoSinistroPorSolicitacaoId;
	}

	public void setOrcamentacaoFotoSinistroPorSolicitacaoId(int orcamentacaoFotoSinistroPorSolicitacaoId) {
		OrcamentacaoFotoSinistroPorSolicitacaoId = orcamentacaoFotoSinistroPorSolicitacaoId;
	}

	public int getModuloTipoFoto() {
		return ModuloTipoFoto;
	}

	public void setModuloTipoFoto(int moduloTipoFoto) {
		ModuloTipoFoto = moduloTipoFoto;
	}

	public int getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex() {
		return OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex;
	}

	public void setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(int orcamentacaoSinistroPorSolicitacaoIdColetaAllanex) {
		OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex = orcamentacaoSinistroPorSolicitacaoIdColetaAllanex;
	}

	public String getNrSolicitacao() {
		return NrSolicitacao;
	}

	public void setNrSolicitacao(String nrSolicitacao) {
		NrSolicitacao = nrSolicitacao;
	}

	public int getFotoTipoId() {
		return FotoTipoId;
	}

	public void setFotoTipoId(int fotoTipoId) {
		FotoTipoId = fotoTipoId;
	}

	public String getDescricao() {
		return Descricao;
	}

	public void setDescricao(String descricao) {
		Descricao = descricao;
	}
}
