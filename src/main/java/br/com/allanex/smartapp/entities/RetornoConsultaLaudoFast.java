/*
 * Carries an error flag and a message text.
 */
package br.com.allanex.smartapp.entities;

public class RetornoConsultaLaudoFast {

	private boolean Erro;
	private String Mensagem;

	/**
	 * Starts with no error and an empty message, so getMensagem returns a non-null string unless
	 * setMensagem is given null.
	 */
	public RetornoConsultaLaudoFast() {
		super();
		Erro = false;
		Mensagem = "";
	}

	public boolean isErro() {
		return Erro;
	}

	public void setErro(boolean erro) {
		Erro = erro;
	}

	public String getMensagem() {
		return Mensagem;
	}

	public void setMensagem(String mensagem) {
		Mensagem = mensagem;
	}

}
