/*
 * Pairs a PneuTipoId with its Descricao, and toString shows the text only for a positive id.
 */
package br.com.allanex.smartapp.entities;

public class PneuTipo {

    public static String[] colunas;

    static {
        PneuTipo.colunas = new String[]{"PneuTipoId", "Descricao"};
    }

    private int PneuTipoId;
    private String Descricao;

    public int getPneuTipoId() {
        return PneuTipoId;
    }

    public void setPneuTipoId(int PneuTipoId) {
        this.PneuTipoId = PneuTipoId;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String Descricao) {
        this.Descricao = Descricao;
    }

    @Override
    public String toString() {
        // A new instance has PneuTipoId 0 and so prints as "", while id 3 prints its description.
        if (PneuTipoId > 0)
            return Descricao;
        else
            return "";
    }

}
