/*
 * Holds one answer to an estrutura item of a coleta: the item and resposta IDs, a text and a
 * numeric answer, a ColetaFotoID and a registration date string. The values are reached through
 * plain getters and setters with no checks.
 */
package br.com.allanex.smartapp.entities;

public class ColetaEstruturaItem {

    /**
     * Order differs from the fields: ColetaFotoID is index 6 here but the fifth field declared,
     * and DataInclusaoRegistro names the field DataRegistro. Matching entries to fields must
     * therefore go by name.
     */
    public static String[] colunas = new String[]{
            "ColetaEstruturaItemId",
            "ColetaId",
            "EstruturaItemId",
            "EstruturaRespostaId",
            "RespostaTexto",
            "RespostaNumerico",
            "ColetaFotoID",
            "DataInclusaoRegistro"
    };

    private int ColetaEstruturaItemId;
    private int ColetaId;
    private int EstruturaItemId;
    private int EstruturaRespostaId;
    /**
     * An int that reads 0 until setColetaFotoID runs, so an unset value and an explicit 0 look the
     * same.
     */
    private int ColetaFotoID;
    private String RespostaTexto;
    private int RespostaNumerico;
    private String DataRegistro;

    public String getDataRegistro() {
        return DataRegistro;
    }

    public void setDataRegistro(String valor) {
        DataRegistro = valor;
    }

    public int getColetaEstruturaItemId() {
        return ColetaEstruturaItemId;
    }

    public void setColetaEstruturaItemId(int valor) {
        ColetaEstruturaItemId = valor;
    }

    public int getColetaId() {
        return ColetaId;
    }

    public void setColetaId(int valor) {
        ColetaId = valor;
    }

    public int getEstruturaItemId() {
        return EstruturaItemId;
    }

    public void setEstruturaItemId(int valor) {
        EstruturaItemId = valor;
    }

    public int getEstruturaRespostaId() {
        return EstruturaRespostaId;
    }

    public void setEstruturaRespostaId(int valor) {
        EstruturaRespostaId = valor;
    }

    public String getRespostaTexto() {
        return RespostaTexto;
    }

    public void setRespostaTexto(String valor) {
        RespostaTexto = valor;
    }

    public int getRespostaNumerico() {
        return RespostaNumerico;
    }

    public void setRespostaNumerico(int valor) {
        RespostaNumerico = valor;
    }

    public int getColetaFotoID() {
        return ColetaFotoID;
    }

    public void setColetaFotoID(int valor) {
        ColetaFotoID = valor;
    }
}
