package br.com.allanex.smartapp.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

/**
 * Listener of the timed GPS readings that ScheduledGPS requests: it has no context to store them
 * in, so each fix and provider change is logged, as LocationListenerServiceForRadius logs them.
 */
public class LocationListenerServiceForTime implements LocationListener {

	private static final String TAG = LocationListenerServiceForTime.class.getSimpleName();

	@Override
	public void onLocationChanged(Location location) {
		Log.i(TAG, "Coordenadas GPS alterado: " + location.toString());
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.i(TAG, "Provider " + provider + " alterou o status para " + status);
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.i(TAG, "Provider " + provider + " habilitado.");
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.i(TAG, "Provider " + provider + " desabilitado.");
	}
}
