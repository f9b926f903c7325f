/*
 * Every method ends in registrarLog, which passes the line to LogsBusiness.gravaInfo. If storing
 * fails, the text and exception go to the platform error log, so no caller ever sees an exception.
 */
package br.com.allanex.smartapp.util;

import android.content.Context;
import android.util.Log;

import br.com.allanex.smartapp.business.LogsBusiness;

/**
 * Writes the app's log lines to tblLog (the list the logs screen shows).
 */
public class LogsUtils {

	private final Context context;

	public LogsUtils(Context context) {
		this.context = context;
	}

	public void registrarLog(int coletaId, String nrSolicitacao, String texto) {
		try {
			new LogsBusiness(context).gravaInfo(coletaId, nrSolicitacao, texto);
		} catch (Exception e) {
			Log.e(LogsUtils.class.getSimpleName(), texto, e);
		}
	}

	public void registrar(int coletaId, String nrSolicitacao, String texto) {
		registrarLog(coletaId, nrSolicitacao, texto);
	}

	public void gravarErro(String origem, String erro) {
		// Stored with coletaId 0 and an empty request number, as "origem: erro".
		registrarLog(0, "", origem + ": " + erro);
	}
}
