/*
 * Describes one vehicle model: a text code, the manufacturer, the model name and the first and
 * last production years, each reached through a getter and setter pair.
 */
package br.com.allanex.smartapp.entities;

public class Veiculo {
    /**
     * Five column names, in the same order and spelling as the fields below.
     */
    public static String[] colunas = {"Codigo", "Fabricante", "Modelo", "InicioFab", "FinalFab"};
    private java.lang.String Codigo;
    private java.lang.String Fabricante;
    private java.lang.String Modelo;
    /**
     * Both years are ints, so an unset bound reads as 0 rather than null.
     */
    private int InicioFab;
    private int FinalFab;

    public java.lang.String getCodigo() { return Codigo; }
    public void setCodigo(java.lang.String codigo) { this.Codigo = codigo; }
    public java.lang.String getFabricante() { return Fabricante; }
    public void setFabricante(java.lang.String fabricante) { this.Fabricante = fabricante; }
    public java.lang.String getModelo() { return Modelo; }
    public void setModelo(java.lang.String modelo) { this.Modelo = modelo; }
    public int getInicioFab() { return InicioFab; }
    public void setInicioFab(int inicioFab) { this.InicioFab = inicioFab; }
    public int getFinalFab() { return FinalFab; }
    public void setFinalFab(int finalFab) { this.FinalFab = finalFab; }
}
