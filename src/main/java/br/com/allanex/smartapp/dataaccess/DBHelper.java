package br.com.allanex.smartapp.dataaccess;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import org.xml.sax.SAXException;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

/**
 * One table file under the app's databases folder (tblColeta.db, tblCliente.db ...), opened as
 * it is and created empty when missing. The callers create their tables from ScriptsTables and
 * set the file's version themselves.
 */
public class DBHelper {

	private SQLiteDatabase db;

	public DBHelper(Context context, String nomeDb) {
		db = context.openOrCreateDatabase(nomeDb, Context.MODE_PRIVATE, null);
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	public boolean tabelaExiste(String nomeTabela) {
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] { nomeTabela });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public boolean isTabelaExiste(String nomeTabela) {
		return tabelaExiste(nomeTabela);
	}

	/** True when a database is attached to this connection under the alias. */
	public boolean isAttached(String alias) {
		List<Pair<String, String>> dbs = db.getAttachedDbs();
		if (dbs != null)
			for (Pair<String, String> p : dbs)
				if (alias.equalsIgnoreCase(p.first))
					return true;
		return false;
	}

	public void CreateDataBase(String script) throws IOException, ParserConfigurationException, SAXException {
		db.execSQL(script);
	}

	public void close() {
		db.close();
	}
}
