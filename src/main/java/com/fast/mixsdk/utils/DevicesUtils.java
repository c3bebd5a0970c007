/*
 * Reads the SIM carrier name from TelephonyManager and the active connection's type from
 * ConnectivityManager, falling back to "" or "NONE" when a service or value is missing.
 */
package com.fast.mixsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Carrier and network facts of the device, from the platform's services.
 */
public class DevicesUtils {

    /**
     * The SIM's carrier name, "" without a SIM.
     */
    public static String getCarrierType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Either a null manager or a null name gives "".
        String name = manager == null ? null : manager.getSimOperatorName();
        return name == null ? "" : name;
    }

    /**
     * "WIFI", "MOBILE", "OTHER" for another kind of connection, or "NONE" when there is none.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as none.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            // Any other connection type, such as TYPE_ETHERNET or TYPE_VPN, reads as "OTHER".
            default:
                return "OTHER";
        }
    }
}
