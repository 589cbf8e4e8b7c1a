/*
 * Reports whether the active network is connected, through the system ConnectivityManager.
 */
package com.dranomex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Device state helpers
 */
public class DeviceUtils {

    /*
     * True when the device has a connected network.
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, as when offline, and that counts as not
        // connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
