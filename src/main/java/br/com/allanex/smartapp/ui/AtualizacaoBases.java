/*
 * Runs the update screen, which can install a newer application package and brings the local
 * fragment databases up to date. It asks a remote service for update metadata. When the installed
 * version name differs from the server's APK version, it offers to download and install the new
 * package. Otherwise it compares the server's JSON list of bases with a cached copy to decide
 * whether a partial update is needed. The rest of the work is a chain of AsyncTasks, each usually
 * started from the previous one's onPostExecute: fetch the fragment index database, collect
 * pending fragment URLs, download each fragment with resume support, then merge fragment rows into
 * table databases through ATTACH. State between runs lives in marker files under the app's files
 * directory and in static fields that every task reads and writes. Most paths end by rewriting the
 * JSON cache, deleting the partial index and resume marker, and then either opening MENU_MAIN
 * (when started from login) or finishing.
 */
package br.com.allanex.smartapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smartapp.R;
import br.com.allanex.smartapp.business.LogsBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.AtualizacaoResposta;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.util.AllCapsButton;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Connectivity;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.PrefsHelper;
import br.com.allanex.smartapp.util.ServiceWCF;
import br.com.allanex.smartapp.util.SmartCommand;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;

/**
 * RoboGuice applies R.layout.atualizacao as the content view from this annotation during onCreate,
 * so no setContentView call appears here. The Runnable interface is met by an empty run method,
 * and no thread is started with this instance.
 */
@ContentView(R.layout.atualizacao)
public class AtualizacaoBases extends RoboActivity implements Runnable {
    /**
     * Horizontal bar shown while the APK downloads. asyncAutoUpdateApp sets its maximum to the
     * content length divided by Constants.factorMb and adds one per buffer read; with a factor of
     * 1000, for example, a 5,500-byte file gives a maximum of 5 through integer division.
     */
    public ProgressDialog progressDialog;
    
    /**
     * Holds this activity for asyncLaunchDialogAutoUpdate, which builds its upgrade Dialog and
     * reads string resources through it.
     */
    public Activity act;
    LogsBusiness logsBll;
    private static final String TAG = AtualizacaoBases.class.getSimpleName();
    /**
     * Static, so it lasts for the whole process, not just this activity instance. Once a merge
     * failure on a matching device name sets it, later failures no longer trigger the early exit
     * from the merge.
     */
    private static boolean erroMerge = false;	
    /**
     * Dialog most recently built by onCreateDialog. Every SetMessageDialog helper and the fragment
     * progress updates write to this one reference, so a message always lands on whichever dialog
     * was created last.
     */
    private ProgressDialog pDialog;
    /**
     * A value of 1 makes later tasks use partial_tbl_Fragmentos.db; any other value makes them use
     * tbl_Fragmentos.db. The check task sets it to 1 when the first-load marker exists or after it
     * fetches the partial index.
     */
    private static int isTypeDownload = 0;
    /**
     * Number of index rows with isDownloaded = 0 for the current bandwidth. Zero means nothing is
     * pending, and the fragment download loop lowers it by one for each fragment it marks as
     * downloaded.
     */
    private static int totalFrags = 0;
    /**
     * Name of the fragment index database opened by the check, collection, fragment-count and
     * merge steps. It is reassigned from isTypeDownload before the partial download starts.
     */
    private static String dbName = "partial_tbl_Fragmentos.db";
    /**
     * True when the server JSON differs from the cached JSON in base count or in any base version,
     * or when a rerun was requested. While true, it blocks the shortcuts that end the flow when
     * the finished marker exists.
     */
    private static Boolean isUpdatePartial = false;
    /**
     * Raw JSON returned by the update service. It is written to fileCacheJSON when a flow ends, so
     * the next check compares against it.
     */
    private static String objJsonAtualizacaoServer = "";
    /**
     * Last line read from cacheupdate.json by the check task. It is reset to empty before each
     * read.
     */
    private static String objJsonAtualizacaoCache = "";
    /**
     * Assigned only in asynChecaAtualizacao.doInBackground. The cache writes in the other tasks
     * use whatever File this holds at that moment.
     */
    private static File fileCacheJSON;


    /**
     * Matched against the BandWidth column in every index query. The merge cleanup also deletes
     * every database file whose name contains LOW.
     */
    private String bandwitdh = "LOW";


    private PrefsHelper prefs;

    /**
     * URL of tbl_Fragmentos.zip under the first update entry's package path. The check task builds
     * it, and it is used to fetch the fragment index database.
     */
    private String urlFrag = "";

    /**
     * URLs of fragments still to download, each built from the package path, a slash and the index
     * row's file-name column. The same list object is handed to asyncDownloadFragmentos and
     * MergeDBS, so one task's additions are seen by the next.
     */
    private List<String> file_url = new ArrayList<String>();

    /**
     * Log4j logger keyed to the Atualizacao class. onCreate configures Log4j before anything logs
     * through it.
     */
    private final Logger logger = Logger.getLogger(Atualizacao.class);

    /**
     * Update entries returned by the service. Only element 0 is read, for the APK version, the
     * package path and the APK file name, so the list needs at least one item before those reads.
     */
    private List<br.com.allanex.smartapp.entities.Atualizacao> _lista = new ArrayList<br.com.allanex.smartapp.entities.Atualizacao>();
    /**
     * Taken from column index 10 of the first pending index row. It is written to
     * versionBase.check and, on the first completed merge, to 1stCarga.check.
     */
    private int versionBase = 0;
    /**
     * Set after onPostExecute re-runs the check following a version.check mismatch. While true,
     * check errors show an error dialog, and the post-check branch that launches the downloads is
     * skipped.
     */
    private Boolean bAutoUpdate = false;
    /**
     * Failure flag shared by every task. Several stages clear it when they start real work and set
     * it on failure, and the onPostExecute handlers read it to choose between continuing the chain
     * and showing an error.
     */
    private Boolean bError;
    /**
     * Tells the check task's onPostExecute to go on to the fragment stages; it is set only when
     * the installed and server APK versions match.
     */
    private Boolean isUpdating = false;
    /**
     * Intent extra that forces a partial update even when the cached and server base lists have
     * the same length and versions.
     */
    private boolean permiteAtualizarNovamente = false;    
    /**
     * Intent extra; when true, each exit path opens the MENU_MAIN activity before closing this
     * screen.
     */
    private boolean login = false;
    /**
     * Helper built with this activity at field initialisation. It supplies the string comparison,
     * date and time formatting, and device name used below.
     */
    private Biblio biblio = new Biblio(this);

    /**
     * Reads the intent extras, configures logging and, when the internet is reachable, starts
     * asynChecaAtualizacao. Offline, it reads version.check: if its last line matches the running
     * version name, it writes the JSON cache, removes the partial index and resume marker, and
     * leaves the screen. If it does not match, it tests connectivity once more before starting the
     * check. Any exception is logged, and the activity stays open with no task running.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;	
        prefs = new PrefsHelper(this);    


        // Created up front so the upgrade dialog's button can configure and show it before the APK
        // download starts.
        progressDialog = new ProgressDialog(this);
        try {

            Intent it = getIntent();
            Bundle params = it.getExtras();
            // getBoolean returns false for a missing key, so both flags stay false when the extra
            // is absent.
            if(params!=null){            	
            	permiteAtualizarNovamente = params.getBoolean("permiteAtualizarNovamente");
            	login = params.getBoolean("login");            	
            }
            

        	logsBll = new LogsBusiness(this);

            //Configurando os LOGS
            ConfigureLog4J.configure(getApplicationContext());

            // This local Biblio, built on the application context, shadows the field for the rest
            // of onCreate.
            Biblio biblio = new Biblio(getApplicationContext()); 

            // Online, every decision moves to the check task, whose service call and file work run
            // off the UI thread.
            if (Connectivity.isConnectedInternet(getApplicationContext())) {
                new asynChecaAtualizacao().execute();   
            }
            else
            {          		
        		// The files directory's parent is the app's data root, so this resolves to
        		// files/version.check. Every marker file and database path in this class is built
        		// the same way.
        		File fileCheckVersion = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/version.check");
        		if(fileCheckVersion.exists())
            	{            		
                    String versionFile = null;	
					try {
						FileReader fReader = new FileReader(fileCheckVersion);
						BufferedReader bReader = new BufferedReader(fReader);
						String strLine;
			            // Keeps only the last line read. A one-line file yields that line; an
			            // empty file leaves versionFile null.
			            while( (strLine = bReader.readLine()) != null  ){
			            	versionFile = strLine; 
			            }		     		            
					} catch (IOException e) {		
						e.printStackTrace(System.err);
					}	    
					String versionName = SmartCommand.getVersionNameComplete(this);					
					// A match means the stored version equals the installed one, so no package
					// update is pending and the offline run ends without touching the fragments.
					if (biblio.comparaString(versionFile,versionName)) 
					{	
			            //Grava Cache do JSON
                        try {
                            // Writes whatever objJsonAtualizacaoServer holds at this point. That
                            // is the empty string unless a check task has already run in this
                            // process.
                            fileCacheJSON.createNewFile();
                            byte[] bytesVal = objJsonAtualizacaoServer.getBytes();
                            OutputStream fo = new FileOutputStream(fileCacheJSON);
                            fo.write(bytesVal);
                            fo.close(); 
                        } catch (Exception e){

                        }
						
						//Remove o banco parcial e o marcador de retomada
	                    File fileDel = new File( getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +  "/databases/partial_tbl_Fragmentos.db");			        		
			    		// File.delete returns false without throwing when the file is missing, so
			    		// these cleanups need no existence check.
			    		fileDel.delete();
			    		File fileinResume = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/isInResume.check");
		        		fileinResume.delete();
		        		
		        		//Verifica se foi chamado no inicio da apliciacao do Login ou nao
		        		if(login)
		        		{	
				        	//Vai para o MenuMain
		                    Intent intent = new Intent("MENU_MAIN");
			                // MENU_MAIN is an intent action resolved by whichever activity
			                // declares it. overridePendingTransition(0, 0) removes the switch
			                // animation.
			                startActivity(intent);		
				    		overridePendingTransition(0, 0);
				    		finish();
		        		} else {		        			                	
				    		overridePendingTransition(0, 0);
				    		finish();
		        		}
					} else {
						//Mas se tiver conectado, ele atualiza
						if(Connectivity.isConnectedInternet(getApplicationContext()))
							new asynChecaAtualizacao().execute();
					}
            	}
            }
            
        } catch (Exception e) {
        	Log.d("Error: ", e.getMessage());

        	// Errors are reported to both the Android log and Log4j, and the screen stays visible
        	// with no update running.
        	logger.error(e.getMessage(), e);
        }

    }

    /**
     * Builds the ProgressDialog for each id passed to showDialog: 0 wait (horizontal), 1
     * processing, 2 package download, 3 download without packages, 4 table download, 5 check, 6
     * auto update. Each case stores the dialog in pDialog and shows it before returning it, and an
     * unknown id returns null. removeDialog(id) in the tasks discards the cached instance, so the
     * next showDialog(id) comes back here and pDialog is repointed.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                try {
                    pDialog = new ProgressDialog(this);
                    pDialog.setMessage(getString(R.string.str_alert_wait));
                    pDialog.setIndeterminate(false);
                    pDialog.setMax(100);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    // Not cancelable, so the back key cannot dismiss it while a background step is
                    // running.
                    pDialog.setCancelable(false);
                    pDialog.show();
                    return pDialog;
                } catch (Exception ex) {
                    String te = ex.getMessage();
                    // The empty-string prefix turns a null exception message into the text "null",
                    // so Log.e always gets a string.
                    Log.e(TAG, "" + te);
                    return null;
                }
            case 1:
                try {
                    pDialog = new ProgressDialog(this);
                    pDialog.setMessage(getString(R.string.str_alert_processing));
                    pDialog.setIndeterminate(false);
                    pDialog.setMax(100);
                    pDialog.setProgressStyle(-1);                    
                    // Of all the ids, only 1, the merge dialog, is left cancelable by the user.
                    pDialog.setCancelable(true);
                    pDialog.show();
                    return pDialog;
                } catch (Exception ex) {
                    String te = ex.getMessage();
                    Log.e(TAG, "" + te);
                    return null;
                }
            case 2:
                try {
                    pDialog = new ProgressDialog(this);
                    pDialog.setMessage(getString(R.string.str_alert_download_packeges));
                    pDialog.setIndeterminate(false);
                    pDialog.setMax(100);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pDialog.setCancelable(false);
                    pDialog.show();
                    return pDialog;
                } catch (Exception ex) {
                    String te = ex.getMessage();
                    Log.e(TAG, "" + te);
                    return null;
                }
            case 3:
                try {
                    pDialog = new ProgressDialog(this);
                    pDialog.setMessage(getString(R.string.str_alert_download_packeges_no));
                    pDialog.setIndeterminate(false);
                    pDialog.setMax(100);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pDialog.setCancelable(false);
                    pDialog.show();
                    return pDialog;
                } catch (Exception ex) {
                    String te = ex.getMessage();
                    Log.e(TAG, "" + te);
                    return null;
                }

            case 4:
                try {
                    pDialog = new ProgressDialog(this);
                    pDialog.setMessage(getString(R.string.str_alert_download_tables));
                    pDialog.setIndeterminate(false);
                    pDialog.setMax(100);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pDialog.setCancelable(false);
                    pDialog.show();
                    return pDialog;

                } catch (Exception ex) {
                    String te = ex.getMessage();
                    Log.e(TAG, "" + te);
                    return null;
                }
            case 5:
                try {
                    pDialog = new ProgressDialog(this);
                    pDialog.setMessage(getString(R.string.str_alert_check));
                    pDialog.setIndeterminate(false);
                    pDialog.setMax(100);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pDialog.setCancelable(false);                
                    pDialog.show();
                    return pDialog;

                } catch (Exception ex) {
                    String te = ex.getMessage();
                    Log.e(TAG, "" + te);
                    return null;
                }
                
            case 6:
                try {
                    pDialog = new ProgressDialog(this);
                    pDialog.setMessage(getString(R.string.str_alert_auto_update));
                    pDialog.setIndeterminate(false);
                    pDialog.setMax(100);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pDialog.setCancelable(false);                
                    pDialog.show();
                    return pDialog;

                } catch (Exception ex) {
                    String te = ex.getMessage();
                    Log.e(TAG, "" + te);
                    return null;
                }

            default:
                return null;

            
        }
    }

    /**
     * Empty body that satisfies Runnable. No thread is created with this activity as its target.
     */
    @Override
    public void run() {
    }

