/*
 * A data record with three fields and a toString that labels it by PostoID and RazaoSocial.
 */
package br.com.allanex.smartapp.entities;

public class Posto {

    /**
     * The names here are NsuPosto and Empresa, while the fields are PostoID and EmpresaID. Code
     * that maps names to accessors must pair these itself.
     */
    public static String[] colunas = {
            "NsuPosto",
            "RazaoSocial",
            "Empresa"
    };

    private int PostoID;

    public int getPostoID() {
        return PostoID;
    }

    public void setPostoID(int value) {
        this.PostoID = value;
    }

    private String RazaoSocial;

    public String getRazaoSocial() {
        return RazaoSocial;
    }

    public void setRazaoSocial(String value) {
        this.RazaoSocial = value;
    }

    /**
     * EmpresaID is kept as a String, while PostoID is an int.
     */
    private String EmpresaID;

    public String getEmpresaID() {
        return EmpresaID;
    }

    public void setEmpresaID(String value) {
        this.EmpresaID = value;
    }

    @Override
    public String toString() {
        // PostoID 4 with RazaoSocial "Sul" gives "4-Sul". An id of 0 or below gives "Sul" alone.
        if (this.PostoID > 0) {
            return this.PostoID + "-" + this.RazaoSocial;
        } else {
            return this.RazaoSocial;
        }
    }

}
