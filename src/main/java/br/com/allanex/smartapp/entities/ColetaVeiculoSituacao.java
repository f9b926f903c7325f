/*
 * Holds nine int values for one Coleta: ColetaId plus the Situacao, EtiquetaETA and Gravacao ids.
 * colunas names them in declaration order. Each getter and setter moves one value with no check,
 * so an id that was never set reads 0.
 */
package br.com.allanex.smartapp.entities;

public class ColetaVeiculoSituacao {

    /**
     * The key is spelled ColetaId here but ColetaID in ColetaVeiculo and ColetaVeiculoCarga. Java
     * string equality is case-sensitive, so these are different strings.
     */
    public static String[] colunas = {"ColetaId",
            "SituacaoNrChassiId",
            "SituacaoNrMotorId",
            "EtiquetaETAMotorId",
            "EtiquetaETAAssoalhoId",
            "EtiquetaETAColunaId",
            "GravacaoParaBriscaId",
            "GravacaoVidrosLateraisId",
            "GravacaoVigiaTraseiroId"};

    /**
     * There is no separate row id; ColetaId is the only key field, and it defaults to 0 until set.
     */
    private int ColetaId;
    private int SituacaoNrChassiId;
    private int SituacaoNrMotorId;
    /**
     * The three EtiquetaETA ids are independent, so setting one leaves the others at their
     * previous value, or 0 if never set.
     */
    private int EtiquetaETAMotorId;
    private int EtiquetaETAAssoalhoId;
    private int EtiquetaETAColunaId;
    /**
     * The Gravacao ids, like every field here, are raw ints with no range check, so negative
     * values are stored as given.
     */
    private int GravacaoParaBriscaId;
    private int GravacaoVidrosLateraisId;
    private int GravacaoVigiaTraseiroId;

    public int getColetaId() {
        return ColetaId;
    }

    public void setColetaId(int coletaId) {
        ColetaId = coletaId;
    }

    public int getSituacaoNrChassiId() {
        return SituacaoNrChassiId;
    }

    public void setSituacaoNrChassiId(int situacaoNrChassiId) {
        SituacaoNrChassiId = situacaoNrChassiId;
    }

    public int getSituacaoNrMotorId() {
        return SituacaoNrMotorId;
    }

    public void setSituacaoNrMotorId(int situacaoNrMotorId) {
        SituacaoNrMotorId = situacaoNrMotorId;
    }

    public int getEtiquetaETAMotorId() {
        return EtiquetaETAMotorId;
    }

    public void setEtiquetaETAMotorId(int etiquetaETAMotorId) {
        EtiquetaETAMotorId = etiquetaETAMotorId;
    }

    public int getEtiquetaETAAssoalhoId() {
        return EtiquetaETAAssoalhoId;
    }

    public void setEtiquetaETAAssoalhoId(int etiquetaETAAssoalhoId) {
        EtiquetaETAAssoalhoId = etiquetaETAAssoalhoId;
    }

    public int getEtiquetaETAColunaId() {
        return EtiquetaETAColunaId;
    }

    public void setEtiquetaETAColunaId(int etiquetaETAColunaId) {
        EtiquetaETAColunaId = etiquetaETAColunaId;
    }

    public int getGravacaoParaBriscaId() {
        return GravacaoParaBriscaId;
    }

    public void setGravacaoParaBriscaId(int gravacaoParaBriscaId) {
        GravacaoParaBriscaId = gravacaoParaBriscaId;
    }

    public int getGravacaoVidrosLateraisId() {
        return GravacaoVidrosLateraisId;
    }

    public void setGravacaoVidrosLateraisId(int gravacaoVidrosLateraisId) {
        GravacaoVidrosLateraisId = gravacaoVidrosLateraisId;
    }

    public int getGravacaoVigiaTraseiroId() {
        return GravacaoVigiaTraseiroId;
    }

    public void setGravacaoVigiaTraseiroId(int gravacaoVigiaTraseiroId) {
        GravacaoVigiaTraseiroId = gravacaoVigiaTraseiroId;
    }
}
