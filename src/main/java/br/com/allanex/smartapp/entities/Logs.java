/*
 * Holds one log row: int LogId and ColetaID, plus Descricao, Hora, NrSolicitacao and Usuario as
 * Strings. Its six-entry column list names them in that order.
 */
package br.com.allanex.smartapp.entities;

public class Logs {

    public static String[] colunas = {
            "LogId",
            "Descricao",
            "Hora",
            "ColetaID",
            "NrSolicitacao",
            "Usuario"
    };

    /**
     * Unset int IDs read as 0, and unset Strings read as null.
     */
    private int LogId;
    private int ColetaID;
    private String Descricao;
    /**
     * Hora is a String, so the time is stored as whatever text the caller gives, with no format
     * parsed or checked.
     */
    private String Hora;
    private String NrSolicitacao;
    private String Usuario;

    public int getLogId() {
        return LogId;
    }

    public void setLogId(int logId) {
        LogId = logId;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

    public String getHora() {
        return Hora;
    }

    public void setHora(String hora) {
        Hora = hora;
    }

    public int getColetaID() {
        return ColetaID;
    }

    public void setColetaID(int coletaID) {
        ColetaID = coletaID;
    }

    public String getNrSolicitacao() {
        return NrSolicitacao;
    }

    public void setNrSolicitacao(String nrSolicitacao) {
        NrSolicitacao = nrSolicitacao;
    }

    public String getUsuario() {
        return Usuario;
    }

    public void setUsuario(String usuario) {
        Usuario = usuario;
    }
}
