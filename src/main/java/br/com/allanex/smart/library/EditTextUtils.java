package br.com.allanex.smart.library;

import android.widget.EditText;

/*
 * Verify if view is not null and empty
 */
public class EditTextUtils {

    /**
     * A null view gives false, not true. Whitespace-only text counts as empty.
     */
    public static boolean isEmpty(EditText v) {
        return (v != null && v.getText().toString().trim().length() == 0);
    }

}
