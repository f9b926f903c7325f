/*
 * Holds one answer option as mutable fields with unchecked accessors. The two ids, Descricao and
 * Ordem are text, while ExigeFoto, ExibeOrcamentacao and Ativo are ints that start at 0. colunas
 * names the seven fields in declaration order.
 */
package br.com.allanex.smartapp.entities;

public class ConstatacaoResposta {

    private String ConstatacaoRespostaId;

    public String getConstatacaoRespostaId(){
        return ConstatacaoRespostaId;
    }

    public void setConstatacaoRespostaId(String value){
        ConstatacaoRespostaId = value;
    }


    private String ConstatacaoRespostaGrupoId;

    public String getConstatacaoRespostaGrupoId(){
        return ConstatacaoRespostaGrupoId;
    }

    public void setConstatacaoRespostaGrupoId(String value){
        ConstatacaoRespostaGrupoId = value;
    }

    private String Descricao;
    public String getDescricao(){
        return Descricao;
    }
    public void setDescricao(String value){
        Descricao = value;
    }

    /**
     * An int rather than a boolean, so setExigeFoto stores any value, not only 0 or 1.
     */
    private int ExigeFoto;
    public int getExigeFoto(){
        return ExigeFoto;
    }
    public void setExigeFoto(int value){
        ExigeFoto = value;
    }

    /**
     * Ordem is text, so under String comparison "10" sorts before "9".
     */
    private String Ordem;
    public String getOrdem(){
        return Ordem;
    }
    public void setOrdem(String value){
        Ordem = value;
    }

    private int ExibeOrcamentacao;
    public int getExibeOrcamentacao(){
        return ExibeOrcamentacao;
    }
    public void setExibeOrcamentacao(int value){
        ExibeOrcamentacao = value;
    }

    private int Ativo;
    public int getAtivo(){ return Ativo; }
    public void setAtivo(int value){
        Ativo = value;
    }

    public static String[] colunas = new String[]{"ConstatacaoRespostaId","ConstatacaoRespostaGrupoId","Descricao","ExigeFoto","Ordem","ExibeOrcamentacao","Ativo"};
}
