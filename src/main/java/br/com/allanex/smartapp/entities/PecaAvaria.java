/*
 * Holds three int ids, each with a getter and setter and each named in colunas. There is no logic
 * beyond storing them.
 */
package br.com.allanex.smartapp.entities;

public class PecaAvaria {
    /**
     * PecaAvariaID is listed last here and declared last among the fields. The array is static and
     * shared by every instance.
     */
    public static String[] colunas = {
            "PecaID",
            "AvariaID",
            "PecaAvariaID"
    };

    /**
     * Each id defaults to 0 until its setter runs.
     */
    private int PecaID;

    public int getPecaID() {
        return PecaID;
    }

    public void setPecaID(int value) {
        this.PecaID = value;
    }

    private int AvariaID;

    public int getAvariaID() {
        return AvariaID;
    }

    public void setAvariaID(int value) {
        this.AvariaID = value;
    }

    private int PecaAvariaID;

    public int getPecaAvariaID() {
        return PecaAvariaID;
    }

    public void setPecaAvariaID(int value) {
        this.PecaAvariaID = value;
    }

}
