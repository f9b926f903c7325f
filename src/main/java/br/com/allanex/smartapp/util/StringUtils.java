/*
 * Null-tolerant string helpers: a case- and space-insensitive equality test, which the two
 * conversion helpers use to treat the literal text "null" as missing.
 */
package br.com.allanex.smartapp.util;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

public class StringUtils extends ConstraintLayout {
    public StringUtils(Context context) {
        super(context);
    }

    public static boolean comparaString(String sVal1, String sVal2) {
        // Comparo 2 strings e retorno TRUE quando forem iguais, sem diferenciar maiúsculas e minúsculas.
        if(sVal1!=null && sVal2!=null){
            // Both sides are trimmed and upper-cased, so " abc" equals "ABC ", and a null on
            // either side gives false.
            if (sVal1.toUpperCase().trim().compareTo(sVal2.toUpperCase().trim()) == 0){
                return true;
            } else {
                return false;
            }
        }else{
            return false;
        }

    }

    public static String ifNullGetString(String sVal1){
        try {

            if(comparaString(sVal1,"null"))
            {
                return "";
            }
            else
            {

                if (sVal1.length() < 1) {
                    return ("");
                }
                else{
                    return (sVal1);
                }
            }
        }
        catch (Exception ex) {
            // A null input reaches length() and throws, so null comes back as a single space, not
            // as an empty string.
            return (" ");

        }


    }

    public static int ifNullGetInt(String sVal1) {
        try {

            if(comparaString(sVal1,"null"))
            {
                return 0;
            }
            else{
                if (sVal1.length() < 1) {
                    return (0);
                }
                // parseInt does not trim, so " 12" or "1.5" fall into the catch and give 0.
                return Integer.parseInt(sVal1);
            }

        }
        catch (Exception ex) {
            return (0);

        }
    }
}
