/*
 * Polls GPS on a timer: setGPS starts a one-thread scheduler that, on each tick, registers a new
 * LocationListenerServiceForTime with the GPS provider and records it in a shared static list, and
 * StopGPS shuts the scheduler down and unregisters every recorded listener. Both sides lock the
 * list because the scheduler thread adds to it while StopGPS runs on the caller's thread.
 */
package br.com.allanex.smartapp.business;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import br.com.allanex.smartapp.util.LocationListenerServiceForTime;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScheduledGPS {

    /**
     * Replaced on each setGPS call; StopGPS shuts down the one stored last.
     */
    private static ScheduledExecutorService scheduleTaskExecutor;

    /**
     * Grows by one listener per tick until StopGPS removes and clears them all.
     */
    private static final List<LocationListener> locationListeners = new ArrayList<>();

    /**
     * Configura o recurso de gps para fazer a leitura de acordo com a unidade de tempo informada.
     */
    public static void setGPS(final Context context, int tempo, TimeUnit unidadeTempo) {
        scheduleTaskExecutor = Executors.newScheduledThreadPool(1);
        // The first run is immediate, then one runs every tempo units, e.g. tempo 30 with SECONDS
        // registers listeners at 0 s, 30 s, 60 s and so on.
        scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {

                try {
                    // requestLocationUpdates without a Looper argument needs one on the calling
                    // thread, and the pool thread starts without one.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    LocationListener locationListener = new LocationListenerServiceForTime();
                    // Without either location permission this tick does nothing, and the next tick
                    // checks again.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    service.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            0L,
                            0.0F,
                            locationListener);
                    synchronized (locationListeners) {
                        locationListeners.add(locationListener);
                    }
                } catch (Exception e) {
                    // Catching here keeps the schedule alive, since an exception escaping run
                    // cancels all later runs.
                    e.printStackTrace();
                }

            }
        }, 0, tempo, unidadeTempo);

    }


    /**
     * Para de fazer a leitura com o recurso de gps.
     */
    public static void StopGPS(final Context context) {

        // Throws NullPointerException if setGPS was never called. Later runs stop, and the
        // registered listeners are removed.
        scheduleTaskExecutor.shutdown();
        LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        synchronized (locationListeners) {
            for (LocationListener listener : locationListeners) {
                service.removeUpdates(listener);
            }
            locationListeners.clear();
        }

    }

}
