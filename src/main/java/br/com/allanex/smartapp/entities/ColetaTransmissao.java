/*
 * Carries one transmission record of a Coleta, combining listed columns with extra values. Only
 * the nine names in colunas are listed as columns. Cliente, NrColeta, Seguimento, Placa,
 * qdtFotosPendentes, Produto and ProdutoId have accessors but no entry there. Every setter assigns
 * directly, so counters such as Tentativas and qdtFotosPendentes change only when a caller sets
 * them.
 */
package br.com.allanex.smartapp.entities;

public class ColetaTransmissao {

    /**
     * The order here is not the field order: VistoriadorID is eighth in this array but ninth among
     * the fields, after Cliente. Positions must not be inferred from declaration order.
     */
    public static String[] colunas = {"ColetaTransmissaoID", "ColetaID", "NrSolicitacao", "TipoTransmissao", "Status", "Data", "Tentativas", "VistoriadorID", "Observacao"};

    private int ColetaTransmissaoID;
    private int ColetaID;
    /**
     * This is a boxed Long, so it starts as null rather than 0, and unboxing it into a long while
     * unset throws NullPointerException.
     */
    private Long NrSolicitacao;
    private String TipoTransmissao;
    private String Status;
    private String Data;
    private int Tentativas;
    private String Cliente;
    private int VistoriadorID;
    private String NrColeta;
    /**
     * Seguimento, Placa and Produto start as empty strings, while the other String fields start as
     * null, so these three read null only if a caller sets null.
     */
    private String Seguimento = "";
    private String Placa = "";
    private String Observacao;
    /**
     * It defaults to 0 and is not derived from any other field here; it changes only through its
     * setter.
     */
    private int qdtFotosPendentes = 0;
    private String Produto = "";
    private int ProdutoId;

    public int getProdutoId() {
        return ProdutoId;
    }

    public void setProdutoId(int produtoId) {
        ProdutoId = produtoId;
    }

    public String getProduto() {
        return Produto;
    }

    public void setProduto(String produto) {
        Produto = produto;
    }

    public int getQdtFotosPendentes() {
        return qdtFotosPendentes;
    }

    public void setQdtFotosPendentes(int qdtFotosPendentes) {
        this.qdtFotosPendentes = qdtFotosPendentes;
    }

    public String getPlaca() {
        return Placa;
    }

    public void setPlaca(String placa) {
        Placa = placa;
    }

    public String getSeguimento() {
        return Seguimento;
    }

    public void setSeguimento(String seguimento) {
        Seguimento = seguimento;
    }

    public int getVistoriadorID() {
        return VistoriadorID;
    }

    public void setVistoriadorID(int vistoriadorID) {
        VistoriadorID = vistoriadorID;
    }

    public String getNrColeta() {
        return NrColeta;
    }

    public void setNrColeta(String nrColeta) {
        NrColeta = nrColeta;
    }

    public int getColetaTransmissaoID() {
        return ColetaTransmissaoID;
    }

    public void setColetaTransmissaoID(int coletaTransmissaoID) {
        ColetaTransmissaoID = coletaTransmissaoID;
    }

    public int getColetaID() {
        return ColetaID;
    }

    public void setColetaID(int coletaID) {
        ColetaID = coletaID;
    }

    public Long getNrSolicitacao() {
        return NrSolicitacao;
    }

    public void setNrSolicitacao(Long nrSolicitacao) {
        NrSolicitacao = nrSolicitacao;
    }

    public String getTipoTransmissao() {
        return TipoTransmissao;
    }

    public void setTipoTransmissao(String tipoTransmissao) {
        TipoTransmissao = tipoTransmissao;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public int getTentativas() {
        return Tentativas;
    }

    public void setTentativas(int tentativas) {
        Tentativas = tentativas;
    }

    public String getCliente() {
        return Cliente;
    }

    public void setCliente(String cliente) {
        Cliente = cliente;
    }

    public String getObservacao() {
        return Observacao;
    }

    public void setObservacao(String observacao) {
        Observacao = observacao;
    }
}
