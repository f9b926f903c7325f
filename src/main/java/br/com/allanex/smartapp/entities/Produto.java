/*
 * Holds one product row as plain mutable properties that are stored without checks; a new instance
 * has every int at 0 and Nome null, and colunas lists four property names with ProdutoId first.
 */
package br.com.allanex.smartapp.entities;

public class Produto {

	public static String[] colunas = { "ProdutoId", "Nome", "TipoBackoffice", "ProdutoTipoId" };
	private String Nome;
	/**
	 * PerfilRegraId has its own getter and setter but is not named in colunas.
	 */
	private int PerfilRegraId, ProdutoId, ProdutoTipoId, TipoBackoffice;
	
	public int getTipoBackoffice() {
		return TipoBackoffice;
	}
	public void setTipoBackoffice(int tipoBackoffice) {
		TipoBackoffice = tipoBackoffice;
	}
	public int getProdutoTipoId() {
		return ProdutoTipoId;
	}
	public void setProdutoTipoId(int produtoTipoId) {
		ProdutoTipoId = produtoTipoId;
	}
	public int getPerfilRegraId() {
		return PerfilRegraId;
	}
	public void setPerfilRegraId(int perfilRegraId) {
		PerfilRegraId = perfilRegraId;
	}
	public int getProdutoId() {
		return ProdutoId;
	}
	public void setProdutoId(int produtoId) {
		ProdutoId = produtoId;
	}
	public String getNome() {
		return Nome;
	}
	public void setNome(String nome) {
		Nome = nome;
	}
	
	/**
	 * Returns Nome alone, so a product whose name was never set prints as null.
	 */
	@Override
	public String toString() {
		return Nome;
	}

}
