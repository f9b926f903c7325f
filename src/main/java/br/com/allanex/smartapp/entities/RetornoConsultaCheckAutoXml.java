/*
 * Holds one returned Rotulo and Descricao pair for a ColetaID; both texts start null, and colunas
 * lists the three names with ColetaID first.
 */
package br.com.allanex.smartapp.entities;

public class RetornoConsultaCheckAutoXml {

	public static String[] colunas = { "ColetaID", "Rotulo", "Descricao" };
	private int ColetaID;
	private String Rotulo, Descricao;

	public int getColetaID() {
		return ColetaID;
	}

	public void setColetaID(int coletaID) {
		ColetaID = coletaID;
	}

	public String getRotulo() {
		return Rotulo;
	}

	public void setRotulo(String rotulo) {
		Rotulo = rotulo;
	}

	public String getDescricao() {
		return Descricao;
	}

	public void setDescricao(String descricao) {
		Descricao = descricao;
	}

}
