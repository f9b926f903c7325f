/*
 * Reacts to the user unlocking the device by applying the same inactivity test as
 * InatividadeService. If the time since the last recorded activity reaches the
 * TempoInatividadeMobile limit, it resets the timestamp, unregisters itself and opens
 * LoginActivity with the inactivity alert flag. Otherwise it passes the context, as an Activity,
 * to InativiadeUtils.validarServiceActived.
 */
package br.com.allanex.smartapp.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smartapp.ui.LoginActivity;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.InativiadeUtils;

public class PhoneUnlockedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                PreferenceHelper preferenceHelper = new PreferenceHelper(context);
                long ultimaAtividade = InativiadeUtils.getUltimaAtividade(context);
                long horaAtual = System.currentTimeMillis();
                long timeInatividade = (Long) preferenceHelper.getPref("TempoInatividadeMobile");
                // The context must be an Activity: the cast runs before the timeout test, so with
                // any other context handling stops in the catch block and nothing happens.
                Activity activity = (Activity) context;
                if((horaAtual - ultimaAtividade) >= timeInatividade) {
                    InativiadeUtils.salvarUltimaAtividade(context);
                    Intent i = new Intent(context, LoginActivity.class);
                    Bundle b = new Bundle();
                    b.putBoolean("flagAlertaInatividade", true);
                    i.putExtras(b);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Unregistering through this context needs the receiver to have been
                    // registered on it; if this throws, the login screen is not started.
                    context.unregisterReceiver(this);
                    context.startActivity(i);
                    Biblio.pararServicos(context);
                }else {
                    InativiadeUtils.validarServiceActived(activity);
                }
                Log.d(RequestJSON.TAG, "Phone unlocked");
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            }
        } catch (Exception e) {
            //errors are ignored
        }
    }
}
