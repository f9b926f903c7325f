/*
 * Holds one record in which every value is kept as a String, including the ids, AnoModelo, KM and
 * PossuiBlindagem, and each is set and read with no conversion or checks. colunas lists the six
 * field names in declaration order.
 */
package br.com.allanex.smartapp.entities;

public class ColetaVeiculoVarejoSNG {

    private String ColetaVeiculoVarejoSNGId ;
    private String ColetaId;
    private String VeiculoVarejoSNGId;
    private String AnoModelo;
    private String KM;
    private String PossuiBlindagem;

    public String getColetaVeiculoVarejoSNGId() {
        return ColetaVeiculoVarejoSNGId;
    }

    public void setColetaVeiculoVarejoSNGId(String coletaVeiculoVarejoSNGId) {
        ColetaVeiculoVarejoSNGId = coletaVeiculoVarejoSNGId;
    }

    public String getColetaId() {
        return ColetaId;
    }

    public void setColetaId(String coletaId) {
        ColetaId = coletaId;
    }

    public String getVeiculoVarejoSNGId() {
        return VeiculoVarejoSNGId;
    }

    public void setVeiculoVarejoSNGId(String veiculoVarejoSNGId) {
        VeiculoVarejoSNGId = veiculoVarejoSNGId;
    }

    public String getAnoModelo() {
        return AnoModelo;
    }

    public void setAnoModelo(String anoModelo) {
        AnoModelo = anoModelo;
    }

    public String getKM() {
        return KM;
    }

    /**
     * The parameter has the same name as the field, so this.KM is needed; without it the parameter
     * would be assigned to itself and the field would stay null.
     */
    public void setKM(String KM) {
        this.KM = KM;
    }

    public String getPossuiBlindagem() {
        return PossuiBlindagem;
    }

    public void setPossuiBlindagem(String possuiBlindagem) {
        PossuiBlindagem = possuiBlindagem;
    }

    public static String[] colunas = new String[]{"ColetaVeiculoVarejoSNGId","ColetaId","VeiculoVarejoSNGId","AnoModelo","KM","PossuiBlindagem"};
}
