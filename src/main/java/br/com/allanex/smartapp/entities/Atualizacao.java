/*
 * Describes one update entry: a table name with its version, and an app package version with the
 * package's file name and path. All values are plain text with getters and setters.
 */
package br.com.allanex.smartapp.entities;

public class Atualizacao {

    private String Tabela;
    /**
     * Versions are Strings, so this class never compares or orders them numerically.
     */
    private String VersaoTabela;

    private String VersaoAPK;
    private String ArquivoPacote;
    private String CaminhoPacote;

    public String getTabela() {
        return Tabela;
    }

    public void setTabela(String tabela) {
        Tabela = tabela;
    }

    public String getVersaoTabela() {
        return VersaoTabela;
    }

    public void setVersaoTabela(String versaoTabela) {
        VersaoTabela = versaoTabela;
    }

    public String getVersaoAPK() {
        return VersaoAPK;
    }

    public void setVersaoAPK(String versaoAPK) {
        VersaoAPK = versaoAPK;
    }

    public String getArquivoPacote() {
        return ArquivoPacote;
    }

    public void setArquivoPacote(String arquivoPacote) {
        ArquivoPacote = arquivoPacote;
    }

    public String getCaminhoPacote() {
        return CaminhoPacote;
    }

    public void setCaminhoPacote(String caminhoPacote) {
        CaminhoPacote = caminhoPacote;
    }
}
