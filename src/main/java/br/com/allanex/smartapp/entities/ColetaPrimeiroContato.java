/*
 * Holds one question and its answer from a first contact, keyed by the request number
 * NrSolicitacao, with plain accessors and a colunas array naming the three fields in declaration
 * order.
 */
package br.com.allanex.smartapp.entities;

public class ColetaPrimeiroContato {
    private String NrSolicitacao;
    private String Pergunta;
    private String Resposta;

    public static String[] colunas = new String[]{
            "NrSolicitacao"
            ,"Pergunta"
            ,"Resposta"
    };

    public String getPergunta() { return Pergunta; }

    public void setPergunta(String pergunta) { Pergunta = pergunta; }

    public String getResposta() { return Resposta; }

    public void setResposta(String resposta) { Resposta = resposta; }

    public String getNrSolicitacao() { return NrSolicitacao; }

    public void setNrSolicitacao(String nrSolicitacao) { NrSolicitacao = nrSolicitacao; }
}
