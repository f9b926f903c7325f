/*
 * Associates a ProdutoID with a PreLaudoQuestaoID under its own row id, all as int properties with
 * unchecked getters and setters; colunas lists the four names with the row id first.
 */
package br.com.allanex.smartapp.entities;

public class ProdutoPreLaudoQuestao {

	public static String[] colunas = { "ProdutoPreLaudoQuestaoID", "ProdutoID", "PreLaudoQuestaoID",
			"FrustraSolicitacao" };
	/**
	 * FrustraSolicitacao is an int, not a boolean, so any value set is kept and a new instance
	 * reads 0.
	 */
	private int FrustraSolicitacao, PreLaudoQuestaoID, ProdutoID, ProdutoPreLaudoQuestaoID;

	public int getProdutoPreLaudoQuestaoID() {
		return ProdutoPreLaudoQuestaoID;
	}

	public void setProdutoPreLaudoQuestaoID(int produtoPreLaudoQuestaoID) {
		ProdutoPreLaudoQuestaoID = produtoPreLaudoQuestaoID;
	}

	public int getProdutoID() {
		return ProdutoID;
	}

	public void setProdutoID(int produtoID) {
		ProdutoID = produtoID;
	}

	public int getPreLaudoQuestaoID() {
		return PreLaudoQuestaoID;
	}

	public void setPreLaudoQuestaoID(int preLaudoQuestaoID) {
		PreLaudoQuestaoID = preLaudoQuestaoID;
	}

	public int getFrustraSolicitacao() {
		return FrustraSolicitacao;
	}

	public void setFrustraSolicitacao(int frustraSolicitacao) {
		FrustraSolicitacao = frustraSolicitacao;
	}

}
