/*
 * Holds one proposer row of tblColetaProponente, with a getter and a setter for each column. The
 * class has no behaviour of its own and does no validation, so every field may be null or hold any
 * text its caller sets.
 */
package br.com.allanex.smartapp.entities;

/**
 * Proposer of a coleta: row of tblColetaProponente in tblColeta.db (Celular is added by ColetaDataAccess).
 */
public class ColetaProponente {

	/**
	 * Column order used when reading the rows. Celular comes last, after the columns of the
	 * original table, and the field list below follows the same order.
	 */
	public static String[] colunas = { "ColetaProponenteID", "ColetaID", "Nome", "CEP", "Endereco", "EnderecoNumero", "Complemento", "Bairro", "Cidade", "UF", "Telefone", "TipoPessoaFisica", "CPF", "Email", "Celular" };

	/**
	 * Both ids, the proposer's and that of its coleta, are held as strings, not as numbers.
	 */
	private String ColetaProponenteID;
	private String ColetaID;
	private String Nome;
	private String CEP;
	private String Endereco;
	private String EnderecoNumero;
	private String Complemento;
	private String Bairro;
	private String Cidade;
	private String UF;
	private String Telefone;
	/**
	 * The only numeric field; every other column is held as text.
	 */
	private int TipoPessoaFisica;
	private String CPF;
	private String Email;
	/**
	 * Celular is kept apart from Telefone and is set on its own.
	 */
	private String Celular;

	public String getColetaProponenteID() {
		return ColetaProponenteID;
	}

	public void setColetaProponenteID(String coletaProponenteID) {
		ColetaProponenteID = coletaProponenteID;
	}

	public String getColetaID() {
		return ColetaID;
	}

	public void setColetaID(String coletaID) {
		ColetaID = coletaID;
	}

	public String getNome() {
		return Nome;
	}

	public void setNome(String nome) {
		Nome = nome;
	}

	public String getCEP() {
		return CEP;
	}

	public void setCEP(String cEP) {
		CEP = cEP;
	}

	public String getEndereco() {
		return Endereco;
	}

	public void setEndereco(String endereco) {
		Endereco = endereco;
	}

	public String getEnderecoNumero() {
		return EnderecoNumero;
	}

	public void setEnderecoNumero(String enderecoNumero) {
		EnderecoNumero = enderecoNumero;
	}

	public String getComplemento() {
		return Complemento;
	}

	public void setComplemento(String complemento) {
		Complemento = complemento;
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

	public String getTelefone() {
		return Telefone;
	}

	public void setTelefone(String telefone) {
		Telefone = telefone;
	}

	public int getTipoPessoaFisica() {
		return TipoPessoaFisica;
	}

	public void setTipoPessoaFisica(int tipoPessoaFisica) {
		TipoPessoaFisica = tipoPessoaFisica;
	}

	public String getCPF() {
		return CPF;
	}

	public void setCPF(String cPF) {
		CPF = cPF;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getCelular() {
		return Celular;
	}

	public void setCelular(String celular) {
		// The class has no toString, so adapters that call it show Object's default text, not the
		// name.
		Celular = celular;
	}
}
