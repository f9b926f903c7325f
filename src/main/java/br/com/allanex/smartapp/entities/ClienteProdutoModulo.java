/*
 * Holds one row that ties a ClienteId and ProdutoId to a ModuloId and describes one field on it: a
 * CampoId, a CampoDescricao, a CampoRegEx string, the int flags CampoObrigatorio and CampoVisivel,
 * and a PerfilRegraID. It extends Modulo and adds only fields with plain accessors. colunas lists
 * all ten of these fields in the order they are declared.
 */
package br.com.allanex.smartapp.entities;

public class ClienteProdutoModulo extends Modulo {
	
	private int ClienteProdutoModuloId;
	private int ClienteId;
	private int ProdutoId;
	private int ModuloId;
	
	private int CampoId;
	private String CampoDescricao;
	/**
	 * CampoRegEx is kept as a plain String. Nothing here compiles or tests it, so a malformed
	 * pattern is stored and returned exactly as given.
	 */
	private String CampoRegEx;
	/**
	 * CampoObrigatorio and CampoVisivel are ints with no range check. In a new instance both read
	 * 0.
	 */
	private int CampoObrigatorio;
	private int CampoVisivel;
	/**
	 * The entry for PerfilRegraID in colunas uses the same capital-ID spelling as this field.
	 */
	private int PerfilRegraID;
	
	public static String[] colunas = new String[] { "ClienteProdutoModuloId","ClienteId", "ProdutoId", "ModuloId","CampoId", "CampoDescricao", "CampoRegEx", "CampoObrigatorio", "CampoVisivel", "PerfilRegraID" };

	public int getClienteProdutoModuloId() {
		return ClienteProdutoModuloId;
	}
	public void setClienteProdutoModuloId(int clienteProdutoModuloId) {
		ClienteProdutoModuloId = clienteProdutoModuloId;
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
	public int getModuloId() {
		return ModuloId;
	}
	public void setModuloId(int moduloId) {
		ModuloId = moduloId;
	}
	public int getCampoId() {
		return CampoId;
	}
	public void setCampoId(int campoId) {
		CampoId = campoId;
	}
	public String getCampoDescricao() {
		return CampoDescricao;
	}
	public void setCampoDescricao(String campoDescricao) {
		CampoDescricao = campoDescricao;
	}
	public String getCampoRegEx() {
		return CampoRegEx;
	}
	public void setCampoRegEx(String campoRegEx) {
		CampoRegEx = campoRegEx;
	}
	public int getCampoObrigatorio() {
		return CampoObrigatorio;
	}
	public void setCampoObrigatorio(int campoObrigatorio) {
		CampoObrigatorio = campoObrigatorio;
	}
	public int getCampoVisivel() {
		return CampoVisivel;
	}
	public void setCampoVisivel(int campoVisivel) {
		CampoVisivel = campoVisivel;
	}
	public int getPerfilRegraID() {
		return PerfilRegraID;
	}
	public void setPerfilRegraID(int perfilRegraID) {
		PerfilRegraID = perfilRegraID;
	}

	

}
