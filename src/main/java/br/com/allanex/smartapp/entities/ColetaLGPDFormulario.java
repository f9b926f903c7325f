/*
 * Gathers the state of a consent form: a selected index, a condutor type kept as text, CPF, phone,
 * email and name, a list of TipoCondutor choices, and two TermoPrivacidade objects, one for a
 * disclaimer and one for the privacy term. It has no colunas array, and its fields start with
 * values instead of null.
 */
package br.com.allanex.smartapp.entities;

import java.util.ArrayList;

public class ColetaLGPDFormulario {
    /**
     * selected starts at 0 and txtTipoCondutor at "0". The text fields start empty, and the list
     * and both terms start as new objects, so every getter returns non-null until a setter is
     * given null.
     */
    private int selected = 0;
    private String txtTipoCondutor = "0";
    private String CPF = "";
    private String Telefone = "";
    private String Email = "";
    private String Nome = "";
    private ArrayList<TipoCondutor> ListaTipoCondutor = new ArrayList<>();
    private TermoPrivacidade TermoDisclaimer = new TermoPrivacidade();
    private TermoPrivacidade TermoPrivacidade = new TermoPrivacidade();

    public int getSelected() { return selected; }

    public void setSelected(int selected) { this.selected = selected; }

    public String getCPF() { return CPF; }

    public void setCPF(String CPF) { this.CPF = CPF; }

    public String getTelefone() { return Telefone; }

    public void setTelefone(String telefone) { Telefone = telefone; }

    public String getEmail() { return Email; }

    public void setEmail(String email) { Email = email; }

    public String getNome() { return Nome; }

    public void setNome(String nome) { Nome = nome; }

    public String getTxtTipoCondutor() { return txtTipoCondutor; }

    public void setTxtTipoCondutor(String txtTipoCondutor) { this.txtTipoCondutor = txtTipoCondutor; }

    public ArrayList<TipoCondutor> getListaTipoCondutor() { return ListaTipoCondutor; }

    public void setListaTipoCondutor(ArrayList<TipoCondutor> listaTipoCondutor) { ListaTipoCondutor = listaTipoCondutor; }

    public TermoPrivacidade getTermoDisclaimer() { return TermoDisclaimer; }

    public void setTermoDisclaimer(TermoPrivacidade termoDisclaimer) { TermoDisclaimer = termoDisclaimer; }

    public TermoPrivacidade getTermoPrivacidade() { return TermoPrivacidade; }

    public void setTermoPrivacidade(TermoPrivacidade termoPrivacidade) { TermoPrivacidade = termoPrivacidade; }
}
