/*
 * Holds the corretor data attached to one coleta: the Cia and SUSEP codes and the corretor name.
 * It stores them with its own ID and ColetaID as five Strings with plain getters and setters, and
 * the colunas array lists them in field declaration order.
 */
package br.com.allanex.smartapp.entities;

public class ColetaCorretor {

    /**
     * The first entry is spelled ColetaCorretoraID, matching the field and its accessors rather
     * than the class name ColetaCorretor.
     */
    public static String[] colunas = new String[] {
            "ColetaCorretoraID",
            "ColetaID",
            "CodigoCorretorCia",
            "CodigoCorretorSUSEP",
            "NomeCorretor"
    };

    /**
     * The IDs are Strings, so ColetaID here is text, unlike the int ColetaID of ColetaBomRisco.
     */
    private String ColetaCorretoraID;
    private String ColetaID;
    private String CodigoCorretorCia;
    private String CodigoCorretorSUSEP;
    private String NomeCorretor;

    public String getColetaCorretoraID() {
        return ColetaCorretoraID;
    }

    public void setColetaCorretoraID(String valor) {
        ColetaCorretoraID = valor;
    }

    public String getColetaID() {
        return ColetaID;
    }

    public void setColetaID(String valor) {
        ColetaID = valor;
    }

    public String getCodigoCorretorCia() {
        return CodigoCorretorCia;
    }

    public void setCodigoCorretorCia(String valor) {
        CodigoCorretorCia = valor;
    }

    public String getCodigoCorretorSUSEP() {
        return CodigoCorretorSUSEP;
    }

    public void setCodigoCorretorSUSEP(String valor) {
        CodigoCorretorSUSEP = valor;
    }

    public String getNomeCorretor() {
        return NomeCorretor;
    }

    public void setNomeCorretor(String valor) {
        NomeCorretor = valor;
    }
}
