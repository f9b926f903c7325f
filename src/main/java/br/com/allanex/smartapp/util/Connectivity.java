package br.com.allanex.smartapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.com.allanex.smartapp.ui.R;

public class Connectivity {

    /**
     * Check if there is any connectivity, showing a toast when there is none
     *
     * @param context A {@link Context}
     * @return A boolean
     */
    public static boolean isConnectedInternetAlert(Context context) {

        ToastUtils toast = new ToastUtils(context);

        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            try {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                // Only wifi or mobile count as connected here. Any other active network type shows
                // the toast and returns false.
                if (activeNetwork != null) {
                    // connected to the internet
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        // connected to wifi
                        return true;
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // connected to the mobile provider's data plan
                        return true;
                    } else {
                        toast.show(R.drawable.ic_no_connection, context.getResources().getString(R.string.str_alert_connection));
                        return false;
                    }
                } else {
                    // not connected to the internet
                    toast.show(R.drawable.ic_no_connection, context.getResources().getString(R.string.str_alert_connection));
                    return false;
                }
            } catch (Exception e) {
                // This is reached only when reading the active network throws. Mobile is checked
                // before wifi; a missing mobile entry falls through to wifi. If either lookup
                // throws, the outer catch shows the toast and returns false.
                NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobile != null && mobile.isConnected()) {
                    return true;

                } else if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        .isConnected()) {
                    return true;

                } else {
                    toast.show(R.drawable.ic_no_connection, context.getResources().getString(R.string.str_alert_connection));
                    return false;

                }
            }
        } catch (Exception e) {
            // Every failure path ends the same way: toast, then false. Callers cannot tell a
            // failed check from having no network.
            toast.show(R.drawable.ic_no_connection, context.getResources().getString(R.string.str_alert_connection));

            return false;
        }
    }

    /**
     * Check if there is any connectivity
     *
     * @param context A {@link Context}
     * @return A boolean
     */
    public static boolean isConnectedInternet(Context context) {
        // Unlike isConnectedInternetAlert, this accepts any network type, counts a connection that
        // is still connecting, and shows no toast.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
            return true;
        return false;
    }

    /**
     * These values equal the like-named TelephonyManager NETWORK_TYPE constants.
     */
    public static final int NETWORK_TYPE_EHRPD = 14;

    public static final int NETWORK_TYPE_EVDO_B = 12;
    public static final int NETWORK_TYPE_HSPAP = 15;
    public static final int NETWORK_TYPE_IDEN = 11;
    public static final int NETWORK_TYPE_LTE = 13;
}
