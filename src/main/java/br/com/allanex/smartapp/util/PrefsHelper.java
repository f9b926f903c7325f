package br.com.allanex.smartapp.util;

import android.content.Context;

import br.com.allanex.smart.library.PreferenceHelper;

/**
 * smart.library.PreferenceHelper under the name util callers use, with the last one made kept
 * for getPrefsHelper.
 */
public class PrefsHelper extends PreferenceHelper {

    private static PrefsHelper prefsHelper;

    public PrefsHelper(Context context) {
        super(context);
        prefsHelper = this;
    }

    public static PrefsHelper getPrefsHelper() {
        return prefsHelper;
    }
}
