/*
 * Stores a referenceId and a request number kept as a string, under its own id, and exposes the
 * three column names from ConstsDB through colunas. The class offers both a full constructor and
 * an empty one.
 */
package br.com.allanex.smartapp.entities;

import br.com.allanex.smartapp.util.ConstsDB;

public class Reference {

    public static String[] colunas;
    private int id;
    private int referenceId;
    private String nrRequest;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Fills the fields in the same order colunas lists them: REFERENCE_DB_ID, REFERENCE_ID,
     * REFERENCE_NR_REQUEST.
     */
    public Reference(int id, int referenceId, String nrRequest) {
        this.id = id;
        this.referenceId = referenceId;
        this.nrRequest = nrRequest;
    }

    public int getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(int referenceId) {
        this.referenceId = referenceId;
    }

    public String getNrRequest() {
        return nrRequest;
    }

    public void setNrRequest(String nrRequest) {
        this.nrRequest = nrRequest;
    }

    public Reference() {

    }

    static {
        colunas = new String[]{ConstsDB.REFERENCE_DB_ID, ConstsDB.REFERENCE_ID, ConstsDB.REFERENCE_NR_REQUEST};
    }

}
