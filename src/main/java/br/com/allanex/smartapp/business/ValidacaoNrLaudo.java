/*
 * Plain result holder with public fields and matching getters and setters, so values can be read
 * or written either way; nothing here computes them.
 */
package br.com.allanex.smartapp.business;

public class ValidacaoNrLaudo {

    /**
     * Erro, Existe, Liberado and Restricao default to false until set.
     */
    public boolean Erro;
    /**
     * The text fields start as empty strings rather than null, so callers can call length() or
     * equals on an untouched instance.
     */
    public String RespoostaMensagem = "";
    public boolean Existe;
    public boolean Liberado;
    public String TipoCliente = "";
    public boolean Restricao;
    public String Mensagem = "";

    public boolean isErro() {
        return Erro;
    }

    public void setErro(boolean erro) {
        Erro = erro;
    }

    public String getRespoostaMensagem() {
        return RespoostaMensagem;
    }

    public void setRespoostaMensagem(String respoostaMensagem) {
        RespoostaMensagem = respoostaMensagem;
    }

    public boolean isExiste() {
        return Existe;
    }

    public void setExiste(boolean existe) {
        Existe = existe;
    }

    public boolean isLiberado() {
        return Liberado;
    }

    public void setLiberado(boolean liberado) {
        Liberado = liberado;
    }

    public String getTipoCliente() {
        return TipoCliente;
    }

    public void setTipoCliente(String tipoCliente) {
        TipoCliente = tipoCliente;
    }

    public boolean isRestricao() {
        return Restricao;
    }

    public void setRestricao(boolean restricao) {
        Restricao = restricao;
    }

    public String getMensagem() {
        return Mensagem;
    }

    public void setMensagem(String mensagem) {
        Mensagem = mensagem;
    }

}
