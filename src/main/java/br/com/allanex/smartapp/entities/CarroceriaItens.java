/*
 * Holds one body item: its id, the body model it belongs to, its name, a reference text and a
 * finding-group id. Values are exposed through getters and setters, with a static column list.
 */
package br.com.allanex.smartapp.entities;

public class CarroceriaItens {

    /**
     * Names all five fields in declaration order.
     */
    public static String[] colunas = {
            "CarroceriaItemId", "CarroceriaModeloId", "CarroceriaItem", "Referencia", "ConstatacaoGrupoId"
    };

    /**
     * The item and model ids are Strings, matching the String CarroceriaModeloId of
     * CarroceriaModelo. ConstatacaoGrupoId alone is an int, and it defaults to 0.
     */
    private String CarroceriaItemId;
    private String CarroceriaModeloId;
    private String CarroceriaItem;
    private String Referencia;
    private int ConstatacaoGrupoId;

    public int getConstatacaoGrupoId() {
        return ConstatacaoGrupoId;
    }

    public void setConstatacaoGrupoId(int constatacaoGrupoId) {ConstatacaoGrupoId = constatacaoGrupoId; }

    public String getCarroceriaItemId() {
        return CarroceriaItemId;
    }

    public void setCarroceriaItemId(String carroceriaItemId) {
        CarroceriaItemId = carroceriaItemId;
    }

    public String getCarroceriaModeloId() {
        return CarroceriaModeloId;
    }

    public void setCarroceriaModeloId(String carroceriaModeloId) {
        CarroceriaModeloId = carroceriaModeloId;
    }

    public String getCarroceriaItem() {
        return CarroceriaItem;
    }

    public void setCarroceriaItem(String carroceriaItem) {
        CarroceriaItem = carroceriaItem;
    }

    public String getReferencia() {
        return Referencia;
    }

    public void setReferencia(String referencia) {
        Referencia = referencia;
    }
}
