/*
 * Holds one result made of seven text values plus the int ColetaID, with plain getters and setters
 * that neither validate nor convert. It declares no colunas array, so no column list goes with
 * these fields.
 */
package br.com.allanex.smartapp.entities;

public class Decodificador {
    private String DescricaoCorretaVin;
    public String getDescricaoCorretaVin(){
        return DescricaoCorretaVin;
    }
    public void setDescricaoCorretaVin(String value){
        DescricaoCorretaVin = value;
    }

    private String DescricaoErro;
    public String getDescricaoErro(){
        return DescricaoErro;
    }
    public void setDescricaoErro(String value){
        DescricaoErro = value;
    }

    private String DescricaoFornecida;
    public String getDescricaoFornecida(){
        return DescricaoFornecida;
    }
    public void setDescricaoFornecida(String value){
        DescricaoFornecida = value;
    }

    /**
     * EhErro is a String, not a boolean, so any yes-or-no reading of it has to be a text
     * comparison made outside this class.
     */
    private String EhErro;
    public String getEhErro(){
        return EhErro;
    }
    public void setEhErro(String value){
        EhErro = value;
    }

    private String PosicoesRotulo;
    public String getPosicoesRotulo(){
        return PosicoesRotulo;
    }
    public void setPosicoesRotulo(String value){
        PosicoesRotulo = value;
    }

    private String Possibilidade;
    public String getPossibilidade(){
        return Possibilidade;
    }
    public void setPossibilidade(String value){
        Possibilidade = value;
    }

    private String Rotulo;
    public String getRotulo(){
        return Rotulo;
    }
    public void setRotulo(String value){
        Rotulo = value;
    }

    /**
     * The only int field, and it stays 0 until setColetaID runs.
     */
    private int ColetaID;
    public int getColetaID(){
        return ColetaID;
    }
    public void setColetaID(int value){
        ColetaID = value;
    }
}
