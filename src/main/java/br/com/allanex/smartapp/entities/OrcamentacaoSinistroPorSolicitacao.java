/*
 * A plain data holder. Each instance carries one record's values in private fields, reached
 * through getter/setter pairs. The static colunas array lists thirteen names that mirror most of
 * those fields. No method reads colunas or checks any value, so the code that fills or stores a
 * record must pair each name with its accessor. Grupo and classeConstatacao have accessors but no
 * entry in colunas, so code that walks only colunas never touches them.
 */
package br.com.allanex.smartapp.entities;

public class OrcamentacaoSinistroPorSolicitacao {

    /**
     * The names are kept in the order shown, so code that matches them to values by index depends
     * on that order. The array is static and not final: every instance shares it, and a change to
     * its elements or to the reference is seen by all readers.
     */
    public static String[] colunas = {
            "OrcamentacaoSinistroPorSolicitacaoId",
            "OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex",
            "NrSolicitacao",
            "Descricao",
            "Marca",
            "Modelo",
            "InstrucaoVistoriador",
            "SinistroItemTipo",
            "SinistroItemAcao",
            "ItemReparado",
            "TempoUso",
            "CadastradoManualmente",
            "Observacao",
    };

    /**
     * Both int ids start at 0 until a setter runs. A record that was never given an id therefore
     * looks the same as one whose id is really 0.
     */
    private int OrcamentacaoSinistroPorSolicitacaoId;
    private int OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex;

    public int getOrcamentacaoSinistroPorSolicitacaoId() {
        return OrcamentacaoSinistroPorSolicitacaoId;
    }

    public void setOrcamentacaoSinistroPorSolicitacaoId(int value) {
        this.OrcamentacaoSinistroPorSolicitacaoId = value;
    }

    private String NrSolicitacao;

    private String Marca;

    private String Grupo;
    private String Modelo;
    private String InstrucaoVistoriador;
    private String Observacao;

    public String getNrSolicitacao() {
        return NrSolicitacao;
    }

    public void setNrSolicitacao(String value) {
        this.NrSolicitacao = value;
    }

    /**
     * The setter stores the reference it is given without copying. Later changes to that
     * ClienteProdutoConstatacao object show through getClasseConstatacao.
     */
    private ClienteProdutoConstatacao classeConstatacao;


    public ClienteProdutoConstatacao getClasseConstatacao() {
        return classeConstatacao;
    }

    public void setClasseConstatacao(ClienteProdutoConstatacao value) {
        this.classeConstatacao = value;
    }

    public String getGrupo() {
        return Grupo;
    }

    public void setGrupo(String value) {
        this.Grupo = value;
    }

    public String getObservacao() {
        return Observacao;
    }

    public void setObservacao(String value) {
        this.Observacao = value;
    }

    public int getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex() {
        return OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex;
    }

    public void setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(int value) {
        this.OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex = value;
    }

    /**
     * This is stored as an int, while ItemReparado is a boolean. The class puts no range on it, so
     * callers decide which values count as set.
     */
    private int CadastradoManualmente;

    public int getCadastradoManualmente() {
        return CadastradoManualmente;
    }

    public void setCadastradoManualmente(int value) {
        this.CadastradoManualmente = value;
    }

    private int SinistroItemTipo;

    public int getSinistroItemTipo() {
        return SinistroItemTipo;
    }

    public void setSinistroItemTipo(int value) {
        this.SinistroItemTipo = value;
    }

    private int SinistroItemAcao;

    public int getSinistroItemAcao() {
        return SinistroItemAcao;
    }

    public void setSinistroItemAcao(int value) {
        this.SinistroItemAcao = value;
    }

    /**
     * The getter for this boolean is isItemReparado, not getItemReparado. Code that builds
     * accessor names from the colunas entry must allow for the is prefix.
     */
    private boolean ItemReparado;

    public boolean isItemReparado() {
        return ItemReparado;
    }

    public void setItemReparado(boolean value) {
        this.ItemReparado = value;
    }

    private int TempoUso;

    public int getTempoUso() {
        return TempoUso;
    }

    public void setTempoUso(int value) {
        this.TempoUso = value;
    }

    /**
     * String fields default to null, so getDescricao and the other text getters return null until
     * their setter has been called.
     */
    private String Descricao;

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String value) {
        this.Descricao = value;
    }

    public String getMarca() {
        return Marca;
    }

    public void setMarca(String value) {
        this.Marca = value;
    }

    public String getModelo() {
        return Modelo;
    }

    public void setModelo(String value) {
        this.Modelo = value;
    }

    public String getInstrucaoVistoriador() {
        return InstrucaoVistoriador;
    }

    public void setInstrucaoVistoriador(String value) {
        this.InstrucaoVistoriador = value;
    }

}
