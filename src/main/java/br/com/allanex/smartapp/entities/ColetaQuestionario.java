/*
 * Links a collection to one sub-questionnaire through three String ids, with plain accessors and a
 * colunas array naming the fields in declaration order.
 */
package br.com.allanex.smartapp.entities;

public class ColetaQuestionario {

    /**
     * All three ids are String, so unset values read null rather than 0.
     */
    private String ColetaQuestionarioId;
    private String ColetaId;
    private String SubQuestionarioId;

    public static String[] colunas = new String[]{
            "ColetaQuestionarioId"
            ,"ColetaId"
            ,"SubQuestionarioId"
    };

    public String getColetaQuestionarioId() { return ColetaQuestionarioId; }

    public void setColetaQuestionarioId(String coletaQuestionarioId) { ColetaQuestionarioId = coletaQuestionarioId; }

    public String getColetaId() { return ColetaId; }

    public void setColetaId(String coletaId) { ColetaId = coletaId; }

    public String getSubQuestionarioId() { return SubQuestionarioId; }

    public void setSubQuestionarioId(String subQuestionarioId) { SubQuestionarioId = subQuestionarioId; }
}
