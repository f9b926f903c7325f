/*
 * Carries four text values for one required-field entry (Descricao, Modulo, NomeCampo and
 * IntentDestino), each set and read through a plain setter and getter with no checks; unlike the
 * other classes here it has no colunas array.
 */
package br.com.allanex.smartapp.entities;

public class ColetaCamposObrigatorios {

    private String Descricao;
    private String Modulo;
    private String NomeCampo;
    private String IntentDestino;

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String valor) {
        Descricao = valor;
    }

    public String getModulo() {
        return Modulo;
    }

    public void setModulo(String valor) {
        Modulo = valor;
    }

    public String getNomeCampo() {
        return NomeCampo;
    }

    public void setNomeCampo(String valor) {
        NomeCampo = valor;
    }

    public String getIntentDestino() {
        return IntentDestino;
    }

    public void setIntentDestino(String valor) {
        IntentDestino = valor;
    }
}
