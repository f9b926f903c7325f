/*
 * Holds three ints for one coleta (its own ID, ColetaId and ValidacaoDecodificador) through plain
 * accessors; colunas names them in declaration order.
 */
package br.com.allanex.smartapp.entities;

public class ColetaDecodificadorVarejo {

	public static String[] colunas = new String[]{
			"ColetaDecodificadorId",
			"ColetaId",
			"ValidacaoDecodificador"
	};

	private int ColetaDecodificadorId;
	private int ColetaId;
	/**
	 * Stored as a plain int with no range enforced, reading 0 until set.
	 */
	private int ValidacaoDecodificador;

	public int getColetaDecodificadorId() {
		return ColetaDecodificadorId;
	}

	public void setColetaDecodificadorId(int valor) {
		ColetaDecodificadorId = valor;
	}

	public int getColetaId() {
		return ColetaId;
	}

	public void setColetaId(int valor) {
		ColetaId = valor;
	}

	public int getValidacaoDecodificador() {
		return ValidacaoDecodificador;
	}

	public void setValidacaoDecodificador(int valor) {
		ValidacaoDecodificador = valor;
	}
}
