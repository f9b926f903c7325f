package br.com.allanex.smartapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * A dialog holding only a spinning progress bar, that the user can't cancel.
 */
public class CustomProgressBar {

	private Dialog dialog;

	public void show(Activity activity) {
		dialog = new Dialog(activity);
		dialog.setContentView(new ProgressBar(activity));
		dialog.setCancelable(false);
		dialog.show();
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
