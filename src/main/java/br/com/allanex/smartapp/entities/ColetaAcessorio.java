/*
 * Holds one row with an int ColetaID, a String AcessorioID, the texts Marca, Funciona, Avaria and
 * Observacao, an int ModuloFechado, a String GrupoId and a String DataRegistro. Each accessor only
 * reads or writes its one field. colunas lists nine names, and the first eight match the fields in
 * declaration order.
 */
package br.com.allanex.smartapp.entities;

public class ColetaAcessorio {
	/**
	 * ColetaID is an int here while Coleta keeps its ColetaID as a String, so a value moved
	 * between the two classes must be converted.
	 */
	private int ColetaID;
	private String AcessorioID;
	private String Marca;
	/**
	 * Funciona and Avaria are Strings rather than flags, so they hold whatever text is set, or
	 * null.
	 */
	private String Funciona;
	private String Avaria;
	private String Observacao;
	/**
	 * ModuloFechado is an int with no range check; it reads 0 until set.
	 */
	private int ModuloFechado;
	private String GrupoId;
	private String DataRegistro;
	
	public String getDataRegistro() {
		return DataRegistro;
	}
	public void setDataRegistro(String dataRegistro) {
		DataRegistro = dataRegistro;
	}
	public String getGrupoId() {
		return GrupoId;
	}
	public void setGrupoId(String grupoId) {
		GrupoId = grupoId;
	}
	public String getAvaria() {
		return Avaria;
	}
	public void setAvaria(String avaria) {
		Avaria = avaria;
	}
	public String getObservacao() {
		return Observacao;
	}
	public void setObservacao(String observacao) {
		Observacao = observacao;
	}
	public int getModuloFechado() {
		return ModuloFechado;
	}
	public void setModuloFechado(int moduloFechado) {
		ModuloFechado = moduloFechado;
	}
	
	public int getColetaID() {
		return ColetaID;
	}
	public void setColetaID(int coletaID) {		
		ColetaID = coletaID;
	}
	public String getAcessorioID() {
		return AcessorioID;
	}
	public void setAcessorioID(String acessorioID) {
		AcessorioID = acessorioID;
	}
	public String getMarca() {
		return Marca;
	}
	public void setMarca(String marca) {
		Marca = marca;
	}
	public String getFunciona() {
		return Funciona;
	}
	public void setFunciona(String funciona) {
		Funciona = funciona;
	}
	
	public static String[] colunas = new String[] { "ColetaID", "AcessorioID", "Marca", "Funciona", "Avaria", "Observacao", "ModuloFechado", "GrupoId", "DataInclusaoRegistro" };
}
