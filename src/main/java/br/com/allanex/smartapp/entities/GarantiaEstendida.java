/*
 * Carries one serializable record of String fields plus three int IDs (clienteId, produtoId,
 * coletaId), each with a getter and setter. Unlike the neighbouring entity classes, it declares no
 * static column list and uses lower-case field names with this-qualified setters.
 */
package br.com.allanex.smartapp.entities;

import java.io.Serializable;

public class GarantiaEstendida implements Serializable {

    /**
     * Java serialization checks this number when reading a stream. While it stays at 1L, adding or
     * removing fields keeps old streams readable, and missing fields take their defaults. Changing
     * a field's type makes reading an older stream throw InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String nrColeta;
    private String dataCadastro;
    /**
     * The int fields read as 0 when they were never set, and also after deserializing a stream
     * that did not contain them.
     */
    private int clienteId;
    private String prestador;
    private String prestadorNome;
    private int produtoId;
    private String apolice;
    private String loginInclusao;
    private String marca;
    private String modelo;
    private String proponenteCPF;
    private String proponenteNome;
    private String solicitacaoFiltro;
    private String solicitanteCPF;
    private String solicitanteNome;
    private int coletaId;
    /**
     * status is free text, and no setter here restricts it to a fixed set of values.
     */
    private String status;

    /**
     * Getters return the stored reference and setters replace it with no null or format check, so
     * any String, including null, round-trips unchanged.
     */
    public String getApolice() {
        return apolice;
    }

    public void setApolice(String apolice) {
        this.apolice = apolice;
    }

    public int getClienteId() {
        return clienteId;
    }

    public void setClienteId(int clienteId) {
        this.clienteId = clienteId;
    }

    public int getColetaId() {
        return coletaId;
    }

    public void setColetaId(int coletaId) {
        this.coletaId = coletaId;
    }

    public String getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(String dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public String getLoginInclusao() {
        return loginInclusao;
    }

    public void setLoginInclusao(String loginInclusao) {
        this.loginInclusao = loginInclusao;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getNrColeta() {
        return nrColeta;
    }

    public void setNrColeta(String nrColeta) {
        this.nrColeta = nrColeta;
    }

    public String getPrestador() {
        return prestador;
    }

    public void setPrestador(String prestador) {
        this.prestador = prestador;
    }

    public String getPrestadorNome() {
        return prestadorNome;
    }

    public void setPrestadorNome(String prestadorNome) {
        this.prestadorNome = prestadorNome;
    }

    public int getProdutoId() {
        return produtoId;
    }

    public void setProdutoId(int produtoId) {
        this.produtoId = produtoId;
    }

    public String getProponenteCPF() {
        return proponenteCPF;
    }

    public void setProponenteCPF(String proponenteCPF) {
        this.proponenteCPF = proponenteCPF;
    }

    public String getProponenteNome() {
        return proponenteNome;
    }

    public void setProponenteNome(String proponenteNome) {
        this.proponenteNome = proponenteNome;
    }

    public String getSolicitacaoFiltro() {
        return solicitacaoFiltro;
    }

    public void setSolicitacaoFiltro(String solicitacaoFiltro) {
        this.solicitacaoFiltro = solicitacaoFiltro;
    }

    public String getSolicitanteCPF() {
        return solicitanteCPF;
    }

    public void setSolicitanteCPF(String solicitanteCPF) {
        this.solicitanteCPF = solicitanteCPF;
    }

    public String getSolicitanteNome() {
        return solicitanteNome;
    }

    public void setSolicitanteNome(String solicitanteNome) {
        this.solicitanteNome = solicitanteNome;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
