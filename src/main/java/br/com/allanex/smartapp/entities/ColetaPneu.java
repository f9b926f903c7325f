/*
 * Describes the tyre and wheel setup recorded for one collection, split into front and rear, each
 * with a tyre type id, a wheel type id and free-text detail. colunas names the columns, and
 * toString renders every field as a labelled multi-line block for inspection.
 */
package br.com.allanex.smartapp.entities;

public class ColetaPneu {

    public static String[] colunas;

    static {
        // Here PneuDianteiroDetalhe comes right after RodaDianteiraTipoId, whereas in the field
        // list below PneuTraseiroTipoId comes first. Anything that pairs columns with values by
        // index must follow this array, not the field order.
        ColetaPneu.colunas = new String[]{"ColetaPneuId", "ColetaId", "PneuDianteiroTipoId", "RodaDianteiraTipoId",
                "PneuDianteiroDetalhe", "PneuTraseiroTipoId", "RodaTraseiraTipoId", "PneuTraseiroDetalhe"};
    }

    private int ColetaPneuId;
    private int ColetaId;
    private int PneuDianteiroTipoId;
    private int RodaDianteiraTipoId;
    private int PneuTraseiroTipoId;
    private String PneuDianteiroDetalhe;
    private int RodaTraseiraTipoId;
    private String PneuTraseiroDetalhe;

    public int getColetaPneuId() {
        return ColetaPneuId;
    }

    public void setColetaPneuId(int ColetaPneuId) {
        this.ColetaPneuId = ColetaPneuId;
    }

    public int getColetaId() {
        return ColetaId;
    }

    public void setColetaId(int ColetaId) {
        this.ColetaId = ColetaId;
    }

    public int getPneuDianteiroTipoId() {
        return PneuDianteiroTipoId;
    }

    public void setPneuDianteiroTipoId(int PneuDianteiroTipoId) {
        this.PneuDianteiroTipoId = PneuDianteiroTipoId;
    }

    public int getRodaDianteiraTipoId() {
        return RodaDianteiraTipoId;
    }

    public void setRodaDianteiraTipoId(int RodaDianteiraTipoId) {
        this.RodaDianteiraTipoId = RodaDianteiraTipoId;
    }

    public String getPneuDianteiroDetalhe() {
        return PneuDianteiroDetalhe;
    }

    public void setPneuDianteiroDetalhe(String PneuDianteiroDetalhe) {
        this.PneuDianteiroDetalhe = PneuDianteiroDetalhe;
    }

    public int getPneuTraseiroTipoId() {
        return PneuTraseiroTipoId;
    }

    public void setPneuTraseiroTipoId(int PneuTraseiroTipoId) {
        this.PneuTraseiroTipoId = PneuTraseiroTipoId;
    }

    public int getRodaTraseiraTipoId() {
        return RodaTraseiraTipoId;
    }

    public void setRodaTraseiraTipoId(int RodaTraseiraTipoId) {
        this.RodaTraseiraTipoId = RodaTraseiraTipoId;
    }

    public String getPneuTraseiroDetalhe() {
        return PneuTraseiroDetalhe;
    }

    public void setPneuTraseiroDetalhe(String PneuTraseiroDetalhe) {
        this.PneuTraseiroDetalhe = PneuTraseiroDetalhe;
    }

    @Override
    public String toString() {
        // Builds a header line holding the class simple name between dashes, then one "Name:
        // value" line per field in colunas order, with no trailing newline. Unset strings print as
        // "null" and unset ints as 0, so a fresh instance gives "ColetaId: 0".
        return "-------------- " + ColetaPneu.class.getSimpleName() + " --------------\n" +
                "ColetaPneuId: " + ColetaPneuId + "\n" +
                "ColetaId: " + ColetaId + "\n" +
                "PneuDianteiroTipoId: " + PneuDianteiroTipoId + "\n" +
                "RodaDianteiraTipoId: " + RodaDianteiraTipoId + "\n" +
                "PneuDianteiroDetalhe: " + PneuDianteiroDetalhe + "\n" +
                "PneuTraseiroTipoId: " + PneuTraseiroTipoId + "\n" +
                "RodaTraseiraTipoId: " + RodaTraseiraTipoId + "\n" +
                "PneuTraseiroDetalhe: " + PneuTraseiroDetalhe;
    }
}
