package br.com.allanex.smart.library;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Sizes of the primary external storage, in bytes, and of a folder on it.
 */
public class Storage {

    private StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());

    public double getTotalExternalMemory() {
        return stat.getTotalBytes();
    }

    public double getFreeExternalMemory() {
        return stat.getAvailableBytes();
    }

    public double getBusyExternalMemory() {
        return getTotalExternalMemory() - getFreeExternalMemory();
    }

    /**
     * Size of the files under the folder, in MB with one decimal.
     */
    public String getSizeFilesDirectory(String diretorio) {
        return new DecimalFormat("#.#").format(tamanho(new File(diretorio)) / (1024.0 * 1024.0));
    }

    /**
     * The folder's name.
     */
    public String getNameDirectory(String diretorio) {
        return new File(diretorio).getName();
    }

    /**
     * Number of folders directly inside the folder.
     */
    public int getQtdDirectories(String diretorio) {
        File[] filhos = new File(diretorio).listFiles(File::isDirectory);
        return filhos == null ? 0 : filhos.length;
    }

    private long tamanho(File arquivo) {
        File[] filhos = arquivo.listFiles();
        if (filhos == null) {
            return arquivo.length();
        }
        long total = 0;
        for (File filho : filhos) {
            total += tamanho(filho);
        }
        return total;
    }
}
