// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.interf;

import android.view.View;

public interface AdRenderListener {
    void onAdRenderSuccess(View adView);

    void onAdRenderFail(View adView, int code, Exception e);
}
