package br.com.allanex.smartapp.entities;

/**
 * Describes one field definition: its ID, name, description, answer type, group ID, group name and
 * a CampoDTO string. Its seven-name column list starts with CampoId.
 */
public class Identificacao {

    public static String[] colunas = {
            "CampoId",
            "NomeCampo",
            "DescricaoCampo",
            "TipoResposta",
            "GrupoId",
            "CampoDTO",
            "NomeGrupo"
    };

    private String NomeCampo;
    private String DescricaoCampo;
    private String CampoDTO;
    /**
     * RespostaTexto is the only field with no entry in colunas, so it stays null until
     * setRespostaTexto is called.
     */
    private String RespostaTexto;
    private String NomeGrupo;
    private int CampoId;
    /**
     * TipoResposta and GrupoId are plain ints with no range check, and they read as 0 when unset.
     */
    private int TipoResposta;
    private int GrupoId;

    public String getRespostaTexto() {
        return RespostaTexto;
    }

    public void setRespostaTexto(String respostaTexto) {
        RespostaTexto = respostaTexto;
    }

    public int getCampoId() {
        return CampoId;
    }

    public void setCampoId(int campoId) {
        CampoId = campoId;
    }

    public String getNomeCampo() {
        return NomeCampo;
    }

    public void setNomeCampo(String nomeCampo) {
        NomeCampo = nomeCampo;
    }

    public String getDescricaoCampo() {
        return DescricaoCampo;
    }

    public void setDescricaoCampo(String descricaoCampo) {
        DescricaoCampo = descricaoCampo;
    }

    public int getTipoResposta() {
        return TipoResposta;
    }

    public void setTipoResposta(int tipoResposta) {
        TipoResposta = tipoResposta;
    }

    public int getGrupoId() {
        return GrupoId;
    }

    public void setGrupoId(int grupoId) {
        GrupoId = grupoId;
    }

    public String getCampoDTO() {
        return CampoDTO;
    }

    public void setCampoDTO(String campoDTO) {
        CampoDTO = campoDTO;
    }

    public String getNomeGrupo() {
        return NomeGrupo;
    }

    public void setNomeGrupo(String nomeGrupo) {
        NomeGrupo = nomeGrupo;
    }

}
