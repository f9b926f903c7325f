/*
 * Links a ProdutoId to a ProcessoId under its own PpId, with colunas taken from ConstsDB
 * constants.
 */
package br.com.allanex.smartapp.entities;

import br.com.allanex.smartapp.util.ConstsDB;

public class ProdutoProcesso {

    public static String[] colunas;
    /**
     * All three ids stay 0 until a setter runs, because the class has only the implicit
     * no-argument constructor.
     */
    private int PpId;
    private int ProdutoId;
    private int ProcessoId;

    public int getPpId() {
        return PpId;
    }

    public void setPpId(int ppId) {
        PpId = ppId;
    }

    public int getProdutoId() {
        return ProdutoId;
    }

    public void setProdutoId(int produtoId) {
        ProdutoId = produtoId;
    }

    public int getProcessoId() {
        return ProcessoId;
    }

    public void setProcessoId(int processoId) {
        ProcessoId = processoId;
    }

    static {
        ProdutoProcesso.colunas = new String[]{ConstsDB.PP_ID, ConstsDB.PP_PROD_ID, ConstsDB.PP_PROC_ID};
    }
}
