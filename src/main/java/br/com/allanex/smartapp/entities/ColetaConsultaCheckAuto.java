/*
 * Holds the result of one consulta tied to a coleta: the Consulta text, its HTML form, a
 * ConsultaLaudoTecnico text, an Erro value, a FlagLiberacao value and a ConsultaID. The values are
 * reached through plain getters and setters. The colunas array lists them in field declaration
 * order.
 */
package br.com.allanex.smartapp.entities;

public class ColetaConsultaCheckAuto {

    /**
     * ConsultaID is the last entry, index 6, even though its getter and setter come first in the
     * class; ColetaID, not ConsultaID, is index 0.
     */
    public static String[] colunas = new String[]{
            "ColetaID",
            "Consulta",
            "ConsultaHTML",
            "ConsultaLaudoTecnico",
            "Erro",
            "FlagLiberacao",
            "ConsultaID"
    };

    private int ColetaID;
    private String Consulta;
    private String ConsultaHTML;
    private String ConsultaLaudoTecnico;
    /**
     * Erro and FlagLiberacao are ints with no range enforced, and both read 0 until set.
     */
    private int Erro;
    private int FlagLiberacao;
    private int ConsultaID;

    public int getConsultaID() {
        return ConsultaID;
    }

    public void setConsultaID(int valor) {
        ConsultaID = valor;
    }

    public int getColetaID() {
        return ColetaID;
    }

    public void setColetaID(int valor) {
        ColetaID = valor;
    }

    public String getConsulta() {
        return Consulta;
    }

    public void setConsulta(String valor) {
        Consulta = valor;
    }

    public String getConsultaHTML() {
        return ConsultaHTML;
    }

    public void setConsultaHTML(String valor) {
        ConsultaHTML = valor;
    }

    public String getConsultaLaudoTecnico() {
        return ConsultaLaudoTecnico;
    }

    public void setConsultaLaudoTecnico(String valor) {
        ConsultaLaudoTecnico = valor;
    }

    public int getErro() {
        return Erro;
    }

    public void setErro(int valor) {
        Erro = valor;
    }

    public int getFlagLiberacao() {
        return FlagLiberacao;
    }

    public void setFlagLiberacao(int valor) {
        FlagLiberacao = valor;
    }
}
