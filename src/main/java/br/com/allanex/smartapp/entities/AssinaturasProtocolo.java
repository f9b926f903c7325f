/*
 * Pairs the inspector's and the driver's signatures with the request number and collection id of
 * one protocol. The values are exposed through getters and setters and described by a static
 * column list.
 */
package br.com.allanex.smartapp.entities;

public class AssinaturasProtocolo {

    /**
     * Names all five fields in declaration order, spelled the same as the fields.
     */
    public static String[] colunas = {
            "AssinaturasProtocoloID", "AssinaturaVistoriador", "AssinaturaCondutor",
            "NrSolicitacao", "ColetaID"};

    private int AssinaturasProtocoloID;
    /**
     * Both signatures are Strings; this class never inspects or encodes their content, it only
     * stores and returns them.
     */
    private String AssinaturaVistoriador;
    private String AssinaturaCondutor;
    private String NrSolicitacao;
    private int ColetaID;

    public int getAssinaturasProtocoloID() {
        return AssinaturasProtocoloID;
    }

    public void setAssinaturasProtocoloID(int assinaturasProtocoloID) {
        AssinaturasProtocoloID = assinaturasProtocoloID;
    }

    public String getAssinaturaVistoriador() {
        return AssinaturaVistoriador;
    }

    public void setAssinaturaVistoriador(String assinaturaVistoriador) {
        AssinaturaVistoriador = assinaturaVistoriador;
    }

    public String getAssinaturaCondutor() {
        return AssinaturaCondutor;
    }

    public void setAssinaturaCondutor(String assinaturaCondutor) {
        AssinaturaCondutor = assinaturaCondutor;
    }

    public String getNrSolicitacao() {
        return NrSolicitacao;
    }

    public void setNrSolicitacao(String nrSolicitacao) {
        NrSolicitacao = nrSolicitacao;
    }

    public int getColetaID() {
        return ColetaID;
    }

    public void setColetaID(int coletaID) {
        ColetaID = coletaID;
    }
}
