/*
 * Holds a branch's code, description and cost centre, all as strings, with no parsing or checks.
 */
package br.com.allanex.smartapp.entities;

/**
 * Branch returned by the web service (ListarFilial).
 */
public class Filial {

	/**
	 * Kept as text, unlike the int Codigo of DadosOrcamentacao, so a code with leading zeros keeps
	 * them.
	 */
	private String Codigo;
	private String Descricao;
	private String CentroCusto;

	public String getCodigo() {
		return Codigo;
	}

	public void setCodigo(String codigo) {
		Codigo = codigo;
	}

	public String getDescricao() {
		return Descricao;
	}

	public void setDescricao(String descricao) {
		Descricao = descricao;
	}

	public String getCentroCusto() {
		return CentroCusto;
	}

	public void setCentroCusto(String centroCusto) {
		CentroCusto = centroCusto;
	}
}
