/*
 * Holds an int id, a String description and an int ProdutoId with plain accessors, plus a toString
 * that returns "" only when the id is exactly 0.
 */
package br.com.allanex.smartapp.entities;

public class NaturezaSinistro {

	private int NaturezaSinistroId;

	private String Descricao;

	private int ProdutoId;

	/**
	 * The third name is written ProdutoID, which differs in case from the field ProdutoId.
	 */
	public static String[] colunas = { "NaturezaSinistroId", "Descricao", "ProdutoID" };

	public int getNaturezaSinistroId() {
		return NaturezaSinistroId;
	}
	public void setNaturezaSinistroId(int naturezaSinistroId) {
		NaturezaSinistroId = naturezaSinistroId;
	}
	public String getDescricao() {
		return Descricao;
	}
	public void setDescricao(String descricao) {
		Descricao = descricao;
	}
	public int getProdutoId() {
		return ProdutoId;
	}
	public void setProdutoId(int produtoId) {
		ProdutoId = produtoId;
	}

	@Override
	public String toString() {

    	// Tests == 0, not > 0 as MotivoCarroceria does, so a negative id such as -1 still returns
    	// Descricao.
    	if (NaturezaSinistroId == 0){
            return "";
    	}else{
    		return Descricao;
    	}
	}
}
