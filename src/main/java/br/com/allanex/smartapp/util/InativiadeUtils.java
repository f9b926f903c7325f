/*
 * Records the time of the user's last activity in shared preferences, reads it back, and restarts
 * InatividadeService from an activity. The time is stored as epoch milliseconds under a single
 * key. The reader returns 0 when the value is missing, unreadable or not positive, so callers can
 * treat 0 as no recorded activity.
 */
package br.com.allanex.smartapp.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smartapp.service.InatividadeService;

public class InativiadeUtils {
	
	private static final String TAG = InativiadeUtils.class.getSimpleName();

	private static final String TIME_ATIVIDADE = "CurrentTimeMillisAtividade";

	private LogsUtils logsUtils;
	
	public static void salvarUltimaAtividade(Context context) {

		PreferenceHelper helper = new PreferenceHelper(context);
		// Each call overwrites the previous value, so only the most recent activity time is kept.
		long currentTimeMillis = System.currentTimeMillis();
		helper.savePref(TIME_ATIVIDADE, currentTimeMillis);

		Log.wtf(TAG, "currentTime: " + currentTimeMillis);
	}
	
	public static long getUltimaAtividade(Context context){

		long t;

		try {
			PreferenceHelper helper = new PreferenceHelper(context);
			// The stored value is cast to long, so a missing or differently typed preference
			// throws and ends up as 0.
			t = (long) helper.getPref(TIME_ATIVIDADE);
		} catch (Exception e){
			return 0L;
		}

		if(t <= 0){
			return 0L;
		}

		return t;
	}
	
	/**
	 * A running instance is stopped first, so each call leaves a freshly started service. Every
	 * exception is swallowed, including an IllegalStateException from startService, which leaves
	 * the service not running without notice.
	 */
	public static void validarServiceActived(Activity atividade){
		
		try {
			
			Intent i = new Intent(atividade, InatividadeService.class);
			
		    // reinicia o serviço caso já esteja rodando
		    if(isServiceRunning(atividade)){
		    	Log.d(TAG,"O serviço InatividadeService já está em execução.");
		    	atividade.stopService(i);
		    }

			try {
				atividade.startService(i);
			} catch (IllegalStateException e) {
			}

		} catch (Exception e) {
		}		
	}
	
    private static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans every running service and matches on the fully qualified class name of
        // InatividadeService.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (InatividadeService.class.getName().equals(service.service.getClassName())) {
                    return true;
            }
        }
        return false;
    }
}
