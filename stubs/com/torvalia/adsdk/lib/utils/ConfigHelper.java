// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvalia.adsdk.lib.core.SdkConfig;

public class ConfigHelper {

    /**
     * No download confirmation on Wi-Fi; otherwise defaultValue.
     */
    public static boolean needDownloadAlert(Context context, SdkConfig config, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                return false;
            }
        } catch (SecurityException e) {
            // No ACCESS_NETWORK_STATE permission: the network is unknown.
            Logger.e("needDownloadAlert: " + e.getMessage());
        }
        return defaultValue;
    }
}
