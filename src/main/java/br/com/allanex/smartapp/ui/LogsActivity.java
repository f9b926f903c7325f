package br.com.allanex.smartapp.ui;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.ui.adapter.LogsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_logs)
public class LogsActivity extends RoboActivity {

	//TAGs 
	private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";

	//Information about pagination
	private int limitePorPagina = 30;
	/**
	 * Holds the lowest LogId shown so far. 0 means no page has been loaded, so the first query has
	 * no LogId bound. Rows come newest first: with 30 per page, a first page of ids 100 to 71
	 * stores 71, and the next click loads 70 to 41.
	 */
	private int idUltimoLogListado = 0;
	
	//ArrayList that get information of logs
	private ArrayList<HashMap<String, String>> logLista;
	
	//ProgressDialog
	private ProgressDialog pDialog;

	//Adapter
	private LogsAdapter logAdapter;
	
	//Item from listView
	@InjectView(R.id.listviewLogs) private ListView listViewLogs;
	private Button btnCarregarMais;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// execute() runs onPreExecute at once, but onPostExecute runs on the UI thread only after
		// onCreate returns. So initUI has already created logLista and logAdapter by the time it
		// runs.
		super.onCreate(savedInstanceState);

		//Load information of database
		new LoadLogs().execute();

		//Initialize the user interface elements
		initUI();

		//Initialize the listeners from ListView
		initListener();
	}

    /**
     *  Method that initializes the user interface elements.
     */
	public void initUI()
	{
		// This one list is shared with the adapter, and every loaded page is appended to it.
		logLista = new ArrayList<HashMap<String, String>>();

		//Create and initialize the button to load more information from database
		btnCarregarMais = new Button(this);
		btnCarregarMais.setBackgroundResource(R.drawable.material_buttom_selector);
		btnCarregarMais.setText(getResources().getString(R.string.str_btn_carregar_mais).toUpperCase());

		// The footer is added before setAdapter, because older ListView versions reject
		// addFooterView after an adapter is set.
		listViewLogs.addFooterView(btnCarregarMais);
		
		//Create adapter with information from array list 
		logAdapter = new LogsAdapter(this, logLista);
		
		listViewLogs.setAdapter(logAdapter);

	}

	/**
	 *  Method that initializes the listeners.
	 */
	public void initListener()
	{
		btnCarregarMais.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				//Load information from database
				new LoadLogs().execute();
				
			}
		});
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/**
	 * Method that handles the processing to go back
	 * 
	 */
	@Override
	public void onBackPressed()
	{
		finish();
		// Called after finish so that leaving the screen uses the slide animation.
		overridePendingTransition(R.anim.left_in,R.anim.right_out);
	}

	/**
	 * Class that performs the log loading process in background
     */
	private class LoadLogs extends AsyncTask<Void, Void, Void>
	{

		/**
		 * Each task opens its own helper in onPreExecute and closes its database after the query.
		 */
		DBHelper db;

		// Rows read by doInBackground, appended to logLista in onPostExecute
		ArrayList<HashMap<String, String>> novosLogs = new ArrayList<>();
		
		protected void onPreExecute()
		{
			// Show progress bar and prepared the dialog box to this class.
			pDialog = new ProgressDialog(LogsActivity.this);
			pDialog.setMessage(getString(R.string.str_alerta_busca_descricao));
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();

			//Connect database
			db = new DBHelper(LogsActivity.this, "tblLog.db");
		}

		@Override
		protected Void doInBackground(Void... params)
		{
					// A failing query is ignored and the database is closed either way, so the
					// pages already loaded stay in the list.
					try
					{
						//If the database was opened
						if(db != null)
						{
							//Create cursor from query (the cursor will receive all information from query)
							Cursor cursor = null;

							//if logs were already listed, get the next page
							if(idUltimoLogListado > 0)
								cursor = db.getDb().rawQuery("SELECT * FROM TBLLOG WHERE LogId < " + idUltimoLogListado + " ORDER BY LogId DESC limit "+ limitePorPagina, null);
                            else if(cursor == null)
							{
								//Query the first page of logs
								cursor = db.getDb().rawQuery("SELECT * FROM TBLLOG ORDER BY LogId DESC limit "+ limitePorPagina, null);
							}

							//if there is rows to list
						    if(cursor != null)
							{
								//Start cursor
								cursor.moveToFirst();

								//Make iteration between rows
								if(cursor.isFirst())
								{
									// Counts rows so the last row of the page, which has the
									// lowest id, is recognised and its id is kept for the next
									// page.
									int indice = 0;

									do
									{
										//Get id from the selected row
										int id = cursor.getInt(0);

										//Keep the id of the last listed row
										if(indice == cursor.getCount() - 1)
											idUltimoLogListado = id;

										//Get Error List
										String errorList = cursor.getString(1);

										//Get description
										String descricao = cursor.getString(2);

										//get NrColeta
										String nrColeta = cursor.getString(4);

										// creating new HashMap
										HashMap<String, String> map = new HashMap<>();

										//add ID information
										map.put(KEY_ID, "" + id);

										// adding description in HashMap
										map.put(KEY_NAME, "Info " + id + ": " + errorList + " ("+descricao+": ) NrColeta:"+nrColeta);

										indice ++;

										// adding HashList to ArrayList
										novosLogs.add(map);

									} while (cursor.moveToNext());
								}
								cursor.close();
							}
						}

					} catch(SQLiteException ex) {
						//Query errors are ignored; the items already loaded are kept
					} finally {

						//Close connection
						if(db != null)
							db.getDb().close();
					}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			logLista.addAll(novosLogs);

			//Save the currently selected item on the listView
			int currPosition = listViewLogs.getFirstVisiblePosition();

			//Update listview
			logAdapter = new LogsAdapter(LogsActivity.this, logLista);
			listViewLogs.setAdapter(logAdapter);

			//Go to pre selected item
			listViewLogs.setSelectionFromTop(currPosition + 1, 0);

			pDialog.dismiss();
			try
			{
		         // The footer button is hidden once a row with LogId 1 is in the list. The whole
		         // list is scanned after every load, and any exception here is ignored.
		         for (HashMap<String, String> map : logLista)
		         {
		        	 if(Objects.equals(map.get(KEY_ID), "1"))
		     			btnCarregarMais.setVisibility(View.GONE);
		         } 
			}catch(Exception e){}
		}	
	}
}
