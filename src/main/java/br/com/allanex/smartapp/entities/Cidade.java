/*
 * Holds one city by id, name, state id and postal code, with getters, setters and a static column
 * list naming all four fields in order.
 */
package br.com.allanex.smartapp.entities;

public class Cidade {

    public static String[] colunas = {
            "CidadeId", "Cidade", "EstadoId", "Cep"};

    private int CidadeId;
    private String Cidade;
    private int EstadoId;
    /**
     * Cep is a String, so the postal code keeps its text form, including any leading zeros or
     * separators.
     */
    private String Cep;

    public int getCidadeId() {
        return CidadeId;
    }

    public void setCidadeId(int cidadeId) {
        CidadeId = cidadeId;
    }

    public String getCidade() {
        return Cidade;
    }

    public void setCidade(String cidade) {
        Cidade = cidade;
    }

    public int getEstadoId() {
        return EstadoId;
    }

    public void setEstadoId(int estadoId) {
        EstadoId = estadoId;
    }

    public String getCep() {
        return Cep;
    }

    public void setCep(String cep) {
        Cep = cep;
    }
}
