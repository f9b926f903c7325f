/*
 * Pairs a servicoAdicionalRespostaId with a descricao through plain getters and setters.
 */
package br.com.allanex.smartapp.entities;

public class ServicoAdicionalResposta {
    private String descricao;
    private int servicoAdicionalRespostaId;

    public String getDescricao() {
        return descricao;
    }

    public int getServicoAdicionalRespostaId() {
        return servicoAdicionalRespostaId;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setServicoAdicionalRespostaId(int servicoAdicionalRespostaId) {
        this.servicoAdicionalRespostaId = servicoAdicionalRespostaId;
    }

    /**
     * Returns only the description, and returns null if setDescricao was never called.
     */
    @Override
    public String toString() {
        return descricao;
    }
}
