/*
 * Represents a device record with an id, a description, a product id, a random identifier string,
 * request and collection numbers and a status. colunas names the columns through ConstsDB
 * constants. Instances come either from the seven-argument constructor or from the empty one
 * followed by setters.
 */
package br.com.allanex.smartapp.entities;

import br.com.allanex.smartapp.util.ConstsDB;

public class Device {

    public static String[] colunas;
    private int id;
    private String descricao;
    private int produtoId;
    private String randomId;
    private int NrSolicitacao;
    private int NrColeta;
    private int Status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getNrSolicitacao() {
        return NrSolicitacao;
    }

    public void setNrSolicitacao(int nrSolicitacao) {
        NrSolicitacao = nrSolicitacao;
    }

    public int getNrColeta() {
        return NrColeta;
    }

    public void setNrColeta(int nrColeta) {
        NrColeta = nrColeta;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getProdutoId() {
        return produtoId;
    }

    public void setProdutoId(int produtoId) {
        this.produtoId = produtoId;
    }

    public String getRandomId() {
        return randomId;
    }

    public void setRandomId(String randomId) {
        this.randomId = randomId;
    }

    /**
     * The parameters arrive in field order. colunas, however, puts DEVICE_RANDON_ID,
     * DEVICE_SOLICITACAO_ID, DEVICE_COLETA_ID and DEVICE_STATUS before DEVICE_DESCRICAO and
     * DEVICE_PRODUTO_ID, so a row read by column index must be reordered before this call.
     */
    public Device(int id, String descricao, int produtoId, String randomId, int NrSolicitacao, int NrColeta, int status) {
        this.id = id;
        this.descricao = descricao;
        this.produtoId = produtoId;
        this.randomId = randomId;
        this.NrSolicitacao = NrSolicitacao;
        this.NrColeta = NrColeta;
        // The field is Status, capitalised, while the parameter is status, so no this. prefix is
        // needed here.
        Status = status;
    }

    public Device() {

    }

    static {
        colunas = new String[]{ConstsDB.DEVICE_ID, ConstsDB.DEVICE_RANDON_ID, ConstsDB.DEVICE_SOLICITACAO_ID, ConstsDB.DEVICE_COLETA_ID, ConstsDB.DEVICE_STATUS, ConstsDB.DEVICE_DESCRICAO, ConstsDB.DEVICE_PRODUTO_ID};
    }
}
