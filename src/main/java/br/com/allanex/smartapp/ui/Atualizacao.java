/*
 * Runs an update screen that asks a web service for the latest system package, then either
 * downloads a new APK for installation or downloads SQLite fragment databases and merges them into
 * local tables. onCreate starts asynChecaAtualizacao, whose onPostExecute picks the next task; the
 * chain continues through asyncDownloadFragmentosDB or asyncDownloadParcialDB into
 * asyncDownloadFragmentos and ends in MergeDBS, which closes the activity. The tasks share the
 * activity fields _lista, urlFrag, file_url, bandwitdh, versionBase, bError and pDialog. They
 * coordinate through marker files in the files directory: 1stCarga.check, version.check,
 * versionBase.check and UpdatedFinished.check. Error paths show alerts through small AsyncTasks
 * whose only work is in onPostExecute.
 */
package br.com.allanex.smartapp.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import br.com.allanex.smartapp.R;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.AtualizacaoResposta;
import br.com.allanex.smartapp.service.Securitty;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Connectivity;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.ServiceWCF;
import br.com.allanex.smartapp.util.SmartCommand;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;

/**
 * The layout comes from RoboGuice's ContentView annotation. The Runnable interface is met by an
 * empty run(). All real work happens in the nested AsyncTasks, which read and write the fields
 * below, so the order in which the tasks start matters.
 */
@ContentView(R.layout.atualizacao)
public class Atualizacao extends RoboActivity implements Runnable {
	/**
	 * Replaced each time onCreateDialog builds a dialog. The SetMessageDialog helpers and
	 * asyncDownloadFragmentos progress updates write to whichever dialog was built last.
	 * showDialog builds a managed dialog once per id and reuses it afterwards.
	 */
	private ProgressDialog pDialog;
	/**
	 * Shared error flag, unset until a task assigns it. Failure paths set it to true, and
	 * asyncDownloadFragmentos and MergeDBS skip their work while it is true. Each download helper
	 * resets it to false before it starts.
	 */
	private Boolean bError;

	// Define a banda para download
	private String bandwitdh = "HIGH";

	// Define URL's
	private List<String> file_url = new ArrayList<String>();

	// Log4J
	private final Logger logger = Logger.getLogger(Atualizacao.class);

	// Define a atualização
	private List<br.com.allanex.smartapp.entities.Atualizacao> _lista = new ArrayList<br.com.allanex.smartapp.entities.Atualizacao>();
	/**
	 * URL of tbl_Fragmentos.zip. asynChecaAtualizacao builds it from the first update entry's
	 * package path, and every later fragment-index download reads it.
	 */
	private String urlFrag ="";
	/**
	 * Base version of the fragment set. It is read from versionBase.check or from column 10 of the
	 * partial fragment database, and it is written back to versionBase.check and to
	 * 1stCarga.check.
	 */
	private int versionBase = 0;
	/**
	 * Used by the tasks for comparaString version checks; onCreate declares its own local instance
	 * built with the application context.
	 */
	private Biblio biblio = new Biblio(this);
	/**
	 * When true, asynChecaAtualizacao.onPostExecute skips its table-update branch, and its
	 * doInBackground failure path shows no alert.
	 */
	private Boolean bAutoUpdate = false;

	/**
	 * Decides at launch whether to contact the server. With a connection it starts the check task.
	 * Offline, it finishes when version.check holds the installed version name.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Removing the marker here means each launch begins without 1stCarga.check.
		// asynChecaAtualizacao therefore sets isUpdating true and bAutoUpdate false, unless a
		// later task recreates the file first. Paths are built from the app data directory, the
		// parent of getFilesDir: files/ holds the markers and databases/ holds the SQLite files.
		File file1stDel = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
		file1stDel.delete();
		try {
			// Log4J is configured before any task uses the logger field.
			ConfigureLog4J.configure(getApplicationContext());
			Biblio biblio = new Biblio(getApplicationContext());
			if (Connectivity.isConnectedInternet(getApplicationContext()))
				new asynChecaAtualizacao().execute();
			else {
				File fileCheckVersion = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/version.check");

				if (fileCheckVersion.exists()) {
					String versionFile = null;
					try {
						FileReader fReader = new FileReader(fileCheckVersion);
						BufferedReader bReader = new BufferedReader(fReader);
						String strLine = "";

						// Only the last line survives, and an empty file leaves versionFile null.
						while ((strLine = bReader.readLine()) != null)
							versionFile = strLine;
						bReader.close();
					} catch (IOException e) {
						e.printStackTrace(System.err);
					}

					// Verifica se a versão atual é a mesma registrada
					String versionName = SmartCommand.getVersionNameComplete(this);

					// version.check is written with the server's APK version when the user accepts
					// the install prompt. Equality with the installed name therefore lets the
					// activity close without doing anything while offline.
					if (biblio.comparaString(versionFile, versionName))
						finish();
					else {
						// Se existe conexao com internet, ele atualiza a
						// base de dados
						if (Connectivity.isConnectedInternet(getApplicationContext()))
							new asynChecaAtualizacao().execute();
					}
				}
			}
		}
		catch (Exception e) {
			Log.d("Error: ", e.getMessage());
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Builds the two managed dialogs. Id 0 is a horizontal 0 to 100 bar driven by
	 * asyncDownloadFragmentos.onProgressUpdate, and id 1 is the spinner used by the other tasks.
	 * Neither can be cancelled with the back button, so they stay until dismissDialog runs or the
	 * activity finishes. Any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	        case 0:
	            // Cria dialog para baixar base de dados
	            pDialog = new ProgressDialog(this);
	            pDialog.setMessage("Aguarde...");
	            pDialog.setIndeterminate(false);
	            pDialog.setMax(100);
	            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	            pDialog.setCancelable(false);
	            pDialog.show();

	            return pDialog;
            case 1:
            	// Cria dialog para processamento do MergeDBS ou download de Atualização Automática
	            pDialog = new ProgressDialog(this);
	            pDialog.setMessage("Processando...");
	            pDialog.setIndeterminate(false);
	            pDialog.setMax(100);
	            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	            pDialog.setCancelable(false);
	            pDialog.show();

	            return pDialog;
	        default:
	            return null;
	    }
	}

	/**
	 * Empty; present only to fulfil the Runnable interface.
	 */
	@Override
	public void run() {}

	/**
	 * First task of the chain. It fetches the update list from the web service and starts the APK
	 * update when the server version differs from the installed one. In onPostExecute it downloads
	 * tbl_Fragmentos.db and then chooses between a full fragment download, a partial one, or
	 * finishing.
	 */
	private class asynChecaAtualizacao extends AsyncTask<Void, Void, Void> {
		/**
		 * Gate for onPostExecute. It stays false when the service returns no list, or when only
		 * the APK update was started while 1stCarga.check exists.
		 */
		private Boolean isUpdating = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Shows spinner id 1; it stays up until a branch of onPostExecute dismisses it.
			showDialog(1);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Log.d("dw", "Buscando atualizacoes...");
	        	// doInBackground runs off the main thread, so the dialog text is posted through
	        	// runOnUiThread.
	        	SetMessageDialog("Processando...");
	        	
	        	ServiceWCF _wcf = new ServiceWCF(getApplicationContext());
	        	AtualizacaoResposta updateDatabaseModel = _wcf.BuscarAtualizacaoSistema();
        		// Stored in the shared field for later tasks. Those tasks take the package path
        		// and APK version from the first entry only.
        		_lista = updateDatabaseModel.getListAtualizacao();
        		
