/*
 * Holds one row made of an int id and two strings behind unchecked getters and setters, and
 * colunas names the three fields in declaration order.
 */
package br.com.allanex.smartapp.entities;

public class FotoTipo {

    private int FotoTipoID;

    public int getFotoTipoID() {
        return FotoTipoID;
    }

    public void setFotoTipoID(int value) {
        this.FotoTipoID = value;
    }

    private String Descricao;

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String value) {
        this.Descricao = value;
    }

    /**
     * DataCadastro is plain text, and nothing here parses it or checks it as a date.
     */
    private String DataCadastro;

    public String getDataCadastro() {
        return DataCadastro;
    }

    public void setDataCadastro(String value) {
        this.DataCadastro = value;
    }

    public static String[] colunas = new String[]{"FotoTipoID", "Descricao", "DataCadastro"
    };
}
