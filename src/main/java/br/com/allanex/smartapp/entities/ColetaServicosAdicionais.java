/*
 * Links a collection to one additional service and the answer chosen for it, plus a comment and a
 * requerido flag stored as an int. colunas names the six columns, and the static block at the end
 * fills it.
 */
package br.com.allanex.smartapp.entities;

public class ColetaServicosAdicionais {
    /**
     * The column names are capitalised ("ID", "ColetaId") while the fields are lowercase (id,
     * coletaId), so mapping goes by position. The order of this array matches the order of the
     * field declarations.
     */
    public static String[] colunas;
    private int id;
    private int coletaId;
    private int servicoAdicionalId;
    private int servicoAdicionalRespostaId;
    private String comentario;
    private int requerido;

    public int getRequerido() {
        return requerido;
    }

    public void setRequerido(int requerido) {
        this.requerido = requerido;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getColetaId() {
        return coletaId;
    }

    public void setColetaId(int coletaId) {
        this.coletaId = coletaId;
    }

    public int getServicoAdicionalId() {
        return servicoAdicionalId;
    }

    public void setServicoAdicionalId(int servicoAdicionalId) {
        this.servicoAdicionalId = servicoAdicionalId;
    }

    public int getServicoAdicionalRespostaId() {
        return servicoAdicionalRespostaId;
    }

    public void setServicoAdicionalRespostaId(int servicoAdicionalRespostaId) {
        this.servicoAdicionalRespostaId = servicoAdicionalRespostaId;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    static {
        colunas = new String[]{"ID", "ColetaId", "ServicoAdicionalId", "ServicoAdicionalRespostaId", "Comentario", "Requerido"};
    }
}
