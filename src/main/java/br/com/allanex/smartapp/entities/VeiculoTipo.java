/*
 * Describes one vehicle type: an id, its name, two requirement flags and a deletion marker. The
 * flags and marker are all ints, and the object prints as its type name.
 */
package br.com.allanex.smartapp.entities;

public class VeiculoTipo {
    public static String[] colunas = {"VeiculoTipoID", "Tipo", "RequerEta","RequerGravacaoVidros", "Excluido"};
    private int VeiculoTipoID;
    private java.lang.String Tipo;
    /**
     * Requirement flags are ints rather than booleans, so any value other than the default 0
     * depends on how callers read it.
     */
    private int RequerEta;
    private int RequerGravacaoVidros;
    private int Excluido;

    public int getVeiculoTipoID() { return VeiculoTipoID; }
    public void setVeiculoTipoID(int veiculoTipoID) { this.VeiculoTipoID = veiculoTipoID; }
    public java.lang.String getTipo() { return Tipo; }
    public void setTipo(java.lang.String tipo) { this.Tipo = tipo; }
    public int getRequerEta() { return RequerEta; }
    public void setRequerEta(int requerEta) { this.RequerEta = requerEta; }
    public int getRequerGravacaoVidros() { return RequerGravacaoVidros; }
    public void setRequerGravacaoVidros(int requerGravacaoVidros) { this.RequerGravacaoVidros = requerGravacaoVidros; }
    public int getExcluido() { return Excluido; }
    public void setExcluido(int excluido) { this.Excluido = excluido; }

    @Override
    public java.lang.String toString() {
        // Returns the type name only, so two objects with the same Tipo print identically.
        return Tipo;
    }
}
