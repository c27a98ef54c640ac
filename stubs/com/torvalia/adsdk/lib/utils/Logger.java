// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "PtgAdSdk";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
