/*
 * Holds one pending record keyed by a long ID and an NrSolicitacao string, with client, product
 * and reason IDs, an int status, and date and period values kept as Strings. The ten-name column
 * list covers those values. ProdutoNome, ClienteNome and MotivoDescricao are extra text fields
 * outside it. Two constructors build either an empty instance or one with only NrSolicitacao set.
 */
package br.com.allanex.smartapp.entities;

public class JustificativaPendente {

    /**
     * The column names ClienteID, ProdutoID and MotivoID end in a capital D, while the matching
     * fields and accessors use Id.
     */
    public static String[] colunas = {
            "JustificativaPendenteID",
            "NrSolicitacao",
            "ClienteID",
            "ProdutoID",
            "MotivoID",
            "DataRegistro",
            "Status",
            "DataMarcacao",
            "Periodo",
            "DataAtualizacao"
    };

    private long JustificativaPendenteID;
    private int Status;
    private String DataAtualizacao;
    private int ClienteId;
    private int ProdutoId;
    private int MotivoId;
    private String Periodo;
    private String DataMarcacao;
    private String DataRegistro;
    private String ProdutoNome;
    private String ClienteNome;
    private String NrSolicitacao;
    private String MotivoDescricao;

    public String getDataMarcacao() {
        return DataMarcacao;
    }

    public void setDataMarcacao(String dataMarcacao) {
        DataMarcacao = dataMarcacao;
    }

    public String getPeriodo() {
        return Periodo;
    }

    public void setPeriodo(String periodo) {
        Periodo = periodo;
    }

    public String getDataAtualizacao() {
        return DataAtualizacao;
    }

    public void setDataAtualizacao(String dataAtualizacao) {
        DataAtualizacao = dataAtualizacao;
    }

    public long getJustificativaPendenteID() {
        return JustificativaPendenteID;
    }

    public void setJustificativaPendenteID(long justificativaPendenteID) {
        JustificativaPendenteID = justificativaPendenteID;
    }

    /**
     * This overload and the long one write the same field. An int argument selects this one and
     * widens without loss, so 42 and 42L both store 42.
     */
    public void setJustificativaPendenteID(int justificativaPendenteID) {
        JustificativaPendenteID = justificativaPendenteID;
    }


    public String getNrSolicitacao() {
        return NrSolicitacao;
    }

    public void setNrSolicitacao(String nrSolicitacao) {
        NrSolicitacao = nrSolicitacao;
    }

    public int getClienteId() {
        return ClienteId;
    }

    public void setClienteId(int clienteId) {
        ClienteId = clienteId;
    }

    public String getClienteNome() {
        return ClienteNome;
    }

    public void setClienteNome(String clienteNome) {
        ClienteNome = clienteNome;
    }

    public int getProdutoId() {
        return ProdutoId;
    }

    public void setProdutoId(int produtoId) {
        ProdutoId = produtoId;
    }

    public String getProdutoNome() {
        return ProdutoNome;
    }

    public void setProdutoNome(String produtoNome) {
        ProdutoNome = produtoNome;
    }

    public int getMotivoId() {
        return MotivoId;
    }

    public void setMotivoId(int motivoId) {
        MotivoId = motivoId;
    }

    public String getMotivoDescricao() {
        return MotivoDescricao;
    }

    public void setMotivoDescricao(String motivoDescricao) {
        MotivoDescricao = motivoDescricao;
    }

    public String getDataRegistro() {
        return DataRegistro;
    }

    public void setDataRegistro(String dataRegistro) {
        DataRegistro = dataRegistro;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * Sets only NrSolicitacao; the ID and the other numeric fields stay 0, and the other Strings
     * stay null.
     */
    public JustificativaPendente(String nrSolicitacao) {
        this.NrSolicitacao = nrSolicitacao;
    }

    /**
     * Declaring the one-argument constructor removes Java's implicit no-argument one. This
     * explicit empty constructor keeps new JustificativaPendente() compiling.
     */
    public JustificativaPendente() {
    }
}
