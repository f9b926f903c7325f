package br.com.allanex.smart.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings (the default shared preferences). A value comes back with the type it was
 * saved with (String, Integer, Long, Boolean, Float); saving null removes the key.
 */
public class PreferenceHelper {

    private SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public Object getPref(String chave) {
        return preferences.getAll().get(chave);
    }

    public boolean isPrefExists(String chave) {
        return preferences.contains(chave);
    }

    public void savePref(String chave, Object valor) {
        SharedPreferences.Editor editor = preferences.edit();
        if (valor instanceof Boolean) {
            editor.putBoolean(chave, (Boolean) valor);
        } else if (valor instanceof Integer) {
            editor.putInt(chave, (Integer) valor);
        } else if (valor instanceof Long) {
            editor.putLong(chave, (Long) valor);
        } else if (valor instanceof Float) {
            editor.putFloat(chave, (Float) valor);
        } else if (valor == null) {
            editor.remove(chave);
        } else {
            editor.putString(chave, valor.toString());
        }
        editor.apply();
    }
}
