// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.interf;

import android.app.Activity;
import android.view.View;

import com.torvalia.adsdk.lib.component.PtgDislikeDialogAbstract;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.PtgFilterWord;

import java.util.List;
import java.util.Map;

public interface PtgNativeExpressAd extends PtgAd {
    View getExpressAdView();

    void setSlideIntervalTime(int interval);

    int getImageMode();

    void setVideoAdListener(ExpressVideoAdListener listener);

    void setCanInterruptVideoPlay(boolean canInterrupt);

    Map<String, Object> getMediaExtraInfo();

    List<PtgFilterWord> getFilterWords();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setExpressInteractionListener(AdInteractionListener listener);

    void setDownloadListener(PtgAppDownloadListener listener);

    void render();

    void setDislikeCallback(Activity activity, PtgAdDislike.DislikeInteractionCallback callback);

    void setDislikeDialog(PtgDislikeDialogAbstract dialog);

    void showInteractionExpressAd(Activity activity);

    interface ExpressAdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onRenderFail(AdError error);

        void onRenderSuccess(View view);
    }

    interface AdInteractionListener extends ExpressAdInteractionListener {
    }

    interface ExpressVideoAdListener {
    }
}
