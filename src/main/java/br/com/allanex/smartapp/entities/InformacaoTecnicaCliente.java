/*
 * Links an InformacaoTecnicaID to a group, product and client through int IDs, with a RowId of its
 * own. The five column names match the five fields in order.
 */
package br.com.allanex.smartapp.entities;

public class InformacaoTecnicaCliente {

    public static String[] colunas = {
            "RowId",
            "InformacaoTecnicaID",
            "informacaotecnicagrupoid",
            "ProdutoID",
            "ClienteId"
    };


    private int RowId;
    private int InformacaoTecnicaID;
    private int informacaotecnicagrupoid;
    private int ProdutoID;
    private int ClienteId;

    public int getRowId() {
        return RowId;
    }

    public void setRowId(int rowId) {
        RowId = rowId;
    }

    public int getInformacaoTecnicaID() {
        return InformacaoTecnicaID;
    }

    public void setInformacaoTecnicaID(int informacaoTecnicaID) {
        InformacaoTecnicaID = informacaoTecnicaID;
    }

    public int getinformacaotecnicagrupoid() {
        return informacaotecnicagrupoid;
    }

    public void setinformacaotecnicagrupoid(int informacaotecnicagrupoid) {
        // The parameter has the field's exact lower-case name, so this. is what makes the
        // assignment reach the field. Without it, the parameter would be assigned to itself and
        // the field would stay 0.
        this.informacaotecnicagrupoid = informacaotecnicagrupoid;
    }

    public int getProdutoID() {
        return ProdutoID;
    }

    public void setProdutoID(int produtoID) {
        ProdutoID = produtoID;
    }

    public int getClienteId() {
        return ClienteId;
    }

    public void setClienteId(int clienteId) {
        ClienteId = clienteId;
    }
}
