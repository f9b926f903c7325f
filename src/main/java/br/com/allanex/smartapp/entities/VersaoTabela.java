/*
 * Records the version state of one table: an id, a description, the table name, an int version, an
 * int flag saying an update is needed and the update date as text. Its column array lists all six
 * names in field order.
 */
package br.com.allanex.smartapp.entities;

public class VersaoTabela {

    public static String[] colunas = {"TabelaId", "Descricao", "Tabela", "Versao", "RequerAtualizacao","DataAtualizacao"};
    private int TabelaId;
    private java.lang.String Descricao;
    private java.lang.String Tabela;
    private int Versao;
    /**
     * An int flag that defaults to 0 on a new object.
     */
    private int RequerAtualizacao;
    /**
     * The update date is kept as text, not as a date type.
     */
    private java.lang.String DataAtualizacao;

    public int getTabelaId() { return TabelaId; }
    public void setTabelaId(int tabelaId) { this.TabelaId = tabelaId; }
    public java.lang.String getDescricao() { return Descricao; }
    public void setDescricao(java.lang.String descricao) { this.Descricao = descricao; }
    public java.lang.String getTabela() { return Tabela; }
    public void setTabela(java.lang.String tabela) { this.Tabela = tabela; }
    public int getVersao() { return Versao; }
    public void setVersao(int versao) { this.Versao = versao; }
    public int getRequerAtualizacao() { return RequerAtualizacao; }
    public void setRequerAtualizacao(int requerAtualizacao) { this.RequerAtualizacao = requerAtualizacao; }
    public java.lang.String getDataAtualizacao() { return DataAtualizacao; }
    public void setDataAtualizacao(java.lang.String dataAtualizacao) { this.DataAtualizacao = dataAtualizacao; }
}
