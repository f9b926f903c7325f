/*
 * Holds one row of client-domain data as plain mutable fields with getters and setters, and
 * publishes the matching column names in colunas for code that reads or writes the table by name.
 * The static block fills colunas once, when the class initialises, and toString exposes only the
 * description.
 */
package br.com.allanex.smartapp.entities;

public class ClienteDominio {

    /**
     * The array is public and static, so any caller that reassigns or edits it changes it for
     * every reader. Its order matches the order of the field declarations below.
     */
    public static String[] colunas;

    static {
        ClienteDominio.colunas = new String[]{"ClienteDominioId", "ClienteDominioTipoId", "ClienteId", "ProdutoId", "Codigo", "Descricao", "Complemento"};
    }

    private int ClienteDominioId;
    private int ClienteDominioTipoId;
    private int ClienteId;
    private int ProdutoId;
    private String Codigo;
    private String Descricao;
    private String Complemento;

    public int getClienteDominioId() {
        return ClienteDominioId;
    }

    public void setClienteDominioId(int ClienteDominioId) {
        this.ClienteDominioId = ClienteDominioId;
    }

    public int getClienteDominioTipoId() {
        return ClienteDominioTipoId;
    }

    public void setClienteDominioTipoId(int ClienteDominioTipoId) {
        this.ClienteDominioTipoId = ClienteDominioTipoId;
    }

    public int getClienteId() {
        return ClienteId;
    }

    public void setClienteId(int ClienteId) {
        this.ClienteId = ClienteId;
    }

    public int getProdutoId() {
        return ProdutoId;
    }

    public void setProdutoId(int ProdutoId) {
        this.ProdutoId = ProdutoId;
    }

    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String Codigo) {
        this.Codigo = Codigo;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String Descricao) {
        this.Descricao = Descricao;
    }

    public String getComplemento() {
        return Complemento;
    }

    public void setComplemento(String Complemento) {
        this.Complemento = Complemento;
    }


    @Override
    public String toString() {
        // Returns Descricao unchanged, so a rendered object shows only its description text, and
        // an instance whose Descricao was never set returns null.
        return Descricao;
    }
}
