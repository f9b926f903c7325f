/*
 * Pairs an int Tipoid, which is 0 until set, with its Tipo text; colunas names both fields as they
 * are declared.
 */
package br.com.allanex.smartapp.entities;

public class FinalidadeTipo {

    private int Tipoid;

    public int getTipoid() {
        return Tipoid;
    }

    public void setTipoid(int value) {
        this.Tipoid = value;
    }

    private String Tipo;

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String value) {
        this.Tipo = value;
    }

    public static String[] colunas = new String[]{"Tipoid", "Tipo"
    };
}
