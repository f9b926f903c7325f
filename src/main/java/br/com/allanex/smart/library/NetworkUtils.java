package br.com.allanex.smart.library;

import android.content.Context;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network helpers beside Connectivity.
 */
public class NetworkUtils {

    /**
     * The device's IPv4 address on its active network (the first that isn't loopback), or "" when
     * it has none.
     */
    public static String getIPAddressExtern(Context context) {
        try {
            for (NetworkInterface rede : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress endereco : Collections.list(rede.getInetAddresses())) {
                    if (!endereco.isLoopbackAddress() && endereco instanceof Inet4Address) {
                        return endereco.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(NetworkUtils.class.getSimpleName(), "Erro ao obter o IP", e);
        }
        return "";
    }
}
