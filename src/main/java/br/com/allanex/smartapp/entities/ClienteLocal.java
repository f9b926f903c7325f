/*
 * Holds one row of tblClienteLocal, with a getter and a setter for each column.
 */
package br.com.allanex.smartapp.entities;

/**
 * Place of a client: row of tblClienteLocal (tblClienteLocal.db, from the database packages).
 */
public class ClienteLocal {

	/**
	 * Column order used when reading the rows.
	 */
	public static String[] colunas = { "ClienteLocalId", "ClienteId", "Nome", "Contato", "LocalTipoId", "Compartilhado" };

	/**
	 * Only the local's own id is an int; ClienteId and LocalTipoId are kept as strings, as they
	 * are read.
	 */
	private int ClienteLocalId;
	private String ClienteId;
	private String Nome;
	private String Contato;
	private String LocalTipoId;
	/**
	 * Compartilhado is kept as text, not as a boolean.
	 */
	private String Compartilhado;

	public int getClienteLocalId() {
		return ClienteLocalId;
	}

	public void setClienteLocalId(int clienteLocalId) {
		ClienteLocalId = clienteLocalId;
	}

	public String getClienteId() {
		return ClienteId;
	}

	public void setClienteId(String clienteId) {
		ClienteId = clienteId;
	}

	public String getNome() {
		return Nome;
	}

	public void setNome(String nome) {
		Nome = nome;
	}

	public String getContato() {
		return Contato;
	}

	public void setContato(String contato) {
		Contato = contato;
	}

	public String getLocalTipoId() {
		return LocalTipoId;
	}

	public void setLocalTipoId(String localTipoId) {
		LocalTipoId = localTipoId;
	}

	public String getCompartilhado() {
		return Compartilhado;
	}

	public void setCompartilhado(String compartilhado) {
		Compartilhado = compartilhado;
	}

	@Override
	public String toString() {
		// Lists and spinners that call toString show the local's name.
		return Nome;
	}
}
