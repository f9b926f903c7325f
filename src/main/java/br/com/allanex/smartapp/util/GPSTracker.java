/*
 * The constructor takes a single snapshot of the location, and nothing refreshes it later. The
 * getters and public fields only return what that snapshot found. To pick up a provider the user
 * turns on in settings, create a new GPSTracker.
 */
package br.com.allanex.smartapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import br.com.allanex.smartapp.ui.R;

/**
 * The device's last known location from the platform's LocationManager: GPS first, then the
 * network. OrigemLocalizacao is "1" when it came from the GPS, "0" otherwise (sent with each photo).
 */
public class GPSTracker {

	private final Context context;
	private boolean canGetLocation;
	public double latitude;
	public double longitude;
	public String OrigemLocalizacao = "0";

	public GPSTracker(Context context) {
		this.context = context;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean rede = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			// This is true when either provider is on, even if neither has a last fix. In that
			// case latitude and longitude stay 0.0.
			canGetLocation = gps || rede;
			// The network is asked only when GPS gave no fix. So OrigemLocalizacao stays "0" both
			// for a network fix and for no fix at all.
			Location local = gps ? lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
			if (local != null)
				OrigemLocalizacao = "1";
			else if (rede)
				local = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (local != null) {
				latitude = local.getLatitude();
				longitude = local.getLongitude();
			}
		} catch (SecurityException e) {
			canGetLocation = false;
		}
	}

	/**
	 * This checks the GPS provider only, while canGetLocation also accepts the network.
	 */
	public static boolean isGPSEnabled(Context context) {
		return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Asks to turn the location on, from the calling screen; a toast outside one. */
	public void mostrarMensagemConfiguracao() {
		// The dialog needs an Activity window, so a service or application context gets only the
		// toast.
		if (context instanceof Activity)
			showSettingsAlert((Activity) context);
		else
			Toast.makeText(context, R.string.util_msg_gps, Toast.LENGTH_LONG).show();
	}

	public void showSettingsAlert(final Activity activity) {
		new AlertDialog.Builder(DialogoUtils.janela(activity)).setTitle(R.string.util_titulo_gps).setMessage(R.string.util_msg_gps)
				.setPositiveButton(R.string.util_configuracoes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// This opens the system location settings. This object is not re-read on
						// return.
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				}).setNegativeButton(R.string.util_cancelar, null).show();
	}
}
