/*
 * Holds one record keyed by coletaAnaliseId that ties a coleta to a clienteID, a produtoID and a
 * coletaOrigemID. It also carries a sinistroTipoDanoId, an observacaoSalvados text, an
 * nrSolicitacao, a dataRetiradaSalvados String and an int status. Unlike the other classes here,
 * the fields use lower-camel names and the setters assign through this. colunas gives the same
 * eleven names in the same order but with a leading capital, so each array entry differs from its
 * field name only in the first letter, for example ColetaAnaliseId for coletaAnaliseId.
 */
package br.com.allanex.smartapp.entities;

public class ColetaAnaliseGarantiaEstendida {
	private int coletaAnaliseId;
	/**
	 * coletaID is an int and coletaIDAllanex is a String, each stored as given.
	 */
	private int coletaID;
	private String coletaIDAllanex;
	private int clienteID;
	private int produtoID;
	private int coletaOrigemID;
	private int sinistroTipoDanoId;
	private String observacaoSalvados;
	/**
	 * nrSolicitacao is a String, so leading zeros and non-digit characters are kept exactly as
	 * given.
	 */
	private String nrSolicitacao;	
	/**
	 * dataRetiradaSalvados is never parsed here; any text, or null, is stored unchanged.
	 */
	private String dataRetiradaSalvados;
	/**
	 * status is a plain int with no named values in this class. It reads 0 until it is set.
	 */
	private int status;
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getColetaAnaliseId() {
		return coletaAnaliseId;
	}
	public void setColetaAnaliseId(int coletaAnaliseId) {
		this.coletaAnaliseId = coletaAnaliseId;
	}
	public int getColetaID() {
		return coletaID;
	}
	public void setColetaID(int coletaID) {
		this.coletaID = coletaID;
	}
	public String getColetaIDAllanex() {
		return coletaIDAllanex;
	}
	public void setColetaIDAllanex(String coletaIDAllanex) {
		this.coletaIDAllanex = coletaIDAllanex;
	}
	public int getClienteID() {
		return clienteID;
	}
	public void setClienteID(int clienteID) {
		this.clienteID = clienteID;
	}
	public int getProdutoID() {
		return produtoID;
	}
	public void setProdutoID(int produtoID) {
		this.produtoID = produtoID;
	}
	
	public int getColetaOrigemID() {
		return coletaOrigemID;
	}
	public void setColetaOrigemID(int coletaOrigemID) {
		this.coletaOrigemID = coletaOrigemID;
	}
	public int getSinistroTipoDanoId() {
		return sinistroTipoDanoId;
	}
	public void setSinistroTipoDanoId(int sinistroTipoDanoId) {
		this.sinistroTipoDanoId = sinistroTipoDanoId;
	}
	public String getObservacaoSalvados() {
		return observacaoSalvados;
	}
	public void setObservacaoSalvados(String observacaoSalvados) {
		this.observacaoSalvados = observacaoSalvados;
	}
	public String getNrSolicitacao() {
		return nrSolicitacao;
	}
	public void setNrSolicitacao(String nrSolicitacao) {
		this.nrSolicitacao = nrSolicitacao;
	}

	public String getDataRetiradaSalvados() {
		return dataRetiradaSalvados;
	}
	public void setDataRetiradaSalvados(String dataRetiradaSalvados) {
		this.dataRetiradaSalvados = dataRetiradaSalvados;
	}
	public static String[] colunas = new String[] { "ColetaAnaliseId", "ColetaID", "ColetaIDAllanex", "ClienteID", "ProdutoID", "ColetaOrigemID",
	"SinistroTipoDanoId", "ObservacaoSalvados", "NrSolicitacao", "DataRetiradaSalvados", "Status"};
}
