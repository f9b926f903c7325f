/*
 * Starts and finishes screens of one activity with consistent slide animations. Opening a screen
 * uses right-in and left-out, leaving uses left-in and right-out, and the SemTransicao variants
 * pass 0,0 to turn animation off. Each overridePendingTransition call comes right after
 * startActivity or finish, so it applies to that transition.
 */
package br.com.allanex.smartapp.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smartapp.ui.LoginActivity;
import br.com.allanex.smartapp.ui.R;

public class IntentUtils {

    private static final int LEFT_IN = R.anim.left_in;
	private static final int LEFT_OUT = R.anim.left_out;
	private static final int RIGHT_IN = R.anim.right_in;
	private static final int RIGHT_OUT = R.anim.right_out;

	private Activity activity;

	public IntentUtils(Activity activity) {
		this.activity = activity;
	}

	public void invocar(Intent intent) {
		activity.startActivity(intent);
		activity.overridePendingTransition(RIGHT_IN, LEFT_OUT);
	}
	
	public void sair() {
		activity.finish();
		activity.overridePendingTransition(LEFT_IN, RIGHT_OUT);
	}

	/**
	 * The flag is added to any flags the intent already carries, not substituted for them.
	 */
	public void invocar(Intent intent, int flag) {

		intent.addFlags(flag);
		activity.startActivity(intent);
		activity.overridePendingTransition(RIGHT_IN, LEFT_OUT);
	}

	public void invocarSemTransicaoPassandoFlag(Intent intent, int flag) {

		intent.addFlags(flag);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	public void invocarSemTransicao(Intent intent) {
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}
	
	/**
	 * sair(true) behaves like sair(); sair(false) finishes with no animation.
	 */
	public void sair(boolean right) {
		activity.finish();
		pendingTransition(right);
	}
	
	public void invocarPassandoBundle(Intent intent, Bundle bundle) {
		intent.putExtras(bundle);		
		activity.startActivity(intent);
		activity.overridePendingTransition(RIGHT_IN, LEFT_OUT);
	}

	public void invocarSemTransicaoPassandoBunble(Intent intent, Bundle bundle) {
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}	
	
	/**
	 * Can also be called on its own right after a caller's own startActivity or finish to pick the
	 * exit style.
	 */
	public void pendingTransition(boolean right) {
		if (right)
			activity.overridePendingTransition(LEFT_IN, RIGHT_OUT);
		else
			activity.overridePendingTransition(0, 0);
	}

	/**
	 * Acts only while session_start is true. It opens LoginActivity with CLEAR_TOP, which removes
	 * the activities above an existing login screen, then stores false so repeated calls do
	 * nothing until a new session sets the flag again.
	 */
	public void finishSessionUser() {

		PreferenceHelper preferenceHelper = new PreferenceHelper(activity);
		boolean session_start = (boolean) preferenceHelper.getPref("session_start");
		if (session_start){
			Intent i = new Intent(activity, LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.overridePendingTransition(0, 0);
			activity.startActivity(i);
			preferenceHelper.savePref("session_start", false);
			Log.e(IntentUtils.class.getSimpleName(), "User session finish!");
		}
	}
	
}
