/*
 * Holds one client record: identifiers, names, tax documents, display and deletion flags, a logo
 * as bytes, contract and signature flags, a partner id and a notice message for new bookings.
 * Fields are set and read through accessors, and a static array lists their column names. toString
 * builds a label from NsuSeguradora and Nome. No accessor validates or converts its value, apart
 * from the unboxing in getParceiroId.
 */
package br.com.allanex.smartapp.entities;

public class Cliente {

    /**
     * Names all eighteen fields, in declaration order.
     */
    public static String[] colunas = {
            "ClienteId", "NsuSeguradora", "Nome", "RazaoSocial", "CnpjCpf", "TipoClienteId", "DocumentoRegulamentador",
            "ExibeNaWeb", "InscricaoEstadual", "InscricaoMunicipal", "Ccm", "Excluido", "Logo", "ContratoDireto",
            "Codigo", "MsgAvisoNovoAgendamento", "ParceiroId", "FlagAssinaturaObrigatoria"
    };

    private int ClienteId;
    /**
     * NsuSeguradora is an int here, while Agencia keeps a field of the same name as a String.
     */
    private int NsuSeguradora;
    private String Nome;
    private String RazaoSocial;
    private String CnpjCpf;
    private int TipoClienteId;
    private String DocumentoRegulamentador;
    /**
     * ExibeNaWeb and Excluido are ints, not booleans, so any value is kept. ContratoDireto and
     * FlagAssinaturaObrigatoria are booleans that default to false.
     */
    private int ExibeNaWeb;
    private String InscricaoEstadual;
    private String InscricaoMunicipal;
    private String Ccm;
    private int Excluido;
    /**
     * Logo keeps the array reference it is given. setLogo and getLogo pass that same array, so a
     * caller's edits to it show up in this object.
     */
    private byte[] Logo;
    private boolean ContratoDireto;
    private String Codigo;
    private String MsgAvisoNovoAgendamento;
    /**
     * ParceiroId is an Integer and starts null. getParceiroId unboxes it to int, so calling it
     * before setParceiroId throws NullPointerException.
     */
    private Integer ParceiroId;
    private boolean FlagAssinaturaObrigatoria;

    public int getClienteId() {
        return ClienteId;
    }

    public void setNsuSeguradora(int nsuSeguradora){ NsuSeguradora= nsuSeguradora; }

    public int getNsuSeguradora() {return NsuSeguradora; }

    public void setClienteId(int clienteId) {
        ClienteId = clienteId;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        Nome = nome;
    }

    public String getRazaoSocial() {
        return RazaoSocial;
    }

    public void setRazaoSocial(String razaoSocial) {        RazaoSocial = razaoSocial;    }

    public String getCnpjCpf() {
        return CnpjCpf;
    }

    public void setCnpjCpf(String cnpjCpf) {
        CnpjCpf = cnpjCpf;
    }

    public int getTipoClienteId() {
        return TipoClienteId;
    }

    public void setTipoClienteId(int tipoClienteId) {
        TipoClienteId = tipoClienteId;
    }

    public String getDocumentoRegulamentador() {
        return DocumentoRegulamentador;
    }

    public void setDocumentoRegulamentador(String documentoRegulamentador) {
        DocumentoRegulamentador = documentoRegulamentador;
    }

    public int getExibeNaWeb() {
        return ExibeNaWeb;
    }

    public void setExibeNaWeb(int exibeNaWeb) {
        ExibeNaWeb = exibeNaWeb;
    }

    public String getInscricaoEstadual() {
        return InscricaoEstadual;
    }

    public void setInscricaoEstadual(String inscricaoEstadual) {
        InscricaoEstadual = inscricaoEstadual;
    }

    public String getInscricaoMunicipal() {
        return InscricaoMunicipal;
    }

    public void setInscricaoMunicipal(String inscricaoMunicipal) {
        InscricaoMunicipal = inscricaoMunicipal;
    }

    public String getCcm() {
        return Ccm;
    }

    public void setCcm(String ccm) {
        Ccm = ccm;
    }

    public int getExcluido() {
        return Excluido;
    }

    public void setExcluido(int excluido) {
        Excluido = excluido;
    }

    public byte[] getLogo() {return Logo; }

    public void setLogo(byte[] Logo) { this.Logo = Logo; }

    public boolean getContratoDireto() {
        return ContratoDireto;
    }

    public void setContratoDireto(boolean ContratoDireto) { this.ContratoDireto = ContratoDireto; }

    public String getCodigo(){
        return Codigo;
    }

    public void setCodigo(String Codigo){
        this.Codigo = Codigo;
    }

    public String getMsgAvisoNovoAgendamento(){ return MsgAvisoNovoAgendamento; }

    public void setMsgAvisoNovoAgendamento (String MsgAvisoNovoAgendamento) { this.MsgAvisoNovoAgendamento = MsgAvisoNovoAgendamento; }

    public int getParceiroId() { return ParceiroId; }

    public void setParceiroId (int ParceiroId){ this.ParceiroId = ParceiroId; }

    public boolean getFlagAssinaturaObrigatoria(){ return FlagAssinaturaObrigatoria; }

    public void setFlagAssinaturaObrigatoria(boolean FlagAssinaturaObrigatoria){ this.FlagAssinaturaObrigatoria = FlagAssinaturaObrigatoria; }

    @Override
    public String toString() {
        // NsuSeguradora 45 with Nome "Alfa" gives "45-Alfa". A value of 0 or less gives just Nome,
        // which is null if never set.
        if (NsuSeguradora > 0)
            return NsuSeguradora+ "-" + Nome;
        return Nome;
    }
}
