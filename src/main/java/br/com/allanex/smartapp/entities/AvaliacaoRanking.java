/*
 * Holds one ranking snapshot for an inspector: the ranking date, accumulated points, overall and
 * franchise positions, and accumulated collection count. Values are exposed through getters and
 * setters, with a static column list.
 */
package br.com.allanex.smartapp.entities;

public class AvaliacaoRanking {

    /**
     * Lists all seven fields in declaration order. "Acumuldado" is spelled the same way in the
     * column names and in the fields, so the two match.
     */
    public static String[] colunas = {
            "AvaliacaoRankingID", "DataRanking", "VistoriadorID", "PontoAcumuldado",
            "Ranking", "RankingFranquia", "QuantidadeColetaAcumuldado"};

    private int AvaliacaoRankingID;
    /**
     * Apart from the int id, every value is a String, including the date, the inspector id and the
     * counts. No date or number parsing happens in this class, and the setters accept any text.
     */
    private String DataRanking;
    private String VistoriadorID;
    private String PontoAcumuldado;
    private String Ranking;
    private String RankingFranquia;
    private String QuantidadeColetaAcumuldado;

    public int getAvaliacaoRankingID() {
        return AvaliacaoRankingID;
    }

    public void setAvaliacaoRankingID(int avaliacaoRankingID) {
        AvaliacaoRankingID = avaliacaoRankingID;
    }

    public String getDataRanking() {
        return DataRanking;
    }

    public void setDataRanking(String dataRanking) {
        DataRanking = dataRanking;
    }

    public String getVistoriadorID() {
        return VistoriadorID;
    }

    public void setVistoriadorID(String vistoriadorID) {
        VistoriadorID = vistoriadorID;
    }

    public String getPontoAcumuldado() {
        return PontoAcumuldado;
    }

    public void setPontoAcumuldado(String pontoAcumuldado) {
        PontoAcumuldado = pontoAcumuldado;
    }

    public String getRanking() {
        return Ranking;
    }

    public void setRanking(String ranking) {
        Ranking = ranking;
    }

    public String getRankingFranquia() {
        return RankingFranquia;
    }

    public void setRankingFranquia(String rankingFranquia) {
        RankingFranquia = rankingFranquia;
    }

    public String getQuantidadeColetaAcumuldado() {
        return QuantidadeColetaAcumuldado;
    }

    public void setQuantidadeColetaAcumuldado(String quantidadeColetaAcumuldado) {
        QuantidadeColetaAcumuldado = quantidadeColetaAcumuldado;
    }
}
