// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.interf;

import android.app.Activity;

import java.util.Map;

public interface PtgInteractionAd extends PtgAd {
    void setAdInteractionListener(AdInteractionListener listener);

    void setDownloadListener(PtgAppDownloadListener listener);

    Map<String, Object> getMediaExtraInfo();

    void showInteractionAd(Activity activity);

    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismiss();
    }
}
