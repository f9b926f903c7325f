/*
 * Holds one row of seven values, three ints and four strings, each with a getter and setter that
 * store the value unchanged. colunas names every field but puts TipoExibicao last, although it is
 * declared before Data and NrColeta, so code that pairs entries with fields by position must
 * follow the order of the array.
 */
package br.com.allanex.smartapp.entities;

public class ErrosVistoriadorMais {

    private int ErrosVistoriadorMaisId;
    public int getErrosVistoriadorMaisId(){
        return ErrosVistoriadorMaisId;
    }
    public void setErrosVistoriadorMaisId(int value){ ErrosVistoriadorMaisId = value;}

    private String VistoriadorId;
    public String getVistoriadorId(){
        return VistoriadorId;
    }
    public void setVistoriadorId(String value){ VistoriadorId = value;}

    private String DescricaoErro;
    public String getDescricaoErro(){ return DescricaoErro;}
    public void setDescricaoErro(String value){ DescricaoErro = value;}

    private int QtdErros;
    public int getQtdErros(){return QtdErros;}
    public void setQtdErros(int value){ QtdErros = value;}

    private int TipoExibicao;
    public int getTipoExibicao(){return TipoExibicao;}
    public void setTipoExibicao(int value){ TipoExibicao = value;}

    /**
     * Data is kept as text, and nothing here parses it or checks its format.
     */
    private String Data;
    public String getData(){ return Data;}
    public void setData(String value){ Data = value;}

    private String NrColeta;
    public String getNrColeta(){ return NrColeta;}
    public void setNrColeta(String value){ NrColeta = value;}

    public static String[] colunas = new String[]{"ErrosVistoriadorMaisId", "VistoriadorId","DescricaoErro","QtdErros","Data","NrColeta","TipoExibicao"};
}
