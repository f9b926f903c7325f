/*
 * Holds one row keyed by ClienteProdutoPecaExcecaoID that pairs a ClienteID and ProdutoID with a
 * PecaID and an int ExibePeca flag. Each accessor reads or writes exactly one field. colunas lists
 * all five fields in declaration order, using the capital-ID spelling.
 */
package br.com.allanex.smartapp.entities;

public class ClienteProdutoPecaExcecao {
	
	private int ClienteProdutoPecaExcecaoID;
	private int ClienteID;
	private int ProdutoID;	
	private int PecaID;
	private int ExibePeca;
	
	public int getClienteProdutoPecaExcecaoID() {
		return ClienteProdutoPecaExcecaoID;
	}

	public void setClienteProdutoPecaExcecaoID(int clienteProdutoPecaExcecaoID) {
		ClienteProdutoPecaExcecaoID = clienteProdutoPecaExcecaoID;
	}


	public int getClienteID() {
		return ClienteID;
	}

	public void setClienteID(int clienteID) {
		ClienteID = clienteID;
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

	public int getExibePeca() {
		return ExibePeca;
	}

	public void setExibePeca(int exibePeca) {
		ExibePeca = exibePeca;
	}

	/**
	 * colunas comes after the accessors, but as a static field it is set once when the class is
	 * initialized, before any instance exists.
	 */
	public static String[] colunas = new String[] { 
			"ClienteProdutoPecaExcecaoID", "ClienteID" ,"ProdutoID", "PecaID", "ExibePeca"};

}
