/*
 * Pairs a reason's int id with its description, with column names in a static array and toString
 * giving the text shown in lists.
 */
package br.com.allanex.smartapp.entities;

/**
 * Reason of tblMotivo (tblMotivo.db, from the database packages).
 */
public class Motivo {

	public static String[] colunas = { "MotivoID", "Descricao" };

	private int MotivoID;
	private String Descricao;

	/**
	 * The empty constructor lets a row be filled field by field; the two-argument one sets both at
	 * once.
	 */
	public Motivo() {
	}

	public Motivo(int motivoID, String descricao) {
		MotivoID = motivoID;
		Descricao = descricao;
	}

	public int getMotivoID() {
		return MotivoID;
	}

	public void setMotivoID(int motivoID) {
		MotivoID = motivoID;
	}

	public String getDescricao() {
		return Descricao;
	}

	public void setDescricao(String descricao) {
		Descricao = descricao;
	}

	/**
	 * An ArrayAdapter shows items by toString, so lists display the description; it returns null
	 * when none was set.
	 */
	@Override
	public String toString() {
		return Descricao;
	}
}
