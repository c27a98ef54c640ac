// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.interf;

import android.view.View;

public interface AdShowListener {
    void onAdShowSuccess(View adView);

    void onAdShowFail(View adView, int code, Exception e);
}
