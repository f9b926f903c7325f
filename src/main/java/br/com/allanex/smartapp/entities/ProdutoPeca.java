/*
 * Pairs a ProdutoID with a PecaID under its own ProdutoPecaID, using plain int accessors; the
 * names end in capital ID, unlike the Id spelling in ProdutoModulo.
 */
package br.com.allanex.smartapp.entities;

public class ProdutoPeca {

	public static String[] colunas = { "ProdutoPecaID", "ProdutoID", "PecaID" };

	private int ProdutoPecaID, ProdutoID, PecaID;

	public int getProdutoPecaID() {
		return ProdutoPecaID;
	}

	public void setProdutoPecaID(int produtoPecaID) {
		ProdutoPecaID = produtoPecaID;
	}

	public int getProdutoID() {
		return ProdutoID;
	}

	public void setProdutoID(int produtoID) {
		ProdutoID = produtoID;
	}

	public int getPecaID() {
		return PecaID;
	}

	public void setPecaID(int pecaID) {
		PecaID = pecaID;
	}

}
