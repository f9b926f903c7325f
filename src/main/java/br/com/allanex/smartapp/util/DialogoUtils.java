package br.com.allanex.smartapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import br.com.allanex.smartapp.ui.R;

/**
 * The dialogs the screens share, shown on the calling Activity (on its TabActivity when it is a
 * tab of the inspection).
 */
public class DialogoUtils {

	private final Activity activity;

	public DialogoUtils(Activity activity) {
		this.activity = activity;
	}

	/** The window a dialog of this activity goes on: a tab's dialogs go on the tab host. */
	static Activity janela(Activity activity) {
		return activity.getParent() != null ? activity.getParent() : activity;
	}

	public static void closeProgressIsShowing(Activity activity, ProgressDialog progressDialog) {
		if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing())
			progressDialog.dismiss();
	}

	public void showDialogInfo(String titulo, String mensagem) {
		showDialogInfo(titulo, mensagem, activity.getString(R.string.util_ok), true, null);
	}

	public void showDialogInfo(String titulo, String mensagem, boolean cancelavel, DialogInterface.OnClickListener listener) {
		showDialogInfo(titulo, mensagem, activity.getString(R.string.util_ok), cancelavel, listener);
	}

	public void showDialogInfo(String titulo, String mensagem, String botao, boolean cancelavel, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(janela(activity)).setTitle(titulo).setMessage(mensagem).setCancelable(cancelavel)
				.setPositiveButton(botao, listener).show();
	}

	public void exibirInfoConexao(String mensagem) {
		showDialogInfo(activity.getString(R.string.util_titulo_conexao), mensagem);
	}

	/** Pending justifications must be given first: "Justificar" opens their list. */
	public void exibirDialogoExisteJustificativasPendentes(int quantidade) {
		new AlertDialog.Builder(janela(activity)).setTitle(R.string.util_titulo_justificativas)
				.setMessage(activity.getString(R.string.util_msg_justificativas, quantidade))
				.setPositiveButton(R.string.util_justificar, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent("JUSTIFICATIVAS_PENDENTES"));
					}
				}).setNegativeButton(R.string.util_cancelar, null).show();
	}

	/** "Sim" closes the inspection: the tab host, or the screen itself outside it. */
	public void showDialogToLeaveInspection() {
		new AlertDialog.Builder(janela(activity)).setTitle(R.string.util_titulo_sair_laudo).setMessage(R.string.util_msg_sair_laudo)
				.setPositiveButton(R.string.util_sim, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						janela(activity).finish();
					}
				}).setNegativeButton(R.string.util_nao, null).show();
	}

	public void showDialogExitApp() {
		new AlertDialog.Builder(activity).setTitle(R.string.util_titulo_sair_app).setMessage(R.string.util_msg_sair_app)
				.setPositiveButton(R.string.util_sim, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finishAffinity();
					}
				}).setNegativeButton(R.string.util_nao, null).show();
	}
}
