package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;

import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the error log screen: each map's "name" text (LogsActivity builds it from tblLog), one
 * line per entry, in the order of the list.
 */
public class LogsAdapter extends SimpleAdapter {

	public LogsAdapter(Context context, ArrayList<HashMap<String, String>> logLista) {
		super(context, logLista, android.R.layout.simple_list_item_1, new String[] { "name" }, new int[] { android.R.id.text1 });
	}
}
