/*
 * Stores one answer of a pre-inspection questionnaire: the question id and chosen answer id, the
 * collection and request number it belongs to, the recording and collection dates, and the
 * location. Every field has a plain getter and setter, and colunas names the nine fields in
 * declaration order.
 */
package br.com.allanex.smartapp.entities;

public class ColetaPreLaudo {

    /**
     * PreLaudoID is a String while ColetaID and the question and answer ids are int, so an unset
     * key reads null but unset ids read 0.
     */
    private String PreLaudoID;
    private int ColetaID;
    private String NrSolicitacao;
    private int PreLaudoQuestaoID;
    private int PreLaudoQuestaoRespostaID;
    /**
     * Dates and coordinates are kept as text. No parsing or format check happens here, so any
     * string, including an empty one, is accepted.
     */
    private String DataGravacao;
    private String DataColeta;
    private String Longitude;
    private String Latitude;

    public static String[] colunas = new String[]{
            "PreLaudoID"
            ,"ColetaID"
            ,"NrSolicitacao"
            ,"PreLaudoQuestaoID"
            ,"PreLaudoQuestaoRespostaID"
            ,"DataGravacao"
            ,"DataColeta"
            ,"Longitude"
            ,"Latitude"
    };

    public String getPreLaudoID() { return PreLaudoID; }

    public void setPreLaudoID(String preLaudoID) { PreLaudoID = preLaudoID; }

    public int getColetaID() { return ColetaID; }

    public void setColetaID(int coletaID) { ColetaID = coletaID; }

    public String getNrSolicitacao() { return NrSolicitacao; }

    public void setNrSolicitacao(String nrSolicitacao) { NrSolicitacao = nrSolicitacao; }

    public int getPreLaudoQuestaoID() { return PreLaudoQuestaoID; }

    public void setPreLaudoQuestaoID(int preLaudoQuestaoID) { PreLaudoQuestaoID = preLaudoQuestaoID; }

    public int getPreLaudoQuestaoRespostaID() { return PreLaudoQuestaoRespostaID; }

    public void setPreLaudoQuestaoRespostaID(int preLaudoQuestaoRespostaID) { PreLaudoQuestaoRespostaID = preLaudoQuestaoRespostaID; }

    public String getDataGravacao() { return DataGravacao; }

    public void setDataGravacao(String dataGravacao) { DataGravacao = dataGravacao; }

    public String getDataColeta() { return DataColeta; }

    public void setDataColeta(String dataColeta) { DataColeta = dataColeta; }

    public String getLongitude() { return Longitude; }

    public void setLongitude(String longitude) { Longitude = longitude; }

    public String getLatitude() { return Latitude; }

    public void setLatitude(String latitude) { Latitude = latitude; }
}
