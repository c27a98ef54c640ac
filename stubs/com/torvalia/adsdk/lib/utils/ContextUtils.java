// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.utils;

import android.content.Context;
import android.view.View;

public class ContextUtils {

    /**
     * The view's application context, or the view's own context if it has none.
     */
    public static Context getApplication(View view) {
        Context context = view.getContext();
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
