/*
 * Represents one brake-position entry of a collection: FreioPosicaoId picks the position, ColetaId
 * links it to the collection, and the remaining values are held as strings. colunas names the
 * eight columns in field order.
 */
package br.com.allanex.smartapp.entities;

public class ColetaFreioItem {

    /**
     * One public static array serves every instance, and the static block assigns it when the
     * class is first used.
     */
    public static String[] colunas;

    static {
        ColetaFreioItem.colunas = new String[]{"ColetaFreioItemId", "ColetaId", "FreioPosicaoId", "Percentual", "BD", "CL", "LS", "BR"};
    }

    private int ColetaFreioItemId;
    private int ColetaId;
    private int FreioPosicaoId;
    /**
     * Percentual is text, not a number, so any arithmetic on it needs parsing and must handle null
     * or non-numeric values.
     */
    private String Percentual;
    private String BD;
    private String CL;
    private String LS;
    private String BR;

    public int getColetaFreioItemId() {
        return ColetaFreioItemId;
    }

    public void setColetaFreioItemId(int ColetaFreioItemId) {
        this.ColetaFreioItemId = ColetaFreioItemId;
    }

    public int getColetaId() {
        return ColetaId;
    }

    public void setColetaId(int ColetaId) {
        this.ColetaId = ColetaId;
    }

    public int getFreioPosicaoId() {
        return FreioPosicaoId;
    }

    public void setFreioPosicaoId(int FreioPosicaoId) {
        this.FreioPosicaoId = FreioPosicaoId;
    }

    public String getPercentual() {
        return Percentual;
    }

    public void setPercentual(String Percentual) {
        this.Percentual = Percentual;
    }

    public String getBD() {
        return BD;
    }

    public void setBD(String BD) {
        this.BD = BD;
    }

    public String getCL() {
        return CL;
    }

    public void setCL(String CL) {
        this.CL = CL;
    }

    public String getLS() {
        return LS;
    }

    public void setLS(String LS) {
        this.LS = LS;
    }

    public String getBR() {
        return BR;
    }

    public void setBR(String BR) {
        this.BR = BR;
    }
}
