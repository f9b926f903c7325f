/*
 * Manages the files and folders the app uses on external storage and in its private data
 * directory. Storage paths come from ExternalStorage.getAllStorageLocations, with "externalSdCard"
 * used before "sdCard". The root folder is created through criarDiretorioSmart before the path is
 * returned. Two recursive delete helpers remove directory trees, one of which spares database and
 * update-marker paths. Other helpers build content or file URIs, write a text file, and locate or
 * delete the app's database and .check control files.
 */
package br.com.allanex.smart.library;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

public class FileUtils {

    /**
     * Needed only by getUriFile, which passes it to FileProvider.
     */
    public Context context;

    public static final Integer FOTO_WIDTH = 1024;
    public static final Integer FOTO_HEIGHT = 768;
    public static final Integer FOTO_COMPRESS = 90;
    public static final String FOTO_EXTENSAO = ".jpg";

    public static final Integer FOTO_WIDTH_FULL = 1600;
    public static final Integer FOTO_HEIGHT_FULL = 1200;
    public static final Integer FOTO_COMPRESS_FULL = 95;

    public FileUtils(Context context) {
        this.context = context;
    }

    /**
     * Apaga todo o conteúdo de um diretório de forma recursiva.
     *
     * @param diretorio Diretório a ser limpo.
     */
    public static void apagarDiretorioRecursivamente(File diretorio) {

        // Se o diretório for considerado um diretório, existe a necessidade
        // de deletar seu conteúdo.
        if (diretorio.isDirectory()) {
            // Children are deleted first because File.delete cannot remove a directory that still
            // has contents.
            for (File conteudo : diretorio.listFiles())
                apagarDiretorioRecursivamente(conteudo);
        }

        // Apaga o arquivo ou diretório atual.
        diretorio.delete();
    }

    /**
     * Apaga todo o conteúdo de um diretório de forma recursiva, preservando
     * os caminhos que contenham "databases" ou "UpdatedFinished".
     * @param diretorio - Diretório a ser limpo.
     */
    public static void apagarDiretorioRecursivamenteSemBase(File diretorio) {

        // Se o diretório for considerado um diretório, existe a necessidade
        // de deletar seu conteúdo.
        if (diretorio.isDirectory()) {
            File[] arquivos = diretorio.listFiles();

            for (File arquivo : arquivos) {

                // The test is on the entry's full path, so if the starting directory's own path
                // contains either word, all its children are kept. Any kept child also makes the
                // later delete of its parent directory fail.
                if (!arquivo.getPath().contains("databases") && !arquivo.getPath().contains("UpdatedFinished"))
                    apagarDiretorioRecursivamenteSemBase(arquivo);
            }
        }

        // Apaga o arquivo ou diretório atual.
        diretorio.delete();
    }

    /**
     * Returns <root>/Smart/<diretorio>. Only the Smart folder is created, not the final subfolder.
     * For example, root /mnt/sdcard and "Fotos" give "/mnt/sdcard/Smart/Fotos".
     */
    public String resgatarDiretorioArmazenamento(String diretorio) {

        Map<String, File> externalLocations = ExternalStorage.getAllStorageLocations();
        File sdCard = externalLocations.get("sdCard");
        File externalSdCard = externalLocations.get("externalSdCard");
        String path = "";

        if (externalSdCard != null) {
            path = externalSdCard.toString() + "/" + "Smart";
            criarDiretorioSmart(path);
            path = path + "/" + diretorio;

        } else {
            // This branch needs the "sdCard" entry, because it is used when no external SD card is
            // found.
            path = sdCard.toString() + "/" + "Smart";
            criarDiretorioSmart(path);
            path = path + "/" + diretorio;
        }

        return path;
    }

    /**
     * Unlike resgatarDiretorioArmazenamento, the folder sits directly under the storage root, with
     * no Smart level, and the full path is created.
     */
    public String resgatarDiretorioArmazenamentoManuais(String diretorio) {

        Map<String, File> externalLocations = ExternalStorage.getAllStorageLocations();
        File sdCard = externalLocations.get("sdCard");
        File externalSdCard = externalLocations.get("externalSdCard");
        String path = "";

        if (externalSdCard != null) {
            path = externalSdCard.toString() + "/" + diretorio;
            criarDiretorioSmart(path);

        } else {
            path = sdCard.toString() + "/" + diretorio;
            criarDiretorioSmart(path);
        }

        return path;
    }

