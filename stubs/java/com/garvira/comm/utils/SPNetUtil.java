// Stand-in for the VPN SDK's SPNetUtil (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.NetworkOnMainThreadException;

import java.net.InetAddress;
import java.util.Locale;

public final class SPNetUtil {
    private SPNetUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The Wi-Fi MAC as "AA-BB-CC-DD-EE-FF"; all zeros when it can't be read.
     */
    public static String getWifiMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress().replace(':', '-').toUpperCase(Locale.ENGLISH);
            }
        } catch (SecurityException ignored) {
        }
        return "00-00-00-00-00-00";
    }

    /**
     * Calls that block on the network must not run on the main thread.
     */
    public static void networkOnMainThreadException() {
        if (SPSystemUtil.isRunInMainThread()) {
            throw new NetworkOnMainThreadException();
        }
    }

    /**
     * An address for host that resolves to the given dotted IPv4 text without a DNS lookup.
     */
    public static InetAddress buildInet4Address(String host, String ip) {
        try {
            String[] parts = ip.trim().split("\\.");
            byte[] bytes = new byte[4];
            for (int i = 0; i < 4; i++) {
                bytes[i] = (byte) Integer.parseInt(parts[i]);
            }
            return InetAddress.getByAddress(host, bytes);
        } catch (Exception e) {
            return null;
        }
    }
}
