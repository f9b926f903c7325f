/*
 * Holds one payment entry of a Coleta as a mutable bean. colunas names eight columns in the same
 * order as the eight fields, and each field has a plain getter and setter with no checks.
 */
package br.com.allanex.smartapp.entities;

public class ColetaTipoPagamento {

    /**
     * The array is static and not final, so one instance is shared by all objects. A reassignment
     * or element change made anywhere is seen by every reader.
     */
    public static String[] colunas = {"ColetaTipoPagamentoId", "ColetaId", "TipoPagamentoId", "Banco", "Agencia", "Conta", "NrCheque", "Valor"};

    private int ColetaTipoPagamentoId;
    private int ColetaId;
    private int TipoPagamentoId;
    private String Banco;
    private String Agencia;
    private String Conta;
    private String NrCheque;
    /**
     * Valor is kept as text, so nothing here parses, rounds or sign-checks it; a null passed to
     * the setter is stored as is.
     */
    private String Valor;

    public int getColetaTipoPagamentoId() {
        return ColetaTipoPagamentoId;
    }

    public void setColetaTipoPagamentoId(int coletaTipoPagamentoId) {
        ColetaTipoPagamentoId = coletaTipoPagamentoId;
    }

    public int getColetaId() {
        return ColetaId;
    }

    public void setColetaId(int coletaId) {
        ColetaId = coletaId;
    }

    public int getTipoPagamentoId() {
        return TipoPagamentoId;
    }

    public void setTipoPagamentoId(int tipoPagamentoId) {
        TipoPagamentoId = tipoPagamentoId;
    }

    public String getBanco() {
        return Banco;
    }

    public void setBanco(String banco) {
        Banco = banco;
    }

    public String getAgencia() {
        return Agencia;
    }

    public void setAgencia(String agencia) {
        Agencia = agencia;
    }

    public String getConta() {
        return Conta;
    }

    public void setConta(String conta) {
        Conta = conta;
    }

    public String getNrCheque() {
        return NrCheque;
    }

    public void setNrCheque(String nrCheque) {
        NrCheque = nrCheque;
    }

    public String getValor() {
        return Valor;
    }

    public void setValor(String valor) {
        Valor = valor;
    }
}
