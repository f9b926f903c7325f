/*
 * Holds one Supplemental row: an id, two GVU description strings, two GVU float values and the
 * linked ColetaId. colunas lists the ConstsDB column names in the same order as the six-argument
 * constructor takes its parameters: id, peca, avaria, value, labor, coleta id.
 */
package br.com.allanex.smartapp.entities;

import br.com.allanex.smartapp.util.ConstsDB;

public class Supplemental {
    /**
     * Keep this order matched to the constructor's parameter order if rows are read column by
     * column into it.
     */
    public static String[] colunas = new String[] { ConstsDB.SUPPLEMENTAL_ID, ConstsDB.SUPPLEMENTAL_PECA, ConstsDB.SUPPLEMENTAL_AVARIA, ConstsDB.SUPPLEMENTAL_VALUE, ConstsDB.SUPPLEMENTAL_LABOR, ConstsDB.SUPPLEMENTAL_COLETA_ID };

    private int id;
    private String GVUDescricaoPeca;
    private String GVUDescricaoAvaria;
    private float GVUValorPeca;
    private float GVUValorMaoObra;
    private int ColetaId;

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getGVUDescricaoPeca() {
        return GVUDescricaoPeca;
    }
    public void setGVUDescricaoPeca(String GVUDescricaoPeca) {
        this.GVUDescricaoPeca = GVUDescricaoPeca;
    }
    public String getGVUDescricaoAvaria() {
        return GVUDescricaoAvaria;
    }
    public void setGVUDescricaoAvaria(String GVUDescricaoAvaria) {
        this.GVUDescricaoAvaria = GVUDescricaoAvaria;
    }
    public float getGVUValorPeca() {
        return GVUValorPeca;
    }
    public void setGVUValorPeca(float GVUValorPeca) {
        this.GVUValorPeca = GVUValorPeca;
    }
    public float getGVUValorMaoObra() {
        return GVUValorMaoObra;
    }
    public void setGVUValorMaoObra(float gVUValorMaoObra) {
        GVUValorMaoObra = gVUValorMaoObra;
    }
    public int getColetaId() {
        return ColetaId;
    }
    public void setColetaId(int coletaId) {
        ColetaId = coletaId;
    }

    /**
     * Sets all six fields in one step; super() is just the implicit Object constructor.
     */
    public Supplemental(int id, String GVUDescricaoPeca, String GVUDescricaoAvaria, float GVUValorPeca, float GVUValorMaoObra, int coletaId) {
        super();
        this.id = id;
        this.GVUDescricaoPeca = GVUDescricaoPeca;
        this.GVUDescricaoAvaria = GVUDescricaoAvaria;
        this.GVUValorPeca = GVUValorPeca;
        this.GVUValorMaoObra = GVUValorMaoObra;
        ColetaId = coletaId;
    }
    /**
     * Leaves ints at 0, floats at 0.0f and strings null, for filling through setters. Java drops
     * the default constructor once the six-argument one is declared, so this one is needed for
     * no-argument creation.
     */
    public Supplemental() {

    }

}
