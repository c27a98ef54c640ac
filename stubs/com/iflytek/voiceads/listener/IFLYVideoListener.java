// Plain stand-in for the iFlytek ad SDK that serves local responses; it is not the real SDK.
package com.iflytek.voiceads.listener;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.VideoDataRef;

/**
 * Callbacks of a video ad, all posted to the main thread.
 */
public interface IFLYVideoListener {
    void onAdLoaded(VideoDataRef dataRef);

    void onAdFailed(AdError error);

    void onVideoCached();

    void onAdClick();

    void onVideoStart();

    void onVideoComplete();

    void onVideoReplay();

    void onAdPlayError();

    void onConfirm();

    void onCancel();
}
