/*
 * Holds two float amounts, ValorMaoObra and ValorPeca, for one ColetaConstatacaoItemId within a
 * collection, with colunas built from ConstsDB constants. The empty constructor leaves the ints at
 * 0 and the floats at 0.0.
 */
package br.com.allanex.smartapp.entities;

import br.com.allanex.smartapp.util.ConstsDB;

public class Cost {

	public static String[] colunas;
	private int id;
	private int ColetaId;
	private int ColetaConstatacaoItemId;
	private int ConstatacaoItemId;
	private float ValorMaoObra;
	private float ValorPeca;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getColetaConstatacaoItemId() {
		return ColetaConstatacaoItemId;
	}

	public void setColetaConstatacaoItemId(int coletaConstatacaoItemId) {
		ColetaConstatacaoItemId = coletaConstatacaoItemId;
	}

	public int getConstatacaoItemId() {
		return ConstatacaoItemId;
	}

	public void setConstatacaoItemId(int constatacaoItemId) {
		ConstatacaoItemId = constatacaoItemId;
	}

	public float getValorMaoObra() {
		return ValorMaoObra;
	}

	public void setValorMaoObra(float valorMaoObra) {
		ValorMaoObra = valorMaoObra;
	}

	public float getValorPeca() {
		return ValorPeca;
	}

	public void setValorPeca(float valorPeca) {
		ValorPeca = valorPeca;
	}

	public int getColetaId() {
		return ColetaId;
	}

	public void setColetaId(int coletaId) {
		ColetaId = coletaId;
	}

	/**
	 * ColetaId is the last parameter although it is the second field, so positional calls pass it
	 * after ValorPeca. For example, new Cost(0, 5, 9, 10f, 20f, 3) sets ColetaId to 3.
	 */
	public Cost(int id, int ColetaConstatacaoItemId, int ConstatacaoItemId,
				float ValorMaoObra, float ValorPeca, int ColetaId) {
		this.id = id;
		this.ColetaId = ColetaId;
		this.ColetaConstatacaoItemId = ColetaConstatacaoItemId;
		this.ConstatacaoItemId = ConstatacaoItemId;
		this.ValorMaoObra = ValorMaoObra;
		this.ValorPeca = ValorPeca;

	}

	public Cost() {

	}

	static{
		// Lists COST_VALUE_PART before COST_VALUE_LABOR and ends with SUPPLEMENTAL_COLETA_ID for
		// ColetaId, an order that differs from both the fields and the constructor. Pair values
		// with columns by name, not by index.
		colunas = new String[] { ConstsDB.COST_ID, ConstsDB.COST_COLETA_COSTATACAO_ITEM_ID, ConstsDB.COST_CONSTATACAO_ITEM_ID, ConstsDB.COST_VALUE_PART,
				ConstsDB.COST_VALUE_LABOR, ConstsDB.SUPPLEMENTAL_COLETA_ID };
	}

}
