/*
 * Manages photo files on device storage: caching bitmaps under an external Smart folder, choosing
 * the directory for a collection's photos, fixing EXIF rotation, checking that a file decodes as
 * an image, restoring a photo from its SmartTmp copy, and making Uris for files. Instance methods
 * depend on how the object was built: the no-argument constructor prepares filesFolder for
 * checkExistsFile and createFileIfNotExist, while the Activity constructor supplies the context
 * getUriFile needs. getPath ties the static helpers together, asking checkExternalSd whether an SD
 * location exists, then getPathArmazenamento for the folder named by the request number from
 * getPathColeta, and falling back to DCIM/Smart/ otherwise.
 */
package br.com.allanex.smartapp.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.util.ExternalStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Map;

public class FileUtils {

    /**
     * Set only by the Activity constructor; getUriFile needs it for FileProvider on Android N and
     * above.
     */
    public Activity activity;

    /**
     * Writes a bitmap to the given file on a background thread. IO errors are logged and the
     * partial file is removed, so a later checkExistsFile call writes it again.
     */
    private class SavingFileTask extends AsyncTask<Object, String, Object> {

        @Override
        protected Object doInBackground(Object... objects) {
            // Arguments are positional, as passed by saveFile: objects[0] is the target File and
            // objects[1] the Bitmap.
            File file = (File)objects[0];
            Bitmap bitmap = (Bitmap)objects[1];
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The whole PNG is built in memory before the write; PNG is lossless, so the
                // quality value 0 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
                byte[] buf = bos.toByteArray();
                fos.write(buf);
                fos.flush();
                fos.close();
                bos.flush();
                bos.close();
            } catch (FileNotFoundException e) {
                // Here the stream never opened, so there is no partial file to delete.
                Log.e(TAG, "Error saving file " + file, e);
            } catch (IOException e) {
                Log.e(TAG, "Error saving file " + file, e);
                closeQuietly(fos);
                fos = null;
                file.delete();
            } finally {
                closeQuietly(fos);
            }
            return null;
        }

