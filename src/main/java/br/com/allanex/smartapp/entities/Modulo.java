/*
 * Extends ModuloCampo but redeclares its own private ModuloId and overrides getModuloId and
 * setModuloId, so those calls on a Modulo use this class's field. Its colunas hides
 * ModuloCampo.colunas and lists only these three names.
 */
package br.com.allanex.smartapp.entities;

public class Modulo extends ModuloCampo {

	private int ModuloId;

	private String Descricao;

	private String NomeModulo;

	public static String[] colunas = { "ModuloId", "Descricao", "NomeModulo" };

	public int getModuloId() {
		return ModuloId;
	}

	public void setModuloId(int moduloId) {
		ModuloId = moduloId;
	}

	public String getDescricao() {
		return Descricao;
	}

	public void setDescricao(String descricao) {
		Descricao = descricao;
	}

	public String getNomeModulo() {
		return NomeModulo;
	}

	public void setNomeModulo(String nomeModulo) {
		NomeModulo = nomeModulo;
	}
}
