/*
 * Holds one row keyed by ClienteProdutoPreLaudoID that pairs a ClienteID and ProdutoID with a
 * PreLaudoQuestaoID and two int flags, FrustraSolicitacao and Exibe. Each accessor only reads or
 * writes its one field. colunas names all six fields in declaration order.
 */
package br.com.allanex.smartapp.entities;

public class ClienteProdutoPreLaudoExcecao {
	
	private int ClienteProdutoPreLaudoID;
	private int ClienteID;
	private int ProdutoID;
	private int PreLaudoQuestaoID;	
	/**
	 * FrustraSolicitacao and Exibe are ints with no range check. A new instance reports 0 for both
	 * until they are set.
	 */
	private int FrustraSolicitacao;
	private int Exibe;
	
	
	public int getClienteProdutoPreLaudoID() {
		return ClienteProdutoPreLaudoID;
	}
	public void setClienteProdutoPreLaudoID(int clienteProdutoPreLaudoID) {
		ClienteProdutoPreLaudoID = clienteProdutoPreLaudoID;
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
	public int getExibe() {
		return Exibe;
	}
	public void setExibe(int exibe) {
		Exibe = exibe;
	}
	
	public static String[] colunas = new String[] { 
		"ClienteProdutoPreLaudoID", "ClienteID" ,"ProdutoID", "PreLaudoQuestaoID", "FrustraSolicitacao", "Exibe"};     

}
