/*
 * Polls every eight seconds for user inactivity and, once the time since the last recorded
 * activity reaches a configured limit, sends the user back to LoginActivity with an inactivity
 * alert flag. onCreate loads the limit once and onStartCommand posts the first check. run then
 * either reposts itself on the same Handler or, on timeout, resets the activity timestamp, opens
 * the login screen and stops polling.
 */
package br.com.allanex.smartapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smartapp.ui.LoginActivity;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.InativiadeUtils;

public class InatividadeService extends Service implements Runnable{

    private static final String TAG = InatividadeService.class.getSimpleName();
    /**
     * Interval between checks, so the login screen can appear up to eight seconds after the limit
     * is actually reached.
     */
    private static final long TIME_DELAY_MS = 1000 * 8;
    private Handler handler;
    private Runnable runnable;
    /**
     * Inactivity limit in milliseconds, read from the TempoInatividadeMobile preference. If
     * reading it fails it stays 0, so any non-negative elapsed time triggers the timeout on the
     * first check.
     */
    private long timeInatividade = 0;

    private void setupHandlerAndRunnable(){
        this.handler = new Handler();
        this.runnable = this;
    }

    public InatividadeService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setupHandlerAndRunnable();
        try {
            this.timeInatividade = (Long) new PreferenceHelper(this).getPref("TempoInatividadeMobile");
        }
        catch (Exception e){
            Log.e(TAG, "Error getting preference value: " + e.getMessage());
            this.timeInatividade = 0;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request posts another delayed check, and removeCallbacks in onDestroy clears
        // all pending ones.
        this.handler.postDelayed(this.runnable, TIME_DELAY_MS);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        this.handler.removeCallbacks(this.runnable);
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void run() {

        long ultimaAtividade = InativiadeUtils.getUltimaAtividade(this);
        long horaAtual = System.currentTimeMillis();
        Log.i(TAG,"timeInatividade:"+this.timeInatividade+" - restante:"+(horaAtual - ultimaAtividade));
        // Example: with a limit of 300000 and last activity 310000 ms ago, 310000 >= 300000, so
        // the login screen opens; at 290000 ms the check is posted again instead.
        if((horaAtual - ultimaAtividade) >=  this.timeInatividade){
            InativiadeUtils.salvarUltimaAtividade(this);
            Intent i = new Intent(this, LoginActivity.class);
            Bundle b = new Bundle();
            b.putBoolean("flagAlertaInatividade",true);
            i.putExtras(b);
            // NEW_TASK is needed to start an activity from a Service context, and CLEAR_TASK drops
            // the existing back stack behind the login screen.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            // Called directly to cancel pending checks before Biblio.pararServicos; nothing is
            // reposted on this branch.
            this.onDestroy();
            Biblio.pararServicos(this);
        }else{
            this.handler.postDelayed(this.runnable, TIME_DELAY_MS);
        }
        Log.i(TAG,"timeInatividade:"+this.timeInatividade+" - restante:"+(horaAtual - ultimaAtividade));
    }
}
