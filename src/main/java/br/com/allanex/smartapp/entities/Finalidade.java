/*
 * Holds one row of four values with plain accessors, and its toString returns the Finalidade text;
 * colunas names the four fields in declaration order.
 */
package br.com.allanex.smartapp.entities;

public class Finalidade {

    private int FinalidadeId;

    public int getFinalidadeId(){
        return FinalidadeId;
    }

    public void setFinalidadeId(int value){
        this.FinalidadeId = value;
    }

    private int TipoId;

    public int getTipoId(){
        return TipoId;
    }

    public void setTipoId(int value){
        this.TipoId = value;
    }

    private String Finalidade;

    public String getFinalidade(){
        return Finalidade;
    }

    public void setFinalidade(String value){
        this.Finalidade = value;
    }

    private int Excluido;

    public int getExcluido(){
        return Excluido;
    }

    public void setExcluido(int value){
        this.Excluido = value;
    }

    /**
     * Returns the field directly, so it gives null, not an empty string, until setFinalidade has
     * been called.
     */
    @Override
    public String toString() {
        return this.Finalidade;
    }
    public static String[] colunas = new String[]{"FinalidadeId", "TipoId", "Finalidade", "Excluido"
    };
}
