/*
 * Holds one usage option by id, description and an int active flag, with getters, setters and a
 * static column list in field order.
 */
package br.com.allanex.smartapp.entities;

public class BomRiscoUtilizacao {

    public static String[] colunas = {
            "BomRiscoUtilizacaoID","Descricao","Ativo"};

    private int BomRiscoUtilizacaoID;
    private String Descricao;
    private int Ativo;

    public int getBomRiscoUtilizacaoID() {      return BomRiscoUtilizacaoID;   }

    public void setBomRiscoUtilizacaoID(int bomRiscoUtilizacaoID) {   BomRiscoUtilizacaoID = bomRiscoUtilizacaoID;   }

    public String getDescricao() {        return Descricao;   }

    public void setDescricao(String descricao) {    Descricao = descricao;   }

    public int getAtivo() {    return Ativo;  }

    public void setAtivo(int ativo) {   Ativo = ativo;  }

    @Override
    public String toString() {
        return Descricao;
    }
}
