/*
 * Pairs a message with an int permission value for transmission; both are public fields and are
 * also reachable through accessors.
 */
package br.com.allanex.smartapp.entities;

public class VistoriadorMais {

    public String MensagemVistoriadorMais;
    /**
     * An int, not a boolean, so a new object reads 0 until set.
     */
    public int PermiteTransmissao;

    public String getMensagemVistoriadorMais() {
        return MensagemVistoriadorMais;
    }

    public void setMensagemVistoriadorMais(String mensagemVistoriadorMais) {
        MensagemVistoriadorMais = mensagemVistoriadorMais;
    }

    public int getPermiteTransmissao() {
        return PermiteTransmissao;
    }

    public void setPermiteTransmissao(int permiteTransmissao) {
        PermiteTransmissao = permiteTransmissao;
    }

}