        /**
         * Null-tolerant close whose own failure is logged, not rethrown, so doInBackground still
         * returns null.
         */
        private void closeQuietly(FileOutputStream fos) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error closing file", e);
                }
            }
        }
    }

    private static final String TAG = FileUtils.class.getSimpleName();
    /**
     * Set only by the no-argument constructor; checkExistsFile and createFileIfNotExist place
     * files in it.
     */
    private File filesFolder;

    public static final String folderName = "Smart";
    public static final String folderNameTmp = "SmartTmp";
    public static final String fileTypeJPG = ".jpg";

    public FileUtils() {
        // initialize the folder
        initFilesFolder();
    }

    public FileUtils(Activity a) {
        this.activity = a;
    }

    /**
     * Função para inicializar a pasta Smart no disco
     */
    private void initFilesFolder() {
        // The Smart folder sits at the root of primary external storage and is created with any
        // missing parents.
        filesFolder = new File(Environment.getExternalStorageDirectory(), folderName);
        // make sure that the folder is exists
        if (!filesFolder.exists()) {
            filesFolder.mkdirs();
        }
    }

    /**
     * Função para salvar o arquivo no disco caso ainda não exista
     * @param fileUrlString
     * @param bitmap
     */
    public void checkExistsFile(String fileUrlString, Bitmap bitmap) {
        Log.d(TAG, "+++ fileUrlString = " + fileUrlString);
        // Null or empty URLs are ignored. The save runs asynchronously, so the file may not exist
        // yet when this method returns.
        if (!TextUtils.isEmpty(fileUrlString)) {
            File file = createFileIfNotExist(fileUrlString);
            if (!file.exists()) {
                saveFile(file, bitmap);
            }
        }
    }

    /**
     * Função para obter o arquivo no disco correspondente à URL
     * @param fileUrlString
     * @return
     */
    public File createFileIfNotExist(String fileUrlString) {
        Uri fileUri = Uri.parse(fileUrlString);
        // The file is named after the URL's last path segment plus .jpg, so a URL ending in abc
        // gives abc.jpg; different URLs with the same last segment share one file.
        String fileName = fileUri.getLastPathSegment() + fileTypeJPG;
        return new File(filesFolder, fileName);
    }

    private void saveFile(File file, Bitmap bitmap) {
        // Each call starts a new AsyncTask.
        new SavingFileTask().execute(file, bitmap);
    }

    /**
     * Function to get valid path Foto
     * return path
     */
    public static String getPath(Context context, int ColetaId) {
        String pathFoto;
        // Collection subfolder such as "123/"; it is looked up before the try, so a failure there
        // is not covered by the DCIM fallback.
        String pathDataColeta = getPathColeta(context, ColetaId);
        try {

            Boolean result = false;
            if (checkExternalSd()) {
                File dir_Smart = new File(getPathArmazenamento(pathDataColeta));

                if (!dir_Smart.exists()) {
                    // mkdir creates only the last level; getPathArmazenamento has already created
                    // the Smart parent, so the request-number folder can be made here.
                    result = dir_Smart.mkdir();
                } else {
                    result = true;
                }

                if (result) {
                    pathFoto = getPathArmazenamento(pathDataColeta);
                } else {
                    // Fallback when the folder could not be created; the DCIM path carries no
                    // collection subfolder.
                    pathFoto = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Smart/";
                }

            } else {
                pathFoto = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Smart/";
            }
        } catch (Exception ex) {
            pathFoto = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Smart/";
        }

        return pathFoto;
    }

    public static String getPathColeta(Context context, int ColetaId) {

        // Default used when no ColetaSolicitante row matches, giving "0/".
        String nrSolicitacao = "0";

        ColetaSolicitanteBusiness coletaSolicitanteBLL = new ColetaSolicitanteBusiness(context);
        ColetaSolicitante coletaSolicitante = (ColetaSolicitante) coletaSolicitanteBLL.GetById("ColetaId=" + ColetaId);
        if (coletaSolicitante != null) {
            nrSolicitacao = coletaSolicitante.getNrSolicitacao();
        }
        // The char '/' is appended as text, so request 123 gives "123/".
        return nrSolicitacao + '/';
    }


    /**
     * Function to get sdCard
     * Return Boolean
     */

    public static boolean checkExternalSd() {
        boolean resp = false;
        Map<String, File> externalLocations = ExternalStorage.getAllStorageLocations();
        File sdCard = externalLocations.get("sdCard");
        File externalSdCard = externalLocations.get("externalSdCard");

        // True when either named location is present, even if only the primary sdCard.
        if (externalSdCard != null || sdCard != null) {
            resp = true;
        }

        return resp;
    }

    /**
     * Function to get path sdCard and path internal
     * Return String
     */
    public static String getPathArmazenamento(String path) {
        String resp = "";

        Map<String, File> externalLocations = ExternalStorage.getAllStorageLocations();
        // The removable card wins over primary storage; either way the Smart folder is created and
        // the result is that root plus /Smart/ plus path, such as /Smart/123/ under it.
        if (externalLocations.get("externalSdCard") != null) {
            String diretorioSmart = externalLocations.get("externalSdCard").toString() + "/" + folderName;
            criarDiretorioSmart(diretorioSmart);
            resp = diretorioSmart + "/" + path;
        } else {
            String diretorioSmart = externalLocations.get("sdCard").toString() + "/" + folderName;
            criarDiretorioSmart(diretorioSmart);
            resp = diretorioSmart + "/" + path;
        }

        return resp;
    }

    public static Bitmap setPictureOrientation(Bitmap bitmapOrg, String dest) {

        try {
            ExifInterface ei = new ExifInterface(dest);
            // A missing orientation tag reads as UNDEFINED.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION ,
                    ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmapOrg = rotateImage(bitmapOrg, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmapOrg = rotateImage(bitmapOrg, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmapOrg = rotateImage(bitmapOrg, 270);
                    break;

                // Undefined and normal orientations still pass through rotateImage with angle 0;
                // flip and transpose values fall to default and are returned unchanged.
                case ExifInterface.ORIENTATION_UNDEFINED:
                    bitmapOrg = rotateImage(bitmapOrg, 0);
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                    bitmapOrg = rotateImage(bitmapOrg, 0);
                    break;

                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // If the EXIF data can't be read, null is returned instead of the input bitmap, so
            // callers must handle null.
            bitmapOrg = null;
        }

        return bitmapOrg;

    }

    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Filtering smooths the resampled pixels; a rotation by 90 or 270 swaps the width and
        // height of the result.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Function check resolution image
     * Return proporção, int
     */


    public static int checkResolutionInt(int imagewidth, int imageheight) {
        // Integer division of the longer side by 640: 1920x1080 gives 3, 1280x960 gives 2, and
        // anything under 640 gives 0.
        int proporcion;
        int maximo = 640;

        if(imageheight > imagewidth){
            proporcion = (imageheight / maximo);
        } else{
            proporcion = (imagewidth / maximo);
        }

        return proporcion;
    }

    /**
     * Restaura o arquivo a partir do backup quando não é uma imagem válida
     */


    public static void restaurarArquivo(String pathFoto){
        try {
            File arquivo = new File(pathFoto);
            // Only a file that does not decode as an image is replaced; the backup path swaps
            // every Smart in the path for SmartTmp, so .../Smart/123/a.jpg maps to
            // .../SmartTmp/123/a.jpg.
            if (!isImage(arquivo)) {
                File bkp = new File(pathFoto.replace(folderName, folderNameTmp));
                if (bkp.exists()) {
                    copiarArquivoBackup(bkp, arquivo);
                }
                // A 200 ms pause follows each restore attempt, taken even when no backup exists.
                Thread.sleep(200);
            }
        } catch (InterruptedException e) {
        }
    }

    public static boolean isImage(File file){
        boolean result = false;
        try {
            if(file != null && file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Reads only the header dimensions without allocating pixels; a failed decode
                // leaves outWidth and outHeight at -1.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                result = (options.outWidth != -1 && options.outHeight != -1);
            } else {
                return false;
            }
        } catch ( Exception e ) {
            return false;
        }

        return result;
    }

    Uri getUriFile(File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity,
                    "br.com.allanex.smartapp.ui.provider",
                    file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }


    public static void copiarArquivoBackup(File sourceFile, File destFile)  {
        try {
            // Missing parent folders and the target file are created first; FileOutputStream then
            // truncates destFile and transferFrom copies the whole source from position 0.
            if (!destFile.getParentFile().exists())
                destFile.getParentFile().mkdirs();

            if (!destFile.exists()) {
                destFile.createNewFile();
            }

            FileChannel source = null;
            FileChannel destination = null;
            try {
                source = new FileInputStream(sourceFile).getChannel();
                destination = new FileOutputStream(destFile).getChannel();
                destination.transferFrom(source, 0, source.size());
            }
            finally {
                if(source != null) {
                    source.close();
                }
                if(destination != null) {
                    destination.close();
                }
            }
        } catch (Exception ex){

        }
    }


    public static void criarDiretorioSmart(String base){
        File diretorioBase = new File(base);
        // mkdirs creates intermediate folders too; an existing folder is left as it is.
        if(!diretorioBase.exists()) {
            diretorioBase.mkdirs();
        }
    }

}