        		// A null list leaves isUpdating false, so onPostExecute does nothing and the
        		// spinner stays shown. An empty list makes get(0) throw, which lands in the catch
        		// block below.
        		if (_lista != null) {
        			// For a package path P, the URL becomes P/tbl_Fragmentos.zip.
        			urlFrag = _lista.get(0).getCaminhoPacote() + "/" + "tbl_Fragmentos.zip";
        			String versionName = SmartCommand.getVersionNameComplete(Atualizacao.this);
        			
        			// A differing APK version starts asyncAutoUpdateApp, executed on the main
        			// thread because AsyncTask.execute must be called there. isUpdating is not set
        			// in that case. The 1stCarga.check test below can still set it, so the table
        			// update may run alongside the APK download.
        			if (!biblio.comparaString(versionName,_lista.get(0).getVersaoAPK()))
        				runOnUiThread(new Runnable() {
        					@Override
        					public void run() {
        						new asyncAutoUpdateApp().execute();
        					}
        				});
        			else
        				isUpdating = true;
        			
        			File file1stCarga = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
            		boolean first1stCarga = file1stCarga.exists();
            		
            		// Without 1stCarga.check the table update is always forced.
            		if (first1stCarga == false){
            			bAutoUpdate = false;
            			isUpdating = true;
            		}
        		}
			}
			catch (Exception error){
				// Cancelling means onPostExecute is not invoked (AsyncTask calls onCancelled
				// instead), so no update branch follows a failure. The marker is removed so the
				// next attempt starts without 1stCarga.check. The alert is skipped while
				// bAutoUpdate is true.
				cancel(true);
				bError = true;
				
                Log.e("dw", "wcf problem: " + error.toString());
				logger.error(error.getMessage(), error);
				
				File file1stDel = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
            		file1stDel.delete();
            		
            	if (!bAutoUpdate){
            		new asyncLaunchDialogError("Erro ao realizar a atualiza\ufffd\ufffdo do sistema. Tente novamente !").execute();
            	}
			}
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Void... progress) {}
		
		@Override
		protected void onPostExecute(Void result) {
			try {
				// Proceeds only when the check enabled an update and bAutoUpdate is false.
				if (isUpdating == true && bAutoUpdate == false){
					File fileCheckVersion = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/version.check");
					
					if (fileCheckVersion.exists()) {
						String versionFile = null;
						try {
							FileReader _fileReader = new FileReader(fileCheckVersion);
							BufferedReader _bufferedReader = new BufferedReader(_fileReader);
							String line = "";

							while ((line = _bufferedReader.readLine()) != null){
								versionFile = line;
							}
							_bufferedReader.close();
						}
						catch (IOException e) {
							e.printStackTrace(System.err);
						}
			
						// Verifica se a versão atual é a mesma registrada
						String versionName = SmartCommand.getVersionNameComplete(Atualizacao.this);
						
						// A just-created empty version.check reads as null and counts as matching,
						// so the update proceeds.
						if (versionFile == null)
							versionFile = versionName;
						
						// Matching versions: the spinner closes, databases/ is created if needed,
						// and the full fragment index is downloaded.
						if (biblio.comparaString(versionFile, versionName)){
							dismissDialog(1);
							String fileTables = getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/databases/";
							File dir = new File(fileTables);
							dir.mkdirs();
							
							// Carrega o Path das tabelas
							File f = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/databases/tbl_Fragmentos.db");
								
							// Baixa a versão completa da tabela de fragmentos
							Thread tDownload = new Thread(new Runnable() {
								public void run() {
									DownloadFragmentoDB(urlFrag);
								}
							});
							// The download runs on its own thread, and join makes this main-thread
							// callback wait until the file is written. The query below therefore
							// reads the new tbl_Fragmentos.db.
							tDownload.start();
							tDownload.join();

			            	DBHelper _dbHelper = new DBHelper(getApplicationContext(), "tbl_Fragmentos.db");
			            	// Counts rows not yet downloaded for the current bandwitdh at the
			            	// newest VersaoBase. bandwitdh is HIGH unless
			            	// asyncDownloadFragmentosDB has already run. countBase stays 0 when no
			            	// row matches.
			            	Cursor cursor = _dbHelper.getDb().rawQuery("SELECT * FROM tblVersaoTabelaFragmentos " +
																		"WHERE isDownloaded = 0 AND BandWidth = '" + bandwitdh + "' " +
																		"AND VersaoBase = ( SELECT MAX(VersaoBase) FROM tblVersaoTabelaFragmentos )", null);
			            	int countBase = 0;
			            	if (cursor != null) {
			                	if (cursor.moveToFirst()) {
			                		countBase = cursor.getCount();
			                	}
			            	}
			            	cursor.close();
			                    
			                // Reset before the next task is chosen; asyncDownloadFragmentos and
			                // MergeDBS test this flag.
			                bError = false;
			                boolean bAtualiza = false;
		            		
		            		File file1stCarga = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
		            		boolean first1stCarga = file1stCarga.exists();
		            		
		            		// With the marker present, each server entry's table version is
		            		// compared to column 3 of its row in tblVersaoTabela, and a single
		            		// difference sets bAtualiza. Tables with no local row are ignored. A
		            		// non-numeric version throws into the outer catch.
		            		if (first1stCarga == true){
		            			DBHelper _dbHelperVersao = new DBHelper(getApplicationContext(), "tblVersaoTabela.db");
		            			
		            			for (int i = 0; i < _lista.size(); i++) {
		            				Cursor c = _dbHelperVersao.getDb().rawQuery("SELECT * FROM tblVersaoTabela " +
   												                                "WHERE Tabela=?", new String[] { String.valueOf(_lista.get(i).getTabela()) });
			            		if(c != null){
			            			if (c.moveToFirst()){
			            				if (Integer.parseInt(c.getString(3)) != Integer.parseInt(_lista.get(i).getVersaoTabela()))
			            					bAtualiza = true;
			            			}
			            		}
			            		
			            		c.close();
		            		}

		            		_dbHelperVersao.close();
		            		}
		            		
		            		// Without 1stCarga.check the whole fragment set is fetched. f.exists()
		            		// tells the task whether the index file is already on disk.
		            		if (first1stCarga == false){
			                    new asyncDownloadFragmentosDB(urlFrag, f.exists(), _lista).execute();
		            		}
		            		else {
			                	// A download happens only when a table version changed; otherwise
			                	// the activity finishes.
			                	if (bAtualiza){
			                		boolean bBaseUpdated = false;
			                		
			                        // Pending rows exist, so the saved base version is compared
			                        // with the newest one in the index. With none pending, the
			                        // full fragment path is taken instead.
			                        if (countBase != 0){
			                		    File fileVersionBase = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/versionBase.check");
	
							    		if (fileVersionBase.exists()){
							    			String versionBaseFile = null;
							    			try {
							    				FileReader _fileReaderVersionBase = new FileReader(fileVersionBase);
							    				BufferedReader _bufferedReaderVersionBase = new BufferedReader(_fileReaderVersionBase);
							    				String lineVersionBase = "";
	
							    				while ((lineVersionBase = _bufferedReaderVersionBase.readLine()) != null){
							    					versionBaseFile = lineVersionBase;
							    					// The last line wins. A non-numeric line throws
							    					// NumberFormatException, which this IOException
							    					// handler does not catch, so it reaches the outer
							    					// catch and its alert.
							    					versionBase = Integer.parseInt(versionBaseFile);
							    				}
							    				_bufferedReaderVersionBase.close();
							    			}
							    			catch (IOException e) {
							    				e.printStackTrace(System.err);
							    			}
							    		}
							    		
							    		// Verifica a atualização atual com a anterior
							    		DBHelper db = new DBHelper(getApplicationContext(), "tbl_Fragmentos.db");
					            		Cursor c = db.getDb().rawQuery("SELECT MAX(VersaoBase) FROM tblVersaoTabelaFragmentos ", null);
					            		
					            		if (c.moveToFirst()){
					            			int max = c.getInt(0);
					            			
					            			// With newest base 5 and saved 5, the activity
					            			// finishes. With saved 4, or 0 if versionBase was
					            			// never set, the partial download starts. With newest
					            			// 1 and saved 1 it also downloads, because base 1
					            			// never counts as applied. An empty result leaves
					            			// bBaseUpdated false and starts nothing.
					            			if (max == versionBase && versionBase != 1)
					            				finish();
					            			else
					            				bBaseUpdated = true;
					            		}
					            		
					            		c.close();
					            		db.close();
					            		
					            		if (bBaseUpdated){
					            			new asyncDownloadParcialDB().execute();
					            		}
				                    }
				                    else
				                    	new asyncDownloadFragmentosDB(urlFrag, f.exists(), _lista).execute();
			                	}
			                	else
			                		finish();
	                    	}
						}
					}
					else{
	                    // No version.check yet, so an empty one is created and a new check task
	                    // starts. bAutoUpdate becomes true after that call, and the new task's
	                    // doInBackground sets it back to false when 1stCarga.check is absent.
	                    if (Connectivity.isConnectedInternet(getApplicationContext()) && bAutoUpdate == false) {
	                    	fileCheckVersion.createNewFile();
	                    	cancel(true);
	                    	new asynChecaAtualizacao().execute();
	                    	bAutoUpdate = true;
	                    	isUpdating = true;
	                    }
					}
				}
			}
			catch (Exception e) {
				// Any failure in this decision chain, such as a failed parse or query, ends in the
				// retry alert.
				bError = true;
				Log.e("dw", "Update check problem: " + e.toString());
				logger.error(e.getMessage(), e);
				new asyncLaunchDialogError("Erro ao realizar a atualiza\ufffd\ufffdo do sistema. Tente novamente !").execute();
			}
		}
		
	    /**
	     * Downloads url into databases/, replacing .zip with .db and overwriting any existing
	     * file. sFile keeps the leading slash, as in /tbl_Fragmentos.zip, so the path gets a
	     * doubled separator that still names databases/tbl_Fragmentos.db. A non-positive content
	     * length, meaning unknown or empty, skips the write without flagging an error.
	     */
	    private void DownloadFragmentoDB(String url) {
	        int count;
	        try {
	            String sFile = url.substring(url.lastIndexOf("/"));
	            Log.d("dw", "Processando...");
	            SetMessageDialog("Processando...");
	            
	            bError = false; 
	                    
	            // Manipulação de certificado para acesso via HTTPS
	            Securitty.startSecuritySSL(getBaseContext());
	             
	            URL curl = new URL(url);
	            URLConnection urlconnection = curl.openConnection();
	            
	            // Define time out
	            urlconnection.setConnectTimeout(Constants.setConnectTimeout);
	            urlconnection.setReadTimeout(Constants.setReadTimeout);
	            
	            // Conecta com o servidor
	            urlconnection.connect();
	             
	            // Recupera o tamanho do arquivo
	            int lenghtOfFile = urlconnection.getContentLength();
                //Se o tamanho for 0 nao faz download ou a conexao nao existe.
                if (lenghtOfFile > 0){
                    // The body is read through a second connection from openStream; the first
                    // connection only supplied the length.
                    InputStream input = new BufferedInputStream(curl.openStream(), 8192);
                    OutputStream outputStream = new FileOutputStream(
                                                    getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +
                                                    "/databases/" + sFile.replace(".zip", ".db"));
                    byte data[] = new byte[Constants.dataBufferDownload];
     
					long total = 0;
					
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        outputStream.write(data, 0, count);
                    }

                    outputStream.flush();
                    outputStream.close();
                    input.close();
                }
	        }
	        catch (Exception error) {
	        	// A failure flags bError and queues the retry alert.
	        	bError = true;
	            Log.e("dw", "Download problem: " + error.toString());
	            logger.error(error.getMessage(), error);
	        	new asyncLaunchDialogError("Erro ao realizar o download parcial das tabelas. Tente novamente !").execute();
	        }
	    }

		/**
		 * Posts msg to the main thread, where ProgressDialog must be changed; each task carries
		 * its own copy of this helper.
		 */
		public void SetMessageDialog(final String msg) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pDialog.setMessage(msg);
				}
			});
		}
	}

	/**
	 * Downloads every queued URL in order behind a percentage bar, then hands the list to MergeDBS
	 * if no error was flagged. Each file is written as name.db-incomplete and renamed only after
	 * its stream ends. It is then flagged isDownloaded = 1 in tbl_Fragmentos.db.
	 */
	private class asyncDownloadFragmentos extends AsyncTask<String, String, String> {
	    /**
	     * Name taken from the current URL, with its leading slash.
	     */
	    String sFile;
		List<String> f_url;
		String BandWidth;
	    
		public asyncDownloadFragmentos(List<String> f_url, String BandWidth) {
			this.f_url = f_url;
			this.BandWidth = BandWidth;
		}

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        showDialog(0);
	    }
	    
	    @Override
	    protected String doInBackground(String... params) {	
	    	// One-based counter for the "i/n" text in the dialog.
	    	int file_index = 1;
	    	int count;
	        try {
	        	// A failure flagged earlier skips every download, and onPostExecute then shows the
	        	// error alert.
	        	if (!bError){
	     		   	Iterator<String> iterator = f_url.iterator();
	     		   	long counter = 0;
	     		   	long downloaded = 0;
	        	
	     		   	while (iterator.hasNext()){
	     		   		// A cancel(true) issued for a failed file below takes effect here on the
	     		   		// next pass.
	     		   		if (isCancelled())
		        			break;
			    
	     		   		String item = iterator.next();
	     		   		sFile = item.substring(item.lastIndexOf("/"));
		     		   	// parseInt of toString gives back the list size, so the second of five
		     		   	// files shows Baixando Base - 2/5.
		     		   	Log.d("dw", "Downloading - " + Integer.toString(file_index) + "/" + Integer.parseInt(Integer.toString(f_url.size())) + " - " + item);
		                SetMessageDialog("Baixando Base - " + Integer.toString(file_index) + "/" + Integer.parseInt(Integer.toString(f_url.size())));     
		                bError = false; 
		                // Manipulação de certificado para acesso via HTTPS
		                Securitty.startSecuritySSL(getBaseContext());
		                 
		                URL curl = new URL(item);
		                URLConnection urlconnection = curl.openConnection();
		                
		                // Define time out
		                urlconnection.setConnectTimeout(Constants.setConnectTimeout);
		                urlconnection.setReadTimeout(Constants.setReadTimeout);
		                
		                // Conecta com o servidor
		                urlconnection.connect();
		                 
		                // Recupera o tamanho do arquivo
		                int lenghtOfFile = urlconnection.getContentLength();
		                
	                    // A file that reports no positive length cancels the task and queues the
	                    // error alert. The cancelled task gets no onPostExecute, so MergeDBS does
	                    // not start.
	                    if (lenghtOfFile <= 0 && downloaded <= 0) {
	                    	cancel(true);
	            	    	bError = true;
	            	    	new asyncLaunchDialogError("Erro ao realizar o download das tabelas. Tente novamente !").execute();
	                    }
	                    else {
	                    	byte data[] = new byte[Constants.dataBufferDownload];
	                    	counter = 0;
	                    	String dir = getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/databases/";
	                    	// The temporary suffix keeps a half-written file from carrying the
	                    	// final .db name. For item P/A.zip, sFile is /A.zip and the temp file
	                    	// is databases/A.db-incomplete.
	                    	FileOutputStream os = new FileOutputStream(new File(dir, sFile.replace(".zip", ".db") + "-incomplete"));
	                        InputStream input = new BufferedInputStream(curl.openStream(), 8192);

		                    while ((count = input.read(data)) != -1) {
		                    	counter += count;
		                    	
		                    	// Manda o progresso
		                    	publishProgress("" + (int) ((counter * 100) / lenghtOfFile));
		                    	os.write(data, 0, count);
		                    }
		                    
		                    os.flush();
		                    os.close();
	                        input.close();

	                        String filename = sFile.replace(".zip", ".db");
	                    	File oldfile =new File(dir, filename + "-incomplete");
	                    	File newfile =new File(dir, filename);
	                    	oldfile.renameTo(newfile);
	                    	
	                    	DBHelper db = new DBHelper(getApplicationContext(), "tbl_Fragmentos.db");
	   					 	String sUpdate = "UPDATE tblVersaoTabelaFragmentos SET isDownloaded = 1 " +
   					 						 "WHERE Filename = ?";
	   					 	// Filename is matched with the slash removed, so /A.zip updates the
	   					 	// row whose Filename is A.zip.
	   					 	db.getDb().execSQL(sUpdate, new Object[] { sFile.replace("/", "") });
	   					 	
	   					 	db.getDb().close();
	   					 	// Resets the bar for the next file.
	   					 	pDialog.setProgress(0);
	                    }
	                    
	     		   		file_index++;
	     		   	}
	        	}
	        }
	        catch (Exception error) {
	    	    // Cancelling suppresses onPostExecute, so no merge follows a failed download.
	    	    cancel(true);
	    	    bError = true;

	            Log.e("dw", "Download problem: " + error.toString());
	            logger.error(error.getMessage(), error);
	        	new asyncLaunchDialogError("Erro ao realizar o download das tabelas. Tente novamente !").execute();
	        }
	        
	        return null;
	    }
	     
	    @Override
	    protected void onProgressUpdate(String... progress) {
	        // Progress strings are whole percentages from 0 to 100, matching the dialog maximum of
	        // 100.
	        pDialog.setProgress(Integer.parseInt(progress[0]));
	    }
	 
	    @Override
	    protected void onPostExecute(String file_url) {
	        dismissDialog(0);
			
	        if (!bError){
	        	// The merge receives the activity's file_url, the same list both shown call sites
	        	// pass to this task.
	        	MergeDBS mergeDBS = new MergeDBS(BandWidth, Atualizacao.this.file_url);
	        	mergeDBS.execute();
	        }
	        else{
	        	cancel(true);
	        	bError = true;
	        	new asyncLaunchDialogError("Erro ao atualizar as tabelas. Tente novamente !").execute();
	        }
	    }

		public void SetMessageDialog(final String msg) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pDialog.setMessage(msg);
				}
			});
		}
	}

	/**
	 * Downloads the full fragment index and, when 1stCarga.check exists, a partial_ copy of it.
	 * onPostExecute then switches to LOW, queues the files still to fetch into file_url, and
	 * starts asyncDownloadFragmentos. It finishes instead when nothing is queued.
	 */
	private class asyncDownloadFragmentosDB extends AsyncTask<Void, Void, Void> {
		String url;
		/**
		 * Whether tbl_Fragmentos.db existed when the task was created.
		 */
		Boolean isDownloaded;
		List<br.com.allanex.smartapp.entities.Atualizacao> _listAtualizacao;

		public asyncDownloadFragmentosDB(String url, Boolean isDownloaded, List<br.com.allanex.smartapp.entities.Atualizacao> _listAtualizacao) {
			this.url = url;
			this.isDownloaded = isDownloaded;
			this._listAtualizacao = _listAtualizacao;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(1);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String sFile = url.substring(url.lastIndexOf("/"));
				Log.d("dw", "Processando...");
				SetMessageDialog("Processando...");      
				bError = false; 

				// Manipulação de certificado para acesso via HTTPS.
				Securitty.startSecuritySSL(getBaseContext());

				URL curl = new URL(url);
				URLConnection urlconnection = curl.openConnection();

				// Define time out.
				urlconnection.setConnectTimeout(Constants.setConnectTimeout);
				urlconnection.setReadTimeout(Constants.setReadTimeout);

				// Conecta com o servidor.
				urlconnection.connect();

				// Recupera o tamanho do arquivo.
	            int lenghtOfFile = urlconnection.getContentLength();

				// Se o tamanho for 0 nao faz download ou a conexao nao existe.
				if (lenghtOfFile > 0){
					InputStream input = new BufferedInputStream(curl.openStream(), 8192);
	                OutputStream outputStream = new FileOutputStream(
	                                                getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +
	                                                "/databases/" + sFile.replace(".zip", ".db"));
					byte data[] = new byte[Constants.dataBufferDownload];
					int count;
					long total = 0;
					
	                while ((count = input.read(data)) != -1) {
	                    total += count;
	                    outputStream.write(data, 0, count);
	                }

	                outputStream.flush();
	                outputStream.close();
	                input.close();
				}

				// The partial copy is fetched only while 1stCarga.check exists.
				if (new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check").exists())
					DownloadFragmentoParcialDB(url);
			}
			catch (Exception error) {
				bError = true;
	        	
				// Dropping the marker makes the next run start without 1stCarga.check.
				File file1stDel = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
	    		file1stDel.delete();
	    		
	            Log.e("dw", "Update Version problem: " + error.toString());
				logger.error(error.getMessage(), error);
	        	new asyncLaunchDialogError("Erro ao realizar o download das tabelas. Tente novamente !").execute();
			}
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Void... progress) {}

	    /**
	     * Same download as above, saved as databases/partial_ plus the name with its slash
	     * stripped. /tbl_Fragmentos.zip becomes partial_tbl_Fragmentos.db, the name later opened
	     * through DBHelper.
	     */
	    private void DownloadFragmentoParcialDB(String url) {
	        int count;
	        try {
	            String sFile = url.substring(url.lastIndexOf("/"));
	            Log.d("dw", "Processando...");
	            SetMessageDialog("Processando...");
	            
	            bError = false; 
	                    
	            // Manipulação de certificado para acesso via HTTPS
	            Securitty.startSecuritySSL(getBaseContext());
	             
	            URL curl = new URL(url);
	            URLConnection urlconnection = curl.openConnection();
	            
	            // Define time out
	            urlconnection.setConnectTimeout(Constants.setConnectTimeout);
	            urlconnection.setReadTimeout(Constants.setReadTimeout);
	            
	            // Conecta com o servidor
	            urlconnection.connect();
	             
	            // Recupera o tamanho do arquivo
	            int lenghtOfFile = urlconnection.getContentLength();
                //Se o tamanho for 0 nao faz download ou a conexao nao existe.
                if (lenghtOfFile > 0){
                    InputStream input = new BufferedInputStream(curl.openStream(), 8192);
                    OutputStream outputStream = new FileOutputStream(
                                                    getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +
                                                    "/databases/partial_" + sFile.replace(".zip", ".db").replace("/", ""));
                    byte data[] = new byte[Constants.dataBufferDownload];
     
					long total = 0;
					
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        outputStream.write(data, 0, count);
                    }

                    outputStream.flush();
                    outputStream.close();
                    input.close();
                }
	        }
	        catch (Exception error) {
	        	bError = true;
	            Log.e("dw", "Update Version problem: " + error.toString());
				logger.error(error.getMessage(), error);
	        	new asyncLaunchDialogError("Erro ao realizar o download parcial das tabelas. Tente novamente !").execute();
	        }
	    }
		
		@Override
		protected void onPostExecute(Void result) {
			dismissDialog(1);
			// From here on, queries that use bandwitdh select LOW rows, including those in the
			// asyncDownloadFragmentos and MergeDBS started from this task.
			bandwitdh = "LOW";
			
			try {
				File file1ST = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
				File fileVersaoTabela = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/databases/tblVersaoTabela.db");

				// The version table is queued first when it is missing locally, so it is
				// downloaded like any fragment.
				if (!fileVersaoTabela.exists())
					file_url.add(_lista.get(0).getCaminhoPacote() + "/" + "tblVersaoTabela.zip");
				
				// Faz o download baseado na verificação da base.
				DBHelper _dbHelper = new DBHelper(getApplicationContext(), "tbl_Fragmentos.db");
				DBHelper _dbHelperVersao = new DBHelper(getApplicationContext(), "tblVersaoTabela.db");
				
				if (file1ST.exists() == false){
            		// Without the marker, every LOW row not yet downloaded is queued under its
            		// column 3 file name and the first entry's package path. Rows for A_LOW.zip
            		// and B_LOW.zip add P/A_LOW.zip and P/B_LOW.zip.
            		Cursor cursor = _dbHelper.getDb().rawQuery("SELECT * FROM tblVersaoTabelaFragmentos WHERE isDownloaded = 0 AND BandWidth = '" + bandwitdh + "'", null);
                	if (cursor != null) {
                    	if  (cursor.moveToFirst()) {
                    		while (cursor.isAfterLast() == false) {
                    			Boolean isDownloaded = (cursor.getInt(4) > 0) ? true : false;
                    			if (isDownloaded == false)
                    				file_url.add(_lista.get(0).getCaminhoPacote() + "/" + cursor.getString(3));
                    			
                    			cursor.moveToNext();
                    		}
                    	}
                	}
                	
                	cursor.close();
            	}
				else {

					DBHelper db = new DBHelper(getApplicationContext(), "partial_tbl_Fragmentos.db");
					DBHelper dbMerge = new DBHelper(getApplicationContext(), "tbl_Fragmentos.db");
					
					// This query only decides whether to merge. If the partial index has any row
					// for the first table at that version, its whole tblVersaoTabelaFragmentos is
					// appended once to tbl_Fragmentos.db through ATTACH, INSERT and DETACH.
					Cursor cursorMerge = db.getDb().rawQuery("select * from tblVersaoTabelaFragmentos " +
																"Where BandWidth = '" + bandwitdh + "' " +
																"AND TableName=? AND VersaoBase = " + _lista.get(0).getVersaoTabela(),
																new String[] { String.valueOf(_lista.get(0).getTabela()) });
		        	if  (cursorMerge.moveToFirst()) {
		        		if (cursorMerge.isAfterLast() == false) {
		        			String SAttachMerge = "ATTACH DATABASE '" + getApplicationContext().getDatabasePath("partial_tbl_Fragmentos.db").getPath() + "' AS toMerge;";
							String SInsertMerge = "INSERT INTO tblVersaoTabelaFragmentos SELECT * FROM toMerge.tblVersaoTabelaFragmentos;";
							String SDetachMerge = "DETACH DATABASE toMerge";
							
							dbMerge.getDb().execSQL(SAttachMerge);
							dbMerge.getDb().execSQL(SInsertMerge);
							dbMerge.getDb().execSQL(SDetachMerge);
								
							Log.d("dw", "Merging Fragmentos Parcial... Query: " + SAttachMerge);
							cursorMerge.moveToNext();
						}
		        	
		        		dbMerge.close();
		        	}
				    // For each server entry whose local version differs, the file named in column
				    // 2 is queued as name.zip. That table's pending LOW fragments follow it.
				    for (int i = 0; i < _lista.size(); i++) {
				    	Cursor c = _dbHelperVersao.getDb().rawQuery("SELECT * FROM tblVersaoTabela " +
	   												               	"WHERE Tabela=?", new String[] { String.valueOf(_lista.get(i).getTabela()) });

				    	if(c != null) {
				    		if (c.moveToFirst()) {
				    			// Verifica a atualização atual com a anterior.
				    			if (Integer.parseInt(c.getString(3)) != Integer.parseInt(_lista.get(i).getVersaoTabela())){
				    				try {
				    					file_url.add(_lista.get(0).getCaminhoPacote() + "/" + c.getString(2) + ".zip");
				    					Cursor cursor = _dbHelper.getDb().rawQuery("SELECT * FROM tblVersaoTabelaFragmentos " +
				    																	"WHERE IsDownloaded = 0 AND BandWidth = '" + bandwitdh + "' " +
				    																	"AND TableName=?", new String[] { String.valueOf(_lista.get(i).getTabela()) });
				    					if(cursor != null) {
				    						if  (cursor.moveToFirst())
				    							while (cursor.isAfterLast() == false) {
				    								Boolean isDownloaded = (cursor.getInt(4) != 0) ? true : false;
				    								if (isDownloaded == false)
				    									file_url.add(_lista.get(0).getCaminhoPacote() + "/" + cursor.getString(3));
				    								
				    								cursor.moveToNext();
				    							}
				    					}
				    						cursor.close();
				    				}
				    				catch (Exception error) {
				    					// A failure for one table shows the alert, but the loop
				    					// continues with the next table.
				    					Log.d("Error: ", error.getMessage());
										logger.error(error.getMessage(), error);
				    					new asyncLaunchDialogError("Erro ao realizar o download parcial das tabelas. Tente novamente !").execute();
			       	       		    }
				    			}
				    			
				    			c.close();
				    		}
				    	}
				    }
				}
				
				_dbHelper.close();
				_dbHelperVersao.close();
				
				// An empty queue means nothing to download, so the activity closes.
				if (!file_url.isEmpty()){
					new asyncDownloadFragmentos(file_url, bandwitdh).execute();
				}
				else
					finish();
			}
			catch (Exception error) {
				// Errors here are logged and close the activity without an alert.
				Log.d("Error: ", error.getMessage());
				logger.error(error.getMessage(), error);
				finish();
			}
		}

		public void SetMessageDialog(final String msg) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pDialog.setMessage(msg);
				}
			});
		}
	}
	
	/**
	 * Partial update. It downloads partial_tbl_Fragmentos.db, queues the fragments pending at its
	 * newest base version, and stores the base version in versionBase.check. It then hands the
	 * queue to asyncDownloadFragmentos.
	 */
	private class asyncDownloadParcialDB extends AsyncTask<Void, Void, Void> {
		/**
		 * Per-row flag reused inside the loop.
		 */
		private Boolean isDownloaded = false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			showDialog(1);
		}
		
		@Override
		protected Void doInBackground(Void... params) {	
        	try {
    			Log.d("dw", "Checando Resumo...");
	        	SetMessageDialog("Processando...");
	        	
	        	 // Download parcial da tabela de fragmentos.
				DownloadFragmentoParcialDB(urlFrag);
				
				Cursor cursor;
				// Opens the freshly downloaded partial index. The query below uses the current
				// bandwitdh, which is HIGH unless asyncDownloadFragmentosDB ran earlier.
				DBHelper _dbHelper = new DBHelper(getApplicationContext(), "partial_tbl_Fragmentos.db");
	     		
	        	// Faz o download baseado na verificação da base.
            	cursor = _dbHelper.getDb().rawQuery("SELECT * FROM tblVersaoTabelaFragmentos " +
            										"WHERE BandWidth = '" + bandwitdh + "' " +
            										"AND  isDownloaded = 0  " +
            										"AND VersaoBase = ( SELECT MAX(VersaoBase) FROM tblVersaoTabelaFragmentos )", null);
            		
	        	File fileVersaoTabela = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/databases/tblVersaoTabela.db");
				if (!fileVersaoTabela.exists())
					file_url.add(_lista.get(0).getCaminhoPacote() + "/" + "tblVersaoTabela.zip");

        		if  (cursor != null) {
                	if  (cursor.moveToFirst()) {
                		// Column 10 of the first matching row becomes the base version. With no
                		// rows, versionBase keeps its previous value, and that value is still
                		// written below.
                		versionBase = cursor.getInt(10);
                		
                		while (cursor.isAfterLast() == false) {
                			isDownloaded = (cursor.getInt(4) > 0) ? true : false;
                			
                			if (isDownloaded == false)
                				file_url.add(_lista.get(0).getCaminhoPacote() + "/" + cursor.getString(3));
	           				 
                			cursor.moveToNext();
                		}
                	}
        		}
            		
        		cursor.close();
        		
				try {
					File fileVersionBase = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/versionBase.check");
		        	// createNewFile does nothing when the file exists, and the stream then
		        	// overwrites its content. versionBase 7 writes the text "7", which the check
		        	// task parses on a later run.
		        	fileVersionBase.createNewFile();
					String val = String.valueOf(versionBase);
					byte bytesVal[] = val.getBytes();
					OutputStream fo = new FileOutputStream(fileVersionBase);
					fo.write(bytesVal);
					fo.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
        	}
        	catch (Exception error) {
        		// No alert here. With bError set, asyncDownloadFragmentos skips its downloads and
        		// its onPostExecute shows the alert.
        		bError = true;
        		Log.e("dw", "Partial update problem: " + error.toString());
        		logger.error(error.getMessage(), error);
        	}
        	
        	return null;
		}
		
		@Override
		protected void onProgressUpdate(Void... progress) {}
		
		/**
		 * Same partial_ naming as in asyncDownloadFragmentosDB: /tbl_Fragmentos.zip is saved as
		 * databases/partial_tbl_Fragmentos.db.
		 */
		private void DownloadFragmentoParcialDB(String url) {
	        int count;
	        try {
	            String sFile = url.substring(url.lastIndexOf("/"));
	            Log.d("dw", "Processando...");
	            SetMessageDialog("Processando...");
	            
	            bError = false; 
	                    
	            // Manipulação de certificado para acesso via HTTPS
	            Securitty.startSecuritySSL(getBaseContext());
	             
	            URL curl = new URL(url);
	            URLConnection urlconnection = curl.openConnection();
	            
	            // Define time out
	            urlconnection.setConnectTimeout(Constants.setConnectTimeout);
	            urlconnection.setReadTimeout(Constants.setReadTimeout);
	            
	            // Conecta com o servidor
	            urlconnection.connect();
	             
	            // Recupera o tamanho do arquivo
	            int lenghtOfFile = urlconnection.getContentLength();
                //Se o tamanho for 0 nao faz download ou a conexao nao existe.
                if (lenghtOfFile > 0){
                    InputStream input = new BufferedInputStream(curl.openStream(), 8192);
                    OutputStream outputStream = new FileOutputStream(
                                                    getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +
                                                    "/databases/partial_" + sFile.replace(".zip", ".db").replace("/", ""));
                    byte data[] = new byte[Constants.dataBufferDownload];
     
					long total = 0;
					
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        outputStream.write(data, 0, count);
                    }

                    outputStream.flush();
                    outputStream.close();
                    input.close();
                }
	        }
	        catch (Exception error) {
	        	bError = true;
                Log.d("Error: ", error.getMessage());
				logger.error(error.getMessage(), error);
	        	new asyncLaunchDialogError("Erro ao realizar o download parcial das tabelas. Tente novamente !").execute();
	        }
	    }
		
		@Override
		protected void onPostExecute(Void result) {	
            // Runs even after a failure; bError decides what the download task does.
            asyncDownloadFragmentos downloadFragmentos = new asyncDownloadFragmentos(file_url, bandwitdh);
            downloadFragmentos.execute();
		}

		public void SetMessageDialog(final String msg) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pDialog.setMessage(msg);
				}
			});
		}
	}
	
	/**
	 * Downloads the new application package to files/SmartApp.apk. On success it shows the install
	 * prompt with the server's version.
	 */
	private class asyncAutoUpdateApp extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(1);
		}

		@Override
		protected Void doInBackground(Void... f_url) {
			try {
				Log.d("dw", "Downloading APK...");
				SetMessageDialog("Baixando atualiza\ufffd\ufffdo...");
				
				bError = false; 
						
				// Manipulação de certificado para acesso via HTTPS
				Securitty.startSecuritySSL(getBaseContext());
				
				// Inicianliza parâmetros
				String sURL = _lista.get(0).getCaminhoPacote() + "/" + _lista.get(0).getArquivoPacote();
				// The URL is the first entry's package path plus its package file name.
				URL curl = new URL(sURL);
				URLConnection urlConn = curl.openConnection();
				
				// Define time out
				urlConn.setConnectTimeout(Constants.setConnectTimeout);
				urlConn.setReadTimeout(Constants.setReadTimeout);
				
				// Conecta com o servidor
				urlConn.connect();
				
				// Recupera o tamanho do arquivo
				int lenghtOfFile = urlConn.getContentLength();
	        	
	        	// A non-positive length ends in the exception thrown below, so the catch offers
	        	// retry or cancel.
	        	if (lenghtOfFile > 0) {
		            InputStream input = new BufferedInputStream(curl.openStream(), 8192);

		            // Output stream to write file
		            OutputStream output = new FileOutputStream(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/SmartApp.apk");

		            byte data[] = new byte[Constants.dataBufferDownload];
		            long total = 0;
		            int count;

		            while ((count = input.read(data)) != -1) {
		                total += count;
		                // writing data to file
		                output.write(data, 0, count);
		            }

		            // flushing output
		            output.flush();

		            // closing streams
		            output.close();
		            input.close();
	        	}
	        	else{
	        		dismissDialog(0);
	        		cancel(true);
	        		bError = true;
	        		throw new Exception("--ERROR" );
	        	}
			}
			catch (Exception error) {
				bError = true; 
				// Any failure shows the retry or cancel alert in place of the install prompt.
				new asyncLaunchDialogErrorAutoUpdate().execute();
	    		Log.e("dw", "Download AutoUpdate problem: " + error.toString());
				logger.error(error.getMessage(), error);
			}
					
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Void... progress) {}
		
		@Override
		protected void onPostExecute(Void result) {
			dismissDialog(1);

			// bError set in the catch keeps the install prompt from showing.
			if (!bError)
				new asyncLaunchDialogAutoUpdate(_lista.get(0).getVersaoAPK()).execute();
		}

		public void SetMessageDialog(final String msg) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pDialog.setMessage(msg);
				}
			});
		}
	}
	
	/**
	 * Final step of the chain. It copies each downloaded fragment database into its target
	 * database with ATTACH, INSERT SELECT and DETACH, and remembers each merged file for deletion.
	 * It then records new table versions, writes the completion markers, and closes the activity.
	 */
	private class MergeDBS extends AsyncTask<Void, Void, Void> {
		/**
		 * Replaced by the constructor with the caller's list.
		 */
		List<String> file_url = new ArrayList<String>();
		/**
		 * Absolute paths of merged fragment files; onPostExecute deletes them only when no error
		 * was flagged.
		 */
		List<String> fileNames = new ArrayList<String>();
		String BandWidth;

		public MergeDBS(String BandWidth, List<String> file_url) {
			this.BandWidth = BandWidth;
			this.file_url = file_url;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Swaps the percentage bar for the spinner while merging.
			dismissDialog(0);
			showDialog(1);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// After an earlier failure nothing is merged, and onPostExecute goes straight to the
			// error alert.
			if (!bError) {
				boolean exists;
		    	try {
		        	Log.d("dw", "Merging...");
		        	SetMessageDialog("Finalizando...");

		        	File file = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
		        	exists = file.exists();
		    	}
		    	catch (Exception error) {
		    		bError = true;

		    		File file1stDel = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
		    		file1stDel.delete();

		    		Log.e("dw", "Update Version problem: " + error.toString());
		    		logger.error(error.getMessage(), error);
		    		new asyncLaunchDialogError("Erro ao processar as informa\ufffd\ufffdes. Tente novamente !").execute();
		    		return null;
		    	}
				 
	        	// With the marker present, each queued URL is merged by file name. P/tmpl_T.zip
	        	// gives fileName tmpl_T.zip, table name T, and target database tmpl_T.db.
	        	if (exists) {
	        		try {
						Iterator<String> iterator = file_url.iterator();
						
						while (iterator.hasNext()){
							String item = iterator.next();
				        	String fileName = item.substring(item.lastIndexOf('/')+1, item.length());
	
				        	DBHelper db = new DBHelper(getApplicationContext(), "tbl_Fragmentos.db");
							if (!fileName.replace("tmpl_", "").replace(".zip", "").contains("tblVersaoTabela.db")){
								DBHelper dbDelete = new DBHelper(getApplicationContext(), fileName.replace(".zip",".db"));
			       			 	// tmpl_T.zip yields DELETE FROM T on tmpl_T.db, emptying the table
			       			 	// before rows are copied in. T_LOW_2.zip yields DELETE FROM
			       			 	// T_LOW_2, which contains LOW and is skipped.
			       			 	String sDelete = "DELETE FROM " + fileName.replace("tmpl_", "").replace(".zip", "");
			       			 	if (sDelete.contains("LOW") || sDelete.contains("HIGH")){
			       			 	}
			       			 	else {
			       			 		dbDelete.getDb().execSQL(sDelete);
			       			 		dbDelete.getDb().close();
			       			 	}
							}
						
							DBHelper dbMerge = new DBHelper(getApplicationContext(), fileName.replace(".zip", ".db"));
		            		
		            		// Selects the index rows for this table name at the newest VersaoBase
		            		// and the given BandWidth.
		            		Cursor c = db.getDb().rawQuery("select * from tblVersaoTabelaFragmentos " +
		
		            											"Where BandWidth = '" + BandWidth + "' AND " +
		            												  "TableName=? AND " +
			            											  "VersaoBase = ( SELECT MAX(VersaoBase) FROM tblVersaoTabelaFragmentos )",
			            											  new String[] { fileName.replace("tmpl_", "").replace(".zip", "") });
		
							if (c.moveToFirst()) {
								// Rows are merged only when the first row's file name contains LOW
								// or HIGH. Each row's database is attached, the table named in
								// column 5 is copied into dbMerge, and the alias is detached so
								// the next row can reuse toMerge.
								if (c.getString(3).replace(".zip", ".db").contains("LOW") || c.getString(3).replace(".zip", ".db").contains("HIGH")){
				            		while (c.isAfterLast() == false) {
				            			fileNames.add(getApplicationContext().getDatabasePath(c.getString(3).replace(".zip", ".db")).getPath());
				            			
				            			String SAttachHIGHLOW = "ATTACH DATABASE '" + getApplicationContext().getDatabasePath(c.getString(3).replace(".zip", ".db")).getPath() + "' AS toMerge;";
				            			String SInsertHIGHLOW = "INSERT INTO " + c.getString(5) + " SELECT * FROM toMerge." + c.getString(5) + ";";
				            			String SDetachHIGHLOW = "DETACH DATABASE toMerge";
				            			
				            			dbMerge.getDb().execSQL(SAttachHIGHLOW);
				            			dbMerge.getDb().execSQL(SInsertHIGHLOW);
				            			dbMerge.getDb().execSQL(SDetachHIGHLOW);
				            			
				        				Log.d("dw", "Merging... Query: " + SAttachHIGHLOW);
				            			c.moveToNext();
				            		}
								}
		            	
							}
							
							dbMerge.close();
							c.close();
							db.close();
						}
	        		}
	        		catch (Exception error) {
	        			// The marker is removed and the alert queued, and onPostExecute then also
	        			// takes its error branch.
	        			bError = true;

	        			Log.e("dw", "Download problem: " + error.toString());
	        			logger.error(error.getMessage(), error);

	        			File file1stDel = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
	        			file1stDel.delete();
	        			new asyncLaunchDialogError("Erro ao processar as informa\ufffd\ufffdes. Tente novamente !").execute();
	        		}
	        	} 
	        	else {
	        		try {
			        	// Without the marker, rows with TotalCount -1 name the target databases.
			        	// Rows of the same table name with any other TotalCount are the fragments
			        	// merged into them. Target tmpl_T.zip opens tmpl_T.db and looks up
			        	// TableName T.
			        	DBHelper db = new DBHelper(getApplicationContext(), "tbl_Fragmentos.db");
	                    Cursor cursor = db.getDb().rawQuery("select * from tblVersaoTabelaFragmentos Where TotalCount = -1 AND BandWidth = '" + BandWidth + "'", null);
	
	                    // Faz o merge das tabelas
	                    if  (cursor.moveToFirst()) {
	                    	while (cursor.isAfterLast() == false) {
				            	DBHelper dbMerge = new DBHelper(getApplicationContext(), cursor.getString(3).replace(".zip", ".db"));
			            		Cursor c = db.getDb().rawQuery("select * from tblVersaoTabelaFragmentos Where TableName=? AND TotalCount NOT IN(-1) " +
	                        											"AND BandWidth = '" + BandWidth + "';",
	                        											new String[] { cursor.getString(3).replace("tmpl_", "").replace(".zip", "") });
			            		
                                if (c.moveToFirst()) {
                                	while (c.isAfterLast() == false) {
	                        			fileNames.add(getApplicationContext().getDatabasePath(c.getString(3).replace(".zip", ".db")).getPath());

                                		String SAttach = "ATTACH DATABASE '" + getApplicationContext().getDatabasePath(c.getString(3).replace(".zip", ".db")).getPath() + "' AS toMerge;";
		                    			String SInsert = "INSERT INTO " + c.getString(5) + " SELECT * FROM toMerge." + c.getString(5) + ";";
		                    			String SDetach = "DETACH DATABASE toMerge";
		                    			
		                    			// The detach releases the toMerge alias before the next
		                    			// fragment is attached.
		                    			dbMerge.getDb().execSQL(SAttach);
		                    			dbMerge.getDb().execSQL(SInsert);
		                    			dbMerge.getDb().execSQL(SDetach);
		                    			
		                    			c.moveToNext();
		                    		}
			            		}
                                
                            dbMerge.close();  
	                    	cursor.moveToNext();
	                    	}
	                    }
	                    
					cursor.close();
					db.close();
	        		}
	        		catch (Exception error) {
	        			bError = true;

	        			File file1stDel = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
	        			file1stDel.delete();
	        			new asyncLaunchDialogError("Erro ao processar as informa\ufffd\ufffdes. Tente novamente !").execute();
	        		}
	            }
		    }
			
			return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {}
		
		@Override
		protected void onPostExecute(Void result) {        	
		    // Merged fragment files are deleted only when no error was flagged.
		    if (!bError){	
		    	Iterator<String> itDelete= fileNames.iterator();
	        	  
			   	while (itDelete.hasNext()){
			    	String itemDelete = itDelete.next();		    	 
			     	Log.d("del", "Deletando Base - " + itemDelete);
			     	File file = new File(itemDelete);
			     	file.delete();
			  	}
		   	
		    	File stCarga = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
	         	boolean exists1StCarga = stCarga.exists();
	         	// Without the marker, each server entry's table version is stored as Versao in
	         	// tblVersaoTabela.
	         	if (exists1StCarga == false){
			    	for (int i = 0; i < _lista.size(); i++) {
						try {
							 DBHelper db = new DBHelper(getApplicationContext(), "tblVersaoTabela.db");
							 
							 String sUpdate = "UPDATE tblVersaoTabela SET Versao = " + _lista.get(i).getVersaoTabela() + " " +
											  "WHERE Tabela = ?";
							 
							 db.getDb().execSQL(sUpdate, new Object[] { String.valueOf(_lista.get(i).getTabela()) });
							 
							 db.getDb().close();
						}
						catch (Exception error) {
							bError = true;
				
							File file1stDel = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
					   		file1stDel.delete();
							Log.e("dw", "Update Version problem: " + error.toString());
							logger.error(error.getMessage(), error);
					   		new asyncLaunchDialogError("Erro ao processar as informa\ufffd\ufffdes. Tente novamente !").execute();
					   	}
		         	}
	         	} 
	        	else {
	    			// With the marker, versions come from the partial index. Each pending row at
	    			// the newest base sets Versao for the table in column 5 to its column 10
	    			// value.
	    			DBHelper _dbHelper = new DBHelper(getApplicationContext(), "partial_tbl_Fragmentos.db");
	    				
	            	Cursor cursor = _dbHelper.getDb().rawQuery("SELECT * FROM tblVersaoTabelaFragmentos " +
																"WHERE BandWidth = '" + bandwitdh + "' " +
																"AND  isDownloaded = 0  " +
																"AND VersaoBase = ( SELECT MAX(VersaoBase) FROM tblVersaoTabelaFragmentos )", null);
	            	if (cursor != null) {
	                	if (cursor.moveToFirst()) {
	                		while (cursor.isAfterLast() == false) {
			                    try {
			         	         	DBHelper db = new DBHelper(getApplicationContext(), "tblVersaoTabela.db");
			         	         	String sUpdate = "UPDATE tblVersaoTabela SET Versao = " + cursor.getInt(10) + " " +
						 					  		 "WHERE Tabela = ?";
		
			         	        	db.getDb().execSQL(sUpdate, new Object[] { String.valueOf(cursor.getString(5)) });
									db.getDb().close();
	           	           		}
	           	            
			                    catch (Exception error) {
			                    	bError = true;
			               			File file1stDel = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
			               			file1stDel.delete();
			               			Log.e("dw", "Update Version problem: " + error.toString());
									logger.error(error.getMessage(), error);
			               			new asyncLaunchDialogError("Erro ao processar as informa\ufffd\ufffdes. Tente novamente !").execute();
			           	     	}
			                
			                cursor.moveToNext();
	                		}
	                	}
	            	}
	            	cursor.close();
	        	}

        		// Everything in this try, Errors included, is caught below and dropped without
        		// logging.
        		try {
					File file = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
					// Creates 1stCarga.check holding the text of versionBase when the file is
					// missing.
					if (file.exists() == false) {
						file.createNewFile();
						String val = String.valueOf(versionBase);
						byte bytesVal[] = val.getBytes();
						OutputStream fo = new FileOutputStream(file);
						fo.write(bytesVal);
						fo.close();
			        }
        			
        			try{
        				String version = "";
        				// UpdatedFinished.check records the installed version name after the
        				// tables are updated.
        				File fileFinish = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/UpdatedFinished.check");
        				version = SmartCommand.getVersionNameComplete(Atualizacao.this);
        				fileFinish.createNewFile();
        				byte bytesVal[] = version.getBytes();
        				OutputStream fo = new FileOutputStream(fileFinish);
        				fo.write(bytesVal);
        				fo.close();
        			} 
        			catch (Exception error) {
        				bError = true;
        		   		File file1stDel = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
        		   		file1stDel.delete();
                   	
        		   		Log.e("dw", "Update Version problem: " + error.toString());
        		   		logger.error(error.getMessage(), error);
        		   		
        		   		new asyncLaunchDialogError("Erro ao processar as informa\ufffd\ufffdes. Tente novamente !").execute();
        	   		}
        			
		        	dismissDialog(1);
		        	finish();
		    	}
	        	catch (Exception error) {}
	        	catch (Throwable error) {}
		    }
		    else{
		    	// Error branch: the marker is removed so the next launch starts without it, and
		    	// the alert is shown.
		    	bError = true;
		    	File file1stDel = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
		    	file1stDel.delete();		    	
	    		new asyncLaunchDialogError("Erro ao processar as informa\ufffd\ufffdes. Tente novamente !").execute();
		    }
        }

		public void SetMessageDialog(final String msg) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pDialog.setMessage(msg);
				}
			});
		}
	}
	
	/**
	 * Shows a one-button alert with msgError. The task does no background work; executing it
	 * places the dialog code in onPostExecute, which runs on the main thread. The button ends the
	 * process with System.exit(0).
	 */
	private class asyncLaunchDialogError extends AsyncTask<Void, Void, Void> {
		String msgError= "";
		private asyncLaunchDialogError(String MsgError){
			this.msgError= MsgError;
		}
		
		@Override
		protected void onPreExecute() {}

		@Override
		protected Void doInBackground(Void... f_url) {					
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Void... progress) {}
		
		@Override
		protected void onPostExecute(Void result) {	
			// Keeps bError true, so later tasks that test it skip their work.
			bError = true;
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(Atualizacao.this);
	   	 	
			// Setting Dialog Title
			alertDialog.setTitle("Atualiza\ufffd\ufffdo:");
			
			// Setting Dialog Message
			alertDialog.setMessage(msgError);
	 
			// Setting Positive Button
			alertDialog.setPositiveButton("Tentar Novamente", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					System.exit(0);
					System.runFinalizersOnExit(true);
				}
			});
		 
			// Showing Alert Message
			alertDialog.show();
		}
	}
	
	/**
	 * Alert after a failed APK download. Retry starts a new asyncAutoUpdateApp, while cancel shows
	 * a toast and launches the activity registered for the MENSAGEM action.
	 */
	private class asyncLaunchDialogErrorAutoUpdate extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {}

		@Override
		protected Void doInBackground(Void... f_url) {					
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Void... progress) {}
		
		@Override
		protected void onPostExecute(Void result) {	
			bError = true;
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(Atualizacao.this);
	   	 	
			// Setting Dialog Title
			alertDialog.setTitle("Atualiza\ufffd\ufffdo:");
			
			alertDialog.setMessage("Ocorreu um erro ao atualizar, o que voce deseja fazer?");
	 
			// Setting Positive Button
			alertDialog.setPositiveButton("Tentar novamente", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					Toast.makeText(getApplicationContext(), "Tentando realizar a atualiza\ufffd\ufffdo.", Toast.LENGTH_LONG).show();
					new asyncAutoUpdateApp().execute();
				}
			});
			
			alertDialog.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int arg1) {
					Toast.makeText(getApplicationContext(), "Atualiza\ufffd\ufffdo abortada.", Toast.LENGTH_LONG).show();
					new Thread() {
						public void run() {
							Intent intent = new Intent("MENSAGEM");
							// Starting an activity from the application context requires
							// FLAG_ACTIVITY_NEW_TASK.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getApplicationContext().startActivity(intent);
						}
					}.start();
					
				}
			});
		 
			// Showing Alert Message
			alertDialog.show();
		}
	}
	
	/**
	 * Install prompt for the downloaded APK, showing the server's version.
	 */
	private class asyncLaunchDialogAutoUpdate extends AsyncTask<Void, Void, Void> {
		String version="";
		private asyncLaunchDialogAutoUpdate(String Version){
			this.version = Version;
		}
		
		@Override
		protected void onPreExecute() {}

		@Override
		protected Void doInBackground(Void... f_url) {					
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Void... progress) {}
		
		@Override
		protected void onPostExecute(Void result) {	
			bError = true;
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(Atualizacao.this);
			
			// Setting Dialog Title
			alertDialog.setTitle("Atualiza\ufffd\ufffdo:");
			
			alertDialog.setMessage("H\ufffd uma vers\ufffdo do sistema dispon\ufffdvel. Vers\ufffdo: " + version);
			
			alertDialog.setPositiveButton("Atualizar Agora", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					Toast.makeText(getApplicationContext(), "Realizando a atualiza\ufffd\ufffdo do sistema.", Toast.LENGTH_LONG).show();
					Runtime runtime;

					try{
						// Mode 644 gives other users read access to the APK in the app's files
						// directory, which the installer opened below reads through a file URI.
						String command = "chmod 644 " + getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/SmartApp.apk";
						  
						runtime = Runtime.getRuntime();
						
						runtime.exec(command);
					}
					catch(IOException e){
						try {
							// The rethrown exception is caught at once, so a failing chmod is only
							// logged.
							throw e;
						}
						catch (IOException e1) {
							Log.e("Se", "Permission problem: " + e.toString());
						}
					}		
					
			        try {
			        	String versionName = version;
			        	File file = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/version.check");

		        	 	// version.check receives the offered server version, which a later launch
		        	 	// compares with the installed version name.
		        	 	file.createNewFile();
						byte bytesVal[] = versionName.getBytes();
						OutputStream fo = new FileOutputStream(file);
						fo.write(bytesVal);
						fo.close(); 
						
			        } 
			        catch (Exception e) {
			            e.printStackTrace();
			        }
					
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Opens the package installer through ACTION_VIEW with the APK MIME type, and
					// the activity then finishes.
					i.setDataAndType(Uri.fromFile(new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/SmartApp.apk")), "application/vnd.android.package-archive");
					getApplicationContext().startActivity(i);
					
					finish();
				}
			});

			alertDialog.show();
		}
	}
}
