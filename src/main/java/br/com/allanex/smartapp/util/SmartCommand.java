/*
 * Static helpers used by the inspection screens to queue a finished inspection for transmission,
 * delete an inspection and its queue and device rows, save a signature image with its photo
 * record, count the home-screen totals and map statuses to colors. The data methods create
 * business objects from the Context they are given and pass them SQL WHERE fragments built by
 * string concatenation. Results are reported through ToastUtils. The version helpers split the
 * package version name on hyphens. The device-info helpers feed registerDeviceInServer, whose body
 * runs only while the registered_device preference is absent.
 */
package br.com.allanex.smartapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.DeviceBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.MarcacaoVisitasBusiness;
import br.com.allanex.smartapp.business.StartApp;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.LocationDbAdapter;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.LoginActivity;
import br.com.allanex.smartapp.ui.R;

import org.apache.log4j.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SmartCommand {
	/**
	 * Set only by the constructor; every helper shown is static and takes its own Context instead.
	 */
	private Context context;

	/**
	 * Assigned only inside checkValidUser's catch block, just before it is used there.
	 */
	private static Logger logger;

	private static final String TAG = SmartCommand.class.getSimpleName();

	public SmartCommand(Context context) {

		this.context = context;
	}

	/**
	 * Insert inspection into the transmission queue
	 * 
	 * @param colletionID
	 */
	public static void insertInspectionTransmissionQueue(
			final Activity activiy, final boolean clickComplete,
			final int colletionID) {

		// runOnUiThread runs the block at once when called from the UI thread and otherwise posts
		// it, so off the UI thread the transmission start at the end may run before the queue row
		// is written.
		activiy.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				boolean liberaTranmissao = true;
				if (liberaTranmissao) {
					// validade and insert into transmission

					ColetaBusiness coletaBusiness = new ColetaBusiness(activiy);

					// Read before any update below, so its DataRealizacaoFinal and LatFim/LongFim
					// show the state from before this call.
					Coleta coletaCheck = (Coleta) coletaBusiness
							.GetById("ColetaID='" + colletionID + "'");

					ColetaSolicitanteBusiness coletaSolicbll = new ColetaSolicitanteBusiness(
							activiy.getApplicationContext());
					ColetaSolicitante solicitante = (ColetaSolicitante) coletaSolicbll
							.GetById("ColetaID='" + colletionID + "'");

					// include in the transmission queue if not already exist
					ColetaTransmissaoBusiness bll = new ColetaTransmissaoBusiness(
							activiy);
					// Built every time but stored only in the insert branch; an existing queue row
					// is edited in place instead.
					ColetaTransmissao coletaTransmissao = new ColetaTransmissao();

					// set a tag of solicitation number to number 999
					if (clickComplete) {
						// final clicking on the button
						coletaTransmissao.setNrSolicitacao((long) 999);
					} else {
						coletaTransmissao.setNrSolicitacao((long) 0);
					}

					coletaTransmissao.setColetaID(colletionID);

					// Timestamp pattern is "dd/MM/yy HH:mm:ss", built from separate date and time
					// strings joined by a space.
					coletaTransmissao.setData(Utils.returnCurrentDateString("dd/MM/yy")+" "+Utils.retornCurrentHour("HH:mm:ss"));

					// Mark the collection as pending transmission
					coletaTransmissao.setStatus(Status.COLETA_PENDENTE);
					coletaTransmissao.setTipoTransmissao("L");
					coletaTransmissao.setTentativas(0);
					coletaTransmissao
							.setVistoriadorID(Usuarios._VistoriadorID);

					// The lookup is limited to TipoTransmissao 'L', so rows of other types for the
					// same collection do not stop a new 'L' row from being inserted.
					ColetaTransmissao coletaTransmissao_ = (ColetaTransmissao) bll
							.GetById(" ColetaID="
									+ colletionID
									+ " AND TipoTransmissao='L' ");
					if (coletaTransmissao_ == null) {
						bll.Insert(coletaTransmissao);
					} else {
						// A re-queued row gets one attempt and status COLETA_AGUARDANDO, unlike a
						// new row, which starts at zero attempts with COLETA_PENDENTE.
						coletaTransmissao_.setTentativas(1);
						// set a tag of solicitation to the number 999
						if (clickComplete) {
							// final click button
							coletaTransmissao_.setNrSolicitacao((long) 999);
						} else {
							coletaTransmissao_.setNrSolicitacao((long) 0);
						}
						coletaTransmissao_.setStatus(Status.COLETA_AGUARDANDO);
						bll.Update(coletaTransmissao_, "ColetaID="
								+ colletionID + " AND TipoTransmissao='L'");
					}

					// Formatting the current date and time
					String dataFinalizazao = Utils.returnCurrentDateString("dd/MM/yy")+" "+Utils.retornCurrentHour("HH:mm:ss");

					// Only an empty completion date is filled, so the first completion time is
					// kept and later calls skip both the update and the toast that shows it.
					if (Utils.compareString(coletaCheck.getDataRealizacaoFinal(), "")) {
						// Retrieving instance of ColetaBusiness
						ColetaBusiness coletaBll = new ColetaBusiness(activiy);
						// Update into table Tblcoleta the date of completion closing
						// Data
						coletaBll
								.execSqlFree("UPDATE tblColeta set DataRealizacaoFinal='"
										+ dataFinalizazao
										+ "' WHERE ColetaID="
										+ colletionID);

						ToastUtils.toastSimple(activiy,
								activiy.getResources()
										.getString(R.string.str_alert_completion_time)
										+ " "
										+ dataFinalizazao, false);
					}

					// Shown on both paths, whether the queue row was inserted or updated.
					new ToastUtils(activiy)
							.show(R.drawable.ic_check_successfully,
									activiy.getResources()
											.getString(
													R.string.str_alert_inspection_send_to_the_transmission_queue));
					
					LocationDbAdapter dbAdapter  = new LocationDbAdapter(activiy.getApplicationContext());
					dbAdapter.open();
					// Only the first cursor row is used; columns 2 and 3 are parsed as latitude
					// and longitude.
					Cursor c = dbAdapter.getCoordenadas();
					c.moveToFirst();

					// Updating the final lat and long in tblColeta

					if(c.getCount() > 0){
						
						// If either final coordinate is null, both are overwritten and written as
						// quoted text through a separate DBHelper on tblColeta.db, which is closed
						// right after.
						if(coletaCheck.getLatFim() == null || coletaCheck.getLongFim() == null){
							double lat = Double.parseDouble(c.getString(2));
							double lon = Double.parseDouble(c.getString(3));
							DBHelper db = new DBHelper(
									activiy.getApplicationContext(), "tblColeta.db");
							db.getDb().execSQL(
									"UPDATE tblColeta SET LatFim="
											+ "'" + lat + "'" + ", LongFim='"
											+ lon + "'" + " WHERE ColetaID="
											+ colletionID);
							db.close();
						}
						
					}
					// Cursor and adapter are closed whether or not any coordinate row was found.
					c.close();
					dbAdapter.close();
					
				}

			}
		});

		// Start the transmission thread
		StartApp start = new StartApp(activiy);
		// Runs on the calling thread right after the block is handed to runOnUiThread, passing 13
		// with TimeUnit.SECONDS to the transmission start.
		start.StartThreadEnvioDadosWCF(activiy, 13, TimeUnit.SECONDS);

	}

	/**
	 * Delete inspection and stuff
	 * 
	 * @param activiy
	 * @param nrSolicitation
	 * @param collectionID
	 */
	public static void deleteInspection(Activity activiy, long nrSolicitation,
			int collectionID) {
		// A zero number skips deleting visit markings and transmission rows; with 0 only the
		// device and collection rows are removed.
		if (nrSolicitation != 0) {
		ColetaTransmissaoBusiness bll = new ColetaTransmissaoBusiness(activiy);
		MarcacaoVisitasBusiness marcacaoBll = new MarcacaoVisitasBusiness(activiy);


		marcacaoBll.Delete("NrSolicitacao ='" + nrSolicitation + "'");
		
			bll.Delete("NrSolicitacao ='" + nrSolicitation + "'");
		}

		DeviceBusiness deviceB = new DeviceBusiness(activiy);

		// Device rows are looked up by collection id first and deleted only if one exists.
		if (deviceB.GetById(ConstsDB.DEVICE_COLETA_ID + "="
				+ collectionID) != null) {
			deviceB.Delete(ConstsDB.DEVICE_COLETA_ID + "=" + collectionID);
		}

		ColetaBusiness coletaBll = new ColetaBusiness(activiy);

		// call the method that deletes inspection
		coletaBll.deletaVistoria(collectionID);

		// Re-reads the collection after deletion, with the DEVICE_COLETA_ID constant as the column
		// name; the success toast appears only when the row is gone, and nothing is shown
		// otherwise.
		Coleta coleta = (Coleta) coletaBll
				.GetById(ConstsDB.DEVICE_COLETA_ID + "=" + collectionID);

		if (coleta == null) {
			new ToastUtils(activiy)
					.show(R.drawable.ic_check_successfully,
							activiy.getResources()
									.getString(
											R.string.str_alert_inspection_deleted_successfully));
		}
	}

	/**
	 * Save signature
	 * 
	 * @param context
	 * @param signature
	 * @param nSoliciatacao
	 * @param position
	 * @param coletaID
	 * @param lat
	 * @param lng
	 */
	public static void saveSignature(Context context, Bitmap signature,
			String nSoliciatacao, int position, int coletaID, String lat, String lng) {
		// Save signature
		String root = Environment.getExternalStorageDirectory().toString();
		// Signatures go into a SmartAssinaturas folder under the external storage root, created
		// with any missing parents.
		File myDir = new File(root + "/SmartAssinaturas");
		if (!myDir.exists()) {
		    myDir.mkdirs();
		}

		// For nSoliciatacao "123" and position 2 the name is "Assinatura_123_2.jpg", so each
		// request and position pair maps to one file.
		final String fname = "Assinatura_"+nSoliciatacao+"_"+String.valueOf(position)+".jpg";
		
		File file = new File(myDir, fname);
		// Removing an older file makes a new signature for the same pair replace it.
		if (file.exists()) {
		    file.delete();
		}

		try {
			FileOutputStream out = new FileOutputStream(file);
			// Compressed as JPEG at quality 90 straight into the file stream.
			signature.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();

			// save image information on the database
			SliptFotos foto = new SliptFotos(context, fname, position,
					coletaID, lat, lng, 0);
			// The photo record is stored only after the image file is fully written; it receives
			// the folder path and the file name.
			foto.apenasArmazenaAssinatura(root+"/SmartAssinaturas/");

			new ToastUtils(context).show(R.drawable.ic_check_successfully,
					context.getResources().getString(
							R.string.str_alert_save_successfully));
		} catch (Exception e) {
			// Any failure is only logged, with no toast and no photo record.
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * get number inspections start home
	 * 
	 * @param context
	 * @return
	 */
	public static int[] getQndInspections(final Context context) {
		// Slots: 0 pending local transmissions, 1 photos in error or pending, 2 transmitted
		// collections, 3 'FR' transmissions; all start at zero.
		int[] qndAll = new int[4];
		qndAll[0] = 0;
		qndAll[1] = 0;
		qndAll[2] = 0;
		qndAll[3] = 0;

		try {
			// get number inspections map transfer card

			ColetaTransmissaoBusiness coletaTransmissaoPBll = new ColetaTransmissaoBusiness(
					context);
			// Counts local ('L') queue rows not yet COLETA_TRANSMISSAO_OK for the logged-in
			// inspector, newest collection first.
			qndAll[0] = coletaTransmissaoPBll.GetListVistoriasPendentes(
					"(CT.Status <> '" + Status.COLETA_TRANSMISSAO_OK
							+ "' AND CT.TipoTransmissao='L') "
							+ "AND CT.VistoriadorID="
							+ Usuarios._VistoriadorID, " Order By C.ColetaId DESC")
					.size();

			FotosBusiness fotosBll = new FotosBusiness(context);
			// Counts photos tied to a collection (ColetaID > 0) whose Transmitida is the error
			// status or PendenteTransmissao.
			qndAll[1] = fotosBll.GetList("ColetaID > 0"
					+ " AND (Transmitida='" + Status.COLETA_TRANSMISSAO_ERRO
					+ "'" + " OR Transmitida='"
					+ Status.PendenteTransmissao + "')", "FotoTipoID").size();

			// Counts queue rows with status COLETA_TRANSMISSAO_OK for the current inspector.
			qndAll[2] = coletaTransmissaoPBll.GetList("(CT.Status ='"
					+ Status.COLETA_TRANSMISSAO_OK + "') "
					+ "AND CT.VistoriadorID="
					+ Usuarios._VistoriadorID, "").size();

			// Uses GetList2 with unprefixed columns to count 'FR' rows for the current inspector.
			qndAll[3] = coletaTransmissaoPBll.GetList2("TipoTransmissao='FR' AND VistoriadorID="+ Usuarios._VistoriadorID, "").size();

		} catch (Exception e) {
			// Counts filled before the failing query stay in the returned array; the rest stay
			// zero.
			Biblio biblio = new Biblio(context);
			biblio.mensToast("Ocorreu um erro ao carregar o menu (1)", true);
		}

		return qndAll;
	}

	/**
	 * get color status inspection
	 * 
	 * @return
	 */
	public static int getColorStatusInpection(final Context context,
			String status) {
		int color;
		Biblio biblio = new Biblio(context);
		color = Color.parseColor("#FFFFFF");

		// Branch order matters: the "TRANSMITINDO..." test uses contains, so any status holding
		// that text matches it, and it is checked before the OK status; unknown statuses fall
		// through to white.
		if (biblio.comparaString(status, Status.COLETA_AGUARDANDO)) {
			// white
			color = Color.parseColor("#FFFFFF");
		} else if (biblio.comparaString(status,
				Status.COLETA_AGUARDANDO_SEM_CONEXAO)) {
			// pink
			color = Color.parseColor("#FF6A6A");
		} else if (biblio.comparaString(status, Status.COLETA_PENDENTE)) {
			// orange
			color = Color.parseColor("#FF8C00");
		} else if (biblio.comparaString(status,
				Status.COLETA_TRANSMISSAO_CRITICA)) {
			// Red
			color = Color.parseColor("#FF0000");
		} else if (status.contains("TRANSMITINDO...")) {
			// TRANSMITINDO...
			// Azul
			color = Color.parseColor("#008B8B");
		} else if (biblio.comparaString(status, Status.COLETA_TRANSMISSAO_OK)) {
			// green
			color = Color.parseColor("#32CD32");
		} else if (biblio.comparaString(status, Status.COLETA_TENTE_NOVAMENTE)
				|| biblio.comparaString(status,
						Status.COLETA_TRANSMISSAO_ERRO_FOTO)) {
			// ORANGE
			color = Color.parseColor("#FF3300");
		} else {
			color = Color.parseColor("#FFFFFF");
		}

		return color;

	}

	/**
	 * Check product IMSA
	 * 
	 * @return
	 */
	public static boolean isProductIMSA(int product) {
		// True only for codes 91 to 101, 112 and 116; for example 105 returns false.
		if (	product == 91 
				|| product == 92 
				|| product == 93 
				|| product == 94 
				|| product == 95 
				|| product == 96 
				|| product == 97 
				|| product == 98 
				|| product == 99 
				|| product == 100 
				|| product == 101 
				|| product == 112
				|| product == 116) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Check User and Password
	 * 
	 * @param context
	 * @param user
	 * @param pwd
	 * @return
	 */
	public static boolean checkValidUser(Context context, String user, String pwd) {
		boolean retorno = false;

		//check in the database
		try {
			
			// Returns true only when the user returned by validarUsuario has Ativo equal to "S";
			// any exception, including a null user, leaves the result false.
			UsuariosBusiness usuariosBll = new UsuariosBusiness(context);

			//Check database on the device
			if (StringUtils.comparaString(usuariosBll.validarUsuario(user, pwd).getAtivo(), "S")) {
				retorno = true;
			}

		} catch (Exception e) {
			// Logged under the LoginActivity category, both to the Android log and through log4j.
			logger = Logger.getLogger(LoginActivity.class);
			Log.d("Error: ", e.getMessage());
			logger.error(e.getMessage(), e);
		}
			
		return retorno;
	}
	
	public static String getVersionNameComplete(Context context){

		String versionName = "";
		try {
			// On NameNotFoundException the name stays empty; either way the result is lowercased.
			versionName = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

			Log.e(TAG, e.getMessage());
		}

		return versionName.toLowerCase();
	}
		
	
	public static int getVersionCode(Context context){

		int versionCode = 0;
		try {
			versionCode = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

			Log.e(TAG, e.getMessage());
		}

		return versionCode;
	}
	
	public static String getAmbient(Context context){
			// The version name must hold at least three hyphen-separated parts, otherwise indexing
			// throws; for "2.1-br-prod" this returns "prod".
			return getVersionNameComplete(context).split("-")[2];
	}
	
	public static String getVersionNameSimple(Context context){
		// For "2.1-br-prod" this returns "2.1".
		return getVersionNameComplete(context).split("-")[0];
	}
	
	public static String getCountry(Context context){
		// For "2.1-br-prod" this returns "br".
		return getVersionNameComplete(context).split("-")[1];
	}
	
	
	/**
	 * Log the device information once and mark the device as registered
	 */
	
	public static void registerDeviceInServer(Context context){
		try{
			PrefsHelper prefs = new PrefsHelper(context);
			
			// The preference works as a once-only flag: after it is saved, later calls only log.
			if(!prefs.isPrefExists("registered_device")){
				
				String VersaoAndroid = Build.VERSION.RELEASE;
				String Modelo = Build.MODEL;
				String typeDevice = getTypeDevice(context);
				// The connection, language and location helpers below supply these values.
				String ConnectionType = chkConnectionStatus(context);
				String language = getCurrentLanguage();
				
				String Localizacao = getCurrentLocal(context); //latitude,longitude
				
				
				String info= 	"OS API Level: " + VersaoAndroid + "\n"+
								"Model phone: " + Modelo + "\n"+
								"type device: " + typeDevice + "\n"+
								"Type Connection: " + ConnectionType  + "\n"+
								"Language: " + language  + "\n"+
								"Location: " + Localizacao;
				
				Log.i(TAG, "Access informations: \n"+info);
				
				// A ServiceWCF is created with the context; its result is not kept.
				new ServiceWCF(context);
				
				// Saved only after every step above succeeds; an exception skips it, so the next
				// call tries again.
				prefs.savePref("registered_device", 1);
			}else{
				Log.i(TAG, "Dispositivo jah cadastrado");
			}
			
				
		}catch(Exception e){
			Log.e(TAG, "Error:"+e);
		}
		
	}
	
	/**
	 * Check if the device is phone or tablet
	 * @param context
	 * @return
	 */
	public static String getTypeDevice(Context context){
		String tablet = "tablet";
		String phone = "smartphone";
		
		// Masks the screen-size bits; LARGE and XLARGE both count as tablet.
		boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		
		if(isTablet){
			return tablet;
		}else{
			return phone;
		}
	}
	
	/**
	 * Check the type connection
	 * @param context
	 * @return
	 */
	public static String chkConnectionStatus(Context context){
	    
	    String typeWifi = "wifi";
	    String type3G = "mobile 3G";
	    String typeNone = "none";
	    
	    //Create a object connectivity manager
	    ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    
	    //Checking for conn wifi
	    NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	 
	    //Checking for conn 3g
	    NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    
	    // Wi-Fi is checked first, so a device with both networks available reports "wifi";
	    // isAvailable is tested, not whether a connection is active.
	    if (wifi.isAvailable()){
	    	//WiFi Connection
	    	return typeWifi;
	    }else if (mobile.isAvailable()){
	    	//Mobile 3G Connection
	    	return type3G;
	    }else{
	    	//No connection available
	    	return typeNone;
	    }
	    
	}
	
	/**
	 * get language of the device
	 * @return
	 */
	public static String getCurrentLanguage(){
		// When the display language name equals this literal, a fixed Latin-script name is
		// returned instead.
		if(Locale.getDefault().getDisplayLanguage().equals("中文")){
			return "Chines";
		}else{
			return Locale.getDefault().getDisplayLanguage();
		}
	}
	

	/**
	 * Get Lat, Long from device
	 * @param context
	 * @return
	 */
	public static String getCurrentLocal(Context context){
		
		// Returns "lat,lng", or "0,0" when GPS is off or when the tracker reports zero for either
		// coordinate.
		if(GPSTracker.isGPSEnabled(context)){
			String lat = "0";
			String lng = "0";
			GPSTracker gps = new GPSTracker(context);
	
	        if(gps.latitude != 0 && gps.longitude != 0){
	             
	            lat = gps.latitude+"";
	            lng = gps.longitude+"";
	          
	        }
	        
	        return lat+","+lng;
		}else{
			return "0,0";
		}
        
		
	}
	
	
	/**
	 * Delete picture and register
	 * @param context
	 * @param coletaID
	 * @param fotoTipoId
	 * @param constatacao
	 * @param fileName
	 */
	public static void deletePicture(Context context, int coletaID, int fotoTipoId, int constatacao, String fileName){
		String query;
		
		// Delete registry Photos on the database
		FotosBusiness fotosBll = new FotosBusiness(context);

		// An empty fileName means the photo is found by collection, Constatacao and FotoTipoID,
		// and its stored path is then used; otherwise fileName is treated as the path.
		if("".equals(fileName)){
		
			Fotos photos = (Fotos) fotosBll.GetById("ColetaID=" + coletaID
					+ " AND Constatacao = " + constatacao + " AND FotoTipoID = '"
					+ fotoTipoId + "'");
	
			// Database rows are deleted by path before the file, so a failed file delete still
			// leaves the record removed.
			query = "PathFoto = '" + photos.getPathFoto() + "'";
	
			fotosBll.Delete(query);
	
			// Delete the image in memory of phone
			File file = new File(photos.getPathFoto());
			if (file.exists()) {
				// The success toast appears only when the file existed and was deleted; failures
				// are only logged.
				if (file.delete()) {
					Log.i(TAG, "File Deleted :" + photos.getPathFoto());
					
					// Show an message of delete success
					new ToastUtils(context).show(
							R.drawable.ic_check_successfully, context
									.getResources()
									.getString(
											R.string.str_alert_photo_deleted_successfully));
				} else {
					Log.i(TAG, "File Not Deleted :" + photos.getPathFoto());
				}
			}
		}else{
			// Matches rows by exact path equal to the given fileName.
			query = "PathFoto = '" + fileName + "'";
	
			fotosBll.Delete(query);
	
			// Delete the image in memory of phone
			File file = new File(fileName);
			if (file.exists()) {
				if (file.delete()) {
					Log.i(TAG, "File Deleted :" + fileName);
					
					// Show an message of delete success
					new ToastUtils(context).show(
							R.drawable.ic_check_successfully, context
									.getResources()
									.getString(
											R.string.str_alert_photo_deleted_successfully));
				} else {
					Log.i(TAG, "File Not Deleted :" + fileName);
				}
			}
		}
	}

	/**
	 * check how many pictures were taken
	 * @param context
	 * @param coletaID
	 * @param questionnaire
	 * @param fotoTipoID
	 * @return
	 */
	public static int checkQndPictures(Context context, int coletaID, int questionnaire, int fotoTipoID){
		
		FotosBusiness fotosBusiness = new FotosBusiness(context);
		
		// Counts photo rows for one collection, Constatacao value and photo type; no rows gives
		// zero.
		ArrayList<Fotos> photos = (ArrayList<Fotos>) fotosBusiness.GetList("ColetaID="+coletaID+" AND Constatacao = "+questionnaire+" AND FotoTipoID = '"+fotoTipoID+"'", "");

		return photos.size();
	}
	
}
