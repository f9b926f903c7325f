/*
 * Holds five values, two ints and three Strings, with plain getters and setters and a static array
 * naming them in declaration order; Modulo extends it.
 */
package br.com.allanex.smartapp.entities;

public class ModuloCampo {

	private int ModuloCampoId;

	private int ModuloId;

	private String CampoDescricao;

	private String CampoNome;

	/**
	 * CampoRegEx is stored as text only and starts null; this class never compiles it or matches
	 * anything against it.
	 */
	private String CampoRegEx;

	public static String[] colunas = { "ModuloCampoId", "ModuloId", "CampoDescricao", "CampoNome", "CampoRegEx" };

	public int getModuloCampoId() {
		return ModuloCampoId;
	}

	public void setModuloCampoId(int moduloCampoId) {
		ModuloCampoId = moduloCampoId;
	}

	public int getModuloId() {
		return ModuloId;
	}

	public void setModuloId(int moduloId) {
		ModuloId = moduloId;
	}

	public String getCampoDescricao() {
		return CampoDescricao;
	}

	public void setCampoDescricao(String campoDescricao) {
		CampoDescricao = campoDescricao;
	}

	public String getCampoNome() {
		return CampoNome;
	}

	public void setCampoNome(String campoNome) {
		CampoNome = campoNome;
	}

	public String getCampoRegEx() {
		return CampoRegEx;
	}

	public void setCampoRegEx(String campoRegEx) {
		CampoRegEx = campoRegEx;
	}
}
