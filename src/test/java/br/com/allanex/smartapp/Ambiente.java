package br.com.allanex.smartapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import br.com.allanex.stubs.servidor.Servidor;

/**
 * The device as the tests' jobs find it: the stand-in server's database packages in the app's
 * database files, as the update screen leaves them, and a camera and GPS with a fix.
 */
public final class Ambiente {

    private Ambiente() {
    }

    /** A package of the server in the database file the update screen gives it. */
    public static File baixar(Servidor servidor, String pacote, String arquivo) throws Exception {
        File destino = RuntimeEnvironment.getApplication().getDatabasePath(arquivo);
        destino.getParentFile().mkdirs();
        try (InputStream in = new URL(servidor.getUrl() + "/Pacotes/" + pacote).openStream()) {
            Files.copy(in, destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return destino;
    }

    /** Every reference table: each package tbl_Fragmentos lists, in its table's file. */
    public static void bases(Servidor servidor) throws Exception {
        File fragmentos = baixar(servidor, "tbl_Fragmentos.zip", "tbl_Fragmentos.db");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(fragmentos.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT Filename, TableName FROM tblVersaoTabelaFragmentos", null)) {
            while (c.moveToNext()) baixar(servidor, c.getString(0), c.getString(1) + ".db");
        } finally {
            db.close();
        }
    }

    /** The given reference tables only: each with its rows, or the empty template when it has none. */
    public static void tabelas(Servidor servidor, String... tabelas) throws Exception {
        for (String tabela : tabelas) {
            try {
                baixar(servidor, tabela + "_LOW_1.zip", tabela + ".db");
            } catch (FileNotFoundException semLinhas) {
                baixar(servidor, tabela + ".zip", tabela + ".db");
            }
        }
    }

    /**
     * A fresh sandbox's camera and GPS: FileProvider forgets the storage roots of the first test's
     * sandbox, and the location, granted, is fixed at the given point.
     */
    public static void cameraEGps(double latitude, double longitude) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field raizes = FileProvider.class.getDeclaredField("sCache");
        raizes.setAccessible(true);
        ((Map<?, ?>) raizes.get(null)).clear();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location local = new Location(LocationManager.GPS_PROVIDER);
        local.setLatitude(latitude);
        local.setLongitude(longitude);
        shadowOf(lm).simulateLocation(local);
    }
}
