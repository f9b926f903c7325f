/*
 * Holds one requester's identifiers and contact details as plain strings, set and read through
 * paired accessors with no checks or conversion.
 */
package br.com.allanex.smartapp.entities;

/**
 * Requester of a coleta: row of tblColetaSolicitante in tblColeta.db.
 */
public class ColetaSolicitante {

	/**
	 * Names the six stored values in the same order as the fields declared below; the array is
	 * shared by every instance and holds column names only, never values.
	 */
	public static String[] colunas = { "ColetaSolicitanteID", "ColetaID", "Nome", "Telefone", "Email", "NrSolicitacao" };

	/**
	 * Both ids are kept as text, so nothing here parses them and any string, null included, is
	 * accepted.
	 */
	private String ColetaSolicitanteID;
	private String ColetaID;
	private String Nome;
	private String Telefone;
	private String Email;
	private String NrSolicitacao;

	public String getColetaSolicitanteID() {
		return ColetaSolicitanteID;
	}

	public void setColetaSolicitanteID(String coletaSolicitanteID) {
		ColetaSolicitanteID = coletaSolicitanteID;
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

	public String getTelefone() {
		return Telefone;
	}

	public void setTelefone(String telefone) {
		Telefone = telefone;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getNrSolicitacao() {
		return NrSolicitacao;
	}

	public void setNrSolicitacao(String nrSolicitacao) {
		NrSolicitacao = nrSolicitacao;
	}
}
