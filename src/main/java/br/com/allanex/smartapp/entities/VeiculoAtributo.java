/*
 * Holds one vehicle attribute: its id, a type id, a description and a deletion marker held as an
 * int. It prints as its description.
 */
package br.com.allanex.smartapp.entities;

public class VeiculoAtributo {
    public static String[] colunas = {"AtributoId", "TipoId", "Descricao","Excluido"};
    private int AtributoId;
    private int TipoId;
    private java.lang.String Descricao;
    private int Excluido;

    public int getAtributoId() { return AtributoId; }
    public void setAtributoId(int atributoId) { this.AtributoId = atributoId; }
    public int getTipoId() { return TipoId; }
    public void setTipoId(int tipoId) { this.TipoId = tipoId; }
    public java.lang.String getDescricao() { return Descricao; }
    public void setDescricao(java.lang.String descricao) { this.Descricao = descricao; }
    public int getExcluido() { return Excluido; }
    public void setExcluido(int excluido) { this.Excluido = excluido; }

    @Override
    public java.lang.String toString() {
        // Returns the description alone, which is null until setDescricao runs.
        return Descricao;
    }
}
