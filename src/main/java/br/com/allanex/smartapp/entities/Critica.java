/*
 * Holds one record of eight text values, all null until set, each read and written through an
 * unchecked getter and setter. The colunas array is declared ahead of the fields, names the eight
 * fields in declaration order and spells them as the fields are spelled, so the array and the
 * fields can be matched either by name or by position.
 */
package br.com.allanex.smartapp.entities;

public class Critica {

    public static String[] colunas = new String[]{"ColetaID","ColetaIDAllanex","CriticaID","CampoDescricao","CampoNome","ModuloID","ModuloCampoID","NomeModulo"};

    /**
     * Kept as a String here, while ColetaVoucher and Decodificador hold their coleta id as an int,
     * so comparing values across these classes needs a conversion.
     */
    private String ColetaID;
    public String getColetaID(){
        return ColetaID;
    }
    public void setColetaID(String value){
        ColetaID = value;
    }

    private String ColetaIDAllanex;
    public String getColetaIDAllanex(){
        return ColetaIDAllanex;
    }
    public void setColetaIDAllanex(String value){
        ColetaIDAllanex = value;
    }

    private String CriticaID;
    public String getCriticaID(){
        return CriticaID;
    }
    public void setCriticaID(String value){
        CriticaID = value;
    }

    private String CampoDescricao;
    public String getCampoDescricao(){
        return CampoDescricao;
    }
    public void setCampoDescricao(String value){
        CampoDescricao = value;
    }

    private String CampoNome;
    public String getCampoNome(){
        return CampoNome;
    }
    public void setCampoNome(String value){
        CampoNome = value;
    }

    private String ModuloID;
    public String getModuloID(){
        return ModuloID;
    }
    public void setModuloID(String value){
        ModuloID = value;
    }

    private String ModuloCampoID;
    public String getModuloCampoID(){
        return ModuloCampoID;
    }
    public void setModuloCampoID(String value){
        ModuloCampoID = value;
    }

    private String NomeModulo;
    public String getNomeModulo(){
        return NomeModulo;
    }
    public void setNomeModulo(String value){
        NomeModulo = value;
    }
}
