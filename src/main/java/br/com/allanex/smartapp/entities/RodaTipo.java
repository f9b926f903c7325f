/*
 * Holds a RodaTipo record of an id and a description, with colunas naming its two columns in the
 * same order.
 */
package br.com.allanex.smartapp.entities;

public class RodaTipo {
    public static String[] colunas = new String[]{"RodaTipoId", "Descricao"};

    private String Descricao;
    private int RodaTipoId;

    public int getRodaTipoId() {
        return RodaTipoId;
    }

    public void setRodaTipoId(int rodaTipoId) {
        RodaTipoId = rodaTipoId;
    }
    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

    @Override
    public String toString() {
        // An id of 0 or below shows as an empty string, so a new object with the default id 0
        // shows nothing even if Descricao is set.
        if (this.RodaTipoId > 0) {
            return this.Descricao;
        }
        return "";
    }
}
