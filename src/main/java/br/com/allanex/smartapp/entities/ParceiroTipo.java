/*
 * A data record with four fields, matching the four names in its static colunas array, each with a
 * getter and setter. Ativo is a String here, so its value is whatever text was stored.
 */
package br.com.allanex.smartapp.entities;

public class ParceiroTipo {
    public static String[] colunas = {
            "ParceiroTipoId",
            "Sigla",
            "Nome",
            "Ativo"
    };

    /**
     * Defaults to 0 until set, and the setter accepts any int.
     */
    private int ParceiroTipoId;

    public int getParceiroTipoId() {
        return ParceiroTipoId;
    }

    public void setParceiroTipoId(int value) {
        this.ParceiroTipoId = value;
    }

    private String Sigla;
    public String getSigla() {
        return Sigla;
    }
    public void setSigla(String value) {
        this.Sigla = value;
    }
    private String Nome;
    public String getNome() {
        return Nome;
    }
    public void setNome(String value) {
        this.Nome = value;
    }
    private String Ativo;
    public String getAtivo() {
        return Ativo;
    }
    public void setAtivo(String value) {
        this.Ativo = value;
    }

}
