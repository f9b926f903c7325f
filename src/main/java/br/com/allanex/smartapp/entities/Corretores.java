/*
 * Holds five text values, all null until set, behind getters and setters that store and return
 * them unchanged. It declares no colunas array, so its field list exists only in the field
 * declarations.
 */
package br.com.allanex.smartapp.entities;

public class Corretores {
    private String CentroCusto;

    public String getCentroCusto(){
        return CentroCusto;
    }

    public void setCentroCusto(String value){
        CentroCusto = value;
    }

    private String Filial;

    public String getFilial(){
        return Filial;
    }

    public void setFilial(String value){
        Filial = value;
    }
    private String CodigoCorretorCia;

    public String getCodigoCorretorCia(){
        return CodigoCorretorCia;
    }

    public void setCodigoCorretorCia(String value){
        CodigoCorretorCia = value;
    }

    /**
     * Kept apart from CodigoCorretorCia, and each setter writes only its own field.
     */
    private String CodigoCorretorSUSEP;

    public String getCodigoCorretorSUSEP(){
        return CodigoCorretorSUSEP;
    }

    public void setCodigoCorretorSUSEP(String value){
        CodigoCorretorSUSEP = value;
    }

    private String  NomeCorretor;

    public String getNomeCorretor(){
        return NomeCorretor;
    }

    public void setNomeCorretor(String value){
        NomeCorretor = value;
    }
}
