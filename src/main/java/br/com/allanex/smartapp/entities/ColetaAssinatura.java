/*
 * Holds one record keyed by ColetaAssinaturaId for a ColetaId, with an Observacao text, an int
 * SemAssinatura flag and a PathAssinatura String. Each accessor only reads or writes its one
 * field, and colunas names all five fields in declaration order.
 */
package br.com.allanex.smartapp.entities;

public class ColetaAssinatura {
	
	private int ColetaAssinaturaId;
	private int ColetaId;
	private String Observacao;
	/**
	 * SemAssinatura is set independently of PathAssinatura. Nothing here clears the path when the
	 * flag is set, or requires a path when the flag is 0.
	 */
	private int SemAssinatura;
	private String PathAssinatura;
	
	public int getColetaAssinaturaId() {
		return ColetaAssinaturaId;
	}
	public void setColetaAssinaturaId(int coletaAssinaturaId) {
		ColetaAssinaturaId = coletaAssinaturaId;
	}
	public int getColetaId() {
		return ColetaId;
	}
	public void setColetaId(int coletaId) {
		ColetaId = coletaId;
	}
	public String getObservacao() {
		return Observacao;
	}
	public void setObservacao(String observacao) {
		Observacao = observacao;
	}
	public int getSemAssinatura() {
		return SemAssinatura;
	}
	public void setSemAssinatura(int semAssinatura) {
		SemAssinatura = semAssinatura;
	}
	public String getPathAssinatura() {
		return PathAssinatura;
	}
	public void setPathAssinatura(String pathAssinatura) {
		PathAssinatura = pathAssinatura;
	}
	
	public static String[] colunas = new String[] { "ColetaAssinaturaId", "ColetaId", "Observacao", "SemAssinatura", "PathAssinatura" };

}
