/*
 * Holds an int id and a String description with plain accessors; toString returns the description
 * for ids above 0 and "" otherwise.
 */
package br.com.allanex.smartapp.entities;

public class MotivoNaoAcatado {

	private int MotivoNaoAcatadoId;

	private String Descricao;

	public static String[] colunas = { "MotivoNaoAcatadoId", "Descricao" };

	public int getMotivoNaoAcatadoId() {
		return MotivoNaoAcatadoId;
	}

	public void setMotivoNaoAcatadoId(int motivoNaoAcatadoId) {
		MotivoNaoAcatadoId = motivoNaoAcatadoId;
	}

	public String getDescricao() {
		return Descricao;
	}

	public void setDescricao(String descricao) {
		Descricao = descricao;
	}

	@Override
	public String toString() {

    	// Same rule as MotivoCarroceria: id -1 or 0 gives "", and id 2 gives Descricao, which may
    	// itself be null if it was never set.
    	if (MotivoNaoAcatadoId > 0){
            return Descricao;
    	}else{
    		return "";
    	}
	}

}
