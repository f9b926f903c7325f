/*
 * Holds one decodificador entry for a coleta: the DescricaoCorretaVin, DescricaoErro and
 * DescricaoFornecida texts, an EhErro value, PosicoesRotulo, a Possibilidade and a Rotulo. Every
 * field except the class's own ID is a String. Values are set and read through plain accessors
 * with no checks, and colunas names them in declaration order.
 */
package br.com.allanex.smartapp.entities;

public class ColetaDecodificadorAtacado {

	public static String[] colunas = new String[]{
			"ColetaDecodificadorAtacadoId",
			"ColetaId",
			"DescricaoCorretaVin",
			"DescricaoErro",
			"DescricaoFornecida",
			"EhErro",
			"PosicoesRotulo",
			"Possibilidade",
			"Rotulo"
	};

	/**
	 * Only this own ID is an int; ColetaId is a String, unlike the int ColetaId of
	 * ColetaDecodificadorVarejo.
	 */
	private int ColetaDecodificadorAtacadoId;
	private String ColetaId;
	private String DescricaoCorretaVin;
	private String DescricaoErro;
	private String DescricaoFornecida;
	/**
	 * EhErro is text, not a boolean, so whatever string the caller sets is kept as is. A null
	 * value means it was never set.
	 */
	private String EhErro;
	private String PosicoesRotulo;
	private String Possibilidade;
	private String Rotulo;

	public int getColetaDecodificadorAtacadoId() {
		return ColetaDecodificadorAtacadoId;
	}

	public void setColetaDecodificadorAtacadoId(int valor) {
		ColetaDecodificadorAtacadoId = valor;
	}

	public String getColetaId() {
		return ColetaId;
	}

	public void setColetaId(String valor) {
		ColetaId = valor;
	}

	public String getDescricaoCorretaVin() {
		return DescricaoCorretaVin;
	}

	public void setDescricaoCorretaVin(String valor) {
		DescricaoCorretaVin = valor;
	}

	public String getDescricaoErro() {
		return DescricaoErro;
	}

	public void setDescricaoErro(String valor) {
		DescricaoErro = valor;
	}

	public String getDescricaoFornecida() {
		return DescricaoFornecida;
	}

	public void setDescricaoFornecida(String valor) {
		DescricaoFornecida = valor;
	}

	public String getEhErro() {
		return EhErro;
	}

	public void setEhErro(String valor) {
		EhErro = valor;
	}

	public String getPosicoesRotulo() {
		return PosicoesRotulo;
	}

	public void setPosicoesRotulo(String valor) {
		PosicoesRotulo = valor;
	}

	public String getPossibilidade() {
		return Possibilidade;
	}

	public void setPossibilidade(String valor) {
		Possibilidade = valor;
	}

	public String getRotulo() {
		return Rotulo;
	}

	public void setRotulo(String valor) {
		Rotulo = valor;
	}
}
