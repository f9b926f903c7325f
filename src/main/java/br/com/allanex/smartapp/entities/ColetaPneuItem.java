/*
 * Holds the inspection of a single tyre within a collection, identified by PneuPosicaoId and
 * linked through ColetaId. The remaining eleven values, from Fabricante to Falha_W, are all held
 * as strings. colunas lists the fourteen column names in the same order as the fields, and
 * toString prints them one per line.
 */
package br.com.allanex.smartapp.entities;

public class ColetaPneuItem {

    public static String[] colunas;

    static {
        // The array has fourteen entries, one per field, in declaration order. Adding a field
        // means adding its column here in the matching position and adding a line to toString.
        ColetaPneuItem.colunas = new String[]{"ColetaPneuItemId", "ColetaId", "PneuPosicaoId", "Fabricante", "Modelo",
                "SemanaAno", "Profundidade", "Tread", "Tipo", "Falha_C", "Falha_D", "Falha_F", "Falha_M", "Falha_W"};
    }

    private int ColetaPneuItemId;
    private int ColetaId;
    private int PneuPosicaoId;
    private String Fabricante;
    private String Modelo;
    /**
     * SemanaAno and Profundidade are stored as raw text, so no format or range is checked when
     * they are set. Callers that sort or compute with them must parse them first.
     */
    private String SemanaAno;
    private String Profundidade;
    private String Tread;
    private String Tipo;
    /**
     * The five Falha_ values are independent strings, one per suffix, and nothing in this class
     * ties them together.
     */
    private String Falha_C;
    private String Falha_D;
    private String Falha_F;
    private String Falha_M;
    private String Falha_W;

    public int getColetaPneuItemId() {
        return ColetaPneuItemId;
    }

    public void setColetaPneuItemId(int ColetaPneuItemId) {
        this.ColetaPneuItemId = ColetaPneuItemId;
    }

    public int getColetaId() {
        return ColetaId;
    }

    public void setColetaId(int ColetaId) {
        this.ColetaId = ColetaId;
    }

    public int getPneuPosicaoId() {
        return PneuPosicaoId;
    }

    public void setPneuPosicaoId(int PneuPosicaoId) {
        this.PneuPosicaoId = PneuPosicaoId;
    }

    public String getFabricante() {
        return Fabricante;
    }

    public void setFabricante(String Fabricante) {
        this.Fabricante = Fabricante;
    }

    public String getModelo() {
        return Modelo;
    }

    public void setModelo(String Modelo) {
        this.Modelo = Modelo;
    }

    public String getSemanaAno() {
        return SemanaAno;
    }

    public void setSemanaAno(String SemanaAno) {
        this.SemanaAno = SemanaAno;
    }

    public String getProfundidade() {
        return Profundidade;
    }

    public void setProfundidade(String Profundidade) {
        this.Profundidade = Profundidade;
    }

    public String getTread() {
        return Tread;
    }

    public void setTread(String Tread) {
        this.Tread = Tread;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String Tipo) {
        this.Tipo = Tipo;
    }

    public String getFalha_C() {
        return Falha_C;
    }

    public void setFalha_C(String Falha_C) {
        this.Falha_C = Falha_C;
    }

    public String getFalha_D() {
        return Falha_D;
    }

    public void setFalha_D(String Falha_D) {
        this.Falha_D = Falha_D;
    }

    public String getFalha_F() {
        return Falha_F;
    }

    public void setFalha_F(String Falha_F) {
        this.Falha_F = Falha_F;
    }

    public String getFalha_M() {
        return Falha_M;
    }

    public void setFalha_M(String Falha_M) {
        this.Falha_M = Falha_M;
    }

    public String getFalha_W() {
        return Falha_W;
    }

    public void setFalha_W(String Falha_W) {
        this.Falha_W = Falha_W;
    }

    @Override
    public String toString() {
        // Unlike ColetaPneu, the header is just the class simple name with no dashes. Each of the
        // fourteen fields follows as "Name: value" on its own line, with null strings shown as
        // "null"; a new instance starts "ColetaPneuItem\nColetaPneuItemId: 0\n...".
        return ColetaPneuItem.class.getSimpleName() + "\n" +
                "ColetaPneuItemId: " + ColetaPneuItemId + "\n" +
                "ColetaId: " + ColetaId + "\n" +
                "PneuPosicaoId: " + PneuPosicaoId + "\n" +
                "Fabricante: " + Fabricante + "\n" +
                "Modelo: " + Modelo + "\n" +
                "SemanaAno: " + SemanaAno + "\n" +
                "Profundidade: " + Profundidade + "\n" +
                "Tread: " + Tread + "\n" +
                "Tipo: " + Tipo + "\n" +
                "Falha_C: " + Falha_C + "\n" +
                "Falha_D: " + Falha_D + "\n" +
                "Falha_F: " + Falha_F + "\n" +
                "Falha_M: " + Falha_M + "\n" +
                "Falha_W: " + Falha_W;
    }
}
