/*
 * Holds an int icone, a String item and an int qtdPendentes, filled either all at once by the
 * three-argument constructor or one at a time through setters.
 */
package br.com.allanex.smartapp.entities;

public class MenuItem {

	private int icone;
	private String item;
	private int qtdPendentes;

	public int getQtdPendentes() {
		return qtdPendentes;
	}

	public void setQtdPendentes(int qtdPendentes) {
		this.qtdPendentes = qtdPendentes;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public int getIcone() {
		return icone;
	}

	public void setIcone(int icone) {
		this.icone = icone;
	}

	public MenuItem(int icone, String item, int qtdPendentes) {
		this.icone = icone;
		this.item = item;
		this.qtdPendentes = qtdPendentes;
	}

	/**
	 * Leaves icone and qtdPendentes at 0 and item null.
	 */
	public MenuItem() {

	}

}
