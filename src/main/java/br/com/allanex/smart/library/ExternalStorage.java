package br.com.allanex.smart.library;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The storages the app can write to: "sdCard", the device's primary external storage, and
 * "externalSdCard", a removable card when the system names one (SECONDARY_STORAGE) and it is
 * writable.
 */
public class ExternalStorage {

    public static Map<String, File> getAllStorageLocations() {
        Map<String, File> locais = new HashMap<>();
        locais.put("sdCard", Environment.getExternalStorageDirectory());
        String secundario = System.getenv("SECONDARY_STORAGE");
        if (secundario != null && new File(secundario.split(":")[0]).canWrite()) {
            locais.put("externalSdCard", new File(secundario.split(":")[0]));
        }
        return locais;
    }
}
