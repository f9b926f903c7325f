/*
 * Holds six values as private fields with plain getters and setters, and a static array naming
 * those six fields in declaration order; no method checks or converts a value.
 */
package br.com.allanex.smartapp.entities;

public class Mensagens {

	/**
	 * MensagensId is a String, while the other id fields in this class are ints.
	 */
	private String MensagensId;

	private String Mensagem;

	/**
	 * MensagemExibida is an int, not a boolean, so it defaults to 0 and accepts any int the setter
	 * receives.
	 */
	private int MensagemExibida;

	private int TipoMensagemId;

	private int VistoriadorId;

	private String DataMensagem;

	public static String[] colunas = { "MensagensId", "Mensagem", "MensagemExibida", "TipoMensagemId", "VistoriadorId",
			"DataMensagem" };

	public String getMensagensId() {
		return MensagensId;
	}

	public void setMensagensId(String mensagensId) {
		MensagensId = mensagensId;
	}

	public String getMensagem() {
		return Mensagem;
	}

	public void setMensagem(String mensagem) {
		Mensagem = mensagem;
	}

	public int getMensagemExibida() {
		return MensagemExibida;
	}

	public void setMensagemExibida(int mensagemExibida) {
		MensagemExibida = mensagemExibida;
	}

	public int getTipoMensagemId() {
		return TipoMensagemId;
	}

	public void setTipoMensagemId(int tipoMensagemId) {
		TipoMensagemId = tipoMensagemId;
	}

	public int getVistoriadorId() {
		return VistoriadorId;
	}

	public void setVistoriadorId(int vistoriadorId) {
		VistoriadorId = vistoriadorId;
	}

	public String getDataMensagem() {
		return DataMensagem;
	}

	public void setDataMensagem(String dataMensagem) {
		DataMensagem = dataMensagem;
	}
}
