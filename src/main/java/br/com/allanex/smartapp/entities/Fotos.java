/*
 * Holds one photo record as private fields with getters and setters, plus two static column-name
 * lists. Both lists give the same eighteen names in the same order, and colunas adds a nineteenth,
 * Base64, at the end. The shared order means index 0 to 17 names the same column in either list,
 * so a column set with or without Base64 can be picked. getNamePicture is the only accessor that
 * computes a value: it derives a name from PathFoto instead of returning a stored field.
 */
package br.com.allanex.smartapp.entities;

/**
 * Photo record. AltaQualidade, AllanexSinistro, Obrigatorio, Descricao and Instrucoes have fields
 * here but no entry in either column list below.
 */
public class Fotos {

    /**
     * Nineteen names that match colunasSemBase64 position by position for the first eighteen, with
     * Base64 last. Any edit to one list needs the same edit in the other to keep the two aligned.
     */
    public static String[] colunas = {
            "FotosId",
            "ColetaID",
            "NrSolicitacao",
            "PathFoto",
            "FotoTipoID",
            "Transmitida",
            "DataCapturaFoto",
            "Parte",
            "LatInicio",
            "LongInicio",
            "Constatacao",
            "OrcamentacaoSinistroPorSolicitacaoId",
            "OrigemLocalizacao",
            "Rotulo",
            "DocumentosPorSolicitacaoId",
            "OrcamentacaoId",
            "PecaID",
            "AvariaID",
            "Base64"
    };

    /**
     * The same as colunas without the trailing Base64 entry, so eighteen names.
     */
    public static String[] colunasSemBase64 = {
            "FotosId",
            "ColetaID",
            "NrSolicitacao",
            "PathFoto",
            "FotoTipoID",
            "Transmitida",
            "DataCapturaFoto",
            "Parte",
            "LatInicio",
            "LongInicio",
            "Constatacao",
            "OrcamentacaoSinistroPorSolicitacaoId",
            "OrigemLocalizacao",
            "Rotulo",
            "DocumentosPorSolicitacaoId",
            "OrcamentacaoId",
            "PecaID",
            "AvariaID"
    };

    /**
     * Int fields default to 0 and String fields to null until a setter runs, so an unset ID reads
     * as 0 rather than as absent.
     */
    private int AltaQualidade;
    private int Constatacao;
    private int AllanexSinistro;
    private int ColetaID;
    private int FotosId;
    private int Parte;
    /**
     * The column lists spell AvariaID and PecaID with a capital D, while these fields and their
     * accessors use AvariaId and PecaId.
     */
    private int AvariaId;
    private int Obrigatorio;
    private int OrcamentacaoId;
    private int DocumentosPorSolicitacaoId;
    private int PecaId;
    private int OrcamentacaoSinistroPorSolicitacaoId;

    /**
     * Base64 is the only field listed in colunas but not in colunasSemBase64.
     */
    private String Base64;
    private String Descricao;
    private String NrSolicitacao;
    private String PathFoto;
    private String FotoTipoID;
    /**
     * Transmitida and FotoTipoID are Strings rather than a boolean or an int, so any text can be
     * stored and nothing here checks it.
     */
    private String Transmitida;
    private String DataCapturaFoto;
    /**
     * Coordinates are kept as Strings, so no numeric range or format is checked on set.
     */
    private String LatInicio;
    private String LongInicio;
    private String OrigemLocalizacao;
    private String Rotulo;
    private String Instrucoes;


    public int getAvariaId() {
        return AvariaId;
    }

    public void setAvariaId(int avariaId) {
        AvariaId = avariaId;
    }

    public int getObrigatorio() {
        return Obrigatorio;
    }

    public void setObrigatorio(int obrigatorio) {
        Obrigatorio = obrigatorio;
    }

    public int getOrcamentacaoId() {
        return OrcamentacaoId;
    }

    public void setOrcamentacaoId(int orcamentacaoId) {
        OrcamentacaoId = orcamentacaoId;
    }

    public int getDocumentosPorSolicitacaoId() {
        return DocumentosPorSolicitacaoId;
    }

