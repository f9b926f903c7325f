package br.com.allanex.smartapp.ui;

import java.util.List;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import br.com.allanex.smartapp.dataaccess.LocationDbAdapter;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.GPSTracker;

/**
 * Start-only service that stores positions and proximity transitions. Each stored position stops
 * updates until a proximity alert requests them again.
 */
public class LocationListenerServiceForRadius extends Service implements LocationListener
{
	private static final String TAG = LocationListenerServiceForRadius.class.toString();
	
	//LocationListener
	private LocationManager locationManager;
	
	
	//logic
	private LocationDbAdapter dbAdapter;
	
	//ProximityAlert
	public static final String ALERTA_APROXIMIDADE = "br.com.allanex.smartapp.ui.PROXIMTY_ALERT";
	
	//Handler
	public static final int UPDATE_MSG  = 1;
	public static final String ALTERACAO_INTENT = "br.com.allanex.smartapp.ui.PREFERENCES_CHANGED";

	
	
	@Override
	public IBinder onBind(Intent intent){
		// Binding is not supported; clients can only start it.
		return null;
	}
	
	
	@Override  
	public int onStartCommand(Intent intent, int flags, int startId){  
		Log.i(TAG, "onStartCommand()");
		
		super.onStartCommand(intent, flags, startId);
		
		// If the system kills it, it restarts the service with a null intent and onCreate
		// registers everything again.
		return Service.START_STICKY;
	}
	
	
	@Override
	public void onCreate(){
		try
		{
			Log.i(TAG, "onCreate()");
			
			dbAdapter = new LocationDbAdapter(this);
	        dbAdapter.open();
			
			// Must run before addAproximidadeAlerta, which uses the locationManager assigned here.
			requestCoordenadas();
			
			addAproximidadeAlerta();
			
			sendBroadcast(new Intent(ALTERACAO_INTENT));
		}
		catch (Exception e)
		{
			Log.d("Error: ", e.getMessage());
		}
	}
	
	
	@Override
	public void onLocationChanged(Location location)
	{
		try
		{
			Log.i(TAG, "Coordenadas GPS alterado: "+ location.toString());
			addCoordenadaDB(location);
		}
		catch (Exception e)
		{
			Log.d("Error: ", e.getMessage());
		}
	}
	
	
	
	private void addCoordenadaDB(Location location)
	{
		try
		{
			dbAdapter.addGPS(location);
	    	
			//notify the UI
			sendBroadcast(new Intent("br.com.allanex.smartapp.ui.UPDATE_UI"));
			Log.i(TAG, "UPDATE_UI intent broadcasted");
	    	
			// Updates stop after each stored position, so only one fix is kept per request cycle.
			removeGPS();
		}
		catch (Exception e)
		{
			Log.d("Error: ", e.getMessage());
		}
	}
	
	
	
	@Override
	public void onProviderEnabled(String provider)
	{
		Log.i(TAG, "Provider " + provider + " habilitado.");
	}

	
	
	@Override
	public void onProviderDisabled(String provider)
	{
		Log.i(TAG, "Provider " + provider + " desabilitado.");
	}

	
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		Log.i(TAG, "Provider " + provider + " alterou o status para " + status);
	}

	
	
	private void requestCoordenadas(){
		try
		{
			//MIN. DISTANCE IN METERS >= MINDISTANCE
			int minDistance = Constants.minDistance;

			//TIME INTERVAL FALLBACK (IN MIN) >= MINTIME
			Integer minTime = Constants.minTime;
			// Minutes to milliseconds, e.g. 5 becomes 300000.
			minTime = minTime * 1000 * 60; //recalculate to ms
			
			Log.i(TAG, "Configurando atualizações de localização com a distância " + minDistance + " metros com um intervalo de "+ minTime +" ms. Que equivale a "+ Constants.minTime + " min.");

			// Updates are removed before requesting again, so repeat calls do not register this
			// listener twice. Only enabled providers are used; with none, no updates arrive.
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
			//remove
			locationManager.removeUpdates(this);
			
			//restart
			List<String> providers = locationManager.getProviders(true);
		
			for (String provider : providers)
		 	{
				Log.i(TAG, "Requesting location updates from provider " + provider);
				locationManager.requestLocationUpdates(provider, minTime, minDistance, this);
		 	}
		}
		catch (Exception e)
		{
			Log.d("Error: ", e.getMessage());
		}
	}
	
	
	
	@Override
	public void onDestroy(){
		
		removeGPS();
		
		try
		{
			// The alert, the store and the receiver that onCreate set up go with the service.
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeProximityAlert(PendingIntent.getBroadcast(this, 0, new Intent(ALERTA_APROXIMIDADE), 0));
			dbAdapter.close();
			unregisterReceiver(broadcastReceiver);
		}
		catch (Exception e)
		{
			Log.d("Error: ", e.getMessage());
		}
		
		super.onDestroy();
	}
	
	
	
	private void addAproximidadeAlerta(){
		try
		{
			Log.i(TAG, "addAproximidadeAlerta()");
			
			int radius = Constants.radiusValue;
			// -1 means the alert never expires.
			long expiration = -1;

			Intent intent = new Intent(ALERTA_APROXIMIDADE);

			PendingIntent proximityIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

			// Centred on the device's last known position, and moved there again on each call, so
			// leaving the radius fires it.
			GPSTracker posicao = new GPSTracker(this);
			locationManager.removeProximityAlert(proximityIntent);
			locationManager.addProximityAlert(posicao.getLatitude(), posicao.getLongitude(), radius, expiration, proximityIntent);

			IntentFilter filter = new IntentFilter(ALERTA_APROXIMIDADE);
			
			registerReceiver(broadcastReceiver, filter);
		}
		catch (Exception e)
		{
			Log.d("Error: ", e.getMessage());
		}
	}
	
	
	//Receiver to handle proximity alerts
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				Log.i(TAG, "Received intent " + intent.toString());

				//restart location updates and the proximity alert, then store the current position
				requestCoordenadas();
				// requestCoordenadas has to run first, because a stored position sets
				// locationManager to null and the calls below need it.
				// addAproximidadeAlerta registers this receiver again, so this registration goes first.
				unregisterReceiver(this);
				addAproximidadeAlerta();
				
				handleAproximidadeAlerta(intent);

				
			} catch (Exception e){
				
				Log.d("Error: ", e.getMessage());
				
			}
		}
		
		
		private void handleAproximidadeAlerta(Intent intent) {
			try
			{
				//Get last known location and change its provider name to reflect the proximity transition.
				Location currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

				// A GPS fix is preferred, then network. With neither, a blank Location is stored.
				if (currentLocation == null)
				{
					currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

					// fallback
					if (currentLocation == null)
					{
						currentLocation = new Location("prx");
					}
				}
				
				//mark entering/exiting
				if (intent.hasExtra(LocationManager.KEY_PROXIMITY_ENTERING))
				{
					// The provider name marks the row as an entry or exit. Without the extra, the
					// original provider name stays.
					Boolean entering = intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, true);

					if (entering)
					{
						currentLocation.setProvider("prx_enter");
					}
					else
					{
						currentLocation.setProvider("prx_exit");
					}
				}
				
				//add to db
				addCoordenadaDB(currentLocation);
				
			} catch (Exception e){
				Log.d("Error: ", e.getMessage());
			}
		}
		
	};
	

	
	public void removeGPS(){
		//already released after a stored position
		if (locationManager == null)
		{
			// Makes repeat calls a no-op, such as onDestroy after a stored position.
			return;
		}
		locationManager.removeUpdates(this);
		locationManager = null;
	}


}
