/*
 * Shows stored location fixes in a list bound to a database cursor, with menu actions to clear
 * them, export them as a CSV attachment, refresh the list, take one reading, start a location
 * service or record fixes from the network and GPS providers. onResume reopens the
 * LocationDbAdapter, builds a LocationCursorAdapter over getCoordenadas() and registers a receiver
 * for the UPDATE_UI broadcast, which requeries the cursor so new rows appear. onPause closes the
 * adapter, unregisters the receiver and finishes the activity. The export task reads rows through
 * the same dbAdapter field on a background thread.
 */
package br.com.allanex.smartapp.ui;

import android.Manifest;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import br.com.allanex.smart.library.FileUtils;
import br.com.allanex.smartapp.dataaccess.LocationCursorAdapter;
import br.com.allanex.smartapp.dataaccess.LocationDbAdapter;
import br.com.allanex.smartapp.util.GPSTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ReportGPS extends ListActivity {

    private static final String TAG = "ReportGPS";
    /**
     * Opened in onCreate and again on every onResume, closed on every onPause; both the list
     * cursor and the CSV export read from it.
     */
    private LocationDbAdapter dbAdapter;

    /**
     * Set to this activity in onCreate; EmailDataTask uses it to build FileUtils and to start the
     * share chooser.
     */
    private Context context = null;
    /**
     * Replaced by a new GPSTracker each time the collect-coordinate item is chosen.
     */
    GPSTracker gps;
    private SimpleCursorAdapter cursorAdapter;
    public SimpleCursorAdapter getCursorAdapter() {
        return cursorAdapter;
    }

    public void setCursorAdapter(SimpleCursorAdapter cursorAdapter) {
        this.cursorAdapter = cursorAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        try {
            // A failure in any step here is only logged, so the activity keeps running with
            // whatever was set before the failing call.
            setContentView(R.layout.gps_relatorio);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            dbAdapter = new LocationDbAdapter(this);
            dbAdapter.open();

        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
        }
    }


    @Override
    public void onResume() {

        Log.i(TAG, "onResume()");
        super.onResume();
        try {

            // Reopened here because onPause closes it each time the screen leaves the foreground.
            dbAdapter.open();
            // The desired columns to be bound
            String[] columns = new String[]{"Provider", "latitude", "longitude", "accuracy", "time"};
            // the XML defined views which the data will be bound to
            int[] to = new int[]{R.id.locationname, R.id.locationlatitude, R.id.locationlongitude, R.id.locationaccuracy, R.id.locationtime};
            // Specify the cursor row fields
            this.cursorAdapter = new LocationCursorAdapter(this, R.layout.gps_relatorio_row_layout, dbAdapter.getCoordenadas(), columns, to);

            // The columns and to arrays pair by index: Provider fills locationname, latitude fills
            // locationlatitude and so on, so both must keep the same length and order.
            this.setListAdapter(cursorAdapter);
            // Registered here and unregistered in onPause, so UPDATE_UI broadcasts refresh the
            // list only while the screen is in front.
            registerReceiver(broadcastReceiver, new IntentFilter("br.com.allanex.smartapp.ui.UPDATE_UI"));
            // requery reruns the cursor's query in place and notifyDataSetChanged redraws the
            // rows; the receiver and several menu actions use this same pair.
            getCursorAdapter().getCursor().requery();
            getCursorAdapter().notifyDataSetChanged();

        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
        }

    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
        try {
            dbAdapter.close();
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
        }
        // Finishing in onPause means the screen does not stay in the back stack once it leaves the
        // foreground.
        finish();
    }

    /**
     * Reacts to the UPDATE_UI action that onResume filters on, so any sender of that action makes
     * the list reread the database.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.i(TAG, "Received UPDATE_UI message");
                getCursorAdapter().getCursor().requery();
                getCursorAdapter().notifyDataSetChanged();
            } catch (Exception e) {
                Log.d("Error: ", e.getMessage());
            }

        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The item ids 0 to 5 given here are the case labels in onMenuItemSelected; changing
            // one needs the matching case changed too.
            menu.add(0, 0, 0, "Excluir");
            menu.add(0, 1, 0, "Exportar");
            menu.add(0, 2, 0, "Atualizar");
            menu.add(0, 3, 0, "Coletar Coordenada");
            menu.add(0, 4, 0, "Habilitar serviço");
            menu.add(0, 5, 0, "Sucesso");
            return true;
        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
        }
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        try {
            switch (item.getItemId()) {
                case 0:
                    Log.i(TAG, "onClearDataBase");
                    // clearDatabase returns the number of deleted rows, which the toast shows, for
                    // example 12 gives "12 excluidas.".
                    int numDeleted = dbAdapter.clearDatabase();
                    getCursorAdapter().getCursor().requery();
                    getCursorAdapter().notifyDataSetChanged();
                    Toast.makeText(this, numDeleted + " excluidas.", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Log.i(TAG, "onEmailData()");
                    // Writing the CSV and building the share intent run off the main thread in
                    // EmailDataTask.
                    new EmailDataTask().execute();
                    break;
                case 2:
                    Log.i(TAG, "Received UPDATE_UI message");
                    getCursorAdapter().getCursor().requery();
                    getCursorAdapter().notifyDataSetChanged();
                    break;
                case 3:

                    gps = new GPSTracker(this);

                    // check if GPS enabled
                    if (gps.canGetLocation()) {
                        double latitude = gps.getLatitude();
                        double longitude = gps.getLongitude();

                        // \n is for new line
                        Toast.makeText(getApplicationContext(), "Localização: - \nLat: " + latitude + "\nLong: " + longitude, Toast.LENGTH_LONG).show();
                    } else {
                        // can't get location
                        // GPS or Network is not enabled
                        // Ask user to enable GPS/network in settings
                        gps.mostrarMensagemConfiguracao();
                    }

                    getCursorAdapter().getCursor().requery();
                    getCursorAdapter().notifyDataSetChanged();
                    break;
                case 4:
                    // Starts LocationListenerServiceForRadius through an explicit component built
                    // from this package's name, then stores the system LocationManager in the
                    // locationManager field.
                    ComponentName comp = new ComponentName(getPackageName(), LocationListenerServiceForRadius.class.getName());
                    ComponentName service = startService(new Intent().setComponent(comp));

                    this.setLocationManager((LocationManager) this.getSystemService(Context.LOCATION_SERVICE));
                    break;
                case 5:
                    // This runs on the thread that delivers menu selections, which stays held
                    // through the two 1.5 s waits inside readLocation.
                    readLocation();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
        }

        // The superclass call decides the return value for every item, after the chosen action has
        // run.
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Listens to the network provider, then GPS, for about 1.5 s each, waiting on the calling
     * thread while the fixes arrive on a thread of their own. Each fix delivered is stored by
     * GetLocation, and the listener is removed afterwards.
     */
    private void readLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only onLocationChanged acts; the status and provider callbacks are left empty.
        LocationListener locationListener = new LocationListener() {//Listener para definir ações a cada localização buscada

            public void onLocationChanged(Location location) {
                GetLocation(location);
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };
        // The waits below block the calling thread, so the fixes are delivered on this one.
        HandlerThread entrega = new HandlerThread(TAG);
        try {
            // Without fine or coarse permission it returns at once, before the delivery thread is
            // started or any listener is registered, so nothing needs removing.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            entrega.start();
            // A minimum time and distance of 0 ask for every fix the provider produces, delivered
            // on the looper of the started thread.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener, entrega.getLooper());
            Thread.sleep(1500);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener, entrega.getLooper());
            Thread.sleep(1500);

        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short; the listener is still removed and the thread
            // quit below.
            e.printStackTrace();
        }

        // Removing the listener before quitting the looper stops further fixes from reaching
        // GetLocation.
        locationManager.removeUpdates(locationListener);
        entrega.quit();

        onDestroy();

    }

    /**
     * Runs on the delivery thread and uses its own LocationDbAdapter, opened and closed around the
     * single addGPS call, instead of the activity's field.
     */
    private void GetLocation(Location location) {
        LocationDbAdapter dbAdapter = new LocationDbAdapter(ReportGPS.this);
        dbAdapter.open();
        dbAdapter.addGPS(location);
        dbAdapter.close();
    }

    /**
     * Same export as menu item 1; the View parameter gives it the signature a layout click handler
     * needs.
     */
    public void onEmailData(View v) {

        try {
            Log.i(TAG, "onEmailData()");
            new EmailDataTask().execute();
        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
        }
    }

    /**
     * Both steps catch their own errors, so doInBackground returns the same string whether or not
     * the export worked.
     */
    private class EmailDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            try {
                writeDbDataToTempFile();
                emailData();
            } catch (Exception e) {
                Log.d("Error: ", String.valueOf(e.getMessage()));
            }

            return "Data successfully emailed.";
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "result");
        }

        /**
         * Attaches the gps_data.csv written by writeDbDataToTempFile as a content Uri obtained
         * from FileUtils with the given authority, then starts a chooser from context.
         */
        private void emailData() {

            try {
                FileUtils utils = new FileUtils(context);
                Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
                send.setType("plain/text");
                send.putExtra(Intent.EXTRA_SUBJECT, "GPS Debug Data");
                send.putExtra(Intent.EXTRA_TEXT, "GPS Debug Data");

                ArrayList<Uri> uris = new ArrayList<Uri>();
                //convert from paths to Android friendly Parcelable Uri's
                uris.add(utils.getUriFile(new File(Environment.getExternalStorageDirectory(), "gps_data.csv"), "br.com.allanex.smartapp.ui.provider"));
                send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                context.startActivity(Intent.createChooser(send, "Enviar Email com anexo."));


            } catch (Exception e) {
                Log.d("Error: ", e.getMessage());
            }
        }

        /**
         * Each row holds latitude, longitude, accuracy, provider and time from cursor columns 2,
         * 3, 4, 1 and 5, the time formatted as HH:mm:ss in the default time zone; a fix at 12.5,
         * -3.25 with accuracy 10 from gps gives "12.5,-3.25,10,gps,14:03:07".
         */
        private void writeDbDataToTempFile() throws IOException {
            try {
                Log.i(TAG, "writeDbDataToTempFile");

                File dataFile = new File(Environment.getExternalStorageDirectory(), "gps_data.csv");
                // Opening without append truncates any earlier gps_data.csv, so each export holds
                // only the current rows.
                FileOutputStream fos = new FileOutputStream(dataFile);
                OutputStreamWriter outputs = new OutputStreamWriter(fos);
                // Start by moving to the first row
                Cursor c = dbAdapter.getCoordenadas();
                // On an empty cursor moveToFirst leaves it after the last row, so the loop writes
                // nothing and the file ends up empty.
                c.moveToFirst();
                Log.i(TAG, "Writing " + c.getCount() + " records.");
                StringBuilder body = new StringBuilder();
                String test = "";
                while (c.isAfterLast() == false) {
                    String row = c.getDouble(2) + "," + c.getDouble(3) + "," + c.getInt(4) + "," + c.getString(1) + "," + new SimpleDateFormat("HH:mm:ss").format(new java.sql.Date(c.getLong(5))) + "\n";
                    test += row;
                    Log.i(TAG, row);
                    outputs.write(row);
                    body.append(row);
                    c.moveToNext();
                }
                // The writer is flushed and closed before the cursor, so every row is on disk when
                // the share step attaches the file.
                outputs.flush();
                outputs.close();
                c.close();
                Log.i(TAG, "Done. data is: " + test);
            } catch (Exception e) {
                Log.d("Error: ", String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Set by menu item 4 to the system location service.
     */
    private LocationManager locationManager;

    public LocationManager getLocationManager() {
        return locationManager;
    }

    public void setLocationManager(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

}
