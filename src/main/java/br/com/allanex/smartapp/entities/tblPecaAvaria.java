/*
 * Links a part id to a damage id under its own link id, with the column array listing all three in
 * field order.
 */
package br.com.allanex.smartapp.entities;

public class tblPecaAvaria {
    public static String[] colunas = {"PecaID", "AvariaID","PecaAvariaID"};
    private int PecaID;
    private int AvariaID;
    private int PecaAvariaID;

    public int getPecaID() { return PecaID; }
    public void setPecaID(int pecaID) { this.PecaID = pecaID; }
    public int getAvariaID() { return AvariaID; }
    public void setAvariaID(int avariaID) { this.AvariaID = avariaID; }
    public int getPecaAvariaID() { return PecaAvariaID; }
    public void setPecaAvariaID(int pecaAvariaID) { this.PecaAvariaID = pecaAvariaID; }
}
