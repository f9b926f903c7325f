/*
 * Holds one answer recorded against a constatacao item of a coleta. It keeps the item and chosen
 * resposta IDs, text, multiline text and numeric answers, a Foto value, a ModuloFechado value, a
 * GrupoId and a registration date string. Fields are private and reached through plain getters and
 * setters that do no checks.
 */
package br.com.allanex.smartapp.entities;

public class ColetaConstatacaoItem {

	/**
	 * The last entry, DataInclusaoRegistro, corresponds to the field DataRegistro and its
	 * getDataRegistro and setDataRegistro pair. Every other name matches a field in declaration
	 * order.
	 */
	public static String[] colunas = new String[]{
			"ColetaConstatacaoItemId",
			"ColetaId",
			"ConstatacaoItemId",
			"ConstatacaoRespostaId",
			"RespostaTexto",
			"RespostaNumerico",
			"Foto",
			"ModuloFechado",
			"GrupoId",
			"RespostaTextoMultLine",
			"DataInclusaoRegistro"
	};

	private int ColetaConstatacaoItemId;
	private int ColetaId;
	private int ConstatacaoItemId;
	private int ConstatacaoRespostaId;
	private String RespostaTexto;
	private int RespostaNumerico;
	/**
	 * Foto and ModuloFechado are plain ints with no range enforced, so any value passed to their
	 * setters is stored. Both read 0 until set.
	 */
	private int Foto;
	private int ModuloFechado;
	private int GrupoId;
	private String RespostaTextoMultLine;
	private String DataRegistro;

	public String getDataRegistro() {
		return DataRegistro;
	}

	public void setDataRegistro(String valor) {
		DataRegistro = valor;
	}

	public String getRespostaTextoMultLine() {
		return RespostaTextoMultLine;
	}

	public void setRespostaTextoMultLine(String valor) {
		RespostaTextoMultLine = valor;
	}

	public int getModuloFechado() {
		return ModuloFechado;
	}

	public void setModuloFechado(int valor) {
		ModuloFechado = valor;
	}
	public int getGrupoId() {
		return GrupoId;
	}

	public void setGrupoId(int valor) {
		GrupoId = valor;
	}
	public int getFoto() {
		return Foto;
	}

	public void setFoto(int valor) {
		Foto = valor;
	}

	public int getColetaConstatacaoItemId() {
		return ColetaConstatacaoItemId;
	}

	public void setColetaConstatacaoItemId(int valor) {
		ColetaConstatacaoItemId = valor;
	}

	public int getColetaId() {
		return ColetaId;
	}

	public void setColetaId(int valor) {
		ColetaId = valor;
	}

	public int getConstatacaoItemId() {
		return ConstatacaoItemId;
	}

	public void setConstatacaoItemId(int valor) {
		ConstatacaoItemId = valor;
	}
	public int getConstatacaoRespostaId() {
		return ConstatacaoRespostaId;
	}

	public void setConstatacaoRespostaId(int valor) {
		ConstatacaoRespostaId = valor;
	}

	public String getRespostaTexto() {
		return RespostaTexto;
	}

	public void setRespostaTexto(String valor) {
		RespostaTexto = valor;
	}

	public int getRespostaNumerico() {
		return RespostaNumerico;
	}

	public void setRespostaNumerico(int valor) {
		RespostaNumerico = valor;
	}
}
