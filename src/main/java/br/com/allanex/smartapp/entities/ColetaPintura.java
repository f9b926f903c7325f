/*
 * Records the paint level found on one body item of a collection, identified by ColetaId and
 * CarroceriaItemId, along with a constatacao group id and two descriptive strings. Getters and
 * setters only store and return values.
 */
package br.com.allanex.smartapp.entities;

public class ColetaPintura {

    private String ColetaId;
    private String CarroceriaItemId;
    private String Nivel;
    private String Referencia;
    private String CarroceriaItem;
    private int ConstatacaoGrupoId;

    /**
     * colunas lists only four of the six fields. Referencia and CarroceriaItem have accessors but
     * no entry here, so anything built from this array leaves them out.
     */
    public static String[] colunas = new String[]{
            "ColetaId"
            ,"CarroceriaItemId"
            ,"Nivel"
            ,"ConstatacaoGrupoId"
    };

    public int getConstatacaoGrupoId() { return ConstatacaoGrupoId; }

    public void setConstatacaoGrupoId(int constatacaoGrupoId) { ConstatacaoGrupoId = constatacaoGrupoId; }

    public String getReferencia() { return Referencia; }

    public void setReferencia(String referencia) { Referencia = referencia; }

    public String getCarroceriaItem() { return CarroceriaItem; }

    public void setCarroceriaItem(String carroceriaItem) { CarroceriaItem = carroceriaItem; }

    public String getColetaId() { return ColetaId; }

    public void setColetaId(String coletaId) { this.ColetaId = coletaId; }

    public String getCarroceriaItemId() { return CarroceriaItemId; }

    public void setCarroceriaItemId(String carroceriaItemId) { this.CarroceriaItemId = carroceriaItemId; }

    public String getNivel() { return Nivel; }

    public void setNivel(String nivel) { this.Nivel = nivel; }

}
