/*
 * Holds one user record as a plain data object, filled and read only through its accessors. The
 * same class also serves as an authentication result: the three-argument constructor sets only the
 * outcome flag, a resource key and a message. It also keeps a set of static fields that belong to
 * the class, not to any instance. Every object shares and overwrites those static values, so they
 * hold at most one user's details at a time.
 */
package br.com.allanex.smartapp.entities;

import java.sql.Date;

public class Usuarios {

    /**
     * Fifteen column names, spelled exactly like the matching instance fields. Their order differs
     * from the field declarations: Nome and VistoriadorID come before Empresas here. Autenticado,
     * Mensagem and ChaveResource have no entry, so nothing driven by this array touches them.
     */
    public static String[] colunas = {"UsuarioId", "Usuario", "Senha","DataUltimoLogin","Ativo","ManterConectado","Nome","VistoriadorID","Empresas","AutenticadoVarejo","AutenticadoAllanexSinistro","Funcionalidades",
            "TwoFactorAtivo","TwoFactorToken","TwoFactorDataExpiracao"};
    /**
     * Static, so a value assigned here is seen through every Usuarios instance and replaces
     * whatever an earlier assignment left.
     */
    public static String _Usuario = "";
    public static String _Senha = "";
    public static String _SenhaCript = "";
    /**
     * Unlike the three strings above, this one has no initializer and stays null until something
     * assigns it.
     */
    public static String _Nome;
    /**
     * Kept as an int starting at 0, while the instance field VistoriadorID below is a String, so
     * moving a value between them needs a conversion.
     */
    public static int _VistoriadorID = 0;
    private int UsuarioId;
    private java.lang.String Usuario;
    private java.lang.String Senha;
    /**
     * A java.sql.Date, whereas the two-factor expiry further down is kept as plain text.
     */
    private java.sql.Date DataUltimoLogin;
    /**
     * Ativo, ManterConectado and AutenticadoVarejo are flags held as Strings, while
     * AutenticadoAllanexSinistro and TwoFactorAtivo are ints defaulting to 0.
     */
    private java.lang.String Ativo;
    private java.lang.String ManterConectado;
    private java.lang.String Empresas;
    private java.lang.String Nome;
    private java.lang.String VistoriadorID;
    private java.lang.String AutenticadoVarejo;
    private int AutenticadoAllanexSinistro;
    private java.lang.String Funcionalidades;
    private int TwoFactorAtivo;
    private java.lang.String TwoFactorToken;
    private java.lang.String TwoFactorDataExpiracao;

    public int getTwoFactorAtivo() {
        return TwoFactorAtivo;
    }

    public void setTwoFactorAtivo(int twoFactorAtivo) {
        TwoFactorAtivo = twoFactorAtivo;
    }

    public String getTwoFactorToken() {
        return TwoFactorToken;
    }

    public void setTwoFactorToken(String twoFactorToken) {
        TwoFactorToken = twoFactorToken;
    }

    public String getTwoFactorDataExpiracao() {
        return TwoFactorDataExpiracao;
    }

    public void setTwoFactorDataExpiracao(String twoFactorDataExpiracao) {
        TwoFactorDataExpiracao = twoFactorDataExpiracao;
    }

    public boolean isAutenticado() {
        return Autenticado;
    }

    public void setAutenticado(boolean autenticado) {
        Autenticado = autenticado;
    }

    /**
     * A primitive boolean, so it is false on any object built with the no-argument constructor.
     */
    private boolean Autenticado;

    public String getMensagem() {
        return Mensagem;
    }

    public void setMensagem(String mensagem) {
        Mensagem = mensagem;
    }

    private String Mensagem;

    public String getChaveResource() {
        return ChaveResource;
    }

    public void setChaveResource(String chaveResource) {
        ChaveResource = chaveResource;
    }

    private String ChaveResource;

    public String getFuncionalidades() {
        return Funcionalidades;
    }

    public void setFuncionalidades(String funcionalidades) {
        Funcionalidades = funcionalidades;
    }

    public int getAutenticadoAllanexSinistro() {
        return AutenticadoAllanexSinistro;
    }

    public void setAutenticadoAllanexSinistro(int autenticadoAllanexSinistro) {
        AutenticadoAllanexSinistro = autenticadoAllanexSinistro;
    }

    public String getAutenticadoVarejo() {
        return AutenticadoVarejo;
    }

    public void setAutenticadoVarejo(String autenticadoVarejo) {
        AutenticadoVarejo = autenticadoVarejo;
    }



    public int getUsuarioId() { return UsuarioId; }

    public void setUsuarioId(int usuarioId) { this.UsuarioId = usuarioId; }

    public String getUsuario() { return Usuario; }

    public void setUsuario(String usuario) { this.Usuario = usuario; }

    public String getSenha() { return Senha; }

    public void setSenha(String senha) { this.Senha = senha; }

    public Date getDataUltimoLogin() {
        return DataUltimoLogin;
    }

    public void setDataUltimoLogin(Date dataUltimoLogin) {
        this.DataUltimoLogin = dataUltimoLogin;
    }

    public java.lang.String getAtivo() {
        return Ativo;
    }

    public void setAtivo(java.lang.String ativo) {
        this.Ativo = ativo;
    }

    public java.lang.String getManterConectado() {
        return ManterConectado;
    }

    public void setManterConectado(java.lang.String manterConectado) {
        this.ManterConectado = manterConectado;
    }

    public java.lang.String getEmpresas() {
        return Empresas;
    }

    public void setEmpresas(java.lang.String empresas) {
        this.Empresas = empresas;
    }

    public java.lang.String getNome() {
        return Nome;
    }

    public void setNome(java.lang.String nome) {
        this.Nome = nome;
    }

    public java.lang.String getVistoriadorID() {
        return VistoriadorID;
    }

    public void setVistoriadorID(java.lang.String vistoriadorID) {
        this.VistoriadorID = vistoriadorID;
    }


    /**
     * Builds a result object: the other fields keep their defaults, 0 for ints and null for
     * references.
     */
    public Usuarios(boolean _Autenticado,String _ChaveResource, String _Mensagem){
        this.Autenticado = _Autenticado;
        this.ChaveResource = _ChaveResource;
        this.Mensagem = _Mensagem;
    }

    /**
     * Leaves every instance field at its default, so callers fill the record through the setters.
     */
    public Usuarios() {
    }
}
