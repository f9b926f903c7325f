/*
 * Ties a client and product to a photo type, marking whether the photo is required and from which
 * date the rule applies. Values are exposed through getters and setters, with a static column
 * list.
 */
package br.com.allanex.smartapp.entities;

public class ClienteFotoTipo {

    /**
     * Names all six fields in declaration order.
     */
    public static String[] colunas = {
            "ClienteID", "ProdutoID", "FotoTipoID", "ClienteFotoTipoID", "Obrigatorio", "DataInicioVigencia"
    };

    private int ClienteID;
    private int ProdutoID;
    private int FotoTipoID;
    private int ClienteFotoTipoID;
    /**
     * Obrigatorio is an int rather than a boolean, and DataInicioVigencia is a String. Neither is
     * checked or parsed here, so the date stays as the given text.
     */
    private int Obrigatorio;
    private String DataInicioVigencia;

    public String getDataInicioVigencia() {
        return DataInicioVigencia;
    }

    public void setDataInicioVigencia(String DataInicioVigencia){
        this.DataInicioVigencia = DataInicioVigencia;
    }

    public int getObrigatorio(){
        return Obrigatorio;
    }

    public void setObrigatorio(int Obrigatorio){
        this.Obrigatorio = Obrigatorio;
    }

    public int getClienteID() {
        return ClienteID;
    }

    public void setClienteID(int clienteID) {
        ClienteID = clienteID;
    }

    public int getProdutoID() {
        return ProdutoID;
    }

    public void setProdutoID(int produtoID) {
        ProdutoID = produtoID;
    }

    public int getFotoTipoID() {
        return FotoTipoID;
    }

    public void setFotoTipoID(int fotoTipoID) {
        FotoTipoID = fotoTipoID;
    }

    public int getClienteFotoTipoID() {
        return ClienteFotoTipoID;
    }

    public void setClienteFotoTipoID(int clienteFotoTipoID) {
        ClienteFotoTipoID = clienteFotoTipoID;
    }
}
