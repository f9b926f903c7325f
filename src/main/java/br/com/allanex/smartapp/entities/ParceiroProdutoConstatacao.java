/*
 * A data record holding twelve int values, one for each name in the static colunas array, each
 * reached through a getter/setter pair. Every field is an int, including the flag-like ExigeFoto,
 * Ativo and ExibeItem. They default to 0 and accept any int, and nothing here checks or interprets
 * them.
 */
package br.com.allanex.smartapp.entities;

public class ParceiroProdutoConstatacao {

    /**
     * The names follow the field declaration order. The array is static and not final, so all
     * instances share it.
     */
    public static String[] colunas = {
            "RowId",
            "ParceiroId",
            "ProdutoId",
            "ConstatacaoGrupoId",
            "ConstatacaoItemGrupoId",
            "ConstatacaoItemId",
            "ConstatacaoTipoRespostaId",
            "ConstatacaoRespostaGrupoId",
            "ExigeFoto",
            "Ordem",
            "Ativo",
            "ExibeItem"
    };

    /**
     * Every id starts at 0 until set, so a 0 cannot be told apart from a value that was never
     * assigned.
     */
    private int RowId;

    public int getRowId() {
        return RowId;
    }
    public void setRowId(int value) {
        this.RowId = value;
    }
    private int ParceiroId;

    public int getParceiroId() {
        return ParceiroId;
    }
    public void setParceiroId(int value) {
        this.ParceiroId = value;
    }
    private int ProdutoId;
    public int getProdutoId() {
        return ProdutoId;
    }
    public void setProdutoId(int value) {
        this.ProdutoId = value;
    }

    private int ConstatacaoGrupoId;

    public int getConstatacaoGrupoId() {
        return ConstatacaoGrupoId;
    }
    public void setConstatacaoGrupoId(int value) {
        this.ConstatacaoGrupoId = value;
    }

    private int ConstatacaoItemGrupoId;
    public int getConstatacaoItemGrupoId() {
        return ConstatacaoItemGrupoId;
    }
    public void setConstatacaoItemGrupoId(int value) {
        this.ConstatacaoItemGrupoId = value;
    }
    private int ConstatacaoItemId;
    public int getConstatacaoItemId() {
        return ConstatacaoItemId;
    }
    public void setConstatacaoItemId(int value) {
        this.ConstatacaoItemId = value;
    }
    private int ConstatacaoTipoRespostaId;
    public int getConstatacaoTipoRespostaId() {
        return ConstatacaoTipoRespostaId;
    }
    public void setConstatacaoTipoRespostaId(int value) {
        this.ConstatacaoTipoRespostaId = value;
    }
    private int ConstatacaoRespostaGrupoId;
    public int getConstatacaoRespostaGrupoId() {
        return ConstatacaoRespostaGrupoId;
    }
    public void setConstatacaoRespostaGrupoId(int value) {
        this.ConstatacaoRespostaGrupoId = value;
    }
    /**
     * This is an int rather than a boolean, so callers decide which values count as set. The
     * setter accepts any int, negatives included.
     */
    private int ExigeFoto;
    public int getExigeFoto() {
        return ExigeFoto;
    }
    public void setExigeFoto(int value) {
        this.ExigeFoto = value;
    }

    /**
     * The value is only stored. Nothing here sorts by it, so any ordering is done by the code that
     * reads it.
     */
    private int Ordem;
    public int getOrdem() {
        return Ordem;
    }
    public void setOrdem(int value) {
        this.Ordem = value;
    }

    private int Ativo;
    public int getAtivo() {
        return Ativo;
    }
    public void setAtivo(int value) {
        this.Ativo = value;
    }

    /**
     * The setter's parameter is named exibeItem; this. makes the assignment go to the field
     * ExibeItem.
     */
    private int ExibeItem;

    public int getExibeItem() {
        return ExibeItem;
    }

    public void setExibeItem(int exibeItem) {
        this.ExibeItem = exibeItem;
    }
}
