/*
 * Builds one AlertDialog on the window DialogoUtils.janela picks, and the setters fill in its
 * title, icon, message and buttons. The buttons are added with no dialog listener, and the stored
 * View listeners go on only in show(). Their button views exist only once the dialog is shown, so
 * set the buttons before calling show().
 */
package br.com.allanex.smartapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A dialog whose buttons run View listeners and stay open until the caller dismisses it.
 */
public class DialogCallback {

	private final AlertDialog dialog;
	private View.OnClickListener positivo, negativo;

	public DialogCallback(Activity activity) {
		dialog = new AlertDialog.Builder(DialogoUtils.janela(activity)).create();
	}

	public void setTitle(String titulo) {
		dialog.setTitle(titulo);
	}

	public void setIcon(int icone) {
		dialog.setIcon(icone);
	}

	public void setMessage(String mensagem) {
		dialog.setMessage(mensagem);
	}

	public void setPositveButton(String texto, View.OnClickListener listener) {
		// A null dialog listener still creates the button. The View listener set in show()
		// replaces the button's own handler, so clicking it never closes the dialog.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, texto, (DialogInterface.OnClickListener) null);
		positivo = listener;
	}

	public void setNegativeButton(String texto, View.OnClickListener listener) {
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, texto, (DialogInterface.OnClickListener) null);
		negativo = listener;
	}

	public void show() {
		dialog.show();
		if (positivo != null)
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(positivo);
		if (negativo != null)
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(negativo);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
