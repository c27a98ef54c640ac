// Plain stand-in for the iFlytek ad SDK that serves local responses; it is not the real SDK.
package com.iflytek.voiceads.listener;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.NativeDataRef;

/**
 * Callbacks of a native ad, all posted to the main thread.
 */
public interface IFLYNativeListener {
    void onAdLoaded(NativeDataRef dataRef);

    void onAdFailed(AdError error);

    void onConfirm();

    void onCancel();
}
