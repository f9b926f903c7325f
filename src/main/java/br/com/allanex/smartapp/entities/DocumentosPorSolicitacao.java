/*
 * Holds one row of six values, three ints that start at 0 and three strings that start at null.
 * Each has a getter and setter that store the given value unchanged, and colunas names all six in
 * declaration order.
 */
package br.com.allanex.smartapp.entities;

public class DocumentosPorSolicitacao {

    private int DocumentosPorSolicitacaoId;

    public int getDocumentosPorSolicitacaoId()
    {
        return DocumentosPorSolicitacaoId;
    }

    public void setDocumentosPorSolicitacaoId(int value)
    {
        DocumentosPorSolicitacaoId = value;
    }
    private String NrSolicitacao;

    public String getNrSolicitacao()
    {
        return NrSolicitacao;
    }

    public void setNrSolicitacao(String value)
    {
        NrSolicitacao = value;
    }
    /**
     * Spelled FotoTipoId here, while FotoTipo spells its id FotoTipoID, so the name differs in
     * case between the two classes.
     */
    private int FotoTipoId;

    public int getFotoTipoId()
    {
        return FotoTipoId;
    }

    public void setFotoTipoId(int value)
    {
        FotoTipoId = value;
    }
    private String Descricao;

    public String getDescricao()
    {
        return Descricao;
    }

    public void setDescricao(String value)
    {
        Descricao = value;
    }

    private int ModuloTipoFoto;

    public int getModuloTipoFoto(){ return ModuloTipoFoto; }

    public void setModuloTipoFoto(int value) {ModuloTipoFoto = value;}

    /**
     * Instrucoes is text and comes last in colunas, which matches its position in the
     * declarations.
     */
    private String Instrucoes;

    public String getInstrucoes()
    {
        return Instrucoes;
    }

    public void setInstrucoes(String value)
    {
        Instrucoes = value;
    }

    public static String[] colunas = new String[]{"DocumentosPorSolicitacaoId", "NrSolicitacao", "FotoTipoId", "Descricao", "ModuloTipoFoto","Instrucoes"
    };
}
