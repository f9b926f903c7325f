/*
 * Holds one BomRisco record tied to a coleta: its own ID and ColetaID, three BomRisco IDs, a
 * proponente block, a condutor block and two city names. Each private field is reached only
 * through a getter and setter pair that stores or returns the value unchanged, with no checks,
 * conversion or side effects. The static colunas array names the fields one per entry in
 * declaration order. No code links the array to the fields, so adding, removing or reordering a
 * field needs a matching edit to the array.
 */
package br.com.allanex.smartapp.entities;

public class ColetaBomRisco {

    /**
     * One array belongs to the class and is not copied per object. Its 21 entries follow the 21
     * fields in order, so the index comments also give field positions: index 7 is
     * ProponenteDataNascimento and index 15 is CondutorDataNascimento. Inserting one name shifts
     * every later index up by one.
     */
    public static String[] colunas = new String[]{
            "ColetaBomRiscoID",//0
            "ColetaID",//1
            "BomRiscoUtilizacaoID",//2
            "BomRiscoGaragemID",//3
            "BomRiscoTipoCondutorID",//4
            "ProponenteEstadoCivilID",//5
            "ProponenteSexo",//6
            "ProponenteDataNascimento",//7
            "ProponenteNrCNH",//8
            "ProponenteDataHabilitacao",//9
            "ProponenteAtividadeProfissional",//10
            "ProponenteUF",//11
            "CondutorNome",//12
            "CondutorEstadoCivilID",//13
            "CondutorCPF",//14
            "CondutorDataNascimento",//15
            "CondutorNrCNH", //16
            "CondutorUFCNH",//17
            "CondutorDataHabilitacao",//18
            "CidadeMaiorCirculacao",//19
            "CidadeRealizacaoColeta"//20
    };

    /**
     * The int fields hold 0 until their setter runs and the String fields hold null. An object
     * that was never filled therefore reports 0 for each ID rather than signalling a missing
     * value.
     */
    private int ColetaBomRiscoID;
    private int ColetaID;
    private int BomRiscoUtilizacaoID;
    private int BomRiscoGaragemID;
    private int BomRiscoTipoCondutorID;
    private int ProponenteEstadoCivilID;
    private String ProponenteSexo;
    /**
     * Dates are kept as String in whatever form the caller passes. Nothing here parses or checks
     * the format, so comparing or sorting them depends on the text the caller supplied.
     */
    private String ProponenteDataNascimento;
    private String ProponenteNrCNH;
    private String ProponenteDataHabilitacao;
    private String ProponenteAtividadeProfissional;
    /**
     * ProponenteUF sits in the proponente block, while the condutor block has CondutorUFCNH
     * instead. The two blocks share only EstadoCivilID, DataNascimento, NrCNH and DataHabilitacao.
     */
    private String ProponenteUF;
    private String CondutorNome;
    private int CondutorEstadoCivilID;
    /**
     * Kept as text, so leading zeros and any punctuation are stored exactly as given.
     */
    private String CondutorCPF;
    private String CondutorDataNascimento;
    private String CondutorNrCNH;
    private String CondutorUFCNH;
    private String CondutorDataHabilitacao;
    private String CidadeMaiorCirculacao;
    private String CidadeRealizacaoColeta;

    public int getColetaBomRiscoID() {
        return ColetaBomRiscoID;
    }

    /**
     * Like every setter here, it assigns the argument directly, so zero or negative IDs and null
     * strings are accepted as they come.
     */
    public void setColetaBomRiscoID(int valor) {
        ColetaBomRiscoID = valor;
    }

    public int getColetaID() {
        return ColetaID;
    }

    public void setColetaID(int valor) {
        ColetaID = valor;
    }

    public int getBomRiscoUtilizacaoID() {
        return BomRiscoUtilizacaoID;
    }

    public void setBomRiscoUtilizacaoID(int valor) {
        BomRiscoUtilizacaoID = valor;
    }

    public int getBomRiscoGaragemID() {
        return BomRiscoGaragemID;
    }

    public void setBomRiscoGaragemID(int valor) {
        BomRiscoGaragemID = valor;
    }

    public int getBomRiscoTipoCondutorID() {
        return BomRiscoTipoCondutorID;
    }

    public void setBomRiscoTipoCondutorID(int valor) {
        BomRiscoTipoCondutorID = valor;
    }

    public int getProponenteEstadoCivilID() {
        return ProponenteEstadoCivilID;
    }

    public void setProponenteEstadoCivilID(int valor) {
        ProponenteEstadoCivilID = valor;
    }

    public String getProponenteSexo() {
        return ProponenteSexo;
    }

    public void setProponenteSexo(String valor) {
        ProponenteSexo = valor;
    }

    public String getProponenteDataNascimento() {
        return ProponenteDataNascimento;
    }

    public void setProponenteDataNascimento(String valor) {
        ProponenteDataNascimento = valor;
    }

    public String getProponenteNrCNH() {
        return ProponenteNrCNH;
    }

    public void setProponenteNrCNH(String valor) {
        ProponenteNrCNH = valor;
    }

    public String getProponenteDataHabilitacao() {
        return ProponenteDataHabilitacao;
    }

    public void setProponenteDataHabilitacao(String valor) {
        ProponenteDataHabilitacao = valor;
    }

    public String getProponenteAtividadeProfissional() {
        return ProponenteAtividadeProfissional;
    }

    public void setProponenteAtividadeProfissional(String valor) {
        ProponenteAtividadeProfissional = valor;
    }

    public String getProponenteUF() {
        return ProponenteUF;
    }

    public void setProponenteUF(String valor) {
        ProponenteUF = valor;
    }

    public String getCondutorNome() {
        return CondutorNome;
    }

    public void setCondutorNome(String valor) {
        CondutorNome = valor;
    }

    public int getCondutorEstadoCivilID() {
        return CondutorEstadoCivilID;
    }

    public void setCondutorEstadoCivilID(int valor) {
        CondutorEstadoCivilID = valor;
    }

    public String getCondutorCPF() {
        return CondutorCPF;
    }

    public void setCondutorCPF(String valor) {
        CondutorCPF = valor;
    }

    public String getCondutorDataNascimento() {
        return CondutorDataNascimento;
    }

    public void setCondutorDataNascimento(String valor) {
        CondutorDataNascimento = valor;
    }

    public String getCondutorNrCNH() {
        return CondutorNrCNH;
    }

    public void setCondutorNrCNH(String valor) {
        CondutorNrCNH = valor;
    }

    public String getCondutorUFCNH() {
        return CondutorUFCNH;
    }

    public void setCondutorUFCNH(String valor) {
        CondutorUFCNH = valor;
    }

    public String getCondutorDataHabilitacao() {
        return CondutorDataHabilitacao;
    }

    public void setCondutorDataHabilitacao(String valor) {
        CondutorDataHabilitacao = valor;
    }

    public String getCidadeMaiorCirculacao() {
        return CidadeMaiorCirculacao;
    }

    public void setCidadeMaiorCirculacao(String valor) {
        CidadeMaiorCirculacao = valor;
    }

    public String getCidadeRealizacaoColeta() {
        return CidadeRealizacaoColeta;
    }

    public void setCidadeRealizacaoColeta(String valor) {
        CidadeRealizacaoColeta = valor;
    }
}
