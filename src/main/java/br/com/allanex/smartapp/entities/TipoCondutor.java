/*
 * Holds one TipoCondutor row plus a Selected flag kept only in the object: colunas lists five
 * names, and Selected is not among them.
 */
package br.com.allanex.smartapp.entities;

public class TipoCondutor {

	public static String[] colunas = { "TipoCondutorID", "Nome", "Descricao", "ProdutoID", "Ativo" };
	private int TipoCondutorID, ProdutoID;
	private String Nome, Descricao;
	private boolean Ativo,Selected;

	/**
	 * getRespostaTexto and setRespostaTexto read and write Selected, a boolean that starts false;
	 * no accessor uses the name Selected.
	 */
	public boolean getRespostaTexto() {
		return Selected;
	}

	public void setRespostaTexto(boolean selected) {
		Selected = selected;
	}
	
	public int getTipoCondutorID() {
		return TipoCondutorID;
	}

	public void setTipoCondutorID(int tipoCondutorID) {
		TipoCondutorID = tipoCondutorID;
	}

	public String getNome() {
		return Nome;
	}

	public void setNome(String nome) {
		Nome = nome;
	}

	public String getDescricao() {
		return Descricao;
	}

	public void setDescricao(String descricao) {
		Descricao = descricao;
	}

	public int getProdutoID() {
		return ProdutoID;
	}

	public void setProdutoID(int produtoID) {
		ProdutoID = produtoID;
	}

	public boolean getAtivo() {
		return Ativo;
	}

	public void setAtivo(boolean ativo) {
		Ativo = ativo;
	}

}
