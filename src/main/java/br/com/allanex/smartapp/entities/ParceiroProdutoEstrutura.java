/*
 * A data record that extends ColetaEstruturaItem. It stores the fourteen values named in its
 * static colunas array, plus RespostaDescricaoTraduzida and FotoEstrutura, which have accessors
 * but no colunas entry. It overrides getEstruturaItemId and setEstruturaItemId so the item id
 * lives in this class's own field. Code holding an instance as a ColetaEstruturaItem reaches that
 * field through the overrides. Everything else is plain storage with no checks.
 */
package br.com.allanex.smartapp.entities;

public class ParceiroProdutoEstrutura extends ColetaEstruturaItem {
    /**
     * The array is static and not final, so every instance shares it. Consumers that pair names
     * with values by index rely on this order.
     */
    public static String[] colunas = {
            "RowId",
            "ParceiroId",
            "ProdutoId",
            "EstruturaGrupoId",
            "EstruturaItemGrupoId",
            "EstruturaItemId",
            "EstruturaTipoRespostaId",
            "EstruturaRespostaGrupoId",
            "ExigeFoto",
            "Ordem",
            "Ativo",
            "Descricao",
            "NomeGrupo",
            "ExibeItem",
    };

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

    private int EstruturaGrupoId;

    public int getEstruturaGrupoId() {
        return EstruturaGrupoId;
    }

    public void setEstruturaGrupoId(int value) {
        this.EstruturaGrupoId = value;
    }

    private int EstruturaItemGrupoId;

    public int getEstruturaItemGrupoId() {
        return EstruturaItemGrupoId;
    }

    public void setEstruturaItemGrupoId(int value) {
        this.EstruturaItemGrupoId = value;
    }

    /**
     * Both accessors for this field are overridden. A call made through the ColetaEstruturaItem
     * type therefore reads and writes this private field.
     */
    private int EstruturaItemId;

    /**
     * Dynamic dispatch runs this override even when the caller's variable has the parent type.
     */
    @Override
    public int getEstruturaItemId() {
        return EstruturaItemId;
    }

    @Override
    public void setEstruturaItemId(int value) {
        this.EstruturaItemId = value;
    }

    private int EstruturaTipoRespostaId;

    public int getEstruturaTipoRespostaId() {
        return EstruturaTipoRespostaId;
    }

    public void setEstruturaTipoRespostaId(int value) {
        this.EstruturaTipoRespostaId = value;
    }

    private int EstruturaRespostaGrupoId;

    public int getEstruturaRespostaGrupoId() {
        return EstruturaRespostaGrupoId;
    }

    public void setEstruturaRespostaGrupoId(int value) {
        this.EstruturaRespostaGrupoId = value;
    }

    /**
     * The flag is an int that defaults to 0, so callers decide which values count as set.
     */
    private int ExigeFoto;

    public int getExigeFoto() {
        return ExigeFoto;
    }

    public void setExigeFoto(int value) {
        this.ExigeFoto = value;
    }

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
     * Text fields default to null until set. No trimming or validation is applied.
     */
    private String Descricao;

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String value) {
        this.Descricao = value;
    }

    private String NomeGrupo;

    public String getNomeGrupo() {
        return NomeGrupo;
    }

    public void setNomeGrupo(String value) {
        this.NomeGrupo = value;
    }

    private int ExibeItem;

    public int getExibeItem() {
        return ExibeItem;
    }

    public void setExibeItem(int exibeItem) {
        this.ExibeItem = exibeItem;
    }

    /**
     * Neither this field nor FotoEstrutura appears in colunas. Code that fills a record only by
     * walking colunas leaves them at null and 0.
     */
    private String RespostaDescricaoTraduzida;

    public String getRespostaDescricaoTraduzida() {
        return RespostaDescricaoTraduzida;
    }

    public void setRespostaDescricaoTraduzida(String respostaDescricaoTraduzida) {
        this.RespostaDescricaoTraduzida = respostaDescricaoTraduzida;
    }

    private int FotoEstrutura;

    public int getFotoEstrutura() {
        return FotoEstrutura;
    }

    public void setFotoEstrutura(int value) {
        this.FotoEstrutura = value;
    }
}
