/*
 * Reads the device's network state through ConnectivityManager. detectType takes the active
 * network's type and subtype and passes them to isConnectionFast, which turns them into a readable
 * label: "WIFI", a mobile technology with a rough speed, or "NETWORK_TYPE_UNKNOWN". isOnline and
 * testaConexaoInternet each return a yes/no connectivity answer in their own way. The first checks
 * only the active network; the second looks at the mobile and Wi-Fi entries separately.
 */
package br.com.allanex.smart.library;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class Connectivity {

    private static final String TAG = Connectivity.class.getSimpleName();
    /**
     * These public int constants carry names that match TelephonyManager subtypes.
     * isConnectionFast switches on the TelephonyManager constants themselves, not on these fields.
     */
    public static final int NETWORK_TYPE_EHRPD        = 14;
    public static final int NETWORK_TYPE_EVDO_B = 12; // ~ 5 Mbps
    public static final int NETWORK_TYPE_HSPAP = 15;  // ~ 10-20 Mbps
    public static final int NETWORK_TYPE_IDEN = 11; // ~25 kbps
    public static final int NETWORK_TYPE_LTE = 13;


    /**
     * Returns only the label from isConnectionFast for the currently active network. It needs an
     * active network to read type and subtype from.
     */
    public static String detectType(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        return isConnectionFast(netInfo.getType(), netInfo.getSubtype());
    }

    /**
     * Returns true only when an active network exists and its state is CONNECTED. A network that
     * is still connecting counts as offline.
     */
    public static boolean isOnline(Context context) {

        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        //should check null because in airplane mode it will be null
        return (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED);

    }


    /**
     * True if mobile or Wi-Fi is connected. A missing mobile entry falls through to the Wi-Fi
     * check; any exception returns false.
     */
    public static boolean testaConexaoInternet(Context ctx) {
        try {
            ConnectivityManager conMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null && mobileInfo.isConnected()) {
                return true;
            } else if (conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
                return true;
            }
        } catch (Exception e) {
            // Any exception in the lookups, including a missing Wi-Fi entry, is reported as no
            // connection.
            return false;
        }
        return false;
    }


    /**
     * Describes the connection type and, for mobile networks, its approximate speed
     *
     * @param type
     * @param subType
     * @return isConnectionFast
     */
    public static String isConnectionFast(int type, int subType) {
        // The outer switch looks only at the transport type. Wi-Fi returns at once, and every type
        // other than Wi-Fi or mobile, Ethernet for example, falls to the outer default.
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:

                // For mobile, the subtype picks the label. For example, type TYPE_MOBILE with
                // subtype NETWORK_TYPE_LTE gives "NETWORK_TYPE_LTE -  ~ 10+ Mbps".
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "NETWORK_TYPE_1xRTT - ~ 50-100 kbps";
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return "NETWORK_TYPE_CDMA - ~ 14-64 kbps";
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return "NETWORK_TYPE_EDGE - ~ 50-100 kbps";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return "NETWORK_TYPE_EVDO_0 - ~ 400-1000 kbps";
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return "NETWORK_TYPE_EVDO_A - ~ 600-1400 kbps";
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return "NETWORK_TYPE_GPRS - ~ 100 kbps";
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return "NETWORK_TYPE_HSDPA - ~ 2-14 Mbps";
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return "NETWORK_TYPE_HSPA - ~ 700-1700 kbps";
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return "NETWORK_TYPE_HSUPA - ~ 1-23 Mbps";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return "NETWORK_TYPE_UMTS - ~ 400-7000 kbps";
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "NETWORK_TYPE_EHRPD - ~ 1-2 Mbps";
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return "NETWORK_TYPE_EVDO_B - ~ 5 Mbps";
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "NETWORK_TYPE_HSPAP - ~ 10-20 Mbps";
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "NETWORK_TYPE_IDEN - ~ 25 kbps";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "NETWORK_TYPE_LTE -  ~ 10+ Mbps";
                    // Unknown
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        return "NETWORK_TYPE_UNKNOWN";
                }
            default:
                return "NETWORK_TYPE_UNKNOWN";
        }
    }
}
