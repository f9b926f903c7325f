package br.com.allanex.smartapp.dataaccess;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * Binds the rows of LocationDbAdapter.getCoordenadas to the GPS report's list.
 */
public class LocationCursorAdapter extends SimpleCursorAdapter {

	public LocationCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
	}
}
