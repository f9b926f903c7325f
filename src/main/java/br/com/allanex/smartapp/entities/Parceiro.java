/*
 * A data record with one private field and a getter/setter pair for each of the twenty-one names
 * in the static colunas array. Its toString builds a label from ParceiroId and NomeFantasia, and
 * reads only those two fields. Most values are Strings, including the flag-like PosPago,
 * TransfGratuita and Ativo, while FlagAssinaturaObrigatoria is a boolean. Nothing here parses or
 * checks any of them.
 */
package br.com.allanex.smartapp.entities;

public class Parceiro {

    /**
     * The names match the field names one for one. Code that pairs them with values by index
     * depends on this order. The array is static and not final, so every instance shares it.
     */
    public static String[] colunas = {
            "ParceiroId",
            "ParceiroTipoId",
            "RepresentanteId",
            "CNPJ",
            "NomeFantasia",
            "RazaoSocial",
            "DDD",
            "Telefone",
            "Email",
            "CEP",
            "Endereco",
            "Numero",
            "Complemento",
            "Bairro",
            "Cidade",
            "UF",
            "PosPago",
            "TransfGratuita",
            "Ativo",
            "Codigo",
            "FlagAssinaturaObrigatoria"
    };

    /**
     * The int ids default to 0, and toString treats 0 or below as having no id.
     */
    private int ParceiroId;

    public int getParceiroId() {
        return ParceiroId;
    }

    public void setParceiroId(int value) {
        this.ParceiroId = value;
    }

    private int ParceiroTipoId;

    public int getParceiroTipoId() {
        return ParceiroTipoId;
    }

    public void setParceiroTipoId(int value) {
        this.ParceiroTipoId = value;
    }

    private int RepresentanteId;

    public int getRepresentanteId() {
        return RepresentanteId;
    }

    public void setRepresentanteId(int value) {
        this.RepresentanteId = value;
    }

    /**
     * Held as free text with no length or digit check. Any formatting or masking is left to
     * callers.
     */
    private String CNPJ;

    public String getCNPJ() {
        return CNPJ;
    }

    public void setCNPJ(String value) {
        this.CNPJ = value;
    }

    private String NomeFantasia;

    public String getNomeFantasia() {
        return NomeFantasia;
    }

    public void setNomeFantasia(String value) {
        this.NomeFantasia = value;
    }

    private String RazaoSocial;

    public String getRazaoSocial() {
        return RazaoSocial;
    }

    public void setRazaoSocial(String value) {
        this.RazaoSocial = value;
    }

    private String DDD;

    public String getDDD() {
        return DDD;
    }

    public void setDDD(String value) {
        this.DDD = value;
    }

    private String Telefone;

    public String getTelefone() {
        return Telefone;
    }

    public void setTelefone(String value) {
        this.Telefone = value;
    }

    private String Email;

    public String getEmail() {
        return Email;
    }

    public void setEmail(String value) {
        this.Email = value;
    }

    private String CEP;

    public String getCEP() {
        return CEP;
    }

    public void setCEP(String value) {
        this.CEP = value;
    }

    private String Endereco;

    public String getEndereco() {
        return Endereco;
    }

    public void setEndereco(String value) {
        this.Endereco = value;
    }

    private String Numero;

    public String getNumero() {
        return Numero;
    }

    public void setNumero(String value) {
        this.Numero = value;
    }

    private String Complemento;

    public String getComplemento() {
        return Complemento;
    }

    public void setComplemento(String value) {
        this.Complemento = value;
    }

    private String Bairro;

    public String getBairro() {
        return Bairro;
    }

    public void setBairro(String value) {
        this.Bairro = value;
    }

    private String Cidade;

    public String getCidade() {
        return Cidade;
    }

    public void setCidade(String value) {
        this.Cidade = value;
    }

    private String UF;

    public String getUF() {
        return UF;
    }

    public void setUF(String value) {
        this.UF = value;
    }

    /**
     * These flag-like values are held as String, so their meaning rests on whatever text is
     * stored. The class compares nothing.
     */
    private String PosPago;

    public String getPosPago() {
        return PosPago;
    }

    public void setPosPago(String value) {
        PosPago = value;
    }

    private String TransfGratuita;

    public String getTransfGratuita() {
        return TransfGratuita;
    }

    public void setTransfGratuita(String value) {
        TransfGratuita = value;
    }

    private String Ativo;

    public String getAtivo() {
        return Ativo;
    }

    public void setAtivo(String value) {
        this.Ativo = value;
    }

    private String Codigo;

    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String value) {
        Codigo = value;
    }

    /**
     * The getter for this boolean uses the get prefix, not is. A lookup for
     * isFlagAssinaturaObrigatoria will not find it.
     */
    private boolean FlagAssinaturaObrigatoria;

    public boolean getFlagAssinaturaObrigatoria() {
        return FlagAssinaturaObrigatoria;
    }

    public void setFlagAssinaturaObrigatoria(boolean flagAssinaturaObrigatoria) {
        FlagAssinaturaObrigatoria = flagAssinaturaObrigatoria;
    }

    /**
     * Builds the text label for this record from two fields.
     */
    @Override
    public String toString() {
        // Only a positive id becomes a prefix. ParceiroId 12 with NomeFantasia "Alfa" gives
        // "12-Alfa"; 0 or a negative id gives "Alfa". With a null NomeFantasia, the first branch
        // gives "12-null" and the second returns null itself.
        if (this.ParceiroId > 0) {
            return this.ParceiroId + "-" + this.NomeFantasia;
        } else {
            return this.NomeFantasia;
        }
    }
}
