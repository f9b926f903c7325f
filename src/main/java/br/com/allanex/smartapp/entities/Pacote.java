/*
 * A plain data record: private fields with getter/setter pairs, plus a static colunas array naming
 * the same nine values. Dates are kept as String and the flags Liberado and Mandatoria as int.
 * Nothing here parses or range-checks them; callers convert and validate.
 */
package br.com.allanex.smartapp.entities;

public class Pacote {
    /**
     * Consumers see the names in this order. The array is static and not final, so all instances
     * share it.
     */
    public static String[] colunas = {
            "ID",
            "PacoteId",
            "DataCriacao",
            "Login",
            "VersaoMobileId",
            "Path",
            "Liberado",
            "DataLiberacao",
            "Mandatoria",
    };
    private int ID;

    public int getID() {
        return ID;
    }

    public void setID(int value) {
        this.ID = value;
    }

    /**
     * The flag is an int that defaults to 0 until set. The setter accepts any int.
     */
    private int Mandatoria;

    public int getMandatoria() {
        return Mandatoria;
    }

    public void setMandatoria(int value) {
        this.Mandatoria = value;
    }

    private int PacoteId;

    public int getPacoteId() {
        return PacoteId;
    }

    public void setPacoteId(int value) {
        this.PacoteId = value;
    }

    /**
     * The date is held as raw text with no format check. getDataCriacao returns exactly what was
     * set, or null if nothing was.
     */
    private String DataCriacao;

    public String getDataCriacao() {
        return DataCriacao;
    }

    public void setDataCriacao(String value) {
        this.DataCriacao = value;
    }

    private String Login;

    public String getLogin() {
        return Login;
    }

    public void setLogin(String value) {
        this.Login = value;
    }

    private int VersaoMobileId;

    public int getVersaoMobileId() {
        return VersaoMobileId;
    }

    public void setVersaoMobileId(int value) {
        this.VersaoMobileId = value;
    }

    private String Path;

    public String getPath() {
        return Path;
    }

    public void setPath(String value) {
        this.Path = value;
    }

    /**
     * The setter assigns without this. It behaves the same, because the parameter is named value
     * and does not shadow the field.
     */
    private int Liberado;

    public int getLiberado() {
        return Liberado;
    }

    public void setLiberado(int value) {
        Liberado = value;
    }

    private String DataLiberacao;

    public String getDataLiberacao() {
        return DataLiberacao;
    }

    public void setDataLiberacao(String value) {
        DataLiberacao = value;
    }

}
