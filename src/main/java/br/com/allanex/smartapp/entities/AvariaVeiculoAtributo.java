/*
 * Links a damage entry to a vehicle attribute through three int ids, each with a getter and
 * setter.
 */
package br.com.allanex.smartapp.entities;

public class AvariaVeiculoAtributo {

    /**
     * Names the three fields in declaration order.
     */
    public static String[] colunas = {
            "AtributoId", "AvariaId", "VeiculoAtributoId"
    };

    /**
     * Each id is 0 until its setter runs.
     */
    private int AtributoId;
    private int AvariaId;
    private int VeiculoAtributoId;

    public int getAtributoId() {
        return AtributoId;
    }

    public void setAtributoId(int atributoId) {
        AtributoId = atributoId;
    }

    public int getAvariaId() {
        return AvariaId;
    }

    public void setAvariaId(int avariaId) {
        AvariaId = avariaId;
    }

    public int getVeiculoAtributoId() {
        return VeiculoAtributoId;
    }

    public void setVeiculoAtributoId(int veiculoAtributoId) {
        VeiculoAtributoId = veiculoAtributoId;
    }
}
