/*
 * Holds one SolicitacaoLaudoFast request as twenty-five mutable properties, each with a getter and
 * setter that store and return the value unchanged. Most values, including the years and the
 * Placa, NrChassi and RenavamNumero numbers, are kept as String, while PlacaVermelha, NrPortas,
 * ConfirmaCampos, ColetaID and Cilindradas are int and Capacidade is float. Nothing here
 * validates, trims or cross-checks the values, so each is kept exactly as set.
 */
package br.com.allanex.smartapp.entities;

public class SolicitacaoLaudoFast {

	/**
	 * Lists all twenty-five property names in a fixed order with SolicitacaoLaudoFastId first, and
	 * every name has a matching field; index 13, for example, is Capacidade.
	 */
	public static String[] colunas = { "SolicitacaoLaudoFastId", "NrSolicitacao", "Placa", "RenavamNumero",
			"PlacaVermelha", "NrChassi", "Combustivel", "Modelo", "Fabricante", "AnoFabricacao", "AnoModelo",
			"PasseioCarga", "TipoVeiculo", "Capacidade", "Categoria", "NrPortas", "Cor", "TipoPintura", "NrMotor",
			"VeiculoTransformado", "TipoCambio", "NrCarroceria", "ConfirmaCampos", "ColetaID", "Cilindradas" };
	/**
	 * These ints start at 0, so an unset NrPortas or Cilindradas reads the same as an explicit 0.
	 */
	private int SolicitacaoLaudoFastId, PlacaVermelha, NrPortas, ConfirmaCampos, ColetaID, Cilindradas;
	/**
	 * Capacidade is the only float, so a value such as 0.1 is held to float precision rather than
	 * exactly.
	 */
	private float Capacidade;
	/**
	 * AnoFabricacao and AnoModelo are Strings, so leading zeros and non-digit text are kept and no
	 * numeric range applies; every String here starts as null.
	 */
	private String NrSolicitacao, Placa, RenavamNumero, NrChassi, Combustivel, Modelo, Fabricante, AnoFabricacao,
			AnoModelo, PasseioCarga, TipoVeiculo, Categoria, Cor, TipoPintura, NrMotor, VeiculoTransformado, TipoCambio,
			NrCarroceria;

	public int getCilindradas() {
		return Cilindradas;
	}

	public void setCilindradas(int cilindradas) {
		Cilindradas = cilindradas;
	}

	/**
	 * ColetaID is an int, the same property name that RetornoConsultaCheckAutoXml carries.
	 */
	public int getColetaID() {
		return ColetaID;
	}

	public void setColetaID(int coletaID) {
		ColetaID = coletaID;
	}

	public int getConfirmaCampos() {
		return ConfirmaCampos;
	}

	public void setConfirmaCampos(int confirmaCampos) {
		ConfirmaCampos = confirmaCampos;
	}

	public int getSolicitacaoLaudoFastId() {
		return SolicitacaoLaudoFastId;
	}

	public void setSolicitacaoLaudoFastId(int solicitacaoLaudoFastId) {
		SolicitacaoLaudoFastId = solicitacaoLaudoFastId;
	}

	public String getNrSolicitacao() {
		return NrSolicitacao;
	}

	public void setNrSolicitacao(String nrSolicitacao) {
		NrSolicitacao = nrSolicitacao;
	}

	public String getPlaca() {
		return Placa;
	}

	public void setPlaca(String placa) {
		Placa = placa;
	}

	public String getRenavamNumero() {
		return RenavamNumero;
	}

	public void setRenavamNumero(String renavamNumero) {
		RenavamNumero = renavamNumero;
	}

	/**
	 * PlacaVermelha is stored as int, not boolean, so any value set is kept, not only 0 or 1.
	 */
	public int getPlacaVermelha() {
		return PlacaVermelha;
	}

	public void setPlacaVermelha(int placaVermelha) {
		PlacaVermelha = placaVermelha;
	}

	public String getNrChassi() {
		return NrChassi;
	}

	public void setNrChassi(String nrChassi) {
		NrChassi = nrChassi;
	}

	public String getCombustivel() {
		return Combustivel;
	}

	public void setCombustivel(String combustivel) {
		Combustivel = combustivel;
	}

	public String getModelo() {
		return Modelo;
	}

	public void setModelo(String modelo) {
		Modelo = modelo;
	}

	public String getFabricante() {
		return Fabricante;
	}

	public void setFabricante(String fabricante) {
		Fabricante = fabricante;
	}

	public String getAnoFabricacao() {
		return AnoFabricacao;
	}

	public void setAnoFabricacao(String anoFabricacao) {
		AnoFabricacao = anoFabricacao;
	}

	public String getAnoModelo() {
		return AnoModelo;
	}

	public void setAnoModelo(String anoModelo) {
		AnoModelo = anoModelo;
	}

	public String getPasseioCarga() {
		return PasseioCarga;
	}

	public void setPasseioCarga(String passeioCarga) {
		PasseioCarga = passeioCarga;
	}

	public String getTipoVeiculo() {
		return TipoVeiculo;
	}

	public void setTipoVeiculo(String tipoVeiculo) {
		TipoVeiculo = tipoVeiculo;
	}

	public float getCapacidade() {
		return Capacidade;
	}

	public void setCapacidade(float capacidade) {
		Capacidade = capacidade;
	}

	public String getCategoria() {
		return Categoria;
	}

	public void setCategoria(String categoria) {
		Categoria = categoria;
	}

	public int getNrPortas() {
		return NrPortas;
	}

	public void setNrPortas(int nrPortas) {
		NrPortas = nrPortas;
	}

	public String getCor() {
		return Cor;
	}

	public void setCor(String cor) {
		Cor = cor;
	}

	public String getTipoPintura() {
		return TipoPintura;
	}

	public void setTipoPintura(String tipoPintura) {
		TipoPintura = tipoPintura;
	}

	public String getNrMotor() {
		return NrMotor;
	}

	public void setNrMotor(String nrMotor) {
		NrMotor = nrMotor;
	}

	public String getVeiculoTransformado() {
		return VeiculoTransformado;
	}

	public void setVeiculoTransformado(String veiculoTransformado) {
		VeiculoTransformado = veiculoTransformado;
	}

	public String getTipoCambio() {
		return TipoCambio;
	}

	public void setTipoCambio(String tipoCambio) {
		TipoCambio = tipoCambio;
	}

	public String getNrCarroceria() {
		return NrCarroceria;
	}

	public void setNrCarroceria(String nrCarroceria) {
		NrCarroceria = nrCarroceria;
	}

}
