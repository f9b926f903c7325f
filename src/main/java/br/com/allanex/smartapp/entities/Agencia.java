/*
 * Carries one agency's code, name, board, sector and related descriptive text as plain String
 * fields with matching getters and setters. It has no column array and no behaviour beyond storing
 * values.
 */
package br.com.allanex.smartapp.entities;

public class Agencia {

    /**
     * Every field is a String, codes included, so values are kept as the given text and never
     * parsed as numbers here. NsuSeguradora is text in this class but an int in Cliente.
     */
    private String AgenciaCod;
    private String AgenciaNome;
    private String Diretoria;
    private String Setor;
    private String NsuSeguradora;
    private String DiretoriaDescricao;

    public String getAgenciaCod() {
        return AgenciaCod;
    }

    public void setAgenciaCod(String agenciaCod) {
        AgenciaCod = agenciaCod;
    }

    public String getAgenciaNome() {
        return AgenciaNome;
    }

    public void setAgenciaNome(String agenciaNome) {
        AgenciaNome = agenciaNome;
    }

    public String getDiretoria() {
        return Diretoria;
    }

    public void setDiretoria(String diretoria) {
        Diretoria = diretoria;
    }

    public String getDiretoriaDescricao() {
        return DiretoriaDescricao;
    }

    public void setDiretoriaDescricao(String diretoriaDescricao) {
        DiretoriaDescricao = diretoriaDescricao;
    }

    public String getNsuSeguradora() {
        return NsuSeguradora;
    }

    public void setNsuSeguradora(String nsuSeguradora) {
        NsuSeguradora = nsuSeguradora;
    }

    public String getSetor() {
        return Setor;
    }

    public void setSetor(String setor) {
        Setor = setor;
    }
}
