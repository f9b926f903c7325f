/*
 * Stores the brake data of one collection as text fields, keyed by ColetaFreioId and linked to its
 * collection by ColetaId. colunas lists the nine column names in the same order as the fields, and
 * the static block at the end of the class fills it.
 */
package br.com.allanex.smartapp.entities;

public class ColetaFreio {

	/**
	 * Although declared first, the array is assigned by the static block at the bottom. That block
	 * runs when the class initialises, which happens before any code can read colunas, so the
	 * block's position in the source makes no difference.
	 */
	public static String[] colunas;
	private int ColetaFreioId;
	private int ColetaId;
	private String TipoABS;
	private String TipoHidraulico;
	private String TipoAr;
	private String TipoDisco;
	private String TipoTambor;
	private String PlacaFreioDianteira;
	private String PlacaFreioTraseira;

	public int getColetaFreioId() {
		return ColetaFreioId;
	}

	public void setColetaFreioId(int ColetaFreioId) {
		this.ColetaFreioId = ColetaFreioId;
	}

	public int getColetaId() {
		return ColetaId;
	}

	public void setColetaId(int ColetaId) {
		this.ColetaId = ColetaId;
	}

	public String getTipoABS() {
		return TipoABS;
	}

	public void setTipoABS(String TipoABS) {
		this.TipoABS = TipoABS;
	}

	public String getTipoHidraulico() {
		return TipoHidraulico;
	}

	public void setTipoHidraulico(String TipoHidraulico) {
		this.TipoHidraulico = TipoHidraulico;
	}

	public String getTipoAr() {
		return TipoAr;
	}

	public void setTipoAr(String TipoAr) {
		this.TipoAr = TipoAr;
	}

	public String getTipoDisco() {
		return TipoDisco;
	}

	public void setTipoDisco(String TipoDisco) {
		this.TipoDisco = TipoDisco;
	}

	public String getTipoTambor() {
		return TipoTambor;
	}

	public void setTipoTambor(String TipoTambor) {
		this.TipoTambor = TipoTambor;
	}

	public String getPlacaFreioDianteira() {
		return PlacaFreioDianteira;
	}

	public void setPlacaFreioDianteira(String PlacaFreioDianteira) {
		this.PlacaFreioDianteira = PlacaFreioDianteira;
	}

	public String getPlacaFreioTraseira() {
		return PlacaFreioTraseira;
	}

	public void setPlacaFreioTraseira(String PlacaFreioTraseira) {
		this.PlacaFreioTraseira = PlacaFreioTraseira;
	}

	static {
		// Each entry equals the name of the matching field. When a column is added, keep this
		// array and the field list in the same order.
		ColetaFreio.colunas = new String[] { "ColetaFreioId", "ColetaId", "TipoABS", "TipoHidraulico", "TipoAr",
				"TipoDisco", "TipoTambor", "PlacaFreioDianteira", "PlacaFreioTraseira" };
	}
}
