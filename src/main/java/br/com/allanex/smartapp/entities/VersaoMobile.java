/*
 * Describes one mobile release: an id, a description, an int version number, a release date kept
 * as text, a file name, a path and a login. Its column array lists all seven names in field order.
 */
package br.com.allanex.smartapp.entities;

public class VersaoMobile {
    public static String[] colunas = {"MobileId", "Descricao", "Versao", "DataRelease", "Arquivo", "PathRelease", "Login"};
    private int MobileId;
    private java.lang.String Descricao;
    /**
     * An int, so versions compare numerically, for example 12 is greater than 9. DataRelease, by
     * contrast, is a String and only compares as text.
     */
    private int Versao;
    private java.lang.String DataRelease;
    private java.lang.String Arquivo;
    private java.lang.String PathRelease;
    private java.lang.String Login;

    public int getMobileId() { return MobileId; }
    public void setMobileId(int mobileId) { this.MobileId = mobileId; }
    public java.lang.String getDescricao() { return Descricao; }
    public void setDescricao(java.lang.String descricao) { this.Descricao = descricao; }
    public int getVersao() { return Versao; }
    public void setVersao(int versao) { this.Versao = versao; }
    public java.lang.String getDataRelease() { return DataRelease; }
    public void setDataRelease(java.lang.String dataRelease) { this.DataRelease = dataRelease; }
    public java.lang.String getArquivo() { return Arquivo; }
    public void setArquivo(java.lang.String arquivo) { this.Arquivo = arquivo; }
    public java.lang.String getPathRelease() { return PathRelease; }
    public void setPathRelease(java.lang.String pathRelease) { this.PathRelease = pathRelease; }
    public java.lang.String getLogin() { return Login; }
    public void setLogin(java.lang.String login) { this.Login = login; }
}
