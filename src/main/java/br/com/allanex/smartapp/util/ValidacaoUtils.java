/*
 * Checks login form input, shows each problem to the user as a toast with a lock icon, and returns
 * whether the data may be submitted.
 */
package br.com.allanex.smartapp.util;

import android.content.Context;
import android.text.TextUtils;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.ui.R;

public class ValidacaoUtils {
    private Context context;
    private static final int PASSWORD_MIN_LENGTH = 0;
    private Toasty toast;

    public ValidacaoUtils(Context context) {
        this.context = context;
        this.toast = new Toasty(context);
    }

    public boolean isLoginDataValid(String email, String password) {
        boolean valido = true;
        // Both arguments must be non-null, since trim is called before any check; a value of only
        // spaces counts as not entered.
        boolean temEmail = !TextUtils.isEmpty(email.trim());
        boolean temSenha = !TextUtils.isEmpty(password.trim());

        if (temEmail && temSenha) {
            if (password.length() < PASSWORD_MIN_LENGTH) {
                toast.exibirToastCustom(R.drawable.ic_lock_white_48dp,
                                        context.getResources().getString(R.string.str_alert_auth_password_field_is_too_short));
                valido = false;
            }

        } else if ((!temEmail) && (!temSenha)) {
            // When both fields are blank, one combined message is shown instead of the two
            // separate ones below.
            toast.exibirToastCustom(R.drawable.ic_lock_white_48dp,
                                    context.getResources().getString(R.string.str_alert_auth_not_all_fields_entered));
            valido = false;
        } else {
            // Here exactly one field is missing, so exactly one of these two toasts fires.
            if (!temEmail) {
                toast.exibirToastCustom(R.drawable.ic_lock_white_48dp,
                                        context.getResources().getString(R.string.str_alerta_uth_email_field_not_entered));
                valido = false;
            }
            if (!temSenha) {
                toast.exibirToastCustom(R.drawable.ic_lock_white_48dp,
                                        context.getResources().getString(R.string.str_alert_auth_password_field_not_entered));
                valido = false;
            }
        }
        return valido;
    }
}
