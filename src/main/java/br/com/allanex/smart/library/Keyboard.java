/*
 * Closes the soft keyboard, either through an instance that holds an activity or through the
 * static forms. Each path ends in InputMethodManager.hideSoftInputFromWindow with the window token
 * of some view.
 */
package br.com.allanex.smart.library;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard.
 */
public class Keyboard {

    private Activity activity;

    public Keyboard(Activity activity) {
        this.activity = activity;
    }

    public void hideKeyboard() {
        hideKeyboard(activity);
    }

    /**
     * From the focused view, or the window when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // The decor view always belongs to the activity's window, so there is a token to pass even
        // when no view has focus.
        hideKeyboard(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
