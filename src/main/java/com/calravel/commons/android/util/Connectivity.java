package com.calravel.commons.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * State of the device's network connection.
 */
public final class Connectivity {

    /** Downstream bandwidth from which a cellular connection counts as fast (3G HSPA and better). */
    private static final int FAST_CELLULAR_KBPS = 1_000;

    private Connectivity() {}

    /**
     * @return true when the device is online over Wi-Fi or Ethernet, or over a cellular link
     * of at least {@value #FAST_CELLULAR_KBPS} kbps downstream
     */
    public static boolean isConnectedFast(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        if (caps == null || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return false;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return true;
        }
        return caps.getLinkDownstreamBandwidthKbps() >= FAST_CELLULAR_KBPS;
    }
}
