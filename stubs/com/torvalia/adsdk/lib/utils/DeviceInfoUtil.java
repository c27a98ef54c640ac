// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class DeviceInfoUtil {

    /**
     * The app's versionName, or "" when unknown.
     */
    public static String appVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info == null || info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
