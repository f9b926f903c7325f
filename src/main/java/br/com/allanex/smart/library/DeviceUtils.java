/*
 * Reads device facts and returns them as strings or numbers: build properties, identifiers,
 * carrier name, storage and memory. Build properties go through capitalize, which upper-cases the
 * first letter and turns null or empty input into "". Each getter catches its own exceptions and
 * returns "" or 0 instead. Instance methods that need system services or a content resolver use
 * the Context passed to the constructor; the static methods use Build or a Context passed as an
 * argument.
 */
package br.com.allanex.smart.library;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class DeviceUtils {

    /**
     * Used by the instance methods that query system services; it is not read by the static
     * methods.
     */
    private Context context;

    public DeviceUtils(Context context) {
        this.context = context;
    }

    private static final String TAG = DeviceUtils.class.getSimpleName();

    /**
     * Get device name (manufacturer and model)
     */
    public static String getDeviceName() {
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // A model that already begins with the manufacturer is returned on its own to avoid
            // repeating the brand. Otherwise the brand is joined to the model, for example
            // "google" and "Pixel 4" become "Google Pixel 4". The startsWith check is
            // case-sensitive.
            if (model.startsWith(manufacturer)) {
                return DeviceUtils.capitalize(model);
            } else {
                return DeviceUtils.capitalize(manufacturer) + " " + model;
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * returns the Device
     */
    public String getDevice() {
        try {
            return DeviceUtils.capitalize(Build.DEVICE);
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * returns the Model
     */
    public String getDeviceModel() {
        try {
            return DeviceUtils.capitalize(Build.MODEL);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * returns the Número de serie
     */
    public String getNumeroSerie() {
        try {
            return DeviceUtils.capitalize(Build.SERIAL);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * returns the deviceSDKVersion
     */
    public String getDeviceSDKVersion() {
        try {
            return DeviceUtils.capitalize(Build.VERSION.SDK);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * returns the Device brand
     */
    public String getDeviceBrand() {
        try {
            return DeviceUtils.capitalize(Build.BRAND);
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * returns the Device Product
     */

    public String getDeviceProduct() {
        try {
            return DeviceUtils.capitalize(Build.PRODUCT);
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * returns the Device Serial
     */

    public String getDeviceSerial() {
        try {
            return DeviceUtils.capitalize(Build.SERIAL);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * returns the Device User
     */

    public String getDeviceUser() {
        try {
            return DeviceUtils.capitalize(Build.USER);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * returns the Device BootLoader
     */

    public String getDeviceBootloader() {
        try {
            return DeviceUtils.capitalize(Build.BOOTLOADER);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * returns the Device Time
     */

    public String getDeviceTime() {
        try {
            // Build.TIME is a number, so it is turned into text directly and not capitalized.
            return String.valueOf(Build.TIME);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * returns the Device Hardware
     */

    public String getDeviceHardware() {
        try {
            return DeviceUtils.capitalize(Build.HARDWARE);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * returns the Device Host
     */

    public String getDeviceHost() {
        try {
            return DeviceUtils.capitalize(Build.HOST);
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * returns IMEI, or ANDROID_ID when the IMEI is unavailable
     */

    public String getDeviceEMEI() {

        // A SecurityException from getDeviceId is caught and treated like a null result.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        try {
            deviceId = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            Log.e(TAG, "Erro ao obter IMEI do dispositivo.", e);
        }
        // Falls back to ANDROID_ID when getDeviceId returns null or throws.
        return deviceId != null ? deviceId : Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

    }

    /**
     * returns CarrierName
     */

    public String getDeviceCarrierName() {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The operator name can be empty, for example with no SIM; capitalize then returns "".
            String carrierName = manager.getNetworkOperatorName();
            return DeviceUtils.capitalize(carrierName);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns OS ReleaseVersion
     */

    public String getDeviceReleaseVersion() {
        try {
            String version = Build.VERSION.RELEASE;
            return DeviceUtils.capitalize(version);
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Returns ExternalFreeSpace
     */

    public int getDeviceExternalFreeSpace() {
        try {
            long externalFreeSpace = Environment.getExternalStorageDirectory().getFreeSpace();
            // Values of 1024 bytes or more are returned in kilobytes, smaller ones as raw bytes,
            // then narrowed to int. For example, 5000 bytes gives 4 and 500 bytes gives 500.
            return (externalFreeSpace >= 1024) ? (int) (externalFreeSpace / 1024) : (int) externalFreeSpace;
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Returns ExternalFreeUsable
     */

    public int getDeviceExternalUsableSpace() {
        try {
            long externalUsableSpace = Environment.getExternalStorageDirectory().getUsableSpace();
            // Same unit rule as the free-space getter, but this counts only space usable by this
            // app.
            return (externalUsableSpace >= 1024) ? (int) (externalUsableSpace / 1024) : (int) externalUsableSpace;
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Returns Avaliable Memory
     */

    public int getAvaliableMemory() {
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // availMem is in bytes and follows the same rule: kilobytes from 1024 bytes upward,
            // raw bytes below that.
            long availableKb = (mi.availMem >= 1024) ? mi.availMem / 1024 : mi.availMem;
            return (int) availableKb;
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Returns Busy Memory
     */

    public int getBusyMemory() {
        try {
            // Measures the system root partition, not external storage.
            StatFs stat = new StatFs(Environment.getRootDirectory().getAbsolutePath());
            // Each factor is widened to long before multiplying, so large block counts cannot
            // overflow int. Used bytes are total blocks times block size minus available blocks
            // times block size.
            long bytesBusy = ((long)stat.getBlockCount() * (long)stat.getBlockSize()) - ((long)stat.getAvailableBlocks() * (long)stat.getBlockSize());
            return (bytesBusy >= 1024) ? (int) (bytesBusy / 1024) : (int) bytesBusy;
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Only the first character changes: "samsung" becomes "Samsung", an already upper-case string
     * is returned as is, and null or "" gives "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Obtém o identificador exclusivo do dispositivo.
     */

    public static String obterIdentificadorDispositivo(Context context) {

        // Stays "" when no branch assigns a value, for example below Android Q without
        // READ_PHONE_STATE, or when an exception is thrown.
        String identificadorDispositivo = "";

        try {
            // Obtém identificador do dispositivo.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // From Android Q on, ANDROID_ID is used. On older releases the telephony device id is
            // read, but only if READ_PHONE_STATE has been granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                identificadorDispositivo = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            else if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                identificadorDispositivo = telephonyManager.getDeviceId();
            }


        } catch (Exception ex) {
            Log.e(TAG, "Erro ao obter identificador do dispositivo.", ex);
        }

        return identificadorDispositivo;
    }


}
