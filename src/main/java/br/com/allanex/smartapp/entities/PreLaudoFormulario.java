/*
 * A data record of four fields with getters and setters. It declares no colunas array.
 * FrustaSolicitacao and Exibe are Strings, so their meaning depends on the text stored.
 */
package br.com.allanex.smartapp.entities;

public class PreLaudoFormulario {

    /**
     * The id defaults to 0 and the String fields to null until set.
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

    private String FrustaSolicitacao;

    public String getFrustaSolicitacao() {
        return FrustaSolicitacao;
    }

    public void setFrustaSolicitacao(String value) {
        this.FrustaSolicitacao = value;
    }

    private String Exibe;

    public String getExibe() {
        return Exibe;
    }

    public void setExibe(String value) {
        this.Exibe = value;
    }
}
