/*
 * Links one product to one module through three int ids, each stored and returned as given;
 * colunas lists them in the order ProdutoModuloId, ProdutoId, ModuloId.
 */
package br.com.allanex.smartapp.entities;

public class ProdutoModulo {

	public static String[] colunas = { "ProdutoModuloId", "ProdutoId", "ModuloId" };
	private int ModuloId, ProdutoId, ProdutoModuloId;

	public int getProdutoModuloId() {
		return ProdutoModuloId;
	}

	public void setProdutoModuloId(int produtoModuloId) {
		ProdutoModuloId = produtoModuloId;
	}

	public int getProdutoId() {
		return ProdutoId;
	}

	public void setProdutoId(int produtoId) {
		ProdutoId = produtoId;
	}

	public int getModuloId() {
		return ModuloId;
	}

	public void setModuloId(int moduloId) {
		ModuloId = moduloId;
	}

}
