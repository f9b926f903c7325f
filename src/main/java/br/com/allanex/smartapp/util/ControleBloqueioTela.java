/*
 * Creating an instance either acquires or releases one process-wide partial wake lock, keeping the
 * CPU running while the screen may turn off.
 */
package br.com.allanex.smartapp.util;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

public class ControleBloqueioTela {

    private static final String WAKE_LOCK = "MyApp::MyWakelockTag";

    /**
     * Static, so every instance shares the same lock, and it is created only on the first
     * construction.
     */
    private static PowerManager.WakeLock wakeLock;

    public ControleBloqueioTela(Activity context, boolean ativar) {
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,WAKE_LOCK);
            // Without reference counting, a single release undoes any number of earlier acquires.
            wakeLock.setReferenceCounted(false);
        }

        if (ativar) {
            // Timeout is 1000*60*10 = 600000 ms, so the lock is released after ten minutes even if
            // nothing calls release.
            wakeLock.acquire(1000*60*10);
        } else if (wakeLock.isHeld()) {
            // The isHeld check avoids releasing a lock that is not held.
            wakeLock.release();
        }
    }

}
