/*
 * Same shape as PreLaudoQuestao: an int id and Descricao with accessors, named in colunas in that
 * order.
 */
package br.com.allanex.smartapp.entities;

public class PreLaudoQuestaoResposta {
    public static String[] colunas = {
            "PreLaudoQuestaoRespostaID",
            "Descricao"
    };

    /**
     * The id is 0 and Descricao is null until set. Neither setter checks its value before storing
     * it.
     */
    private int PreLaudoQuestaoRespostaID;

    public int getPreLaudoQuestaoRespostaID() {
        return PreLaudoQuestaoRespostaID;
    }

    public void setPreLaudoQuestaoRespostaID(int value) {
        this.PreLaudoQuestaoRespostaID = value;
    }

    private String Descricao;

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String value) {
        this.Descricao = value;
    }
}
