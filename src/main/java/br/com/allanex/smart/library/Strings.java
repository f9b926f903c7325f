/*
 * Text helpers: an input filter built from a regular expression, and accent stripping.
 */
package br.com.allanex.smart.library;

import android.text.InputFilter;
import android.text.Spanned;

import java.text.Normalizer;

public class Strings {

    /**
     * Filters that drop, as they are typed or pasted, the characters the regular expression
     * matches.
     */
    public static InputFilter[] bloquearCaracteres(final String regex) {
        return new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String texto = source.subSequence(start, end).toString();
                String permitido = texto.replaceAll(regex, "");
                // Null keeps the typed text as it is; otherwise the stripped text replaces it.
                // With the regex "[0-9]", typing "a1b" inserts "ab".
                return permitido.equals(texto) ? null : permitido;
            }
        }};
    }

    public static String removerAcento(String texto) {
        // NFD splits "ação" into base letters plus combining marks, which are then removed, giving
        // "acao".
        return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }
}
