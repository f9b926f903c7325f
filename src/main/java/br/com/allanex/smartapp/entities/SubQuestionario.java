/*
 * Holds a SubQuestionario with its Descricao and ProdutoId, all three as String, so unlike the int
 * ProdutoId of Produto this id is kept as text and starts null.
 */
package br.com.allanex.smartapp.entities;

public class SubQuestionario {

	public static String[] colunas = { "SubQuestionarioId", "Descricao", "ProdutoId" };

	private String SubQuestionarioId;
	private String Descricao;
	private String ProdutoId;

	public String getSubQuestionarioId() {
		return SubQuestionarioId;
	}

	public void setSubQuestionarioId(String subQuestionarioId) {
		SubQuestionarioId = subQuestionarioId;
	}

	public String getDescricao() {
		return Descricao;
	}

	public void setDescricao(String descricao) {
		Descricao = descricao;
	}

	public String getProdutoId() {
		return ProdutoId;
	}

	public void setProdutoId(String produtoId) {
		ProdutoId = produtoId;
	}

	/**
	 * Returns Descricao alone, so an unset one gives null.
	 */
	@Override
	public String toString() {
		return Descricao;
	}

}
