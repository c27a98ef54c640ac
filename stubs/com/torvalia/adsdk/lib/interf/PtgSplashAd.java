// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.interf;

import com.torvalia.adsdk.lib.security.AdFilterAdapter;

public interface PtgSplashAd {
    void load();

    void preload();

    void setDownloadListener(PtgAppDownloadListener listener);

    void setSplashInteractionListener(AdInteractionListener listener);

    String getAdId();

    AdFilterAdapter getAdFilterAdapter();

    void setAdFilterAdapter(AdFilterAdapter adapter);

    int getInteractionType();

    String getConsumer();

    void destroy();

    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdTimeOver();
    }
}
