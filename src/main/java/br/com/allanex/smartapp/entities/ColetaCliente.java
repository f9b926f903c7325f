/*
 * Holds the client reference data of one coleta, such as NrVistoriaCliente, NrApolice, GrupoCota,
 * Agencia and CentroCusto, as nine String fields. Plain getters and setters store and return the
 * values unchanged. The static colunas array names the same nine values, but in a different order
 * from the field declarations.
 */
package br.com.allanex.smartapp.entities;

public class ColetaCliente {

    /**
     * Index 8, CodDBU, is declared as the fifth field, so array position matches declaration order
     * only up to NrApolice. Matching entries to fields has to go by name, not by position.
     */
    public static String[] colunas = new String[] {
            "ColetaClienteID",
            "ColetaID",
            "NrVistoriaCliente",
            "NrApolice",
            "GrupoCota",
            "Agencia",
            "FilialDiretoria",
            "CentroCusto",
            "CodDBU"
    };

    /**
     * Every field is a String here, the IDs included, whereas ColetaBomRisco holds ColetaID as an
     * int.
     */
    private String ColetaClienteID;
    private String ColetaID;
    private String NrVistoriaCliente;
    private String NrApolice;
    private String CodDBU;
    private String GrupoCota;
    private String Agencia;
    private String FilialDiretoria;
    private String CentroCusto;

    public String getColetaClienteID() {
        return ColetaClienteID;
    }

    public void setColetaClienteID(String valor) {
        ColetaClienteID = valor;
    }

    public String getColetaID() {
        return ColetaID;
    }

    public void setColetaID(String valor) {
        ColetaID = valor;
    }

    public String getNrVistoriaCliente() {
        return NrVistoriaCliente;
    }

    public void setNrVistoriaCliente(String valor) {
        NrVistoriaCliente = valor;
    }

    public String getNrApolice() {
        return NrApolice;
    }

    public void setNrApolice(String valor) {
        NrApolice = valor;
    }

    public String getCodDBU() {
        return CodDBU;
    }

    public void setCodDBU(String valor) {
        CodDBU = valor;
    }

    public String getGrupoCota() {
        return GrupoCota;
    }

    public void setGrupoCota(String valor) {
        GrupoCota = valor;
    }

    public String getAgencia() {
        return Agencia;
    }

    public void setAgencia(String valor) {
        Agencia = valor;
    }

    public String getFilialDiretoria() {
        return FilialDiretoria;
    }

    public void setFilialDiretoria(String valor) {
        FilialDiretoria = valor;
    }

    public String getCentroCusto() {
        return CentroCusto;
    }

    public void setCentroCusto(String valor) {
        CentroCusto = valor;
    }
}
