/*
 * Holds twelve values as private fields with plain getters and setters, plus a static array naming
 * those twelve fields in declaration order. Setters store their arguments unchanged and getters
 * return them. No field has an initializer, so the Strings and the Long start null and the ints
 * start at 0.
 */
package br.com.allanex.smartapp.entities;

public class MarcacaoVisitas {

	/**
	 * A boxed Long, unlike the primitive long NrSolicitacao in MarcacaoVP, so it can be null and
	 * must be checked before unboxing.
	 */
	private Long NrSolicitacao;

	private int Motivo;

	private String DtVisita;

	private String HsContato;

	private int KmRodados;

	private String Observacao;

	private String NmContato;

	private int QtdeFotos;

	private String nrlogin;

	private String Transmitida;

	/**
	 * Latitude and Longitude are held as Strings; nothing here parses them or checks their range.
	 */
	private String Latitude;

	private String Longitude;

	public static String[] colunas = { "NrSolicitacao", "Motivo", "DtVisita", "HsContato", "KmRodados", "Observacao",
			"NmContato", "QtdeFotos", "nrlogin", "Transmitida", "Latitude", "Longitude" };

	public Long getNrSolicitacao() {
		return NrSolicitacao;
	}

	public void setNrSolicitacao(Long nrSolicitacao) {
		NrSolicitacao = nrSolicitacao;
	}

	public int getMotivo() {
		return Motivo;
	}

	public void setMotivo(int motivo) {
		Motivo = motivo;
	}

	public String getDtVisita() {
		return DtVisita;
	}

	public void setDtVisita(String dtVisita) {
		DtVisita = dtVisita;
	}

	public String getHsContato() {
		return HsContato;
	}

	public void setHsContato(String hsContato) {
		HsContato = hsContato;
	}

	public int getKmRodados() {
		return KmRodados;
	}

	public void setKmRodados(int kmRodados) {
		KmRodados = kmRodados;
	}

	public String getObservacao() {
		return Observacao;
	}

	public void setObservacao(String observacao) {
		Observacao = observacao;
	}

	public String getNmContato() {
		return NmContato;
	}

	public void setNmContato(String nmContato) {
		NmContato = nmContato;
	}

	public int getQtdeFotos() {
		return QtdeFotos;
	}

	public void setQtdeFotos(int qtdeFotos) {
		QtdeFotos = qtdeFotos;
	}

	/**
	 * The pair is getnrlogin and setnrlogin, all lowercase after get and set, whereas MarcacaoVP
	 * uses getNrlogin for a field of the same name.
	 */
	public String getnrlogin() {
		return nrlogin;
	}

	public void setnrlogin(String nrlogin) {
		this.nrlogin = nrlogin;
	}

	public String getTransmitida() {
		return Transmitida;
	}

	public void setTransmitida(String transmitida) {
		Transmitida = transmitida;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
}
