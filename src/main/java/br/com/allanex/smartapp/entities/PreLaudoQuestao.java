/*
 * A two-field data record, an int id and Descricao text, named in colunas in that order.
 */
package br.com.allanex.smartapp.entities;

public class PreLaudoQuestao {
    public static String[] colunas = {
            "PreLaudoQuestaoID",
            "Descricao"
    };

    /**
     * The id is 0 and Descricao is null until their setters run.
     */
    private int PreLaudoQuestaoID;

    public int getPreLaudoQuestaoID() {
        return PreLaudoQuestaoID;
    }

    public void setPreLaudoQuestaoID(int value) {
        this.PreLaudoQuestaoID = value;
    }

    private String Descricao;

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String value) {
        this.Descricao = value;
    }

}
