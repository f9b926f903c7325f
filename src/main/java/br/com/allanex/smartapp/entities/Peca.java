/*
 * A two-field data record whose toString builds a label from PecaID and Descricao.
 */
package br.com.allanex.smartapp.entities;

public class Peca {
    public static String[] colunas = {
            "PecaID",
            "Descricao"
    };

    private int PecaID;

    public int getPecaID() {
        return PecaID;
    }

    public void setPecaID(int value) {
        this.PecaID = value;
    }

    private String Descricao;

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String value) {
        this.Descricao = value;
    }


    @Override
    public String toString() {
        // The separator here is "- ", with a trailing space. PecaID 5 with Descricao "Porta" gives
        // "5- Porta"; an id of 0 or less returns Descricao alone.
        if (this.PecaID > 0) {
            return this.PecaID + "- " + this.Descricao;
        } else {
            return this.Descricao;
        }
    }
}
