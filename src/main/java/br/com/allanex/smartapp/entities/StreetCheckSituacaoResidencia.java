/*
 * Holds one id and Situacao text pair, and toString builds a label from the two.
 */
package br.com.allanex.smartapp.entities;

public class StreetCheckSituacaoResidencia {

	public static String[] colunas = { "StreetCheckSituacaoResidenciaID", "Situacao" };
	private int StreetCheckSituacaoResidenciaID;
	private String Situacao;

	public int getStreetCheckSituacaoResidenciaID() {
		return StreetCheckSituacaoResidenciaID;
	}

	public void setStreetCheckSituacaoResidenciaID(int streetCheckSituacaoResidenciaID) {
		StreetCheckSituacaoResidenciaID = streetCheckSituacaoResidenciaID;
	}

	public String getSituacao() {
		return Situacao;
	}

	public void setSituacao(String situacao) {
		Situacao = situacao;
	}

	/**
	 * A positive id is joined to the text with a bare hyphen, e.g. 4 and "X" give "4-X"; an id of
	 * 0 or below returns the text alone, which may be null.
	 */
	@Override
	public String toString() {
		if (StreetCheckSituacaoResidenciaID > 0) {
			return StreetCheckSituacaoResidenciaID + "-" + Situacao;
		} else
			return Situacao;
	}

}
