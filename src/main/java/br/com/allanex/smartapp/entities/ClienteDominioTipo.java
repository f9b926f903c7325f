/*
 * Carries a client-domain type as an id and a description, with colunas naming the two columns in
 * field order.
 */
package br.com.allanex.smartapp.entities;

public class ClienteDominioTipo {

    public static String[] colunas;

    static {
        ClienteDominioTipo.colunas = new String[]{"ClienteDominioTipoId", "Descricao"};
    }

    /**
     * Kept as a String here, while ClienteDominio stores ClienteDominioTipoId as an int, so
     * relating the two needs a conversion.
     */
    private String ClienteDominioTipoId;
    private String Descricao;

    public String getClienteDominioTipoId() {
        return ClienteDominioTipoId;
    }

    public void setClienteDominioTipoId(String ClienteDominioTipoId) {
        this.ClienteDominioTipoId = ClienteDominioTipoId;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String Descricao) {
        this.Descricao = Descricao;
    }
}
