/*
 * Wraps a result text and a list of Atualizacao entries into one response object.
 */
package br.com.allanex.smartapp.entities;

import java.util.List;

public class AtualizacaoResposta {

    private String resultado;
    private List<Atualizacao> listAtualizacao;

    /**
     * Leaves resultado and listAtualizacao null until they are set.
     */
    public AtualizacaoResposta(){

    }

    /**
     * Stores the given list reference itself, so later changes to that list are visible through
     * getListAtualizacao.
     */
    public AtualizacaoResposta(String resultado, List<Atualizacao> listAtualizacao) {
        this.resultado = resultado;
        this.listAtualizacao = listAtualizacao;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public List<Atualizacao> getListAtualizacao() {
        return listAtualizacao;
    }

    public void setListAtualizacao(List<Atualizacao> listAtualizacao) {
        this.listAtualizacao = listAtualizacao;
    }
}
