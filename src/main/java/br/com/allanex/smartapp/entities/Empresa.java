/*
 * Holds one company record as mutable fields, with getters and setters that store values
 * unchanged, and a toString that builds a short label from the id and RazaoSocial. colunas lists
 * nineteen names that line up by position with the nineteen fields. The first two names,
 * NsuEmpresa and RazaoSocialouNome, are spelled differently from the fields EmpresaId and
 * RazaoSocial. Ints start at 0, PessoaFisica at false and strings at null.
 */
package br.com.allanex.smartapp.entities;

public class Empresa {

    /**
     * Being public, static and not final, this one array is shared by every instance, and any code
     * can reassign it or edit its entries.
     */
    public static String[] colunas = new String[]{"NsuEmpresa", "RazaoSocialouNome", "Nome", "FornecedorTipoId","CEP","Cidade","Endereco"
            , "NumeroEndereco", "Bairro", "Complemento", "Email", "EmailRE", "CNPJCPF", "InscricaoEstadual", "CCM" ,
            "InformacaoComplementar", "PessoaFisica", "EstadoId", "UrlMapa"
    };

    private int EmpresaId;
    public int getEmpresaId(){
        return EmpresaId;
    }
    public void setEmpresaId(int value){
        EmpresaId = value;
    }

    private String RazaoSocial;
    public String getRazaoSocial(){
        return RazaoSocial;
    }
    public void setRazaoSocial(String value){
        RazaoSocial = value;
    }
    private String Nome;
    public String getNome(){
        return Nome;
    }
    public void setNome(String value){
        Nome = value;
    }

    /**
     * "EmpresaId - RazaoSocial", ou texto vazio quando EmpresaId for 0.
     */
    @Override
    public String toString() {
        // The check looks only at EmpresaId, so an Empresa with id 0 gives an empty label even
        // when RazaoSocial is filled.
        if(EmpresaId == 0)
            return "";

        // String concatenation turns a null RazaoSocial into the text null. Id 7 with no
        // RazaoSocial yields "7 - null", and with "Alfa Ltda" it yields "7 - Alfa Ltda".
        return this.EmpresaId + " - " + this.RazaoSocial;
    }

    private int FornecedorTipoId;
    public int getFornecedorTipoId(){
        return FornecedorTipoId;
    }
    public void setFornecedorTipoId(int value){
        FornecedorTipoId = value;
    }

    private String CEP;
    public String getCEP(){
        return CEP;
    }
    public void setCEP(String value){
        CEP = value;
    }


    private String Cidade;
    public String getCidade(){
        return Cidade;
    }
    public void setCidade(String value){
        Cidade = value;
    }

    private String Endereco;
    public String getEndereco(){
        return Endereco;
    }
    public void setEndereco(String value){ Endereco = value; }

    private String NumeroEndereco;
    public String getNumeroEndereco(){
        return NumeroEndereco;
    }
    public void setNumeroEndereco(String value) { this.NumeroEndereco = value; }

    private String Bairro;
    public String getBairro(){
        return Bairro;
    }
    public void setBairro(String value) {this.Bairro = value; }

    private String Complemento;
    public String getComplemento(){
        return Complemento;
    }
    public void setComplemento(String value) {this.Complemento = value;  }

    private String Email;
    public String getEmail(){
        return Email;
    }
    public void setEmail(String value) {this.Email = value; }

    private String EmailRE;
    public String getEmailRE(){
        return EmailRE;
    }
    public void setEmailRE(String value) {this.EmailRE = value; }

    private String CNPJCPF;
    public String getCNPJCPF() {
        return CNPJCPF;
    }
    public void setCNPJCPF(String value) {this.CNPJCPF = value; }

    private String InscricaoEstadual;
    public String getInscricaoEstadual(){
        return InscricaoEstadual;
    }
    public void setInscricaoEstadual(String value) {this.InscricaoEstadual = value;  }

    private String CCM;
    public String getCCM(){
        return CCM;
    }
    public void setCCM(String value) {this.CCM = value;  }

    private String InformacaoComplementar;
    public String getInformacaoComplementar(){
        return InformacaoComplementar;
    }
    public void setInformacaoComplementar(String value) {this.InformacaoComplementar = value; }

    /**
     * This boolean getter uses the get prefix, getPessoaFisica, rather than is; the value is false
     * until set.
     */
    private boolean PessoaFisica;
    public boolean getPessoaFisica(){return PessoaFisica;}
    public void setPessoaFisica(boolean value){this.PessoaFisica = value;}

    /**
     * EstadoId is an int that starts at 0, and its setter does no range check.
     */
    private int EstadoId;
    public int getEstadoId(){return EstadoId;}
    public void setEstadoId(int value){EstadoId = value;}

    private String UrlMapa;
    public String getUrlMapa(){ return UrlMapa;}
    public void setUrlMapa(String value){UrlMapa = value;}
}
