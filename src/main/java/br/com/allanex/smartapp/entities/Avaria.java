/*
 * Describes one damage entry by id, type id, code and name, with getters, setters, a static column
 * list and a display label.
 */
package br.com.allanex.smartapp.entities;

public class Avaria {

    public static String[] colunas = {
            "AvariaId", "TipoId", "CodAvaria", "Avaria"
    };

    private int AvariaId;
    private int TipoId;
    private String CodAvaria;
    private String Avaria;

    public int getAvariaId() {
        return AvariaId;
    }

    public void setAvariaId(int avariaId) {
        AvariaId = avariaId;
    }

    public int getTipoId() {
        return TipoId;
    }

    public void setTipoId(int tipoId) {
        TipoId = tipoId;
    }

    public String getCodAvaria() {
        return CodAvaria;
    }

    public void setCodAvaria(String codAvaria) {
        CodAvaria = codAvaria;
    }

    public String getAvaria() {
        return Avaria;
    }

    public void setAvaria(String avaria) {
        Avaria = avaria;
    }

    @Override
    public String toString() {
        if (AvariaId > 0)
            return AvariaId + "- " + Avaria;
        return Avaria;
    }
}
