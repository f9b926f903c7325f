/*
 * Bundles one list item's description, text answer, check value, several group and item IDs and a
 * photo flag into one object built through a single nine-argument constructor. It declares no
 * column list. picture is the only field the constructor leaves out, so it stays 0 until
 * setPicture is called.
 */
package br.com.allanex.smartapp.entities;

public class ItemList {

    private String descricao;
    private String resposta;
    /**
     * check, picture and exigeFoto are ints, not booleans, so any integer can be stored and
     * nothing here limits them to 0 and 1.
     */
    private int check;
    private int picture;
    private int respostaGrupoId;
    private int constatacaoItemId;
    private int constatacaoRespostaGrupoId;
    private int constatacaoGrupoId;
    private int constatacaoTipoRespostaId;
    private int exigeFoto;

    public int getConstatacaoItemId() {
        return constatacaoItemId;
    }

    public void setConstatacaoItemId(int constatacaoItemId) {
        this.constatacaoItemId = constatacaoItemId;
    }

    public int getExigeFoto() {
        return exigeFoto;
    }

    public void setExigeFoto(int exigeFoto) {
        this.exigeFoto = exigeFoto;
    }

    public int getPicture() {
        return picture;
    }

    public void setPicture(int picture) {
        this.picture = picture;
    }

    public int getConstatacaoTipoRespostaId() {
        return constatacaoTipoRespostaId;
    }

    public void setConstatacaoTipoRespostaId(int constatacaoTipoRespostaId) {
        this.constatacaoTipoRespostaId = constatacaoTipoRespostaId;
    }

    public int getConstatacaoGrupoId() {
        return constatacaoGrupoId;
    }

    public void setConstatacaoGrupoId(int constatacaoGrupoId) {
        this.constatacaoGrupoId = constatacaoGrupoId;
    }

    public int getConstatacaoRespostaGrupoId() {
        return constatacaoRespostaGrupoId;
    }

    public void setConstatacaoRespostaGrupoId(int constatacaoRespostaGrupoId) {
        this.constatacaoRespostaGrupoId = constatacaoRespostaGrupoId;
    }

    public int getRespostaGrupoId() {
        return respostaGrupoId;
    }

    public void setRespostaGrupoId(int respostaGrupoId) {
        this.respostaGrupoId = respostaGrupoId;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    /**
     * Seven consecutive parameters, check through exigeFoto, are ints, so swapping two still
     * compiles and silently stores values in the wrong fields. Declaring this constructor removes
     * the implicit no-argument one, so every instance needs all nine values up front.
     */
    public ItemList(String descricao, String resposta, int check, int respostaGrupoId, int constatacaoItemId, int constatacaoRespostaGrupoId, int constatacaoGrupoId, int constatacaoTipoRespostaId, int exigeFoto) {

        this.descricao = descricao;
        this.check = check;
        this.resposta = resposta;
        this.respostaGrupoId = respostaGrupoId;
        this.constatacaoItemId = constatacaoItemId;
        this.constatacaoRespostaGrupoId = constatacaoRespostaGrupoId;
        this.constatacaoGrupoId = constatacaoGrupoId;
        this.constatacaoTipoRespostaId = constatacaoTipoRespostaId;
        this.exigeFoto = exigeFoto;
    }

    public String getResposta() {
        return resposta;
    }

    public void setResposta(String resposta) {
        this.resposta = resposta;
    }

}
