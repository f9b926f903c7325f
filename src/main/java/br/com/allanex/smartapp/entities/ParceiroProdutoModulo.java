/*
 * A data record extending Modulo. It stores the ten values named in its static colunas array, each
 * through a getter/setter pair. The ModuloId, CampoDescricao and CampoRegEx pairs override
 * Modulo's, so callers holding a Modulo reference reach this class's private fields. The id types
 * are mixed: ModuloId is an int, while ParceiroId, ProdutoId, CampoId and PerfilRegraId are
 * Strings.
 */
package br.com.allanex.smartapp.entities;

public class ParceiroProdutoModulo extends Modulo {
    /**
     * Consumers that pair names with values by index rely on this order. The array is static and
     * shared by every instance.
     */
    public static String[] colunas = {
            "ParceiroProdutoModuloId",
            "ParceiroId",
            "ProdutoId",
            "ModuloId",
            "CampoId",
            "CampoDescricao",
            "CampoRegEx",
            "CampoObrigatorio",
            "CampoVisivel",
            "PerfilRegraId"
    };

    /**
     * This is a String, while Parceiro holds ParceiroId as an int. Comparing ids across these
     * classes needs a conversion.
     */
    private String ParceiroProdutoModuloId;

    public String getParceiroProdutoModuloId() {
        return ParceiroProdutoModuloId;
    }

    public void setParceiroProdutoModuloId(String value) {
        ParceiroProdutoModuloId = value;
    }

    private String ParceiroId;

    public String getParceiroId() {
        return ParceiroId;
    }

    public void setParceiroId(String value) {
        ParceiroId = value;
    }

    private String ProdutoId;

    public String getProdutoId() {
        return ProdutoId;
    }

    public void setProdutoId(String value) {
        ProdutoId = value;
    }

    /**
     * Overriding both accessors keeps the module id in this field, even when the object is used
     * through the Modulo type.
     */
    private int ModuloId;

    @Override
    public int getModuloId() {
        return ModuloId;
    }

    @Override
    public void setModuloId(int value) {
        ModuloId = value;
    }

    private String CampoId;

    public String getCampoId() {
        return CampoId;
    }

    public void setCampoId(String value) {
        CampoId = value;
    }

    private String CampoDescricao;

    @Override
    public String getCampoDescricao() {
        return CampoDescricao;
    }

    @Override
    public void setCampoDescricao(String value) {
        CampoDescricao = value;
    }

    /**
     * The pattern text is held as given. Nothing here compiles or tests it, so an invalid pattern
     * is not detected in this class.
     */
    private String CampoRegEx;

    @Override
    public String getCampoRegEx() {
        return CampoRegEx;
    }

    @Override
    public void setCampoRegEx(String value) {
        CampoRegEx = value;
    }

    /**
     * The int flags default to 0 and accept any value; callers decide what they mean.
     */
    private int CampoObrigatorio;

    public int getCampoObrigatorio() {
        return CampoObrigatorio;
    }

    public void setCampoObrigatorio(int value) {
        CampoObrigatorio = value;
    }

    private int CampoVisivel;

    public int getCampoVisivel() {
        return CampoVisivel;
    }

    public void setCampoVisivel(int value) {
        CampoVisivel = value;
    }

    private String PerfilRegraId;

    public String getPerfilRegraId() {
        return PerfilRegraId;
    }

    public void setPerfilRegraId(String value) {
        PerfilRegraId = value;
    }
}
