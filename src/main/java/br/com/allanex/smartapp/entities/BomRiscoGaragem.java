/*
 * Holds one garage option: its id and its description.
 */
package br.com.allanex.smartapp.entities;

/**
 * Garage option with the same shape as BomRiscoUtilizacao.
 */
public class BomRiscoGaragem {

	/**
	 * Column order used when reading the rows.
	 */
	public static String[] colunas = { "BomRiscoGaragemID", "Descricao" };

	private int BomRiscoGaragemID;
	private String Descricao;

	public int getBomRiscoGaragemID() {
		return BomRiscoGaragemID;
	}

	public void setBomRiscoGaragemID(int bomRiscoGaragemID) {
		BomRiscoGaragemID = bomRiscoGaragemID;
	}

	public String getDescricao() {
		return Descricao;
	}

	public void setDescricao(String descricao) {
		Descricao = descricao;
	}

	@Override
	public String toString() {
		// Lists and spinners that call toString show the description.
		return Descricao;
	}
}
