/*
 * Holds one accessory record as plain fields with getters and setters, plus a static array of
 * column names. Nothing here validates or converts values, so whatever a caller sets is returned
 * unchanged.
 */
package br.com.allanex.smartapp.entities;

public class Acessorio {

    /**
     * Shared by every instance. It names five of the ten fields, in the same relative order as
     * their declarations, and leaves out Ativo, ExibeAcessorio, ExibeFuncionamento, ExibeMarca and
     * Grupo.
     */
    public static String[] colunas = {
            "AcessorioId", "Acessorio", "TesteFuncionamento", "Excluido", "Sequencia"};

    private int AcessorioId;
    private String Acessorio;
    /**
     * TesteFuncionamento, Excluido, Ativo and the Exibe fields are ints rather than booleans, so
     * any int value is stored, not only 0 or 1.
     */
    private int TesteFuncionamento;
    private int Excluido;
    private int Ativo;
    private int ExibeAcessorio;
    private int ExibeFuncionamento;
    private int ExibeMarca;
    private int Sequencia;

    public int getGrupo() {
        return Grupo;
    }

    public void setGrupo(int grupo) {
        Grupo = grupo;
    }

    /**
     * Declared after its own accessors; field placement has no effect on how they behave.
     */
    private int Grupo;

    public int getSequencia() {
        return Sequencia;
    }

    public void setSequencia(int sequencia) {
        Sequencia = sequencia;
    }

    public int getExibeMarca() { return ExibeMarca;  }

    public void setExibeMarca(int exibeMarca) {  ExibeMarca = exibeMarca;  }


    public int getExibeFuncionamento() { return ExibeFuncionamento;  }

    public void setExibeFuncionamento(int exibeFuncionamento) {  ExibeFuncionamento = exibeFuncionamento;  }

    public int getExibeAcessorio() {
        return ExibeAcessorio;
    }

    public void setExibeAcessorio(int exibeAcessorio) {
        ExibeAcessorio = exibeAcessorio;
    }

    public int getAtivo() {
        return Ativo;
    }

    public void setAtivo(int ativo) {
        Ativo = ativo;
    }

    public int getAcessorioId() {
        return AcessorioId;
    }

    public void setAcessorioId(int acessorioId) {
        AcessorioId = acessorioId;
    }

    public String getAcessorio() {
        return Acessorio;
    }

    public void setAcessorio(String acessorio) {
        Acessorio = acessorio;
    }

    public int getTesteFuncionamento() {
        return TesteFuncionamento;
    }

    public void setTesteFuncionamento(int testeFuncionamento) {
        TesteFuncionamento = testeFuncionamento;
    }

    public int getExcluido() {
        return Excluido;
    }

    public void setExcluido(int excluido) {
        Excluido = excluido;
    }
}
