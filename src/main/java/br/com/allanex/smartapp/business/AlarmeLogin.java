/*
 * Sets and cancels a repeating wake-up broadcast with action "ALARME_LOGIN"; cancelaAlarme matches
 * the alarm only because it builds the same broadcast PendingIntent, with the same action and
 * request code 0, that disparaAlarme registered.
 */
package br.com.allanex.smartapp.business;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmeLogin
{
    private AlarmManager alarme;
    /**
     * Milliseconds between repeats: 60 * (60 * 3 * 1000) = 10,800,000, which is three hours.
     */
    private static final int aCadaSegundos = 60 * (60 * 3 * 1000);
    private Context contexto;

    public AlarmeLogin(Context contexto)
    {
        this.contexto = contexto;
    }

    public void disparaAlarme(int segundos)
    {
        Intent intent = new Intent("ALARME_LOGIN");
        PendingIntent p = PendingIntent.getBroadcast(this.contexto, 0, intent, 0);

        Calendar calendario = Calendar.getInstance();
        calendario.setTimeInMillis(System.currentTimeMillis());
        // The first broadcast comes segundos seconds from now, e.g. 60 means in one minute, then
        // every three hours; RTC_WAKEUP wakes the device for it.
        calendario.add(Calendar.SECOND, segundos);

        alarme = (AlarmManager)this.contexto.getSystemService(Context.ALARM_SERVICE);

        long first = calendario.getTimeInMillis();
        alarme.setRepeating(AlarmManager.RTC_WAKEUP, first, aCadaSegundos, p);
    }

    public void cancelaAlarme()
    {
        Intent intent = new Intent("ALARME_LOGIN");
        PendingIntent p = PendingIntent.getBroadcast(this.contexto, 0, intent, 0);
        alarme = (AlarmManager)this.contexto.getSystemService(Context.ALARM_SERVICE);
        alarme.cancel(p);
    }
}
