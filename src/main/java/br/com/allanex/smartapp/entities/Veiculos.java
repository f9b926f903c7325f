/*
 * Describes one vehicle model by id, code, maker, model, year range, door count, fuel and
 * NrMotorObstruido; the numeric values that may be missing are boxed Integer, so an unset one
 * stays distinct from zero.
 */
package br.com.allanex.smartapp.entities;

/**
 * Vehicle of tblVeiculo (tblVeiculo.db, from the database packages). The years, doors and
 * NrMotorObstruido are Integer, null when unset.
 */
public class Veiculos {

	/**
	 * Nine names, one for each field, in declaration order.
	 */
	public static String[] colunas = { "VeiculoId", "Codigo", "Fabricante", "Modelo", "AnoInicial", "AnoFinal", "Portas", "Combustivel", "NrMotorObstruido" };

	private int VeiculoId;
	private String Codigo;
	private String Fabricante;
	private String Modelo;
	/**
	 * These Integer fields stay null until their setters run; the getters return the boxed value,
	 * so unboxing a never-set one into an int throws NullPointerException.
	 */
	private Integer AnoInicial;
	private Integer AnoFinal;
	private Integer Portas;
	private String Combustivel;
	private Integer NrMotorObstruido;

	public int getVeiculoId() {
		return VeiculoId;
	}

	public void setVeiculoId(int veiculoId) {
		VeiculoId = veiculoId;
	}

	public String getCodigo() {
		return Codigo;
	}

	public void setCodigo(String codigo) {
		Codigo = codigo;
	}

	public String getFabricante() {
		return Fabricante;
	}

	public void setFabricante(String fabricante) {
		Fabricante = fabricante;
	}

	public String getModelo() {
		return Modelo;
	}

	public void setModelo(String modelo) {
		Modelo = modelo;
	}

	public Integer getAnoInicial() {
		return AnoInicial;
	}

	/**
	 * The setters take a primitive int, so once a value is set it can be replaced by another
	 * number but never put back to null.
	 */
	public void setAnoInicial(int anoInicial) {
		AnoInicial = anoInicial;
	}

	public Integer getAnoFinal() {
		return AnoFinal;
	}

	public void setAnoFinal(int anoFinal) {
		AnoFinal = anoFinal;
	}

	public Integer getPortas() {
		return Portas;
	}

	public void setPortas(int portas) {
		Portas = portas;
	}

	public String getCombustivel() {
		return Combustivel;
	}

	public void setCombustivel(String combustivel) {
		Combustivel = combustivel;
	}

	public Integer getNrMotorObstruido() {
		return NrMotorObstruido;
	}

	public void setNrMotorObstruido(int nrMotorObstruido) {
		NrMotorObstruido = nrMotorObstruido;
	}
}
