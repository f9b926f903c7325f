/*
 * Holds one row that ties a ClienteId to a ProdutoId, with an Instrucao text, a PerfilRegraID and
 * two photo counts. Each getter or setter reads or writes one field with no check, so an unset int
 * reads 0 and an unset String reads null.
 */
package br.com.allanex.smartapp.entities;

public class ClienteProduto {
	
	private int ClienteProdutoId;
	private int ClienteId;
	private int ProdutoId;
	private String Instrucao;
	private int QtdeMinimaFotos;
	private int QtdeMaximaFotos;
	
	public String getInstrucao() {
		return Instrucao;
	}
	public void setInstrucao(String instrucao) {
		Instrucao = instrucao;
	}
	public int getClienteProdutoId() {
		return ClienteProdutoId;
	}
	public void setClienteProdutoId(int clienteProdutoId) {
		ClienteProdutoId = clienteProdutoId;
	}
	public int getClienteId() {
		return ClienteId;
	}
	public void setClienteId(int clienteId) {
		ClienteId = clienteId;
	}
	public int getProdutoId() {
		return ProdutoId;
	}
	public void setProdutoId(int produtoId) {
		ProdutoId = produtoId;
	}
	
	public int getPerfilRegraID() {
		return PerfilRegraID;
	}
	public void setPerfilRegraID(int perfilRegraID) {
		PerfilRegraID = perfilRegraID;
	}
	/**
	 * PerfilRegraID is declared after its accessors, which Java allows. In colunas it sits fourth,
	 * between ProdutoId and Instrucao.
	 */
	private int PerfilRegraID;
	
	/**
	 * The seven names match the seven fields letter for letter, including the capital ID in
	 * PerfilRegraID. The array is static, so every instance shares one copy.
	 */
	public static String[] colunas = new String[] { "ClienteProdutoId",
			"ClienteId", "ProdutoId", "PerfilRegraID", "Instrucao", "QtdeMinimaFotos", "QtdeMaximaFotos" };

	public int getQtdeMinimaFotos() {
		return QtdeMinimaFotos;
	}
	/**
	 * Each setter stores its count on its own; nothing here compares QtdeMinimaFotos with
	 * QtdeMaximaFotos.
	 */
	public void setQtdeMinimaFotos(int qtdeMinimaFotos) {
		QtdeMinimaFotos = qtdeMinimaFotos;
	}
	public int getQtdeMaximaFotos() {
		return QtdeMaximaFotos;
	}
	public void setQtdeMaximaFotos(int qtdeMaximaFotos) {
		QtdeMaximaFotos = qtdeMaximaFotos;
	}
}
