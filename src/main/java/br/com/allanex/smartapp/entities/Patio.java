/*
 * A data record for the four values named in colunas. Its toString puts PatioId in front of Nome
 * when the id is positive.
 */
package br.com.allanex.smartapp.entities;

public class Patio {
    /**
     * RowId comes first here although it is declared last among the fields. Consumers that pair
     * names with values by index follow this array's order.
     */
    public static String[] colunas = {
            "RowId",
            "PatioId",
            "Nome",
            "ClienteId"
    };

    private int PatioId;

    public int getPatioId() {
        return PatioId;
    }

    public void setPatioId(int value) {
        this.PatioId = value;
    }

    private String Nome;

    public String getNome() {
        return Nome;
    }

    public void setNome(String value) {
        this.Nome = value;
    }

    private int ClienteId;

    public int getClienteId() {
        return ClienteId;
    }

    public void setClienteId(int value) {
        this.ClienteId = value;
    }

    private int RowId;

    public int getRowId() {
        return RowId;
    }

    public void setRowId(int rowId) {
        RowId = rowId;
    }

    @Override
    public String toString() {
        // PatioId 3 with Nome "Norte" gives "3-Norte". PatioId 0 gives just "Norte", and returns
        // null if Nome is null.
        if(this.PatioId > 0){
            return this.PatioId + "-" + this.Nome;
        }else {
            return this.Nome;
        }
    }

}
