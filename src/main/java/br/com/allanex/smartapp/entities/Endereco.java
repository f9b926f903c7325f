/*
 * Groups the street, district, city and state-abbreviation strings of one address; the accessors
 * store and return them unchanged.
 */
package br.com.allanex.smartapp.entities;

/**
 * Address found by CEP.
 */
public class Endereco {

	/**
	 * This field has the same name as the class, which Java allows; the setter assigns it through
	 * the implicit this.
	 */
	private String Endereco;
	private String Bairro;
	private String Cidade;
	private String UF;

	public String getEndereco() {
		return Endereco;
	}

	public void setEndereco(String endereco) {
		Endereco = endereco;
	}

	public String getBairro() {
		return Bairro;
	}

	public void setBairro(String bairro) {
		Bairro = bairro;
	}

	public String getCidade() {
		return Cidade;
	}

	public void setCidade(String cidade) {
		Cidade = cidade;
	}

	public String getUF() {
		return UF;
	}

	public void setUF(String uF) {
		UF = uF;
	}
}
