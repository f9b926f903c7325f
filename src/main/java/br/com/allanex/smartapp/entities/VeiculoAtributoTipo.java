/*
 * Maps a type id to its name, with a column list matching the two fields.
 */
package br.com.allanex.smartapp.entities;

public class VeiculoAtributoTipo {
public static String[] colunas = {"TipoId", "Tipo"};
private int TipoId;
private java.lang.String Tipo;

public int getTipoId() { return TipoId; }
public void setTipoId(int tipoId) { this.TipoId = tipoId; }
public java.lang.String getTipo() { return Tipo; }
public void setTipo(java.lang.String tipo) { this.Tipo = tipo; }
}
