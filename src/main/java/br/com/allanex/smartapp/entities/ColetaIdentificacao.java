/*
 * Holds one identification answer of a coleta: a NomeCampo, a Resposta and a RespostaTexto, a
 * CampoDTO name, the ColetaID and a GrupoId, through plain getters and setters.
 */
package br.com.allanex.smartapp.entities;

public class ColetaIdentificacao {

    /**
     * Six names led by ColetaID, while the fields start with CampoDTO, so array order does not
     * follow declaration order.
     */
    public static String[] colunas = new String[]{"ColetaID", "NomeCampo", "Resposta", "RespostaTexto", "CampoDTO", "GrupoId"};

    private String CampoDTO;
    private String NomeCampo;
    /**
     * Resposta and RespostaTexto are separate Strings; setting one leaves the other untouched.
     */
    private String Resposta;
    private String RespostaTexto;
    private int ColetaID;
    private int GrupoId;


    public String getRespostaTexto() {
        return RespostaTexto;
    }

    public void setRespostaTexto(String valor) {
        RespostaTexto = valor;
    }

    public int getColetaID() {
        return ColetaID;
    }

    public void setColetaID(int valor) {
        ColetaID = valor;
    }

    public String getNomeCampo() {
        return NomeCampo;
    }

    public void setNomeCampo(String valor) {
        NomeCampo = valor;
    }

    public String getResposta() {
        return Resposta;
    }

    public void setResposta(String valor) {
        Resposta = valor;
    }

    public String getCampoDTO() {
        return CampoDTO;
    }

    public void setCampoDTO(String valor) {
        CampoDTO = valor;
    }

    public int getGrupoId() {
        return GrupoId;
    }

    public void setGrupoId(int valor) {
        GrupoId = valor;
    }
}
