/*
 * Records one additional service tied to a request number held as a long, with a
 * preAgendamentoItemId kept as a string, a description, a habilitado flag stored as an int and the
 * servicoAdicionalId it refers to. colunas names the six columns.
 */
package br.com.allanex.smartapp.entities;

public class MarcacaoVPServicosAdicionais {
    /**
     * "NrSolicitacao" comes before "PreAgendamentoItemId", the reverse of the field order below.
     * Code that matches columns to fields must go by name or follow this array's order.
     */
    public static String[] colunas;
    private int id;
    private String preAgendamentoItemId;
    private long nrSolicitacao;
    private String descricao;
    private int habilitado;
    private int servicoAdicionalId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPreAgendamentoItemId() {
        return preAgendamentoItemId;
    }

    public void setPreAgendamentoItemId(String preAgendamentoItemId) {
        this.preAgendamentoItemId = preAgendamentoItemId;
    }

    public long getNrSolicitacao() {
        return nrSolicitacao;
    }

    public void setNrSolicitacao(long nrSolicitacao) {
        this.nrSolicitacao = nrSolicitacao;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(int habilitado) {
        this.habilitado = habilitado;
    }

    public int getServicoAdicionalId() {
        return servicoAdicionalId;
    }

    public void setServicoAdicionalId(int servicoAdicionalId) {
        this.servicoAdicionalId = servicoAdicionalId;
    }

    static {
        colunas = new String[]{"ID", "NrSolicitacao", "PreAgendamentoItemId", "Descricao", "Habilitado", "ServicoAdicionalId"};
    }
}
