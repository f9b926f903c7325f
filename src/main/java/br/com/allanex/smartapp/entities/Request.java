/*
 * Keeps an id and a request number as text, building colunas from ConstsDB.REQUEST_ID and
 * REQUEST_NUMBER. The two-argument constructor fills both fields, while the empty one leaves id at
 * 0 and the number null.
 */
package br.com.allanex.smartapp.entities;

import br.com.allanex.smartapp.util.ConstsDB;

public class Request {

	public static String[] colunas;
	private int id;
	private String requestNumber;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Request(int id, String requestNumber) {
		this.id = id;
		this.requestNumber = requestNumber;

	}

	public String getRequestNumber() {
		return requestNumber;
	}

	public void setRequestNumber(String requestNumber) {
		this.requestNumber = requestNumber;
	}

	public Request() {

	}

	static {
		colunas = new String[] { ConstsDB.REQUEST_ID, ConstsDB.REQUEST_NUMBER };
	}

}
