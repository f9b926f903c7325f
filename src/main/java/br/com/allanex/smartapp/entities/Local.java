/*
 * Holds one row of String LocalId, Descricao and LocalTipoId plus an int Excluido, matching its
 * four column names in order.
 */
package br.com.allanex.smartapp.entities;

public class Local {

    public static String[] colunas = {
            "LocalId",
            "Descricao",
            "LocalTipoId",
            "Excluido"
    };

    /**
     * Excluido is an int rather than a boolean, so nothing limits it to 0 or 1, and both IDs are
     * Strings rather than numbers.
     */
    private int Excluido;
    private String LocalId;
    private String Descricao;
    private String LocalTipoId;

    public String getLocalId() {
        return LocalId;
    }

    public void setLocalId(String localId) {
        LocalId = localId;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

    public String getLocalTipoId() {
        return LocalTipoId;
    }

    public void setLocalTipoId(String localTipoId) {
        LocalTipoId = localTipoId;
    }

    public int getExcluido() {
        return Excluido;
    }

    public void setExcluido(int excluido) {
        Excluido = excluido;
    }

}
