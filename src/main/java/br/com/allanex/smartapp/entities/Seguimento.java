/*
 * Defines two int codes, ATACADO as 0 and VAREJO as 1.
 */
package br.com.allanex.smartapp.entities;

public class Seguimento {

	public static final int ATACADO = 0, VAREJO = 1;

}
