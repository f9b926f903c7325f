/*
 * Holds one item of a claim budget tied to a collection: description, brand and model, with an int
 * key whose field and accessors carry a tbl prefix. Each field has a plain getter and setter, and
 * colunas names the five fields in declaration order.
 */
package br.com.allanex.smartapp.entities;

public class ColetaOrcamentacaoSinistro {

    private int tblColetaOrcamentacaoSinistroId;
    /**
     * ColetaId is kept as a String here, although this class's own key field is an int.
     */
    private String ColetaId;
    private String Descricao;
    private String Marca;
    private String Modelo;

    public static String[] colunas = new String[]{
            "tblColetaOrcamentacaoSinistroId"
            ,"ColetaId"
            ,"Descricao"
            ,"Marca"
            ,"Modelo"
    };

    public int gettblColetaOrcamentacaoSinistroId() { return tblColetaOrcamentacaoSinistroId; }

    public void settblColetaOrcamentacaoSinistroId(int _tblColetaOrcamentacaoSinistroId) { tblColetaOrcamentacaoSinistroId = _tblColetaOrcamentacaoSinistroId; }

    public String getColetaId() { return ColetaId; }

    public void setColetaId(String coletaId) { ColetaId = coletaId; }

    public String getDescricao() { return Descricao; }

    public void setDescricao(String descricao) { Descricao = descricao; }

    public String getMarca() { return Marca; }

    public void setMarca(String marca) { Marca = marca; }

    public String getModelo() { return Modelo; }

    public void setModelo(String modelo) { Modelo = modelo; }

}
