/*
 * Holds one damage type as an id and a name, with getters, setters and a static column list naming
 * both fields.
 */
package br.com.allanex.smartapp.entities;

public class AvariaTipo {

    public static String[] colunas = {
            "TipoId", "Tipo"};

    private int TipoId;
    private String Tipo;

    public int getTipoId() {
        return TipoId;
    }

    public void setTipoId(int tipoId) {
        TipoId = tipoId;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }
}
