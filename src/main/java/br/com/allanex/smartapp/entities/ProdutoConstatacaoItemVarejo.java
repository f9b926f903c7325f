/*
 * Carries one item record keyed by RowId and ProdutoId as twenty-five mutable fields, each with a
 * getter and setter that store and return the value unchanged. Values such as Ativo, ExigeFoto and
 * Obrigatorio are held as int, and nothing here limits them to 0 or 1 or checks the ids against
 * each other. The static colunas array is the only state shared between instances.
 */
package br.com.allanex.smartapp.entities;

public class ProdutoConstatacaoItemVarejo {

	/**
	 * Lists twelve names in a fixed order, and the first ten match fields of this class. The last
	 * two, ConstatacaoItemGrupoDescricao and ConstatacaoGrupoDescricao, have no field or accessor
	 * here, and fields such as Descricao, Obrigatorio and the Expr ones are not listed.
	 */
	public static String[] colunas = { "RowId", "ProdutoId", "ConstatacaoGrupoId", "ConstatacaoItemGrupoId",
			"ConstatacaoItemId", "ConstatacaoTipoRespostaId", "ConstatacaoRespostaGrupoId", "ExigeFoto", "Ordem",
			"Ativo", "ConstatacaoItemGrupoDescricao", "ConstatacaoGrupoDescricao" };

	/**
	 * Every int property starts at 0 on a new instance, so the getter cannot tell a stored 0 from
	 * a value never set.
	 */
	private int Ativo, ConstatacaoGrupoId, ConstatacaoItemGrupoId, ConstatacaoItemId, ConstatacaoRespostaGrupoId,
			ConstatacaoTipoRespostaId, ExibeOrcamentacao, ExigeFoto, Expr1, Expr3, Expr4, Expr5, Expr7, Expr8, Expr9,
			Obrigatorio, Ordem, PassivelAvaria, PreencheAutomatico, ProdutoConstatacaoItem, ProdutoId, RowId;
	/**
	 * Descricao, Expr2 and Expr6 are the only String properties, and each starts as null.
	 */
	private String Descricao, Expr2, Expr6;

	public int getRowId() {
		return RowId;
	}

	public void setRowId(int rowId) {
		RowId = rowId;
	}

	public int getAtivo() {
		return Ativo;
	}

	public void setAtivo(int ativo) {
		Ativo = ativo;
	}

	public int getConstatacaoItemGrupoId() {
		return ConstatacaoItemGrupoId;
	}

	public void setConstatacaoItemGrupoId(int constatacaoItemGrupoId) {
		ConstatacaoItemGrupoId = constatacaoItemGrupoId;
	}

	public int getConstatacaoGrupoId() {
		return ConstatacaoGrupoId;
	}

	public void setConstatacaoGrupoId(int constatacaoGrupoId) {
		ConstatacaoGrupoId = constatacaoGrupoId;
	}

	public String getDescricao() {
		return Descricao;
	}

	public void setDescricao(String descricao) {
		Descricao = descricao;
	}

	/**
	 * Ordem is only stored here; this class does not sort or compare by it.
	 */
	public int getOrdem() {
		return Ordem;
	}

	public void setOrdem(int ordem) {
		Ordem = ordem;
	}

	/**
	 * Expr1 through Expr9 keep their names as given; all are int except Expr2 and Expr6, which are
	 * String.
	 */
	public int getExpr1() {
		return Expr1;
	}

	public void setExpr1(int expr1) {
		Expr1 = expr1;
	}

	public String getExpr2() {
		return Expr2;
	}

	public void setExpr2(String expr2) {
		Expr2 = expr2;
	}

	public int getExpr3() {
		return Expr3;
	}

	public void setExpr3(int expr3) {
		Expr3 = expr3;
	}

	public int getExpr4() {
		return Expr4;
	}

	public void setExpr4(int expr4) {
		Expr4 = expr4;
	}

	public int getConstatacaoItemId() {
		return ConstatacaoItemId;
	}

	public void setConstatacaoItemId(int constatacaoItemId) {
		ConstatacaoItemId = constatacaoItemId;
	}

	public int getExpr5() {
		return Expr5;
	}

	public void setExpr5(int expr5) {
		Expr5 = expr5;
	}

	public String getExpr6() {
		return Expr6;
	}

	public void setExpr6(String expr6) {
		Expr6 = expr6;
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

	public int getExibeOrcamentacao() {
		return ExibeOrcamentacao;
	}

	public void setExibeOrcamentacao(int exibeOrcamentacao) {
		ExibeOrcamentacao = exibeOrcamentacao;
	}

	public int getExigeFoto() {
		return ExigeFoto;
	}

	public void setExigeFoto(int exigeFoto) {
		ExigeFoto = exigeFoto;
	}

	public int getExpr7() {
		return Expr7;
	}

	public void setExpr7(int expr7) {
		Expr7 = expr7;
	}

	public int getExpr8() {
		return Expr8;
	}

	public void setExpr8(int expr8) {
		Expr8 = expr8;
	}

	public int getPreencheAutomatico() {
		return PreencheAutomatico;
	}

	public void setPreencheAutomatico(int preencheAutomatico) {
		PreencheAutomatico = preencheAutomatico;
	}

	public int getObrigatorio() {
		return Obrigatorio;
	}

	public void setObrigatorio(int obrigatorio) {
		Obrigatorio = obrigatorio;
	}

	public int getPassivelAvaria() {
		return PassivelAvaria;
	}

	public void setPassivelAvaria(int passivelAvaria) {
		PassivelAvaria = passivelAvaria;
	}

	/**
	 * ProdutoConstatacaoItem is an int set independently of RowId, and nothing here keeps the two
	 * in step.
	 */
	public int getProdutoConstatacaoItem() {
		return ProdutoConstatacaoItem;
	}

	public void setProdutoConstatacaoItem(int produtoConstatacaoItem) {
		ProdutoConstatacaoItem = produtoConstatacaoItem;
	}

	public int getProdutoId() {
		return ProdutoId;
	}

	public void setProdutoId(int produtoId) {
		ProdutoId = produtoId;
	}

	public int getExpr9() {
		return Expr9;
	}

	public void setExpr9(int expr9) {
		Expr9 = expr9;
	}

}
