// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib;

import android.content.Context;

import com.torvalia.adsdk.lib.core.SdkConfig;

/**
 * Entry point of the host SDK. The host calls init once; adapters read the context and config.
 */
public class PtgAdSdk {
    private static volatile Context sContext;
    private static volatile SdkConfig sConfig;

    public static void init(Context context, SdkConfig config) {
        sContext = context;
        sConfig = config;
    }

    public static Context getContext() {
        return sContext;
    }

    public static SdkConfig getConfig() {
        return sConfig;
    }
}
