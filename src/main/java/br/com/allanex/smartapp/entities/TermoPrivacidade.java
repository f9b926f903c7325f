/*
 * Holds one TermoPrivacidade record: its Conteudo text, a DataCadastro kept as an unparsed String,
 * a boolean Ativo and the int ids SisID, TermoTipoId and ProdutoId, all set without checks.
 */
package br.com.allanex.smartapp.entities;

public class TermoPrivacidade {

	/**
	 * Lists all seven property names with TermoPrivacidadeId first, and each name has a matching
	 * field.
	 */
	public static String[] colunas = { "TermoPrivacidadeId", "Conteudo", "DataCadastro", "Ativo", "SisID", "TermoTipoId",
			"ProdutoId" };
	private int TermoPrivacidadeId, SisID, TermoTipoId, ProdutoId;
	private String Conteudo, DataCadastro;
	private boolean Ativo;

	public int getTermoPrivacidadeId() {
		return TermoPrivacidadeId;
	}

	public void setTermoPrivacidadeId(int termoPrivacidadeId) {
		TermoPrivacidadeId = termoPrivacidadeId;
	}

	public String getConteudo() {
		return Conteudo;
	}

	public void setConteudo(String conteudo) {
		Conteudo = conteudo;
	}

	public String getDataCadastro() {
		return DataCadastro;
	}

	public void setDataCadastro(String dataCadastro) {
		DataCadastro = dataCadastro;
	}

	/**
	 * Ativo is a boolean read through getAtivo rather than isAtivo, and a new instance reads
	 * false.
	 */
	public boolean getAtivo() {
		return Ativo;
	}

	public void setAtivo(boolean ativo) {
		Ativo = ativo;
	}

	public int getSisID() {
		return SisID;
	}

	public void setSisID(int sisID) {
		SisID = sisID;
	}

	public int getTermoTipoId() {
		return TermoTipoId;
	}

	public void setTermoTipoId(int termoTipoId) {
		TermoTipoId = termoTipoId;
	}

	public int getProdutoId() {
		return ProdutoId;
	}

	public void setProdutoId(int produtoId) {
		ProdutoId = produtoId;
	}

}
