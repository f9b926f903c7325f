/*
 * Links a client to a module field through four int ids, each read and written by plain accessors.
 * A static column list names all four in declaration order.
 */
package br.com.allanex.smartapp.entities;

public class ClienteModuloCampo {

    public static String[] colunas = {
            "ClienteModuloCampoId", "ClienteId", "ModuloId", "CampoId"};

    /**
     * A new instance holds 0 in every id until its setters run.
     */
    private int ClienteModuloCampoId;
    private int ClienteId;
    private int ModuloId;
    private int CampoId;

    public int getClienteModuloCampoId() {
        return ClienteModuloCampoId;
    }

    public void setClienteModuloCampoId(int clienteModuloCampoId) {
        this.ClienteModuloCampoId = clienteModuloCampoId;
    }

    public int getClienteId() {
        return ClienteId;
    }

    public void setClienteId(int clienteId) {
        this.ClienteId = clienteId;
    }

    public int getModuloId() {
        return ModuloId;
    }

    public void setModuloId(int moduloId) {
        this.ModuloId = moduloId;
    }

    public int getCampoId() {
        return CampoId;
    }

    public void setCampoId(int campoId) {
        this.CampoId = campoId;
    }
}
