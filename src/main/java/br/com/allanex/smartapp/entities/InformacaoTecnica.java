/*
 * Pairs an int InformacaoTecnicaID with a Descricao string and lists the same two names, in that
 * order, as its columns. The accessors store and return values unchanged.
 */
package br.com.allanex.smartapp.entities;

public class InformacaoTecnica {

    public static String[] colunas = {
            "InformacaoTecnicaID",
            "Descricao"
    };

    private int InformacaoTecnicaID;
    private String Descricao;

    public int getInformacaoTecnicaID() {
        return InformacaoTecnicaID;
    }

    public void setInformacaoTecnicaID(int informacaoTecnicaID) {
        InformacaoTecnicaID = informacaoTecnicaID;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

}
