/*
 * Holds one body model by id, name, image text and active flag, all Strings, with getters,
 * setters, a static column list and a display label.
 */
package br.com.allanex.smartapp.entities;

public class CarroceriaModelo {

    public static String[] colunas = {
            "CarroceriaModeloId", "CarroceriaModelo", "Imagem", "Ativo"};

    private String CarroceriaModeloId;
    private String CarroceriaModelo;
    private String Imagem;
    /**
     * Ativo is a String here, unlike the int Ativo fields in other classes, so it holds whatever
     * text is set.
     */
    private String Ativo;

    public String getCarroceriaModeloId() {
        return CarroceriaModeloId;
    }

    public void setCarroceriaModeloId(String carroceriaModeloId) {
        CarroceriaModeloId = carroceriaModeloId;
    }

    public String getCarroceriaModelo() {
        return CarroceriaModelo;
    }

    public void setCarroceriaModelo(String carroceriaModelo) {
        CarroceriaModelo = carroceriaModelo;
    }

    public String getImagem() {
        return Imagem;
    }

    public void setImagem(String imagem) {
        Imagem = imagem;
    }

    public String getAtivo() {
        return Ativo;
    }

    public void setAtivo(String ativo) {
        Ativo = ativo;
    }

    @Override
    public String toString() {
        return CarroceriaModelo;
    }
}
