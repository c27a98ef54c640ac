// Plain stand-in for the iFlytek ad SDK that serves local responses; it is not the real SDK.
package com.iflytek.voiceads.listener;

import com.iflytek.voiceads.config.AdError;

/**
 * Callbacks of a banner or an interstitial, all posted to the main thread.
 */
public interface IFLYAdListener {
    void onAdReceive();

    void onAdFailed(AdError error);

    void onAdClick();

    void onAdExposure();

    void onAdClose();

    void onConfirm();

    void onCancel();
}