    /**
     * Called from asyncAutoUpdateApp.onPostExecute, on the UI thread, after a download that passed
     * the signature check. It makes the APK world-readable, stores the server's version in
     * version.check and hands the file to the package installer before closing the screen.
     */
    public void messagePosDownload(String version) {

  	
    	Intent intent;
        Toast.makeText(getApplicationContext(), getString(R.string.str_alert_performing_the_system_update), Toast.LENGTH_LONG).show();   	
        
    	try {
    		// Mode 644 lets processes other than the app, such as the installer, read the file in
    		// private storage. Runtime.exec starts the command and returns without waiting for it
    		// to finish.
    		String command = "chmod 644 " + getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/SmartApp.apk";   
    		Runtime.getRuntime().exec(command);   	        		
    	} catch (IOException e) {
    		try {
    			// The caught exception is rethrown and immediately caught again, so the net effect
    			// is a single error log line.
    			throw e;
    		} catch (IOException e1) {
    			Log.e("Se", "Permission problem: " + e.toString());
    		}					
    	} 
    	
        //Grava novo version no arquivo de versão
  	  	try {            
  	        // Stores the version reported by the server, not the installed one. After
  	        // installation, the next offline start compares this value with the new version name.
  	        File file = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/version.check");
  	        file.createNewFile();	        
  	        byte[] bytesVal = version.getBytes();
  	        OutputStream fo = new FileOutputStream(file);
  	        fo.write(bytesVal);
  	        fo.close();		        
  	    } catch (Exception e){
  	        e.printStackTrace();
  	    }    	
    
    	intent = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application
		// context rather than from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
		// The package-archive MIME type together with the file URI makes ACTION_VIEW open the
		// system installer for SmartApp.apk.
		intent.setDataAndType(Uri.fromFile(new File( getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/SmartApp.apk")),"application/vnd.android.package-archive");				
		getApplicationContext().startActivity(intent);     		

		overridePendingTransition(0, 0);            		
		
		finish();
    }

    @Override
    public void onBackPressed() {
		// Closes the screen without an exit animation. The upgrade dialog's cancel button also
		// calls this method.
		finish();	
		overridePendingTransition(0, 0);		
    }

    /**
     * Returns true only when the archive at apkPath parses, declares this app's package name and
     * carries the same set of signing certificates as the installed app. Comparing sets ignores
     * order: installed {A, B} against downloaded {B, A} passes, while {A} against {A, B} fails. An
     * unreadable archive, absent signatures or a different package name gives false.
     */
    private boolean assinaturaConfere(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo baixado = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (baixado == null || baixado.signatures == null || !getPackageName().equals(baixado.packageName))
            return false;
        try {
            PackageInfo atual = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return new HashSet<Signature>(Arrays.asList(atual.signatures)).equals(new HashSet<Signature>(Arrays.asList(baixado.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * AsyncTask used only to reach the UI thread from a worker: doInBackground does nothing, and
     * the alert is built in onPostExecute. Its retry button starts a fresh asyncAutoUpdateApp. Its
     * cancel button shows a toast and opens the MENSAGEM activity without finishing this one.
     */
    private class asyncLaunchDialogErrorAutoUpdate extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {

        }

        protected Void doInBackground(Void... x) {

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... x) {


        }

        @Override
        protected void onPostExecute(Void x) {

            try {
                // Marks the run as failed before the user chooses, so code that checks bError does
                // not treat the update as completed.
                bError = true;

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AtualizacaoBases.this);

                // Setting Dialog Title
                alertDialog.setTitle(getString(R.string.str_dialog_title_update));  
                // Setting Dialog Message
                alertDialog.setMessage(getString(R.string.str_alert_an_error_ocurred_while_updating));

                alertDialog.setPositiveButton(getString(R.string.str_btn_try_again), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), getString(R.string.str_label_trying_to_perform_the_update), Toast.LENGTH_LONG).show();
                        // A retry reuses _lista from the last check, so it downloads the same
                        // package path and file name again.
                        new asyncAutoUpdateApp().execute();
                    }
                });

                alertDialog.setNegativeButton(getString(R.string.str_btn_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // O Toast precisa ser exibido na thread de interface
            			AtualizacaoBases.this.runOnUiThread(new Runnable() {
                            @Override
        					public void run() {
                                Toast.makeText(getApplicationContext(), getString(R.string.str_label_update_aborted), Toast.LENGTH_LONG).show();
                                Intent intent = new Intent("MENSAGEM");
    			        		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			        		getApplicationContext().startActivity(intent);									
                            }
                        });                        
                    }
                });                
                // Showing Alert Message
                alertDialog.show();
            } catch (Exception ex) {

            }
        }
    }
    /**
     * Shows msgError in an alert built on the UI thread. Its single button opens the MENSAGEM
     * activity and finishes this one, so each error path that launches this task ends the update
     * screen once the user taps it.
     */
    private class asyncLaunchDialogError extends AsyncTask<Void, Void, Void> {

        /**
         * Message text supplied by the caller. Most callers pass a string resource, some with the
         * name of the failing stage appended.
         */
        String msgError = "";

        private asyncLaunchDialogError(
                String MsgError) {

            msgError = MsgError;

        }

        protected void onPreExecute() {

        }

        protected Void doInBackground(Void... x) {

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... x) {

            ;

        }

        @Override
        protected void onPostExecute(Void x) {

            try {
                bError = true;

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AtualizacaoBases.this);

                // Setting Dialog Title
                alertDialog.setTitle(getString(R.string.str_dialog_title_update));

                // Setting Dialog Message
                alertDialog.setMessage(msgError);

                alertDialog.setPositiveButton(getString(R.string.str_btn_try_again), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent("MENSAGEM");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                        finish();
                        overridePendingTransition(0, 0);    
                    }
                });

                // Showing Alert Message
                alertDialog.show();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Replaces the check dialog with a custom upgrade prompt built from material_dialog_upgrade.
     * Upgrade shows the horizontal progressDialog and starts asyncAutoUpdateApp. Cancel closes the
     * prompt and the screen through onBackPressed.
     */
    private class asyncLaunchDialogAutoUpdate extends AsyncTask<Void, Void, Void> {

        String version = "";

        private asyncLaunchDialogAutoUpdate(
                String Version) {

            version = Version;

        }

        protected void onPreExecute() {

        }

        protected Void doInBackground(Void... x) {

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... x) {

            ;

        }

        @Override
        protected void onPostExecute(Void x) {

            try {
                bError = true;       
                
                // pDialog is the check dialog (id 5) at this point; dismissing it clears the
                // screen before the prompt appears.
                pDialog.dismiss();
                
    			final Dialog myDialog = new Dialog(act);
				myDialog.setContentView(R.layout.material_dialog_upgrade);
				myDialog.setTitle(act.getResources().getString(R.string.str_dialog_title_update));

                TextView content = (TextView) myDialog.findViewById(R.id.txtContent);
                // Shows only the part before the first hyphen; a version of 3.2.1-45, for example,
                // is displayed as 3.2.1.
                String[] separated = _lista.get(0).getVersaoAPK().split("-");
				content.setText(act.getResources().getString(R.string.str_dialog_context_there_is_a_version)+" "+separated[0]);

				AllCapsButton btnOk = (AllCapsButton) myDialog.findViewById(R.id.btnOption1);
				btnOk.setVisibility(View.VISIBLE);
				btnOk.setTextUppercase(act.getResources().getString(R.string.str_btn_upgrade));
				btnOk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The bar is configured and shown before the download starts, so the first
						// progress increments have a visible dialog.
						progressDialog.setMessage(getResources().getString(R.string.str_dialog_content_download_new_version));
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setCancelable(false);
                        progressDialog.show();

						// execute returns immediately, so the prompt closes while the download is
						// still running.
						new asyncAutoUpdateApp().execute();
						myDialog.dismiss();
					}
				});

    			AllCapsButton btnCancel = (AllCapsButton) myDialog.findViewById(R.id.btnOption2);
				btnCancel.setTextUppercase(act.getResources().getString(R.string.str_btn_cancel));
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
                        onBackPressed();
					}
				});   
				
				myDialog.show();
                
			} catch (Exception ex) {
            }
        }
    }  
    
	/**
	 * Downloads the APK named by the first update entry into files/SmartApp.apk and rejects it
	 * unless assinaturaConfere accepts it. Any failure, including an unknown or zero content
	 * length, sets bError, opens the retry dialog and writes a row to tblLog.db. onPostExecute
	 * installs only when bError is still false.
	 */
	private class asyncAutoUpdateApp extends AsyncTask<Void, Void, Void> {
		
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
        }

        @Override
        protected Void doInBackground(Void... x) {
        	
        	try {
        		Log.d("dw", "Downloading APK...");
        		SetMessageDialog(getString(R.string.str_alert_please_wait));        	
                // Cleared here because the error dialog and the previous attempt both set it to
                // true.
                bError = false;

                //Download do APK do sistema
                String sURL = _lista.get(0).getCaminhoPacote()+"/"+_lista.get(0).getArquivoPacote();

                URL curl = new URL(sURL);
                URLConnection connection = curl.openConnection();    
                connection.setConnectTimeout(Constants.setConnectTimeout);
                connection.setReadTimeout(Constants.setReadTimeout);

                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();

                // getContentLength returns -1 when the server sends no length. Both that and 0 are
                // thrown into the catch block below, which reports the failure.
                if (lenghtOfFile <= 0) {
                    removeDialog(0);
                    // After cancel(true), the framework calls onCancelled instead of onPostExecute
                    // for this task.
                    cancel(true);
                    bError = true;
                    throw new Exception("--ERROR");
                }
                	
                progressDialog.setProgress(0);
                // Integer division by Constants.factorMb sets the bar's maximum, while each read
                // below adds 1 to the progress.
                int valueF = lenghtOfFile/Constants.factorMb;
                progressDialog.setMax(valueF);
                	
                // download the file
                InputStream input = new BufferedInputStream(curl.openStream(), 8192);
                OutputStream output = new FileOutputStream(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/SmartApp.apk");

                byte data[] = new byte[Constants.dataBufferDownload];
                long total = 0;

                int count;                    
                // Each read adds exactly one step to the bar, whatever the number of bytes it
                // returned.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);
                    progressDialog.incrementProgressBy(1);
                }

                output.flush();
                output.close();
                input.close();		    

                // The signature check runs after the streams are closed, so the parser sees the
                // complete file. On a mismatch the file is deleted before the error is thrown.
                String apkPath = getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/SmartApp.apk";
                if (!assinaturaConfere(apkPath)) {
                    new File(apkPath).delete();
                    throw new Exception("APK signature mismatch");
                }
        	}
        	catch (Exception e) {
        		bError = true;
        		// Launched from the worker thread; the alert itself is built in that task's
        		// onPostExecute.
        		new asyncLaunchDialogErrorAutoUpdate().execute();                	        	
        		Log.e("dw", "Download AutoUpdate problem: " + e.toString());	
    			logger.error(e.getMessage(), e);
    			DBHelper db = new DBHelper(AtualizacaoBases.this, "tblLog.db");                		
    			// Parameters fill the message, a dd/MM/yy HH:mm:ss timestamp and the current user
    			// id; the literals fill the remaining columns.
    			String SInsert = "INSERT INTO tblLog VALUES (NULL,?,?,0,'0',?);";	
        		db.getDb().execSQL(SInsert, new Object[] {
        				"Atualiza\ufffd\ufffdo: Download AutoUpdate problem: " + e.toString(),
        				biblio.retornaDataAtualString("dd/MM/yy") + " " + biblio.retornaHoraAtual("HH:mm:ss"),
        				String.valueOf(Usuarios._Usuario) });		
        	}
			return null;
        }
		
        @Override
        protected void onProgressUpdate(Void... x) {
        	
        }

        @Override
        protected void onPostExecute(Void x) {

        	// Dismissed on both outcomes; only a download that did not set bError goes on to
        	// installation.
        	progressDialog.dismiss();	
        	if (!bError)
        		messagePosDownload(_lista.get(0).getVersaoAPK());

        }
    
        /**
         * Posts the text change to the UI thread because it is called from doInBackground. It
         * targets pDialog, the dialog created most recently.
         */
        public void SetMessageDialog(final String msg) {
            AtualizacaoBases.this.runOnUiThread(new Runnable() {
                public void run() {
                    pDialog.setMessage(msg);
                }
            });
        }         
		
	}
	
    //Verifica atualização
    private class asynChecaAtualizacao extends AsyncTask<Void, Void, Void> {

        /**
         * Shows the check dialog (id 5) on the UI thread before the service call begins.
         */
        protected void onPreExecute() {
        	
            super.onPreExecute();
            showDialog(5);
            
        }

        /**
         * Fetches the update metadata and diverts to the upgrade prompt when the installed version
         * name differs from the server's APK version. Otherwise it compares the server and cached
         * JSON to set isUpdatePartial. It then returns early in the finished, non-partial,
         * no-merge state, or it fetches the fragment index, counts pending fragments and sets
         * isTypeDownload so onPostExecute can schedule the downloads. Errors cancel the task, so
         * onPostExecute does not run.
         */
        protected Void doInBackground(Void... params) {        	
        	try {
        		Log.d("dw", getResources().getString(R.string.str_alert_searching_to_update));
        		SetMessageDialog(getString(R.string.str_alert_searching_to_update));
                ServiceWCF _wcf = new ServiceWCF(getApplicationContext());	   
                                
                AtualizacaoResposta updateDatabaseModel = _wcf.BuscarAtualizacaoSistema();
                _lista = updateDatabaseModel.getListAtualizacao();	
                
                //Implementando autoUpdate do aplicativo
                if (!biblio.comparaString(SmartCommand.getVersionNameComplete(AtualizacaoBases.this), _lista.get(0).getVersaoAPK()))
                {            	
                	new asyncLaunchDialogAutoUpdate(_lista.get(0).getVersaoAPK()).execute();
                	return null;
                }
                
                objJsonAtualizacaoServer = updateDatabaseModel.getResultado();
                // Reset before reading, so it stays empty when the cache file is missing or has no
                // lines.
                objJsonAtualizacaoCache = ""; 	          

                // Holds the JSON from the last completed or abandoned run. When it is missing,
                // this is treated as the first check: the server JSON is written at once and
                // nothing is read back.
                fileCacheJSON = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/cacheupdate.json");
                if(fileCacheJSON.exists())
            	{            		
					try {
						FileReader fReader = new FileReader(fileCacheJSON);
						BufferedReader bReader = new BufferedReader(fReader);
						String strLine;
			            // Only the last line is kept, so the cache is read as a single-line JSON
			            // document.
			            while( (strLine = bReader.readLine()) != null  ){
			            	objJsonAtualizacaoCache = strLine; 
			            }		     		            
			            bReader.close();
					} catch (IOException e) {		
						e.printStackTrace(System.err);
					}	    
            	}
                else
                {
                    try {
                        fileCacheJSON.createNewFile();
                        byte[] bytesVal = objJsonAtualizacaoServer.getBytes();
                        OutputStream fo = new FileOutputStream(fileCacheJSON);
                        fo.write(bytesVal);
                        fo.close(); 
                    } catch (Exception e){

                    }
                }


                // True when the reading step above left the field at the empty literal, which
                // gives a non-partial decision without parsing.
                if(objJsonAtualizacaoCache == "")
					isUpdatePartial = false;
				else
				{
					JSONObject r;
					try {
						// Both documents must contain a Bases array. A parse failure in either
						// counts as a check error, not as a reason for a full update.
						r = new JSONObject(objJsonAtualizacaoCache);
						JSONArray AtualizacaoCacheJSON = r.getJSONArray("Bases");
						
						JSONObject r2= new JSONObject(objJsonAtualizacaoServer);
						JSONArray AtualizacaoServerJSON = r2.getJSONArray("Bases");
						
						//Compara tamanho das bases caso cacheupdate nao tenha iniciado a atualização
						try
						{
							isUpdatePartial = false;
							
							// Different counts, for example 5 bases cached against 6 on the
							// server, or an explicit rerun request, mark a partial update without
							// comparing versions.
							if(!(biblio.comparaString(String.valueOf(AtualizacaoServerJSON.length()),String.valueOf(AtualizacaoCacheJSON.length()))) || permiteAtualizarNovamente)
							{
								isUpdatePartial = true;
							}
							else
							{
								//Faz a comparacao da versao para cada Json (Realiza partial update)
								for (int x = 0; x<AtualizacaoCacheJSON.length(); x++) {							
	                                String tabelaCacheVersao = AtualizacaoCacheJSON.getJSONObject(x).getString("Versao");
					    	    	String tabelaServerVersao = AtualizacaoServerJSON.getJSONObject(x).getString("Versao");
									if(!(biblio.comparaString(tabelaCacheVersao, tabelaServerVersao)))
										isUpdatePartial = true;
					    	    }
								// qnd_updates records whether the per-base version comparison
								// found any change; it is written only on the equal-count path.
								if(isUpdatePartial) 
								{
									prefs.savePref("qnd_updates", 1);  //<! Salva 1 para a opção "qnd_updates"
								}else{
									prefs.savePref("qnd_updates", 0);  //<! Salva ZERO (false) para a opção "qnd_updates"
								}
							}
						}catch (Exception ex) {
							// Any error inside the comparison, such as a base missing Versao,
							// falls back to updating.
							isUpdatePartial = true; //Faz Full
						}	
						
					} catch (Exception ex) {
						// cancel(true) keeps onPostExecute from running, so no download stage
						// starts after this error.
						cancel(true);
		        		bError = true; 
		        		
		        		Log.e("dw", "wcf problem: " + ex.toString());	
		        		logger.error(ex.getMessage(), ex);
		        		// The error dialog appears only on a pass started by onPostExecute after a
		        		// version.check mismatch; on a first pass the failure is only logged.
		        		if (bAutoUpdate){
		        			new asyncLaunchDialogError(getString(R.string.str_alert_error_processing_the_information) + ": asynChecaAtualizacao - bAutoUpdate == true").execute();
		        		}
		        		return null;
					}
				}

                if (_lista.size() > 0) {			            	
                    // Closes the check dialog and discards its cached instance.
                    removeDialog(5);   						

                    // The index archive always has this fixed name under the first entry's package
                    // path.
                    urlFrag = _lista.get(0).getCaminhoPacote() + "/tbl_Fragmentos.zip";
                    //Verificando se requer update do APK
                    if (!biblio.comparaString(SmartCommand.getVersionNameComplete(AtualizacaoBases.this), _lista.get(0).getVersaoAPK())){  
                        new asyncAutoUpdateApp().execute();                     
                    } else {
                        isUpdating = true; //Indica para o onPostExecute que deve seguir com a atualizacao das bases
                        
                    }

                    File file1stCarga = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
                    File fileFinish = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/UpdatedFinished.check");
                    File fileMergeCheck = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/isMerge.check");

                    // Already up to date: no partial update is needed, the finished marker exists
                    // and no merge marker is pending, so nothing is fetched here.
                    if ( (!isUpdatePartial) && (fileFinish.exists()) && (!fileMergeCheck.exists()) ){
                        return null;
                    } else {
	            		// After a first load, the index is fetched later, in onPostExecute; here
	            		// only the download type is set.
	            		if (file1stCarga.exists()){
	                        isTypeDownload = 1;
			        	} else {
							//Faz DOWNLOAD DO FRAGMENTO
			        		bAutoUpdate = false;
			        		isUpdating = true;
			        		
	                		File fileinResume = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/isInResume.check");			        		
	        				// The resume marker holds "0" and is created once per partial run.
	        				// Every ending path removes it, so its presence means an earlier
	        				// partial run did not finish.
	        				if((isUpdatePartial) && (!fileinResume.exists()))
	        				{
	        					fileinResume.createNewFile();					
	        					String val = "0";
	        					byte[] bytesVal = val.getBytes();
	        					OutputStream fo = new FileOutputStream(fileinResume);
	        					fo.write(bytesVal);
	        					fo.close();
	        				}
	        		    
	    					// Runs synchronously on this worker thread and writes
	    					// partial_tbl_Fragmentos.db plus a copy named partial_backup.db.
	    					DownloadFragmentoParcialDB(urlFrag);	
	    					
			                //Ao terminar o download do Fragmento parcial
			                //Será aberto o banco e contado a quantidade de fragmentos pendentes    			
			                DBHelper _dbHelper = new DBHelper(getApplicationContext(), dbName);						
			                Cursor cursor_ = null;
			                			                
			                try{
			                	// Counts not-yet-downloaded rows for this bandwidth. getCount runs
			                	// only after a successful moveToFirst, so an empty result leaves
			                	// totalFrags at its previous value.
			                	cursor_ = _dbHelper.getDb().rawQuery("SELECT * FROM tblVersaoTabelaFragmentos WHERE isDownloaded = 0 AND BandWidth = '" + bandwitdh + "'", null);									            	
						        if(cursor_!=null){
						            if  (cursor_.moveToFirst()){
						            	totalFrags = cursor_.getCount();
						            }
				                }	
				                cursor_.close();
								//Sem fragmentos pendentes nao ha o que baixar
				                if (totalFrags == 0){
				                    return null;
				                }	
									
			                } catch (Exception ex){
			                	//Caso o banco nao possa ser aberto, refaz a verificacao
			        	        new asynChecaAtualizacao().execute();
			        	        totalFrags = 0; //Devido não conseguir ler do banco
			        	        return null;
			                }
						
			                try {
			                    // Creates the first-load marker containing "0" when it is missing,
			                    // so later runs take the earlier branch that only sets the
			                    // download type.
			                    File file1ST = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
			        		    if (!file1ST.exists()){
				        		    file1ST.createNewFile();					
				        		    String val = String.valueOf(0);
				        		    byte[] bytesVal = val.getBytes();
				        		    OutputStream fo = new FileOutputStream(file1ST);
				        		    fo.write(bytesVal);
				        		    fo.close();
				        	    }
				        	
							    isTypeDownload = 1; //Download Parcial de Tabelas
							    // Points the shared index name at the partial index just
							    // downloaded.
							    dbName = "partial_tbl_Fragmentos.db";
			                } catch (Exception ex) {
			                }
						}
	        		}
                } else {
                    //Grava Cache do JSON
                    try {
                        // Runs in the branch for a list with no items: the server JSON becomes the
                        // cache, and partial state is cleared before leaving.
                        fileCacheJSON.createNewFile();
                        byte[] bytesVal = objJsonAtualizacaoServer.getBytes();
                        OutputStream fo = new FileOutputStream(fileCacheJSON);
                        fo.write(bytesVal);
                        fo.close(); 
                    } catch (Exception e){

                    }
                    try {
                        fileCacheJSON.createNewFile();
                        byte[] bytesVal = objJsonAtualizacaoServer.getBytes();
                        OutputStream fo = new FileOutputStream(fileCacheJSON);
                        fo.write(bytesVal);
                        fo.close(); 
                    } catch (Exception e){

                    }

                    File fileDel4 = new File( getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +  "/databases/partial_tbl_Fragmentos.db");			        		
		    		fileDel4.delete();
		    		File fileinResume4 = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/isInResume.check");
	        		fileinResume4.delete();

	        		//Verifica se foi chamado no inicio da apliciacao do Login ou nao
	        		if(login)
	        		{	
			        	//Vai para o MenuMain
	                    Intent intent = new Intent("MENU_MAIN");
		                startActivity(intent);		
			    		overridePendingTransition(0, 0);
			    		finish();
	        		} else {		        			                	
			    		overridePendingTransition(0, 0);
			    		finish();
	        		}
                }	            	                
            } catch (Exception e) {
        		// Cancelling skips onPostExecute, so an error in the check never starts a download
        		// stage.
        		cancel(true);
        		bError = true; 
        		
        		Log.e("dw", "wcf problem: " + e.toString());	
    			logger.error(e.getMessage(), e);
        		if (bAutoUpdate)
        			new asyncLaunchDialogError(getString(R.string.str_alert_error_processing_the_information) + ": asynChecaAtualizacao - bAutoUpdate == true").execute();
        	}	    	    
            
	        return null;
        }

        @Override
        protected void onProgressUpdate(Void... x) {

           
        }

        /**
         * Records the installed version in version.check, then takes one of several paths. With no
         * partial update and the finished marker present, it writes the cache and closes.
         * Otherwise, when isUpdating is set and this is not a re-run, it goes on to the fragment
         * stages if version.check matches; if it does not match and the device is online, it
         * re-runs the check once with bAutoUpdate set. An exception removes the first-load marker
         * and the partial index and shows an error.
         */
        @Override
        protected void onPostExecute(Void x) {
            
            try {
            	//SALVA ULTIMA VERSÃO (FIXA)
        		try { 
                    // Because this is written before it is read back below, the comparison that
                    // follows sees the same value whenever the write succeeds.
                    File file = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/version.check");
                    file.createNewFile();	
       	        
                    String val = SmartCommand.getVersionNameComplete(AtualizacaoBases.this);
                    byte[] bytesVal = val.getBytes();
                    OutputStream fo = new FileOutputStream(file);
                    fo.write(bytesVal);
                    fo.close();		        
		         } catch (Exception e){
		            e.printStackTrace();
		        } 
	            File fileFinish = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/UpdatedFinished.check");
	    		// Same test as the early return in doInBackground, without the merge marker: a
	    		// finished, non-partial state ends the screen here.
	    		if ((!isUpdatePartial) && (fileFinish.exists())){
	    			
		            //Grava Cache do JSON
	                try {
	                    fileCacheJSON.createNewFile();
	                    byte[] bytesVal = objJsonAtualizacaoServer.getBytes();
	                    OutputStream fo = new FileOutputStream(fileCacheJSON);
	                    fo.write(bytesVal);
	                    fo.close(); 
	                } catch (Exception e){

	                }
                
			        //Remove o banco parcial e o marcador de retomada
                    File fileDel5 = new File( getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +  "/databases/partial_tbl_Fragmentos.db");			        		
		    		fileDel5.delete();
		    		File fileinResume5 = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/isInResume.check");
	        		fileinResume5.delete();
	        		
	        		//Verifica se foi chamado no inicio da apliciacao do Login ou nao
	        		if(login)
	        		{	
			        	//Vai para o MenuMain
	                    Intent intent = new Intent("MENU_MAIN");
		                startActivity(intent);		
			    		overridePendingTransition(0, 0);
			    		finish();
	        		} else {		        			                	
			    		overridePendingTransition(0, 0);
			    		finish();
	        		}
		    		
	    		} else if (isUpdating && !bAutoUpdate){
		    		
					File fileCheckVersion = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/version.check");
					if(fileCheckVersion.exists())
	            	{            		
	                    String versionFile = null;	
						try {
							FileReader fReader = new FileReader(fileCheckVersion);
							BufferedReader bReader = new BufferedReader(fReader);
							String strLine;
				            while( (strLine = bReader.readLine()) != null  ){
				            	versionFile = strLine; 
				            }		     		            
				            bReader.close();
						} catch (IOException e) {		
							e.printStackTrace(System.err);
						}	    
						String versionName = SmartCommand.getVersionNameComplete(AtualizacaoBases.this);
						// A null versionFile, which comes from an empty file, is treated as
						// matching the installed version.
						if (biblio.comparaString(versionFile==null ? versionName : versionFile, versionName))
						{	
			            	String dbFullPath = "";
			            	Boolean bAtualiza = false;
			            	
			            	removeDialog(1);
			                
			                dbFullPath = getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/databases/";                                                 
			                File newDb2 = new File(dbFullPath);			                				                
			                newDb2.mkdirs(); //Cria toda a arvore de pasta Databases caso não exista    

							// Points at the index database currently named by dbName. Whether it
							// exists is passed to asyncDownloadFragmentosDB.
							File file = new File( getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/databases/" + dbName);
							File fileFinished = new File( getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/UpdatedFinished.check");
							File fileinResume = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/isInResume.check");

			        		
							if((isUpdatePartial) && (!fileinResume.exists()))
							{
								fileinResume.createNewFile();					
								String val = "0";
								byte[] bytesVal = val.getBytes();
								OutputStream fo = new FileOutputStream(fileinResume);
								fo.write(bytesVal);
								fo.close();
							}
							
			                //Conta a quantidade de fragmentos pendentes
			                DBHelper _dbHelper = new DBHelper(getApplicationContext(), dbName);
			                Cursor cursor = null;
			                try{
			                	
			                	// With the finished marker, only pending rows of the newest base
			                	// version (MAX(VersaoBase)) are counted. Without it, pending rows
			                	// of every version are counted.
			                	if(fileFinished.exists()){
			                		cursor = _dbHelper.getDb().rawQuery("SELECT * FROM tblVersaoTabelaFragmentos WHERE isDownloaded = 0 AND BandWidth = '" + bandwitdh + "' AND VersaoBase = ( SELECT MAX(VersaoBase) FROM tblVersaoTabelaFragmentos )", null);
			                	} else {
			                		cursor = _dbHelper.getDb().rawQuery("SELECT * FROM tblVersaoTabelaFragmentos WHERE isDownloaded = 0 AND BandWidth = '" + bandwitdh + "'", null);
			                	}
						        
						        if(cursor!=null){
						            if  (cursor.moveToFirst()){
						            	totalFrags = cursor.getCount();
						            }
				                }	
				                // Errors opening or querying the index are swallowed, leaving
				                // totalFrags at its previous value.
				                cursor.close();
			                } catch (Exception ex){}	                

			            	//Sem fragmentos pendentes, baixa novamente o fragmento parcial
			        		if(totalFrags == 0){
								// The helper is closed before the index file is overwritten and a
								// new one is opened afterwards, so the recount below reads the
								// fresh file.
								_dbHelper.close();
								Thread tDownload = new Thread(new Runnable() {
									public void run() {
										DownloadFragmentoParcialDB(urlFrag);
									}
								});
								tDownload.start();
								// The download runs on its own thread because network access on
								// the main thread throws. join then blocks the UI thread until it
								// ends, because the recount needs the new file.
								tDownload.join();
								_dbHelper = new DBHelper(getApplicationContext(), dbName);
			                }	
							if(fileFinished.exists()){
				               	cursor = _dbHelper.getDb().rawQuery("SELECT * FROM tblVersaoTabelaFragmentos WHERE isDownloaded = 0 AND BandWidth = '" + bandwitdh + "' AND VersaoBase = ( SELECT MAX(VersaoBase) FROM tblVersaoTabelaFragmentos )", null);
				            } else {
				               	cursor = _dbHelper.getDb().rawQuery("SELECT * FROM tblVersaoTabelaFragmentos WHERE isDownloaded = 0 AND BandWidth = '" + bandwitdh + "'", null);
				            }
					        if(cursor!=null){
					            if  (cursor.moveToFirst()){
					            	totalFrags = cursor.getCount();
					            }
			                }	
		                	cursor.close();	
			            	
			            	bError = false;
			            	
			                File file1ST = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
			                {
								// bAtualiza simply mirrors totalFrags != 0.
								if ((totalFrags != 0 ))	{
				    				bAtualiza = true;
								}
								    	
				    			if (!file1ST.exists())
								{
								    //DOWNLOAD DO PRIMEIRO SYNC
									new asyncDownloadFragmentosDB(urlFrag, file.exists(), _lista, totalFrags).execute();
								}else{
									//Verifica se caso o totalFrags for maior que zero, faz o download parcial
									if (bAtualiza)
									{
										if (totalFrags != 0 )
										{	
											// isTypeDownload 1 selects partial_tbl_Fragmentos.db;
											// any other value selects tbl_Fragmentos.db.
											dbName = isTypeDownload == 1 ? "partial_tbl_Fragmentos.db" : "tbl_Fragmentos.db";
											new asyncDownloadParcialDB(totalFrags, dbName).execute();

										} else {
											new asyncDownloadFragmentosDB(urlFrag, file.exists(), _lista, totalFrags).execute();
										}											
									} else {
					                    try {
					                        // Nothing is pending, so the server JSON becomes the
					                        // cache the next check compares against, and the
					                        // partial state is cleared before leaving.
					                        fileCacheJSON.createNewFile();
					                        byte[] bytesVal = objJsonAtualizacaoServer.getBytes();
					                        OutputStream fo = new FileOutputStream(fileCacheJSON);
					                        fo.write(bytesVal);
					                        fo.close(); 
					                    } catch (Exception e){

					                    }
                        		        //Remove o banco parcial e o marcador de retomada
					                    File fileDel6 = new File( getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +  "/databases/partial_tbl_Fragmentos.db");			        		
							    		fileDel6.delete();
							    		File fileinResume6 = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/isInResume.check");
						        		fileinResume6.delete();
						        		
						        		//Verifica se foi chamado no inicio da apliciacao do Login ou nao
						        		if(login)
						        		{	
								        	//Vai para o MenuMain
						                    Intent intent = new Intent("MENU_MAIN");
							                startActivity(intent);		
								    		overridePendingTransition(0, 0);
								    		finish();
						        		} else {		        			                	
								    		overridePendingTransition(0, 0);
								    		finish();
						        		}
									}									    		
								}	
				                 
			                }
							
							
			    		} else if(Connectivity.isConnectedInternet(getApplicationContext()))
			    		{
	                        // Reached only when version.check did not match. It creates the file
	                        // if missing and starts a second check with bAutoUpdate set, which
	                        // keeps that pass from reaching this branch again.
	                        if (!bAutoUpdate)
	                        {
								fileCheckVersion.createNewFile();	            	
			    				cancel(true);
			    				new asynChecaAtualizacao().execute();
			    				
			    				bAutoUpdate = true;
	                            isUpdating = true; 
	                        }						
						}
	            	} 	    			
	    		}
                
            } catch (Exception ex) {
        		// Removing the first-load marker and the partial index makes the next run start
        		// again from a fresh index download.
        		cancel(true);
        		bError = true; 
        		
                File file1stDel = new File( getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +  "/files/1stCarga.check");			        		
                file1stDel.delete();
	            File filePartial = new File( getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +  "/databases/partial_tbl_Fragmentos.db");			        		
	            filePartial.delete();

        		new asyncLaunchDialogError(getString(R.string.str_alert_error_processing_the_information) + ": asynChecaAtualizacao - post execute" ).execute();
        	}	            
        }

        /**
         * Same UI-thread message helper as in the other tasks, writing to the shared pDialog.
         */
        public void SetMessageDialog(final String msg) {
            AtualizacaoBases.this.runOnUiThread(new Runnable() {
                public void run() {
                    pDialog.setMessage(msg);
                }
            });
        }        

	    //Função para baixar o fragmento caso ele exista de bases - FULL
        private void DownloadFragmentoDB(String url) {
            try {

                //pegando o nome do arquivo
                String sFile = url.substring(url.lastIndexOf("/"));
                SetMessageDialog(getString(R.string.str_alert_download_packeges));
                bError = false;

                URL curl = new URL(url);
                URLConnection connection = curl.openConnection();

                connection.setConnectTimeout(Constants.setConnectTimeout);
                connection.setReadTimeout(Constants.setReadTimeout);

                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();

                // A missing or zero content length skips the write and leaves bError false.
                if (lenghtOfFile > 0) {

                    // download the file
                    InputStream input = new BufferedInputStream(curl.openStream(), 8192);
                    // Saved under databases/ with .zip replaced by .db. sFile keeps its leading
                    // slash, so the path contains a doubled separator, which the file system reads
                    // as one.
                    OutputStream output = new FileOutputStream(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/databases/" + sFile.replace(".zip", ".db"));

                    byte data[] = new byte[Constants.dataBufferDownload];
                    long total = 0;
                    int count;                    
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();

                }
            } catch (Exception e) {
            	
                bError = true;
                Log.e("dw", "Download problem: " + e.toString());
                
                logger.error(e.getMessage(), e);
                new asyncLaunchDialogError(getString(R.string.str_alert_error_processing_the_information)).execute();
                
            } finally {
            }

        }

        /*
         * Function para baixar o fragmento caso ele exista de bases - PARCIAL
         */
        private void DownloadFragmentoParcialDB(String url) {
            // Downloads the index archive into databases/partial_<name>.db, where <name> is the
            // URL's last segment with .zip changed to .db. It then copies that file to
            // partial_backup.db and sets the database preference to true. A failure sets bError
            // and shows the error dialog; a zero or unknown length does neither.
            try {

                //pegando o nome do arquivo
                String sFile = url.substring(url.lastIndexOf("/"));
                SetMessageDialog(getString(R.string.str_alert_download_packeges));

                bError = false;

                URL curl = new URL(url);
                URLConnection connection = curl.openConnection();

                connection.setConnectTimeout(Constants.setConnectTimeout);
                connection.setReadTimeout(Constants.setReadTimeout);

                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();

                if (lenghtOfFile > 0) {

                    // download the file
                    InputStream input = new BufferedInputStream(curl.openStream(), 8192);
                    // For tbl_Fragmentos.zip, the segment /tbl_Fragmentos.zip becomes
                    // /tbl_Fragmentos.db, then tbl_Fragmentos.db, and finally
                    // partial_tbl_Fragmentos.db, the name dbName normally holds.
                    OutputStream output = new FileOutputStream(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/databases/" + "partial_" + sFile.replace(".zip", ".db").replace("/", ""));

                    byte data[] = new byte[Constants.dataBufferDownload];
                    long total = 0;

                    int count;                    
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();	

                    //Copia o fragmento parcial para o backup
                    String orig = getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/databases/" + "partial_" + sFile.replace(".zip", ".db").replace("/", "");
                    String dest = getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/databases/" + "partial_backup" + ".db";

                    InputStream in = new FileInputStream(orig);  
                    OutputStream out = new FileOutputStream(dest);  
                    byte[] buf2 = new byte[1024];  
                    int len2;  
                    // Copies in 1024-byte chunks until read returns -1; the greater-than-zero test
                    // also stops on a zero-byte read.
                    while ((len2 = in.read(buf2)) > 0) {  
                        out.write(buf2, 0, len2);  
                    }  
                    in.close();  
                    out.close();  
		                    
		            // This local helper shadows the activity's prefs field for the rest of the
		            // method.
		            PrefsHelper prefs = new PrefsHelper(AtualizacaoBases.this);
		            prefs.savePref("database", true);  //<! Salva TRUE para a opção "database"
		                    
                }
            } catch (Exception e) {
                bError = true;
                Log.e("dw", "Update Version problem: " + e.toString());
    			logger.error(e.getMessage(), e);
    			new asyncLaunchDialogError(getString(R.string.str_alert_error_processing_the_information)).execute();
            } finally {
            }

        }        

    }
    
    private class asyncDownloadParcialDB extends AsyncTask<Void, Void, Void> {
    	
    	private Integer isTotalFrags = 0;
    	private String dbName;
    	private Boolean isDownloaded = false;
    	
        private asyncDownloadParcialDB(Integer totalFrags, String DbName) {
        	isTotalFrags = totalFrags;
        	
        	dbName = DbName;
        }
    	
        /**
         * Shows dialog 3 before the index is read, so pDialog points at it for the messages below.
         */
        @Override 
        protected void onPreExecute() {
            super.onPreExecute();
        	showDialog(3);
        }        	
    	
        /**
         * Collects the download URLs of pending fragments from the index named by the constructor
         * into the shared file_url, then writes the base version to versionBase.check. Errors only
         * set bError, and onPostExecute starts the download task regardless; that task checks
         * bError before downloading anything.
         */
        @Override
        protected Void doInBackground(Void... x) {
            try {    
            	
                Cursor cursor_;
            	Log.d("dw", getString(R.string.str_alert_processing));
            	SetMessageDialog(getString(R.string.str_alert_processing));
                File fileFinished = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/UpdatedFinished.check");
                	
            	// With the finished marker, only the newest base version is collected, and
            	// file_url is cleared first. Without it, rows of every version are appended to
            	// whatever file_url already holds.
            	if( fileFinished.exists() ){	
                	
                    DBHelper _dbHelper = new DBHelper(getApplicationContext(), dbName);
                    cursor_ = _dbHelper.getDb().rawQuery("SELECT * FROM tblVersaoTabelaFragmentos WHERE BandWidth = '" + bandwitdh + "' AND  isDownloaded = 0  AND VersaoBase = ( SELECT MAX(VersaoBase) FROM tblVersaoTabelaFragmentos )", null);
                    if(cursor_!=null){
                        if  (cursor_.moveToFirst()){
                        	// Columns are read by position in SELECT *: index 10 as the base
                        	// version, 4 as the downloaded flag and 3 as the fragment file name.
                        	// The table's column order must stay as this code expects.
                        	versionBase = cursor_.getInt(10);
                        	file_url.clear();
    	                    while ( !cursor_.isAfterLast() ) {
    	                    	// Repeats the isDownloaded filter by position; a value above 0 in
    	                    	// column 4 skips the row.
    	                    	isDownloaded = (cursor_.getInt(4) > 0 ? true : false);
    	                    	if (!isDownloaded)
    	                    		file_url.add(_lista.get(0).getCaminhoPacote() + "/" + cursor_.getString(3));
    	                    	cursor_.moveToNext();
    	                    }      	
                        }
                    }        
                    cursor_.close();
            	} else {
            		//Le os fragmentos de todas as versões
                    DBHelper _dbHelper = new DBHelper(getApplicationContext(), dbName);
            		cursor_ = _dbHelper.getDb().rawQuery("SELECT * FROM tblVersaoTabelaFragmentos WHERE BandWidth = '" + bandwitdh + "' AND  isDownloaded = 0", null);
                    if(cursor_!=null){
                        if  (cursor_.moveToFirst()){
                        	versionBase = cursor_.getInt(10);
    	                    while ( !cursor_.isAfterLast() ) {
    	                    	isDownloaded = (cursor_.getInt(4) > 0 ? true : false);
    	                    	if (!isDownloaded)
    	                    		file_url.add(_lista.get(0).getCaminhoPacote() + "/" + cursor_.getString(3));
    	                    	cursor_.moveToNext();
    	                    }      	
                        }
                    }        
                    cursor_.close();
                	
            	}
                
                try {
                    // Stores the base version of the first pending row; it stays 0 when no pending
                    // row was found.
                    File fileVersionBase = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/versionBase.check");
                    fileVersionBase.createNewFile();	
           	        
                    String val = String.valueOf(versionBase);
                    byte[] bytesVal = val.getBytes();
                    OutputStream fo = new FileOutputStream(fileVersionBase);
                    fo.write(bytesVal);
                    fo.close();		        
		         } catch (Exception e){
		            e.printStackTrace();
		        }    	                
             
            } catch (Exception e) {
                bError = true;
            } finally {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... x) {
    		
        }

        /**
         * Chooses the index name from isTypeDownload again instead of using the constructor's
         * value; isTypeDownload 1, for example, gives partial_tbl_Fragmentos.db.
         */
        @Override
        protected void onPostExecute(Void x) {            	
        	
        	String dbName;
        	        	
        	if(isTypeDownload == 1){
        		dbName = "partial_tbl_Fragmentos.db";
        	} else {
        		dbName = "tbl_Fragmentos.db";
        	}
        	
			new asyncDownloadFragmentos(file_url, bandwitdh, dbName).execute();
			
        }
        
        public void SetMessageDialog(final String msg) {
            AtualizacaoBases.this.runOnUiThread(new Runnable() {
                public void run() {
                    pDialog.setMessage(msg);
                }
            });
        }         
    	
    }      
	
    //Faz o download do arquivo
    private class asyncDownloadFragmentosDB extends AsyncTask<Void, Void, Void> {    	
    	
    	//Variavel locais na classe
    	String url; 
    	Boolean isDownloaded;
    	List<br.com.allanex.smartapp.entities.Atualizacao> _listAtualizacao;
    	Integer isTotalFrags;
    	
    	//Construtor para passar parametros necessarios para o metodo
        public asyncDownloadFragmentosDB(String Url, Boolean IsDownloaded, List<br.com.allanex.smartapp.entities.Atualizacao> _lista, Integer totalFrags) {
        	// IsDownloaded receives whether the index file already exists, and totalFrags decides
        	// in doInBackground whether anything is fetched at all.
        	url = Url;
        	isDownloaded = IsDownloaded;
        	_listAtualizacao = _lista;
        	isTotalFrags = totalFrags;  
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();                        
            // Shows dialog 2, the package-download message, before the index fetch.
            showDialog(2);
        }        
        
        /**
         * Downloads the index archive to databases/<name>.db only when the pending count passed in
         * is non-zero. A zero count, or a zero or unknown content length, writes nothing and
         * leaves bError false.
         */
        protected Void doInBackground(Void... x) {
            try {    
            	//pegando o nome do arquivo
                String sFile = url.substring(url.lastIndexOf("/"));

            	SetMessageDialog(getString(R.string.str_alert_processing));

                bError = false;                        
                
                // With 0 pending fragments, for example on a first load with an empty count, the
                // whole block is skipped.
                int totalFragsRestantes = isTotalFrags;
	                if (totalFragsRestantes != 0 )
	                {
	                    URL curl = new URL(url);
	                    URLConnection connection = curl.openConnection();
	
	                    connection.setConnectTimeout(Constants.setConnectTimeout);
	                    connection.setReadTimeout(Constants.setReadTimeout);
	                    connection.connect();
	                    // this will be useful so that you can show a typical 0-100% progress bar
	                    int lenghtOfFile = connection.getContentLength();
	                    if (lenghtOfFile > 0) {
	                        InputStream input = new BufferedInputStream(curl.openStream(), 8192);
	                        // The leading slash of sFile joins databases/ with a doubled
	                        // separator, which resolves to the same file.
	                        OutputStream output = new FileOutputStream(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/databases/" + sFile.replace(".zip", ".db"));
	                        
	
	                        byte data[] = new byte[Constants.dataBufferDownload];
	                        long total = 0;
	
	                        int count;                    
	                        while ((count = input.read(data)) != -1) {
	                            total += count;
	                            output.write(data, 0, count);
	                        }
	
	                        output.flush();
	                        output.close();
	                        input.close();
	                    } 
	                }            
                }
            catch (Exception e) {
            	
                bError = true;
                
                Log.e("dw", "Update Version problem: " + e.toString());
    			logger.error(e.getMessage(), e);
    			// Reports through the generic error dialog, whose button finishes the screen.
    			new asyncLaunchDialogError(getString(R.string.str_alert_error_updating_tables)).execute();
            } finally {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... x) {
    		
        }

        /**
         * Reads tbl_Fragmentos.db regardless of earlier choices. Without the first-load marker, it
         * appends pending fragment URLs to file_url. With the marker, a non-empty file_url starts
         * asyncDownloadFragmentos, and an empty one ends the flow like a finished update. Any
         * exception also ends the flow, after saving the cache.
         */
        @Override
        protected void onPostExecute(Void x) {
            String dbName = "tbl_Fragmentos.db";
            removeDialog(1); //Fecha o dialog de Downloading
            try{

                File file1ST = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
                
            	DBHelper _dbHelper = new DBHelper(getApplicationContext(), dbName);            	
                Cursor cursor_ = null;
                
            	if(!file1ST.exists())
            	{
                   cursor_ = _dbHelper.getDb().rawQuery("SELECT * FROM tblVersaoTabelaFragmentos WHERE isDownloaded = 0 AND BandWidth = '" + bandwitdh + "'", null);
                   if(cursor_!=null){
                       if  (cursor_.moveToFirst()){
                     	        while ( !cursor_.isAfterLast() ) {
		                          // Column 4 is the downloaded flag and column 3 the fragment file
		                          // name, both read by position.
		                          if (cursor_.getInt(4) == 0)
		                          {
		                             file_url.add(_lista.get(0).getCaminhoPacote() + "/" + cursor_.getString(3));
		                          }
                             cursor_.moveToNext();
                             }      	
                       
                       }
                   }
                   cursor_.close();
            	} else if(!file_url.isEmpty()) {
            		// isTypeDownload 1 redirects the download marks to the partial index instead
            		// of tbl_Fragmentos.db.
            		if(isTypeDownload == 1)
                		dbName = "partial_tbl_Fragmentos.db";
                	
            		new asyncDownloadFragmentos(file_url, bandwitdh, dbName).execute();
            	} else {
                    //Grava Cache do JSON
                    try {
                        // The flow is ending with nothing left to download, so the server JSON
                        // becomes the new cache.
                        fileCacheJSON.createNewFile();
                        byte[] bytesVal = objJsonAtualizacaoServer.getBytes();
                        OutputStream fo = new FileOutputStream(fileCacheJSON);
                        fo.write(bytesVal);
                        fo.close(); 
                    } catch (Exception e){

                    }
            		
            		//Remove o banco parcial e o marcador de retomada
            		File fileDel2 = new File( getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +  "/databases/partial_tbl_Fragmentos.db");			        		
            		fileDel2.delete();
            		File fileinResume2 = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/isInResume.check");
            		fileinResume2.delete();
	        		
	        		if(login)
	        		{	
		        		//Vai para o MenuMain
	                    Intent intent = new Intent("MENU_MAIN");
	                    startActivity(intent);		
	                    overridePendingTransition(0, 0);
	                    finish();   		
	        		} else {		        		
                        overridePendingTransition(0, 0);
                        finish();            		
	        		}
	        		
            	}
            	
            } catch (Exception e) {
    			Log.d("Error: ", e.getMessage());
    			logger.error(e.getMessage(), e);
    	        
		        try {
                    // Even after an error, the cache is rewritten and partial state removed, so
                    // the next check starts clean.
                    fileCacheJSON.createNewFile();
                    byte[] bytesVal = objJsonAtualizacaoServer.getBytes();
                    OutputStream fo = new FileOutputStream(fileCacheJSON);
                    fo.write(bytesVal);
                    fo.close(); 
                } catch (Exception e1){

                }
		        
        		//Remove o banco parcial e o marcador de retomada
	    		File fileDel3 = new File( getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +  "/databases/partial_tbl_Fragmentos.db");			        		
	    		fileDel3.delete();
	    		File fileinResume3 = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/isInResume.check");
        		fileinResume3.delete();             		
        		
        		//Verifica se foi chamado no inicio da apliciacao do Login ou nao
        		if(login)
        		{	
		        	//Vai para o MenuMain
                    Intent intent = new Intent("MENU_MAIN");
	                startActivity(intent);		
		    		overridePendingTransition(0, 0);
		    		finish();
        		} else {		        			                	
		    		overridePendingTransition(0, 0);
		    		finish();
        		}		        
		        
            }
        }

        public void SetMessageDialog(final String msg) {
            AtualizacaoBases.this.runOnUiThread(new Runnable() {
                public void run() {
                    pDialog.setMessage(msg);
                }
            });
        }         
    }    

	
	//Baixa, em uma unica tarefa, a lista de fragmentos que necessitam atualizar
    private class asyncDownloadFragmentos extends AsyncTask<String,String,String>{
    	
    	/**
    	 * Receives the activity's file_url object from both callers, so it reads the same list by
    	 * reference rather than a copy.
    	 */
    	List<String> f_url;
        /**
         * Index where downloaded fragments are marked. The pending count in doInBackground instead
         * opens the activity's static dbName, because this class declares no dbName of its own.
         */
        String DbName;
        /**
         * Passed on to MergeDBS. The pending-count query here uses the activity's bandwitdh field.
         */
        String BandWidth;
            
        public asyncDownloadFragmentos(List<String> url, String BandWidth, String dbName) {
            this.f_url = url;

            this.BandWidth = BandWidth;
            DbName = dbName;
        }
        
        @Override    	
        protected void onPreExecute() {
            super.onPreExecute();                        
            // Shows dialog 4; its horizontal bar receives the per-fragment percentage.
            showDialog(4);
        }        
        
        /**
         * For each URL, downloads the fragment into <name>.db-incomplete using an HTTP Range
         * resume, renames it to <name>.db, and marks its index row downloaded when the file holds
         * exactly one table besides android_metadata. Each fragment gets up to three attempts.
         * Running out of attempts, a missing length, a list longer than the pending count, or any
         * other exception cancels the task and shows an error. Nothing is downloaded if bError is
         * already set on entry.
         */
        @Override
        protected String doInBackground(String... x) {
            try {
       
            	int totalFragsInterno = 0;
            	
            	DBHelper _dbHelper = new DBHelper(getApplicationContext(), dbName);
            	Cursor cursor_ = _dbHelper.getDb().rawQuery("SELECT * FROM tblVersaoTabelaFragmentos WHERE isDownloaded = 0 AND BandWidth = '" + bandwitdh + "'", null);
		        if(cursor_!=null){
		            if  (cursor_.moveToFirst()){
		            	// Pending count for the current bandwidth in the index; the list size is
		            	// checked against it for every URL.
		            	totalFragsInterno = cursor_.getCount();
		            }
                }	                
                
                cursor_.close();
                _dbHelper.close();
                int file_number = 1;
                long total = 0;
                
                if (!bError) {
                	for (String url : f_url) {
                		
                		// Checked before each fragment, so a cancel raised by an earlier failure
                		// stops the loop.
                		if (isCancelled()) {
                			return null;
                		}

                        String sFile = url.substring(url.lastIndexOf("/"));

	                    // Converting the size to a string and back yields the same int. The list
	                    // may not be longer than the pending count: 4 URLs with 5 pending rows
	                    // proceeds, while 6 URLs with 5 pending rows goes to the error branch.
	                    if (Integer.parseInt(Integer.toString(f_url.size())) <= totalFragsInterno) 
	                    {	
		                    Log.d("dw", "Downloading - " + Integer.toString(file_number) + "/"+ Integer.parseInt(Integer.toString(f_url.size())) + " - " + url);
		                    // The counter starts at 1, so the second of five URLs shows Download -
		                    // 2/5.
		                    SetMessageDialog("Download - " + Integer.toString(file_number) + "/"+ Integer.parseInt(Integer.toString(f_url.size())));
		                    file_number++;
		                    bError = false;
		
		                    URL curl = new URL(url);
		                    URLConnection connection = curl.openConnection();
		
		                    //Retoma o download caso exista arquivo incompleto
		                    long incomplete = isIncomplete(sFile.replace(".zip", ".db"));
		
		                    if (incomplete > 0){
		                        // Asks for bytes from the saved length onward: a 40,000-byte
		                        // partial file, for example, sends bytes=40000-, and the new data
		                        // is appended below.
		                        connection.setRequestProperty("Range", "bytes=" + incomplete + "-");
		                        total = incomplete;
		                    }
		                    connection.connect();
		                    // this will be useful so that you can show a typical 0-100% progress bar
		                    int lenghtOfFile = connection.getContentLength();
		
		                    // A partial file on disk lets the download go ahead even when the
		                    // server reports no length.
		                    if (lenghtOfFile > 0 || incomplete > 0) {
		                        int count = 0;
		                        int downloadCount = 0;
		                        OutputStream output = null;
		                        boolean newUrl = true;
		
		                        //Tenta o download ate 3 vezes
		                        while (newUrl && downloadCount < 3) {
		                            // Each attempt clears newUrl, and only an exception sets it
		                            // again, so a successful pass ends the loop; setting
		                            // downloadCount to 3 ends it as well.
		                            newUrl = false;
		                            try {
		                                byte data[] = new byte[Constants.dataBufferDownload];
		                                // Each attempt counts progress from the resumed offset
		                                // again.
		                                total = incomplete;
		
		                                int lenghtOftFile2 = lenghtOfFile;
		
		
		                                String dir = getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/databases/";
		                                String name = sFile.replace(".zip", ".db") + "-incomplete";
		                                File file = new File(dir, name);
		                                // Opened in append mode so a resumed download continues
		                                // the existing partial file.
		                                output = new FileOutputStream(file, true);
		
		                                // A retry reads from the connection already opened for
		                                // this URL instead of opening a new one.
		                                InputStream stream = connection.getInputStream();
		                                InputStream input = new BufferedInputStream(stream, 8192);
		
		                                while ((count = input.read(data)) != -1) {
		                                    total += count;
		                                    
		                                    // Percentage of the reported length: 30,000 of 60,000
		                                    // bytes gives 50. When the length is 0, the raw byte
		                                    // count is published instead.
		                                    String info = "" + (int) (lenghtOftFile2 == 0 ? total : (total * 100) / lenghtOftFile2);
		                                    publishProgress(info);

		                                    output.write(data, 0, count);
		                                }
		
		                                output.flush();
		                                output.close();
		                                input.close();
		                                
		                                String fileName = sFile.replace(".zip", ".db");
		                                String oldFileName = fileName + "-incomplete";
		                                File oldFile = new File(dir, oldFileName);
		                                File newFile = new File(dir, fileName);
		                                // The file is renamed only after the stream ends, so a
		                                // leftover -incomplete file is what isIncomplete finds on
		                                // the next run.
		                                oldFile.renameTo(newFile);
		                                
		                                int isTableExist = 0;
		                                DBHelper dbCheckFrag = new DBHelper(getApplicationContext(), newFile.getName());
		                                // Counts user tables in the fragment; exactly one means it
		                                // holds its data table and can be flagged as downloaded.
		                                Cursor cursor = dbCheckFrag.getDb().rawQuery("SELECT name as sTable FROM sqlite_master WHERE type='table' AND name NOT LIKE 'android_metadata'", null);
		                                if(cursor!=null){
		                                    if  (cursor.moveToFirst()){
		                                    	isTableExist = cursor.getCount();
		                                    }
		                                }	        
		                                cursor.close();
		                                	
		        				    	////ATUALIZA NO DBJSON SETANDO COMO "isDownloaded" TRUE
		        				    	if (isTableExist == 1){
		        				    		DBHelper db = new DBHelper(getApplicationContext(), DbName);
		        				            // The Filename column is matched against the URL's
		        				            // last segment without its slash; /Clientes_1.zip, for
		        				            // example, becomes Clientes_1.zip.
		        				            String sUpdate = "UPDATE tblVersaoTabelaFragmentos SET isDownloaded = 1 WHERE Filename = '" + (sFile.replace("/", "")) + "'";
		        				    		db.getDb().execSQL(sUpdate);
		        				    		db.getDb().close();		
		        				    		// Lowers the shared pending counter once for each
		        				    		// fragment that was flagged.
		        				    		totalFrags = totalFrags -1;
		        				    	}
		            		        
		                                // Resets the bar before the next fragment starts.
		                                pDialog.setProgress(0); //Zerando a progressBar
		                                downloadCount = 3;
		                            } catch (Exception e) {
		                                downloadCount++;
		                                newUrl = true;
		                            }
		                        }
		                        // newUrl is still true only when the third attempt also threw, so
		                        // the task stops and reports.
		                        if (newUrl) {
		                        	cancel(true);
		                        	bError = true;
		                        	new asyncLaunchDialogError("Errors occurred for more than 3 times to update the data tables, check your internet connection and try again.").execute();
		                        }
		                    } else {
		                    	cancel(true);
		                    	bError = true;
		                    	new asyncLaunchDialogError(getString(R.string.str_alert_error_processing_the_information) + ": asynChecaAtualizacao lenghtOfFile > 0 || downloaded > 0 ").execute();
		                    }
	                    } else {
	                    	
	                    	// This is the negation of the outer test, so reaching this branch
	                    	// always means the list outgrew the pending count.
	                    	if (Integer.parseInt(Integer.toString(f_url.size())) > totalFragsInterno)
	                    	{
			                    cancel(true);
		                    	bError = true;		                    	
		                    	new asyncLaunchDialogError("Errors occurred for more than 3 times to update the data tables, check your internet connection and try again.").execute();
	                    	}
	                    }
                	}
                }

			} catch (Exception e) {
                cancel(true);
                bError = true;
                Log.e("dw", "Download problem: " + e.toString());
    			logger.error(e.getMessage(), e);
    			new asyncLaunchDialogError("Errors occurred for more than 3 times to update the data tables, check your internet connection and try again.").execute();
			}
			return null;

        }
        
        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread and turns the published percentage back into an int for the
            // table-download bar.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }        
    
        public void SetMessageDialog(final String msg) {
            AtualizacaoBases.this.runOnUiThread(new Runnable() {
                public void run() {
                    pDialog.setMessage(msg);
                }
            });
        }         
    	
    	/**
    	 * Returns the size of <fileName>-incomplete under databases/, or 0 when that file does not
    	 * exist. The leading slash that fileName keeps is simply joined to the directory path.
    	 */
    	private long isIncomplete(String fileName){
	        File dir = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/databases/");
	        File file = new File(dir, fileName + "-incomplete");
	
	        if (file.exists()){
	            Log.d("status", "Download imcompleto, filesize:" + file.length());
	            return file.length();
	        }
	        return 0;
	
	    }
    	
        /**
         * Runs only when the task was not cancelled. Without a failure, it picks the index name
         * from isTypeDownload and starts MergeDBS with the shared URL list.
         */
        @Override
        protected void onPostExecute(String x) {

            removeDialog(4);
            if (!bError) {
            	String dbName; 
            	
            	if(isTypeDownload == 1){
            		dbName = "partial_tbl_Fragmentos.db";
            	} else {
            		dbName = "tbl_Fragmentos.db";
            	}
            	
            	new MergeDBS(BandWidth, file_url, dbName).execute();
            	
            } else {
            	cancel(true);
            	bError = true; 
            	String msgError = getString(R.string.str_alert_error_updating_tables);
            	
        		new asyncLaunchDialogError(msgError).execute();
            }
        }
    	
    	
    }  

	
    //Função para Mesclar (MERGE)
    private class MergeDBS extends AsyncTask<Void, Void, Void> {
    	
    	/**
    	 * Replaced by the list passed to the constructor; inside this task it shadows the
    	 * activity's file_url.
    	 */
    	List<String> file_url = new ArrayList<String>();
    	String BandWidth; 
    	String DBName;
    	
        public MergeDBS(String bandwitdh, List<String> url, String dbname) {
        	BandWidth = bandwitdh;
        	file_url = url; 
        	DBName = dbname;
        }

        /**
         * Discards any cached id-1 dialog and shows a fresh one, so pDialog points at the merge
         * dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            removeDialog(1);
            showDialog(1);            
            
        }

        /**
         * For each template row (TotalCount = -1) of the current bandwidth, opens the template's
         * database. For each data fragment of the same table, it checks that the fragment contains
         * the table and re-downloads it if not, then attaches it and appends its rows with INSERT
         * ... SELECT. Without the finished marker all templates are merged; with it, only those of
         * the newest base version. Errors set bError, remove the first-load marker and the partial
         * index, and show an error.
         */
        @Override
        protected Void doInBackground(Void... x) {
            if (!bError) {

                try {
                    Log.d("dw", "Merging...");
              	    SetMessageDialog(getString(R.string.str_alert_processing));
                    
                    File fileinResume = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/isInResume.check");
                    if(!fileinResume.exists()){
		                DBHelper _dbHelper = new DBHelper(getApplicationContext(), dbName);        		
		                
		                Cursor cursor = _dbHelper.getDb().rawQuery("SELECT * FROM tblVersaoTabelaFragmentos WHERE isDownloaded = 0", null);
		                if(cursor!=null){
		                    if  (cursor.moveToFirst()){
		                    	cursor.getCount();  
		                    }		                    
		                }
		                cursor.close();
                    }

                    File fileFinish = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/UpdatedFinished.check");
                    
                    if(!fileFinish.exists()){                       	
                	
                        //ATUALIZAR TODAS AS TABELAS
                        try {
		                    DBHelper _dbHelper = new DBHelper(getApplicationContext(), dbName);                                        		
		                
		                    // TotalCount = -1 marks template rows. Column 3 holds their file name,
		                    // and its .db file receives the merged rows.
		                    Cursor cursor1 = _dbHelper.getDb().rawQuery("select * from tblVersaoTabelaFragmentos Where TotalCount = -1 AND BandWidth = '" + BandWidth + "'", null);
		                
		                    DBHelper dbCheckFrag = null;
		                    DBHelper dbMerge = null;
		                
		                    Cursor cursor2 = null;
	                
		                    String sRetorno = "";
		                    String sAttach = "";
		                    String SInsert = "";
		                    String SDetach = "";
		                
		                    if (cursor1.moveToFirst()) 
		                    {

		                        while ( !cursor1.isAfterLast() ) 
		                        {
		                    		
		                    	    int i = 0;
		                    	
		                    	    try {
		                    		    dbMerge = new DBHelper(getApplicationContext(), cursor1.getString(3).replace(".zip", ".db"));

		                    		    // The table name is the template file name without tmpl_
		                    		    // and .zip, so tmpl_Clientes.zip gives Clientes. Fragment
		                    		    // rows are those with that TableName and any TotalCount
		                    		    // other than -1.
		                    		    cursor2 = _dbHelper.getDb().rawQuery("select * from tblVersaoTabelaFragmentos Where TableName='" + cursor1.getString(3).replace("tmpl_", "").replace(".zip", "") + "' AND TotalCount NOT IN(-1) AND BandWidth = '" + BandWidth + "';", null);

		                                if(cursor2!=null){		                                
		                                    if  (cursor2.moveToFirst()){
	                                    
			                                    while ( !cursor2.isAfterLast() ) {
			                                    
			                                	    dbCheckFrag =  new DBHelper(getApplicationContext(), cursor2.getString(3).replace(".zip", ".db"));
			                                	    try {
			                                            final String query = "SELECT name FROM sqlite_master WHERE type='table' AND name='" + cursor1.getString(3).replace("tmpl_", "").replace(".zip", "") + "';";
		                                    
			                                            // Stays NOK unless sqlite_master of the fragment
			                                            // lists the table, in which case it holds the
			                                            // table's name.
			                                            sRetorno = "NOK";
			                                            Cursor cursor3 = dbCheckFrag.getDb().rawQuery(query, null);
			                                            if(cursor3.moveToFirst())
			                                    	        sRetorno = cursor3.getString(0);

			                                            dbCheckFrag.close();
			                                    
			                                            // Re-downloads every URL that contains the fragment
			                                            // file name after position 0. That holds for each
			                                            // URL built as path, slash and name.
			                                            if(biblio.comparaString(sRetorno, "NOK"))
			                                            {				            		
			                                                for (String url : file_url) {
			                                                    if (url.indexOf(cursor2.getString(3))>0)
			                                                        DownloadFragmentoParcial(url);
			                                                }
			                                            }
			                                	    } catch (Exception e) {
			                                	        //Falhou a verificacao: baixa novamente o fragmento
			                                            for (String url : file_url) {
			                                                if (url.indexOf(cursor2.getString(3))>0)
			                                                    DownloadFragmentoParcial(url);
			                                            }
			                                	    }
			                                    
			                                        // getDatabasePath resolves the fragment's file in
			                                        // the app's databases directory, and ATTACH exposes
			                                        // it as toMerge on the template's connection.
			                                        sAttach = "ATTACH DATABASE '" + getApplicationContext().getDatabasePath(cursor2.getString(3).replace(".zip", ".db")).getPath() + "' AS toMerge;";
			                                        // Column 5 is read as the target table. Rows are
			                                        // appended without conflict handling, so a
			                                        // constraint violation throws and skips the rest of
			                                        // this template.
			                                        SInsert = "INSERT INTO " + cursor2.getString(5) + " SELECT * FROM toMerge." + cursor2.getString(5) + ";";
		                                            SDetach = "DETACH DATABASE toMerge";
		                                        
		                                            dbMerge.getDb().execSQL(sAttach);	                
		                                            dbMerge.getDb().execSQL(SInsert);
		                                            // Detaching before the next fragment frees the
		                                            // toMerge alias to be attached again.
		                                            dbMerge.getDb().execSQL(SDetach);
	            		                    
			                                        cursor2.moveToNext();
			                                    }
		                                    }
		                                }
		                                dbMerge.close();
		                                // Advances only after the whole template is merged; the
		                                // catch below advances on failure, so the loop always
		                                // moves on to the next template.
		                                cursor1.moveToNext();
		        		        	
		                    	    }catch (Exception e) {
		                    	        //Em caso de erro segue para a proxima tabela; em aparelhos LG-E encerra na primeira falha
		                                cursor1.moveToNext();
		                                i = i+1;
		                                // On the first merge failure on a device whose name
		                                // contains the checked marker, the screen is left as if
		                                // the update had finished, once per process.
		                                String t = biblio.getDeviceName();
		                                if (!erroMerge && t.contains("LG-E")) {
		                                    erroMerge = true;
		                                    if (isCancelled()) {
		                                        cancel(true);
		                                    }
		                                    if(login)
		                                    {
		                                        Intent intent = new Intent("MENU_MAIN");
		                                        startActivity(intent);
		                                        overridePendingTransition(0, 0);
		                                        finish();
		                                    } else {
		                                        overridePendingTransition(0, 0);
		                                        finish();
		                                    }
		                                }
		                    	    }
		                        }
		                    }
		                    cursor1.close(); 
		                    _dbHelper.close();
		                    return null;
                        } catch (Exception e) {
	        				Log.i("atualiza", "Caiu no erro de atualiza\ufffd\ufffdo");
						    bError = true; 
						        		
						    // Removing the first-load marker and the partial index makes the next
						    // run fetch a fresh index and merge again.
						    File file1stDel = new File( getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +  "/files/1stCarga.check");			        		
						    file1stDel.delete();
							File fileDel = new File( getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +  "/databases/partial_tbl_Fragmentos.db");			        		
							fileDel.delete();
							         
							removeDialog(1);
							    		
							new asyncLaunchDialogError(getString(R.string.str_alert_error_processing_the_information) + ": MergeDBS - fileFinish.exists() == false" ).execute();
							return null;
                        }
                		
                    } else {
                        //ATUALIZAR SOMENTE DELTAS
                        try {
		                    DBHelper _dbHelper = new DBHelper(getApplicationContext(), dbName);  
		                
		                    // Deltas only: templates of the newest base version (MAX(VersaoBase))
		                    // for this bandwidth.
		                    Cursor cursor1 = _dbHelper.getDb().rawQuery("select * from tblVersaoTabelaFragmentos Where TotalCount = -1 AND BandWidth = '" + BandWidth + "' AND VersaoBase = ( SELECT MAX(VersaoBase) FROM tblVersaoTabelaFragmentos ) ",null);
		                
		                    DBHelper dbCheckFrag = null;
		                
		                    Cursor cursor2 = null;
	                
		                    String sRetorno = "";
		                    String sAttach = "";
		                    String SInsert = "";
		                    String SDetach = "";
		                
		                    DBHelper dbMerge = null;		                 
		                
		                    if (cursor1.moveToFirst()) 
		                    {

		                        while ( !cursor1.isAfterLast() ) 
		                        {
		                            // Unlike the full branch, there is no per-template catch here,
		                            // so an exception aborts the whole merge through the catch
		                            // below.
		                            dbMerge = new DBHelper(getApplicationContext(), cursor1.getString(3).replace(".zip", ".db"));
		                        
		                            cursor2 = _dbHelper.getDb().rawQuery("select * from tblVersaoTabelaFragmentos Where TableName='" + cursor1.getString(3).replace("tmpl_", "").replace(".zip", "") + "' AND TotalCount NOT IN(-1) AND BandWidth = '" + BandWidth + "';", null);                        

		                            if(cursor2!=null){
		                                if  (cursor2.moveToFirst()){
	
		                                    while ( !cursor2.isAfterLast() ) {
		                                    
		                                	    dbCheckFrag =  new DBHelper(getApplicationContext(), cursor2.getString(3).replace(".zip", ".db"));
		                                	    try {
		                                            final String query = "SELECT name FROM sqlite_master WHERE type='table' AND name='" + cursor1.getString(3).replace("tmpl_", "").replace(".zip", "") + "';";
		
		                                            sRetorno = "NOK";
		                                            Cursor cursor3 = dbCheckFrag.getDb().rawQuery(query, null);
		                                            if(cursor3.moveToFirst())
		                                    	        sRetorno = cursor3.getString(0);
	
		                                            dbCheckFrag.close();
		                                    
		                                            if(biblio.comparaString(sRetorno, "NOK"))
		                                            {				            		
		                                                for (String url : file_url) {
		                                                    if (url.indexOf(cursor2.getString(3))>0)
		                                                        DownloadFragmentoParcial(url);
		                                                }
		                                            }
		                                	    } catch (Exception e) {
		                                	        //Falhou a verificacao: baixa novamente o fragmento
		                                            for (String url : file_url) {
		                                                if (url.indexOf(cursor2.getString(3))>0)
		                                                    DownloadFragmentoParcial(url);
		                                            }
		                                	    }
		                                    
		                                        sAttach = "ATTACH DATABASE '" + getApplicationContext().getDatabasePath(cursor2.getString(3).replace(".zip", ".db")).getPath() + "' AS toMerge;";
		                                        SInsert = "INSERT INTO " + cursor2.getString(5) + " SELECT * FROM toMerge." + cursor2.getString(5) + ";";
		                                        SDetach = "DETACH DATABASE toMerge";
		                                    
		                                        dbMerge.getDb().execSQL(sAttach);	                
		                                        dbMerge.getDb().execSQL(SInsert);
		                                        dbMerge.getDb().execSQL(SDetach);
		            		                    
		                                        cursor2.moveToNext();
		                                    }
		                                }
		                            }
		                            dbMerge.close();
		                        
		                            cursor1.moveToNext();
		                        }
		                    }
		                    cursor1.close(); 
		                    _dbHelper.close();
		                    return null;
                        } catch (Exception e) {
						    bError = true; 
						        		
						    File file1stDel = new File( getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +  "/files/1stCarga.check");			        		
						    file1stDel.delete();
							File fileDel = new File( getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +  "/databases/partial_tbl_Fragmentos.db");			        		
							fileDel.delete();
							         
							removeDialog(1);
							    		
							new asyncLaunchDialogError(getString(R.string.str_alert_error_processing_the_information) + ": MergeDBS - fileFinish.exists() == true" ).execute();
							return null;
                        }
                    }

                } catch (Exception e) {
                	
                    // Catches failures outside both merge branches with the same cleanup, then
                    // reports that the merge failed.
                    bError = true;
                    File file1stDel = new File( getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +  "/files/1stCarga.check");			        		
	                file1stDel.delete();
		            File fileDel = new File( getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +  "/databases/partial_tbl_Fragmentos.db");			        		
		    		fileDel.delete();
		         
                    Log.e("dw", "Update Version problem: " + e.toString());
                    
    	    		logger.error(e.getMessage(), e);
                    removeDialog(1); //Fecha o dialog de Merging in progress
                    new asyncLaunchDialogError(getString(R.string.str_alert_error_processing_the_information) + ": MergeDBS - bError == true" ).execute();
                    
                }
            }
            return null;
        }
        
        @Override
        protected void onProgressUpdate(Void... x) {

            ;

        }

        /**
         * On success, deletes every database file whose name contains LOW, records the first-load
         * and finished markers, removes partial state, writes the JSON cache and leaves the
         * screen. On failure, only the error dialog is shown.
         */
        @Override
        protected void onPostExecute(Void x) {
        	if(!bError) {	
        		
        		//APAGAR TODAS AS INFORMACOES LIXOS
                File dbDir = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/databases/");
                File[] lista = dbDir.listFiles();

                for (File _Filhos : lista) 
                {
                 	if (_Filhos.getName().contains("LOW"))
                 		_Filhos.delete();
                }
            	
				try {
                	
					//Salva a versao base
	                File fileVBase = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check");
	                // Written only on the first completed merge. It holds versionBase from the
	                // collection step, which is 0 when no pending row was read.
	                if(!fileVBase.exists())
	                {
		                fileVBase.createNewFile();
		                String val = String.valueOf(versionBase);
		                byte[] bytesVal = val.getBytes();
		                OutputStream fo = new FileOutputStream(fileVBase);
		                fo.write(bytesVal);
		                fo.close();	
	                }
				
                    try {
                        File file = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/UpdatedFinished.check");
		                // The finished marker holds the installed version name. Its presence makes
		                // later runs count, collect and merge only the newest base version.
		                file.createNewFile();
		                        
		                String val = SmartCommand.getVersionNameComplete(AtualizacaoBases.this);
		                byte[] bytesVal = val.getBytes();
		                OutputStream fo = new FileOutputStream(file);
		                fo.write(bytesVal);
		                fo.close();	 
                    } catch (Exception ex) {
	    		        bError = true;
	    		        Log.e("dw", "Update Version problem: " + ex.toString());
	        			logger.error(ex.getMessage(), ex);
	    		    	new asyncLaunchDialogError(getString(R.string.str_alert_error_processing_the_information)).execute();
                    }


	                removeDialog(1);
	                File file1stDel = new File( getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +  "/databases/partial_tbl_Fragmentos.db");			        		
	        		file1stDel.delete();
	        		File fileinResume1 = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/isInResume.check");
	        		fileinResume1.delete();

                    //Grava Cache do JSON
                    try {
                        fileCacheJSON.createNewFile();
                        byte[] bytesVal = objJsonAtualizacaoServer.getBytes();
                        OutputStream fo = new FileOutputStream(fileCacheJSON);
                        fo.write(bytesVal);
                        fo.close(); 
                    } catch (Exception e){

                    }
	        		
	        		File fileDel4 = new File( getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +  "/databases/partial_tbl_Fragmentos.db");			        		
		    		fileDel4.delete();
		    		File fileinResume4 = new File(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/files/isInResume.check");
	        		fileinResume4.delete();
	        		
	                File fileMergeCheck = new File( getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() +  "/files/isMerge.check");			        		
	        		// Clearing the merge marker allows the check task's up-to-date shortcut to
	        		// apply on the next run.
	        		fileMergeCheck.delete();
	        		
	        		//Verifica se foi chamado no inicio da apliciacao do Login ou nao
	        		if(login)
	        		{	
			        	//Vai para o MenuMain
	                    Intent it = new Intent("MENU_MAIN");
		        		startActivity(it);

			    		overridePendingTransition(0, 0);

			    		finish();
	        		} else {		        			                	
			    		overridePendingTransition(0, 0);

			    		finish();
	        		}
	        		
				} catch (Exception ex){
				} catch (Throwable ex){
				}
        	}else { 
        		bError = true;
    		    // Reached when a stage before the merge left bError set; the error dialog's button
    		    // finishes the screen.
    		    new asyncLaunchDialogError(getResources().getString(R.string.str_alert_error_processing_the_information) + ": MergeDBS - bError == true - PosExecute").execute();
        	}
        }

        /**
         * Overwrites databases/<name>.db with a fresh copy of the fragment in one request, without
         * resume, and ignores every error. The attach that follows uses whatever file is then on
         * disk.
         */
        private void DownloadFragmentoParcial(String url) {
            try {
                //pegando o nome do arquivo
                String sFile = url.substring(url.lastIndexOf("/"));

                URL curl = new URL(url);
                URLConnection connection = curl.openConnection();

                connection.setConnectTimeout(Constants.setConnectTimeout);
                connection.setReadTimeout(Constants.setReadTimeout);
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();
                if (lenghtOfFile > 0) {
                    // download the file
                    InputStream input = new BufferedInputStream(curl.openStream(), 8192);
                    // The name is the URL's last segment with .zip changed to .db and the slash
                    // removed, which is the file getDatabasePath points to for the attach.
                    OutputStream output = new FileOutputStream(getApplicationContext().getFilesDir().getParentFile().getAbsolutePath() + "/databases/" + sFile.replace(".zip", ".db").replace("/", ""));

                    byte data[] = new byte[Constants.dataBufferDownload];
                    long total = 0;
                    int count;                    
                    while ((count = input.read(data)) != -1) {
                        total += count;

                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();                    
                }
            } catch (Exception ex) {
            } finally {
            }

        }       
        
        /**
         * Same UI-thread message helper; during the merge, pDialog is the id-1 processing dialog.
         */
        public void SetMessageDialog(final String msg) {
            AtualizacaoBases.this.runOnUiThread(new Runnable() {
                public void run() {
                    pDialog.setMessage(msg);
                }
            });
        }         
    }    
    
}
