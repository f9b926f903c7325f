/*
 * Turns a period code into its display name.
 */
package br.com.allanex.smartapp.util;

import android.content.Context;

public class MyUtils {

    private Biblio biblio;

    public MyUtils(Context context) {
        biblio = new Biblio(context);
    }

    /**
     * "C" gives "Comercial" and "M" gives "Manhã". Any other value, including one that matches
     * neither comparison, falls through to "Tarde".
     */
    public String getPeriodo(String periodo) {
        if (biblio.comparaString(periodo, "C"))
            return "Comercial";
        else if (biblio.comparaString(periodo, "M"))
            return "Manhã";

        return "Tarde";
    }
}
