/*
 * Holds one row keyed by RowId that ties a ClienteId and ProdutoId to a group, an item-group, an
 * item, an answer type and an answer group, together with int flags, an Ordem value and a
 * RespostaDefaultId. It extends ColetaConstatacaoItem and adds only fields whose accessors read or
 * write that one field. colunas lists fourteen names. FotoConstatacao, RespostaDescricaoTraduzida,
 * NomeItem and Grupo have fields and accessors but are not among those names.
 */
package br.com.allanex.smartapp.entities;

/**
 * If ColetaConstatacaoItem declares a public getter or setter with the same signature as one here,
 * the one here overrides it for every instance of this class.
 */
public class ClienteProdutoConstatacao extends ColetaConstatacaoItem {
	private int RowId;
	private int ClienteId;
	private int ProdutoId;
	private int ConstatacaoGrupoId;
	private int ConstatacaoItemGrupoId;
	private int ConstatacaoItemId;
	private int ConstatacaoTipoRespostaId;
	private int ConstatacaoRespostaGrupoId;
	/**
	 * ExigeFoto, Ativo and ExibeItem are int flags stored exactly as given, with no range check.
	 * In a new instance they read 0.
	 */
	private int ExigeFoto;
	/**
	 * Ordem is a plain int. Nothing in this class sorts by it or keeps it unique.
	 */
	private int Ordem;
	private int Ativo;
	private int ExibeItem;
	private int RespostaDefaultId;
	/**
	 * FotoConstatacao and RespostaDescricaoTraduzida are not among the fourteen names in colunas.
	 * An unset RespostaDescricaoTraduzida reads null.
	 */
	private int FotoConstatacao;
	private String RespostaDescricaoTraduzida;

	/**
	 * The names follow the field declaration order, skipping the fields left out of the array. The
	 * one exception is SinistroNaturezaId: it is declared after this array but is still listed
	 * last, after RespostaDefaultId.
	 */
	public static String[] colunas = new String[] { "RowId", "ClienteId",
			"ProdutoId", "ConstatacaoGrupoId", "ConstatacaoItemGrupoId",
			"ConstatacaoItemId", "ConstatacaoTipoRespostaId",
			"ConstatacaoRespostaGrupoId", "ExigeFoto", "Ordem", "Ativo", "ExibeItem", "RespostaDefaultId", "SinistroNaturezaId" };


	/**
	 * NomeItem and Grupo are Strings with no entry in colunas. They read null until they are set.
	 */
	private String NomeItem;
	private String Grupo;
	
	/**
	 * SinistroNaturezaId is declared after the static colunas array. The array is initialized with
	 * the class, not with each instance, so this order has no effect on either.
	 */
	private int SinistroNaturezaId;
	

	public int getSinistroNaturezaId() {
		return SinistroNaturezaId;
	}

	public void setSinistroNaturezaId(int sinistroNaturezaId) {
		SinistroNaturezaId = sinistroNaturezaId;
	}

	public int getRespostaDefaultId() {
		return RespostaDefaultId;
	}

	public void setRespostaDefaultId(int respostaDefaultId) {
		RespostaDefaultId = respostaDefaultId;
	}

	/**
	 * Required-item flag read by the questionnaire adapter (1 = required); it has no column in the
	 * reference tables, so it is not in colunas and is not stored.
	 */
	private int Obrigatorio;

	public int getObrigatorio() {
		return Obrigatorio;
	}

	public void setObrigatorio(int obrigatorio) {
		Obrigatorio = obrigatorio;
	}

	public int getFotoConstatacao() {
		return FotoConstatacao;
	}

	public void setFotoConstatacao(int fotoConstatacao) {
		FotoConstatacao = fotoConstatacao;
	}

	public String getRespostaDescricaoTraduzida() {
		return RespostaDescricaoTraduzida;
	}

	public void setRespostaDescricaoTraduzida(String respostaDescricaoTraduzida) {
		RespostaDescricaoTraduzida = respostaDescricaoTraduzida;
	}

	public String getNomeItem() {
		return NomeItem;
	}

	public void setNomeItem(String nomeItem) {
		NomeItem = nomeItem;
	}

	public String getGrupo() {
		return Grupo;
	}

	public void setGrupo(String grupo) {
		Grupo = grupo;
	}

	public int getRowId() {
		return RowId;
	}

	public void setRowId(int rowId) {
		RowId = rowId;
	}

	public int getClienteId() {
		return ClienteId;
	}

	public void setClienteId(int clienteId) {
		ClienteId = clienteId;
	}

	public int getProdutoId() {
		return ProdutoId;
	}

	public void setProdutoId(int produtoId) {
		ProdutoId = produtoId;
	}

	public int getConstatacaoGrupoId() {
		return ConstatacaoGrupoId;
	}

	public void setConstatacaoGrupoId(int constatacaoGrupoId) {
		ConstatacaoGrupoId = constatacaoGrupoId;
	}

	public int getConstatacaoItemGrupoId() {
		return ConstatacaoItemGrupoId;
	}

	public void setConstatacaoItemGrupoId(int constatacaoItemGrupoId) {
		ConstatacaoItemGrupoId = constatacaoItemGrupoId;
	}

	public int getConstatacaoItemId() {
		return ConstatacaoItemId;
	}

	public void setConstatacaoItemId(int constatacaoItemId) {
		ConstatacaoItemId = constatacaoItemId;
	}

	public int getConstatacaoTipoRespostaId() {
		return ConstatacaoTipoRespostaId;
	}

	public void setConstatacaoTipoRespostaId(int constatacaoTipoRespostaId) {
		ConstatacaoTipoRespostaId = constatacaoTipoRespostaId;
	}

	public int getConstatacaoRespostaGrupoId() {
		return ConstatacaoRespostaGrupoId;
	}

	public void setConstatacaoRespostaGrupoId(int constatacaoRespostaGrupoId) {
		ConstatacaoRespostaGrupoId = constatacaoRespostaGrupoId;
	}

	public int getExigeFoto() {
		return ExigeFoto;
	}

	public void setExigeFoto(int exigeFoto) {
		ExigeFoto = exigeFoto;
	}

	public int getOrdem() {
		return Ordem;
	}

	public void setOrdem(int ordem) {
		Ordem = ordem;
	}

	public int getAtivo() {
		return Ativo;
	}

	public void setAtivo(int ativo) {
		Ativo = ativo;
	}

	public int getExibeItem() {
		return ExibeItem;
	}

	public void setExibeItem(int exibeItem) {
		ExibeItem = exibeItem;
	}

}