    public void criarDiretorioSmart(String path) {

        File pasta = new File(path);

        if (!pasta.exists()) {
            // mkdirs also creates any missing parent folders. Its result is ignored, so a failed
            // creation goes unnoticed here.
            pasta.mkdirs();
        }
    }

    /**
     * True when either storage location is known, false only when both are missing.
     */
    public boolean verificarExternalSd() {

        Map<String, File> externalLocations = ExternalStorage.getAllStorageLocations();
        File sdCard = externalLocations.get("sdCard");
        File externalSdCard = externalLocations.get("externalSdCard");

        if (externalSdCard != null) {
            return true;
        } else {
            if (sdCard != null) {
                return true;
            } else {
                return false;
            }
        }
    }

    public String resgatarDiretorioColeta(String diretorioBase) {

        return diretorioBase + "/";
    }

    /**
     * From Android N on, returns a content URI from FileProvider for the given authority; older
     * releases get a plain file URI.
     */
    public Uri getUriFile(File file, String provider) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, provider, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Writes text to SmartTXT/<newFileName>.txt on external storage, creating the folder if
     * needed. FileWriter replaces an existing file of that name. The return value is always "",
     * and an IOException is only printed.
     */
    public static String createTXT(String newFileName,String text) {

        try {

            File myDir = new File(Environment.getExternalStorageDirectory(), "SmartTXT");

            if (!myDir.exists()) {
                myDir.mkdirs();
            }

            File file = new File (myDir, newFileName+".txt");

            FileWriter fw = new FileWriter(file);
            try {
                fw.append(text);
                // O buffer deve ser liberado para evitar problemas com cópias incompletas.
                fw.flush();
            } finally {
                // Realiza o fechamento do arquivo.
                fw.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";

    }


    /**
     * The databases folder is a sibling of the app's files folder, so the path is built from the
     * parent of getFilesDir().
     */
    public static String getPathFileDb(Context context,String name) {
        return context.getFilesDir().getParentFile()
                .getAbsolutePath() + "/databases/"+name;
    }

    /**
     * Deleta os arquivos de controle (.check) da pasta files
     */
    public static void deleteAllDataFiles(Context context) {

        try {

            final String PATH_FIRST_LOAD = context.getFilesDir().getParentFile().getAbsolutePath() + "/files/1stCarga.check";
            final String PATH_UPDATED_FINISHIED = context.getFilesDir().getParentFile().getAbsolutePath() + "/files/UpdatedFinished.check";
            final String PATH_IS_MERGE_FINISHED = context.getFilesDir().getParentFile().getAbsolutePath() + "/files/isMerge.check";
            final String PATH_VERSION_FILE = context.getFilesDir().getParentFile().getAbsolutePath() + "/files/version.check";


            File firstLoadData = new File(PATH_FIRST_LOAD);
            File updatedFinishied = new File(PATH_UPDATED_FINISHIED);
            File isMergeFinishied = new File(PATH_IS_MERGE_FINISHED);
            File isVersionData = new File(PATH_VERSION_FILE);


            boolean isVersionDataExclude = isVersionData.delete();
            if (isVersionDataExclude)
                Log.d("Deleted file: ", isVersionData.getAbsolutePath());

            boolean isFirstLoadDataExclude = firstLoadData.delete();
            if (isFirstLoadDataExclude)
                Log.d("Deleted file: ", firstLoadData.getAbsolutePath());

            boolean isUpdateFinishiedExclude = updatedFinishied.delete();
            if (isUpdateFinishiedExclude)
                Log.d("Deleted file: ", updatedFinishied.getAbsolutePath());

            boolean isMergeFinihiedExclude = isMergeFinishied.delete();
            if (isMergeFinihiedExclude)
                Log.d("Deleted file: ", isMergeFinishied.getAbsolutePath());

        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
        }
    }

}
