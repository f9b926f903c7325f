/*
 * Carries one survey's data, tied to other records by ProdutoId, ColetaId, ClienteId,
 * ClienteLocalId and PesquisaColetaId. It also holds contact details, three answer fields and
 * three Check fields, all stored as Strings. Nothing is parsed, trimmed or validated here. Every
 * getter returns exactly what its setter last stored, or null for Strings and 0 for ints before
 * any set.
 */
package br.com.allanex.smartapp.entities;

public class SurveyObj {
    /**
     * The ids are primitive ints, so an id that was never set reads as 0. Callers cannot tell "not
     * set" apart from a real id of 0.
     */
    private int ProdutoId;
    private int ColetaId;
    private int ClienteId;
    private int ClienteLocalId;
    private int PesquisaColetaId;

    /**
     * Contact fields are free text. ZipCode and TextMessageMobile are Strings, so leading zeros
     * and formatting characters are kept as entered.
     */
    private String Name;
    private String Surname;
    private String ZipCode;
    private String Home;
    private String City;
    private String TextMessageMobile;

    /**
     * The answers are held as text, HowLikely included, so nothing here limits them to a fixed set
     * or numeric range. Any conversion must be done by the caller.
     */
    private String HaveYou;
    private String WhatMade;
    private String HowLikely;
    private String Email;

    /**
     * Each Check field pairs by name with Email, Home or TextMessageMobile. Like the fields above,
     * the values it may hold are not fixed by this class.
     */
    private String EmailCheck;
    private String HomeCheck;
    private String TextMessageMobileCheck;

    public int getProdutoId() {
        return ProdutoId;
    }

    public void setProdutoId(int produtoId) {
        ProdutoId = produtoId;
    }

    public int getColetaId() {
        return ColetaId;
    }

    public void setColetaId(int coletaId) {
        ColetaId = coletaId;
    }

    public int getClienteId() {
        return ClienteId;
    }

    public void setClienteId(int clienteId) {
        ClienteId = clienteId;
    }

    public int getClienteLocalId() {
        return ClienteLocalId;
    }

    public void setClienteLocalId(int clienteLocalId) {
        ClienteLocalId = clienteLocalId;
    }

    public int getPesquisaColetaId() {
        return PesquisaColetaId;
    }

    public void setPesquisaColetaId(int pesquisaColetaId) {
        PesquisaColetaId = pesquisaColetaId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSurname() {
        return Surname;
    }

    public void setSurname(String surname) {
        Surname = surname;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getHome() {
        return Home;
    }

    public void setHome(String home) {
        Home = home;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getTextMessageMobile() {
        return TextMessageMobile;
    }

    public void setTextMessageMobile(String textMessageMobile) {
        TextMessageMobile = textMessageMobile;
    }

    public String getHaveYou() {
        return HaveYou;
    }

    public void setHaveYou(String haveYou) {
        HaveYou = haveYou;
    }

    public String getWhatMade() {
        return WhatMade;
    }

    public void setWhatMade(String whatMade) {
        WhatMade = whatMade;
    }

    public String getHowLikely() {
        return HowLikely;
    }

    public void setHowLikely(String howLikely) {
        HowLikely = howLikely;
    }

    public String getEmailCheck() {
        return EmailCheck;
    }

    public void setEmailCheck(String emailCheck) {
        EmailCheck = emailCheck;
    }

    public String getHomeCheck() {
        return HomeCheck;
    }

    public void setHomeCheck(String homeCheck) {
        HomeCheck = homeCheck;
    }

    public String getTextMessageMobileCheck() {
        return TextMessageMobileCheck;
    }

    public void setTextMessageMobileCheck(String textMessageMobileCheck) {
        TextMessageMobileCheck = textMessageMobileCheck;
    }
}
