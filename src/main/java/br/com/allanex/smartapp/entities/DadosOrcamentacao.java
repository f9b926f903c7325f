/*
 * Carries one budget-list entry: a numeric id, a display title and two integer codes, each read
 * and written without validation.
 */
package br.com.allanex.smartapp.entities;

/**
 * Item of the claim budget list.
 */
public class DadosOrcamentacao {

	/**
	 * The int fields start at 0 and Title at null until their setters run.
	 */
	private int Id;
	private String Title;
	private int Codigo;
	private int Modulo;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public int getCodigo() {
		return Codigo;
	}

	public void setCodigo(int codigo) {
		Codigo = codigo;
	}

	public int getModulo() {
		return Modulo;
	}

	public void setModulo(int modulo) {
		Modulo = modulo;
	}
}
