/*
 * Holds one set of Carroceria, Cabina, Eixo and Rodoar values for a Coleta as a mutable bean keyed
 * only by ColetaID, with no row id of its own. colunas lists the eleven fields in the same order
 * they are declared. Each accessor reads or writes one field with no checks, so ints read 0 and
 * Strings read null until set.
 */
package br.com.allanex.smartapp.entities;

public class ColetaVeiculoCarga {
    /**
     * ColetaID is the only key field, so an instance carries no identity other than this value.
     */
    private int ColetaID;
    private int FormaCarroceriaID;
    private int MaterialCarroceriaID;
    private int TipoCarroceriaID;
    private int TipoCabinaID;
    private String MarcaCarroceria;
    /**
     * NrCarroceria also exists in ColetaVeiculo; these are separate fields, and setting one leaves
     * the other unchanged.
     */
    private String NrCarroceria;
    /**
     * The axle numbers are Strings, so leading zeros and non-digit characters are kept as entered.
     */
    private String NrEixoDianteiro;
    private String NrEixoTraseiro;
    /**
     * Rodoar and QtdRodoar are independent ints, so a QtdRodoar above 0 can be stored while Rodoar
     * is 0.
     */
    private int Rodoar;
    private int QtdRodoar;

    /**
     * The array is declared after the fields but lists them in the same order. It is static and
     * not final, so one shared array serves every instance and can be reassigned from anywhere.
     */
    public static String[] colunas = {"ColetaID",
            "FormaCarroceriaID",
            "MaterialCarroceriaID",
            "TipoCarroceriaID",
            "TipoCabinaID",
            "MarcaCarroceria",
            "NrCarroceria",
            "NrEixoDianteiro",
            "NrEixoTraseiro",
            "Rodoar",
            "QtdRodoar"};


    public int getColetaID() {
        return ColetaID;
    }

    public void setColetaID(int coletaID) {
        ColetaID = coletaID;
    }

    public int getFormaCarroceriaID() {
        return FormaCarroceriaID;
    }

    public void setFormaCarroceriaID(int formaCarroceriaID) {
        FormaCarroceriaID = formaCarroceriaID;
    }

    public int getMaterialCarroceriaID() {
        return MaterialCarroceriaID;
    }

    public void setMaterialCarroceriaID(int materialCarroceriaID) {
        MaterialCarroceriaID = materialCarroceriaID;
    }

    public int getTipoCarroceriaID() {
        return TipoCarroceriaID;
    }

    public void setTipoCarroceriaID(int tipoCarroceriaID) {
        TipoCarroceriaID = tipoCarroceriaID;
    }

    public int getTipoCabinaID() {
        return TipoCabinaID;
    }

    public void setTipoCabinaID(int tipoCabinaID) {
        TipoCabinaID = tipoCabinaID;
    }

    public String getMarcaCarroceria() {
        return MarcaCarroceria;
    }

    public void setMarcaCarroceria(String marcaCarroceria) {
        MarcaCarroceria = marcaCarroceria;
    }

    public String getNrCarroceria() {
        return NrCarroceria;
    }

    public void setNrCarroceria(String nrCarroceria) {
        NrCarroceria = nrCarroceria;
    }

    public String getNrEixoDianteiro() {
        return NrEixoDianteiro;
    }

    public void setNrEixoDianteiro(String nrEixoDianteiro) {
        NrEixoDianteiro = nrEixoDianteiro;
    }

    public String getNrEixoTraseiro() {
        return NrEixoTraseiro;
    }

    public void setNrEixoTraseiro(String nrEixoTraseiro) {
        NrEixoTraseiro = nrEixoTraseiro;
    }

    public int getRodoar() {
        return Rodoar;
    }

    public void setRodoar(int rodoar) {
        Rodoar = rodoar;
    }

    public int getQtdRodoar() {
        return QtdRodoar;
    }

    public void setQtdRodoar(int qtdRodoar) {
        QtdRodoar = qtdRodoar;
    }
}
