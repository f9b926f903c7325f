/*
 * Holds one record that ties a ColetaID to a PecaID and an AvariaID, with an int Tamanho, a float
 * ValorPeca and a DataInclusaoRegistro String; the class extends Peca. colunas lists six names.
 * AvariaAux has accessors but no entry there.
 */
package br.com.allanex.smartapp.entities;

public class ColetaAvaria extends Peca {

	private int ColetaID;
	/**
	 * If Peca declares a getPecaID or setPecaID with the same signature, the methods here override
	 * it and work on this private field.
	 */
	private int PecaID;
	private int AvariaID;
	private int Tamanho;
	
	private String AvariaAux;
	
	private String DataInclusaoRegistro;
	
	
	public String getDataInclusaoRegistro() {
		return DataInclusaoRegistro;
	}
	public void setDataInclusaoRegistro(String dataInclusaoRegistro) {
		DataInclusaoRegistro = dataInclusaoRegistro;
	}
	public String getAvariaAux() {
		return AvariaAux;
	}
	public void setAvariaAux(String avariaAux) {
		AvariaAux = avariaAux;
	}
	/**
	 * ValorPeca is a float, so amounts carry binary rounding. For example, 0.1f is stored as about
	 * 0.100000001.
	 */
	private float ValorPeca;
	
	public int getColetaID() {
		return ColetaID;
	}
	public void setColetaID(int coletaID) {
		ColetaID = coletaID;
	}	
	public int getPecaID() {
		return PecaID;
	}
	public void setPecaID(int pecaID) {
		PecaID = pecaID;
	}
	public int getAvariaID() {
		return AvariaID;
	}
	public void setAvariaID(int avariaID) {
		AvariaID = avariaID;
	}
	public int getTamanho() {
		return Tamanho;
	}
	public void setTamanho(int tamanho) {
		Tamanho = tamanho;
	}
	
	public float getValorPeca() {
		return ValorPeca;
	}
	public void setValorPeca(float valorPeca) {
		ValorPeca = valorPeca;
	}
	
	public static String[] colunas = new String[] { "ColetaID", "PecaID", "AvariaID", 
			"Tamanho", "ValorPeca", "DataInclusaoRegistro"
	};
}
