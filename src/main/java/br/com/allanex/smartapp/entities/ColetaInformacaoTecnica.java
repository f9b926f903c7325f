/*
 * Holds one informacao tecnica answer of a coleta as five ints: its own ID, ColetaID, the
 * InformacaoTecnicaID, the resposta ID and a grupo id. The values have plain accessors, and
 * colunas names them in declaration order.
 */
package br.com.allanex.smartapp.entities;

public class ColetaInformacaoTecnica {

	public static String[] colunas = new String[]{
			"ColetaInformacaoTecnicaID",//0
			"ColetaID",//1
			"InformacaoTecnicaID",//2
			"InformacaoTecnicaRespostaID",//3
			"Informacaotecnicagrupoid"//4
	};

	private int ColetaInformacaoTecnicaID;
	private int ColetaID;
	private int InformacaoTecnicaID;
	private int InformacaoTecnicaRespostaID;
	/**
	 * Named in lower case, while the matching colunas entry is Informacaotecnicagrupoid; the two
	 * spellings differ only in the first letter.
	 */
	private int informacaotecnicagrupoid;

	public int getInformacaotecnicagrupoid() {
		return informacaotecnicagrupoid;
	}

	/**
	 * The parameter shares the field's name, so this. is what makes the assignment reach the
	 * field. Without it the value would be written back to the parameter and the field would stay
	 * 0.
	 */
	public void setInformacaotecnicagrupoid(int informacaotecnicagrupoid) {
		this.informacaotecnicagrupoid = informacaotecnicagrupoid;
	}

	public int getColetaInformacaoTecnicaID() {
		return ColetaInformacaoTecnicaID;
	}

	public void setColetaInformacaoTecnicaID(int valor) {
		ColetaInformacaoTecnicaID = valor;
	}

	public int getColetaID() {
		return ColetaID;
	}

	public void setColetaID(int valor) {
		ColetaID = valor;
	}

	public int getInformacaoTecnicaID() {
		return InformacaoTecnicaID;
	}

	public void setInformacaoTecnicaID(int valor) {
		InformacaoTecnicaID = valor;
	}

	public int getInformacaoTecnicaRespostaID() {
		return InformacaoTecnicaRespostaID;
	}

	public void setInformacaoTecnicaRespostaID(int valor) {
		InformacaoTecnicaRespostaID = valor;
	}
}
