/*
 * Schedules and cancels a repeating wake-up broadcast with action "ALARME_GPS" through
 * AlarmManager; both methods build an equal PendingIntent (same action, request code 0), which is
 * how cancelaAlarme finds the alarm disparaGPS set.
 */
package br.com.allanex.smartapp.business;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmeGPS
{
    private AlarmManager alarmeGPS;
    /**
     * Interval in milliseconds: 60 * 1000 = 60000, one minute between repeats.
     */
    private static final int aCadaSegundos = 60 * 1000;
    private Context contexto;

    public AlarmeGPS(Context contexto)
    {
        this.contexto = contexto;
    }

    public void disparaGPS(int segundos)
    {
        Intent intent = new Intent("ALARME_GPS");
        PendingIntent p = PendingIntent.getBroadcast(this.contexto, 0, intent, 0);

        Calendar calendario = Calendar.getInstance();
        calendario.setTimeInMillis(System.currentTimeMillis());
        // The first trigger is now plus segundos, e.g. 30 gives a first broadcast 30 seconds out,
        // then one every minute after that.
        calendario.add(Calendar.SECOND, segundos);

        alarmeGPS = (AlarmManager)this.contexto.getSystemService(Context.ALARM_SERVICE);

        long first = calendario.getTimeInMillis();
        alarmeGPS.setRepeating(AlarmManager.RTC_WAKEUP, first, aCadaSegundos, p);
    }

    public void cancelaAlarme()
    {
        Intent intent = new Intent("ALARME_GPS");
        PendingIntent p = PendingIntent.getBroadcast(this.contexto, 0, intent, 0);
        alarmeGPS = (AlarmManager)this.contexto.getSystemService(Context.ALARM_SERVICE);
        alarmeGPS.cancel(p);
    }
}
