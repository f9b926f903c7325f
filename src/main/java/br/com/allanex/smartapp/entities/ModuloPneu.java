package br.com.allanex.smartapp.entities;

/**
 * Tyre field of the PNEUS module with its label.
 */
public class ModuloPneu {

	private String Campo;
	private String Label;

	public String getCampo() {
		return Campo;
	}

	public void setCampo(String campo) {
		Campo = campo;
	}

	public String getLabel() {
		return Label;
	}

	public void setLabel(String label) {
		Label = label;
	}
}
