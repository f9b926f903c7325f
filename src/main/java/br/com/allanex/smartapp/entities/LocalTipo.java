/*
 * Holds one row of three Strings, LocalTipoId, Descricao and ProdutoId, in the same order as its
 * column list. The IDs are Strings too, so numeric values arrive as text.
 */
package br.com.allanex.smartapp.entities;

public class LocalTipo {

    public static String[] colunas = {
            "LocalTipoId",
            "Descricao",
            "ProdutoId"
    };

    private String LocalTipoId;
    private String Descricao;
    private String ProdutoId;

    public String getLocalTipoId() {
        return LocalTipoId;
    }

    public void setLocalTipoId(String localTipoId) {
        LocalTipoId = localTipoId;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

    public String getProdutoId() {
        return ProdutoId;
    }

    public void setProdutoId(String produtoId) {
        ProdutoId = produtoId;
    }
}
