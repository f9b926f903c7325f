/*
 * Plain data holder for a ServicoAdicional. It keeps five int ids (servicoAdicionalId, clienteId,
 * produtoId, clienteProdutoServicoAdicionalId and preAgendamentoItemFinanceiroId), a description,
 * a price and two int flags. Each field has a bare getter and setter with no validation or
 * conversion. Until a setter is called, ints read 0, preco reads 0.0f and descricao reads null.
 */
package br.com.allanex.smartapp.entities;

public class ServicoAdicional {
    /**
     * ativo and requerido are plain ints rather than booleans, and this class gives no meaning to
     * any particular value, so any int is accepted.
     */
    private int ativo;
    private int clienteId;
    private int clienteProdutoServicoAdicionalId;
    private String descricao;
    private int preAgendamentoItemFinanceiroId;
    /**
     * preco is a binary float, so a decimal amount such as 0.10 is stored approximately rather
     * than exactly.
     */
    private float preco;
    private int produtoId;
    private int requerido;
    private int servicoAdicionalId;

    public int getAtivo() {
        return ativo;
    }

    public int getClienteId() {
        return clienteId;
    }

    public int getClienteProdutoServicoAdicionalId() {
        return clienteProdutoServicoAdicionalId;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getPreAgendamentoItemFinanceiroId() {
        return preAgendamentoItemFinanceiroId;
    }

    public float getPreco() {
        return preco;
    }

    public int getProdutoId() {
        return produtoId;
    }

    public int getRequerido() {
        return requerido;
    }

    public int getServicoAdicionalId() {
        return servicoAdicionalId;
    }

    public void setAtivo(int ativo) {
        this.ativo = ativo;
    }

    public void setClienteId(int clienteId) {
        this.clienteId = clienteId;
    }

    public void setClienteProdutoServicoAdicionalId(int clienteProdutoServicoAdicionalId) {
        this.clienteProdutoServicoAdicionalId = clienteProdutoServicoAdicionalId;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setPreAgendamentoItemFinanceiroId(int preAgendamentoItemFinanceiroId) {
        this.preAgendamentoItemFinanceiroId = preAgendamentoItemFinanceiroId;
    }

    public void setPreco(float preco) {
        this.preco = preco;
    }

    public void setProdutoId(int produtoId) {
        this.produtoId = produtoId;
    }

    public void setRequerido(int requerido) {
        this.requerido = requerido;
    }

    public void setServicoAdicionalId(int servicoAdicionalId) {
        this.servicoAdicionalId = servicoAdicionalId;
    }
}
