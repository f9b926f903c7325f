/*
 * Holds one driver-type option by id, description and an int active flag, with a static column
 * list in field order.
 */
package br.com.allanex.smartapp.entities;

public class BomRiscoTipoCondutor {

    public static String[] colunas = {
            "BomRiscoTipoCondutorID","Descricao","Ativo"};

    private int BomRiscoTipoCondutorID;
    private String Descricao;
    private int Ativo;

    public int getAtivo() {
        return Ativo;
    }

    public void setAtivo(int ativo) {
        Ativo = ativo;
    }

    public int getBomRiscoTipoCondutorID() {   return BomRiscoTipoCondutorID;  }

    public void setBomRiscoTipoCondutorID(int bomRiscoTipoCondutorID) {   BomRiscoTipoCondutorID = bomRiscoTipoCondutorID;  }

    public String getDescricao() { return   Descricao;  }

    public void setDescricao(String descricao) {    Descricao = descricao;   }

    @Override
    public String toString() {
        return Descricao;
    }
}