    public void setDocumentosPorSolicitacaoId(int documentosPorSolicitacaoId) {
        DocumentosPorSolicitacaoId = documentosPorSolicitacaoId;
    }

    public int getPecaId() {
        return PecaId;
    }

    public void setPecaId(int pecaId) {
        PecaId = pecaId;
    }

    public String getRotulo() {
        return Rotulo;
    }

    public void setRotulo(String rotulo) {
        Rotulo = rotulo;
    }

    public int getAltaQualidade() {
        return AltaQualidade;
    }

    public void setAltaQualidade(int altaQualidade) {
        AltaQualidade = altaQualidade;
    }

    public String getOrigemLocalizacao() {
        return OrigemLocalizacao;
    }

    public void setOrigemLocalizacao(String origemLocalizacao) {
        OrigemLocalizacao = origemLocalizacao;
    }

    public int getOrcamentacaoSinistroPorSolicitacaoId() {
        return OrcamentacaoSinistroPorSolicitacaoId;
    }

    public void setOrcamentacaoSinistroPorSolicitacaoId(int orcamentacaoSinistroPorSolicitacaoId) {
        OrcamentacaoSinistroPorSolicitacaoId = orcamentacaoSinistroPorSolicitacaoId;
    }

    public String getInstrucoes() {
        return Instrucoes;
    }

    public void setInstrucoes(String instrucoes) {
        Instrucoes = instrucoes;
    }

    public int getAllanexSinistro() {
        return AllanexSinistro;
    }

    public void setAllanexSinistro(int allanexSinistro) {
        AllanexSinistro = allanexSinistro;
    }

    public int getConstatacao() {
        return Constatacao;
    }

    public void setConstatacao(int constatacao) {
        Constatacao = constatacao;
    }

    public String getLatInicio() {
        return LatInicio;
    }

    public void setLatInicio(String latInicio) {
        LatInicio = latInicio;
    }

    public String getLongInicio() {
        return LongInicio;
    }

    public void setLongInicio(String longInicio) {
        LongInicio = longInicio;
    }

    public int getParte() {
        return Parte;
    }

    public void setParte(int parte) {
        Parte = parte;
    }

    public String getDataCapturaFoto() {
        return DataCapturaFoto;
    }

    public void setDataCapturaFoto(String dataCapturaFoto) {
        DataCapturaFoto = dataCapturaFoto;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

    public int getFotosId() {
        return FotosId;
    }

    /**
     * Takes an Integer and unboxes it into the int field, so a null argument throws
     * NullPointerException; the getter returns int.
     */
    public void setFotosId(Integer fotosId) {
        FotosId = fotosId;
    }

    public int getColetaID() {
        return ColetaID;
    }

    /**
     * Uses the same Integer-to-int unboxing as setFotosId, so a null argument throws
     * NullPointerException here too.
     */
    public void setColetaID(Integer coletaID) {
        ColetaID = coletaID;
    }

    public String getNrSolicitacao() {
        return NrSolicitacao;
    }

    public void setNrSolicitacao(String nrSolicitacao) {
        NrSolicitacao = nrSolicitacao;
    }

    public String getPathFoto() {
        return PathFoto;
    }

    public void setPathFoto(String pathFoto) {
        PathFoto = pathFoto;
    }

    /**
     * The picture's stored name: the file name of PathFoto without ".jpg".
     */
    public String getNamePicture() {
        // File.getName keeps only the text after the last path separator, and replace then removes
        // every ".jpg" in that name, matching case. For example, "/fotos/123_4.jpg" gives "123_4",
        // while "123_4.JPG" comes back unchanged. A null PathFoto makes the File constructor throw
        // NullPointerException.
        return new java.io.File(PathFoto).getName().replace(".jpg", "");
    }

    public String getFotoTipoID() {
        return FotoTipoID;
    }

    public void setFotoTipoID(String fotoTipoID) {
        FotoTipoID = fotoTipoID;
    }

    public String getTransmitida() {
        return Transmitida;
    }

    public void setTransmitida(String transmitida) {
        Transmitida = transmitida;
    }

    public String getBase64() {
        return Base64;
    }

    public void setBase64(String base64) {
        Base64 = base64;
    }
}
