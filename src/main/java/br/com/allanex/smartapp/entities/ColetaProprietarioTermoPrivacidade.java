/*
 * Records an owner's acceptance of a privacy term for one collection: registration date, accepting
 * name, CPF, phone and email, two consent flags, and the ids of the term, the collection and the
 * condutor type. Each field has a plain getter and setter, and colunas names the eleven fields in
 * declaration order.
 */
package br.com.allanex.smartapp.entities;

public class ColetaProprietarioTermoPrivacidade {

    private int ColetaProprietarioTermoPrivacidadeID;
    private String DataCadastro;
    private String NomeAceite;
    private String CPF;
    private String Telefone;
    private String Email;
    /**
     * Both consent flags are boolean and default to false. A record built without calling their
     * setters therefore reads as no sharing authorized and no electronic notification.
     */
    private boolean AutorizaCompartilhar;
    /**
     * The field, its accessors and its colunas entry all spell EnviaNotificaçãoEletronica with
     * accented letters, so any code that looks this name up has to use the same characters.
     */
    private boolean EnviaNotificaçãoEletronica;
    private int TermoPrivacidadeID;
    private int ColetaID;
    private int TipoCondutorID;

    public static String[] colunas = new String[]{
            "ColetaProprietarioTermoPrivacidadeID"
            ,"DataCadastro"
            ,"NomeAceite"
            ,"CPF"
            ,"Telefone"
            ,"Email"
            ,"AutorizaCompartilhar"
            ,"EnviaNotificaçãoEletronica"
            ,"TermoPrivacidadeID"
            ,"ColetaID"
            ,"TipoCondutorID"
    };

    public int getColetaProprietarioTermoPrivacidadeID() { return ColetaProprietarioTermoPrivacidadeID; }

    public void setColetaProprietarioTermoPrivacidadeID(int coletaProprietarioTermoPrivacidadeID) { ColetaProprietarioTermoPrivacidadeID = coletaProprietarioTermoPrivacidadeID; }

    public String getDataCadastro() { return DataCadastro; }

    public void setDataCadastro(String dataCadastro) { DataCadastro = dataCadastro; }

    public String getNomeAceite() { return NomeAceite; }

    public void setNomeAceite(String nomeAceite) { NomeAceite = nomeAceite; }

    public String getCPF() { return CPF; }

    public void setCPF(String CPF) { this.CPF = CPF; }

    public String getTelefone() { return Telefone; }

    public void setTelefone(String telefone) { Telefone = telefone; }

    public String getEmail() { return Email; }

    public void setEmail(String email) { Email = email; }

    public boolean getAutorizaCompartilhar() { return AutorizaCompartilhar; }

    public void setAutorizaCompartilhar(boolean autorizaCompartilhar) { AutorizaCompartilhar = autorizaCompartilhar; }

    public boolean getEnviaNotificaçãoEletronica() { return EnviaNotificaçãoEletronica; }

    public void setEnviaNotificaçãoEletronica(boolean enviaNotificaçãoEletronica) { EnviaNotificaçãoEletronica = enviaNotificaçãoEletronica; }

    public int getTermoPrivacidadeID() { return TermoPrivacidadeID; }

    public void setTermoPrivacidadeID (int termoPrivacidadeID ) { TermoPrivacidadeID = termoPrivacidadeID ; }

    public int getColetaID() { return ColetaID; }

    public void setColetaID(int coletaID) { ColetaID = coletaID; }

    public int getTipoCondutorID() { return TipoCondutorID; }

    public void setTipoCondutorID(int tipoCondutorID) { TipoCondutorID = tipoCondutorID; }

}
