/*
 * Stores GPS points in the tblLocalizacao table and reads them back. open must come first: it
 * opens the file and creates the table on first use. The other methods all go through the DBHelper
 * that open sets, and close releases it.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;

/**
 * The GPS points the location service logs, in tblLocalizacao.db. getCoordenadas gives the
 * newest point first: _id, Provider, latitude, longitude, accuracy, time (epoch milliseconds).
 */
public class LocationDbAdapter {

	private static final String nome_db = "tblLocalizacao.db";
	private static final String nome_tabela = "tblLocalizacao";
	/**
	 * The order of the columns in getCoordenadas' cursor.
	 */
	public static String[] colunas = { "_id", "Provider", "latitude", "longitude", "accuracy", "time" };

	private Context context;
	private DBHelper db;

	public LocationDbAdapter(Context context) {
		this.context = context;
	}

	public void open() {
		// Each call opens a new connection and replaces the previous one, so open and close are
		// meant to be called in pairs.
		db = new DBHelper(context, nome_db);
		if (!db.tabelaExiste(nome_tabela))
			db.getDb().execSQL("CREATE TABLE " + nome_tabela + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, Provider TEXT, latitude REAL, longitude REAL, accuracy REAL, time INTEGER)");
	}

	public void close() {
		db.close();
	}

	public void addGPS(Location location) {
		ContentValues valores = new ContentValues();
		valores.put("Provider", location.getProvider());
		valores.put("latitude", location.getLatitude());
		valores.put("longitude", location.getLongitude());
		valores.put("accuracy", location.getAccuracy());
		valores.put("time", location.getTime());
		db.getDb().insert(nome_tabela, null, valores);
	}

	public Cursor getCoordenadas() {
		// AUTOINCREMENT never reuses an _id, so ordering by _id descending puts the most recent
		// insert first.
		return db.getDb().query(nome_tabela, colunas, null, null, null, null, "_id DESC");
	}

	public int clearDatabase() {
		// Passing "1" as the where clause deletes every row and makes delete return how many rows
		// were removed.
		return db.getDb().delete(nome_tabela, "1", null);
	}
}
