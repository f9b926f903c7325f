/*
 * Carries a voucher check result: client and product ids, an error flag, a message and an email.
 * The fields are public and also have accessors.
 */
package br.com.allanex.smartapp.entities;

public class ValidarVoucherALLANEX {

    public int ClienteId;
    public int ProdutoId;
    /**
     * On a new instance this is false and both ids are 0, until a setter or a direct field write
     * changes them.
     */
    public boolean Erro;
    public String Mensagem;
    public String Email;

    public int getClienteId() { return ClienteId; }

    public void setClienteId(int clienteId) { this.ClienteId = clienteId; }

    public int getProdutoId() { return ProdutoId; }

    public void setProdutoId(int produtoId) { this.ProdutoId = produtoId; }

    public boolean isErro() { return Erro; }

    public void setErro(boolean erro) { this.Erro = erro; }

    public String getMensagem() { return Mensagem; }

    public void setMensagem(String mensagem) { this.Mensagem = mensagem; }

    public String getEmail() {return Email;}

    public void setEmail(String email) {this.Email = email;}
}
