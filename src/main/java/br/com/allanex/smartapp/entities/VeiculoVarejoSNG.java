/*
 * Holds one vehicle entry: an int id, the manufacturer, the model, two category texts and an
 * active flag kept as a String. Its column array lists all six names in field order.
 */
package br.com.allanex.smartapp.entities;

public class VeiculoVarejoSNG {
    public static String[] colunas = {"VeiculoVarejoSNGId", "Fabricante", "Modelo","Categoria1", "Categoria2", "Ativo"};
    private int VeiculoVarejoSNGId;
    private java.lang.String Fabricante;
    private java.lang.String Modelo;
    private java.lang.String Categoria1;
    private java.lang.String Categoria2;
    /**
     * Stored as text, unlike the int flags used by the other vehicle classes.
     */
    private java.lang.String Ativo;

    public int getVeiculoVarejoSNGId() { return VeiculoVarejoSNGId; }
    public void setVeiculoVarejoSNGId(int veiculoVarejoSNGId) { this.VeiculoVarejoSNGId = veiculoVarejoSNGId; }
    public java.lang.String getFabricante() { return Fabricante; }
    public void setFabricante(java.lang.String fabricante) { this.Fabricante = fabricante; }
    public java.lang.String getModelo() { return Modelo; }
    public void setModelo(java.lang.String modelo) { this.Modelo = modelo; }
    public java.lang.String getCategoria1() { return Categoria1; }
    public void setCategoria1(java.lang.String categoria1) { this.Categoria1 = categoria1; }
    public java.lang.String getCategoria2() { return Categoria2; }
    public void setCategoria2(java.lang.String categoria2) { this.Categoria2 = categoria2; }
    public java.lang.String getAtivo() { return Ativo; }
    public void setAtivo(java.lang.String ativo) { this.Ativo = ativo; }

    @Override
    public java.lang.String toString() {
        // Prints the manufacturer alone, so different models from the same maker show the same
        // text and the model is not shown.
        return Fabricante;
    }
}
