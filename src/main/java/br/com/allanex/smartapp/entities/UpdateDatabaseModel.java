/*
 * Bundles a list of Atualizacao entries with a JSON string. With the public constructor both
 * fields start null until their setters are called.
 */
package br.com.allanex.smartapp.entities;

import java.util.List;

public class UpdateDatabaseModel {
    private List<Atualizacao> listaAtualizacao;
    private String strJson;

    public List<Atualizacao> getListaAtualizacao() {
        return listaAtualizacao;
    }
    public void setListaAtualizacao(List<Atualizacao> listaAtualizacao) {
        this.listaAtualizacao = listaAtualizacao;
    }
    public String getStrJson() {
        return strJson;
    }
    public void setStrJson(String strJson) {
        this.strJson = strJson;
    }

    public UpdateDatabaseModel() {
    }
    /**
     * This constructor is private, so code outside the class can only build an empty instance and
     * fill it through the setters.
     */
    private UpdateDatabaseModel(List<Atualizacao> listaAtualizacao, String strJson) {
        this.listaAtualizacao = listaAtualizacao;
        this.strJson = strJson;
    }
}
