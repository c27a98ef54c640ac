// Plain stand-in for the iFlytek ad SDK that serves local responses; it is not the real SDK.
package com.iflytek.voiceads.listener;

import com.iflytek.voiceads.config.AdError;

/**
 * Callbacks of a splash ad, all posted to the main thread.
 */
public interface IFLYSplashListener {
    void onAdLoaded();

    void onAdFailed(AdError error);

    void onAdExposure();

    void onAdSkip();

    void onAdClick();

    void onAdTimeOver();

    void onConfirm();

    void onCancel();
}
