// Plain stand-in for the iFlytek ad SDK that serves local responses; it is not the real SDK.
package com.iflytek.voiceads;

import android.content.Context;

import com.iflytek.voiceads.conn.NativeDataRef;
import com.iflytek.voiceads.listener.IFLYNativeListener;

/**
 * A native ad: loadAd answers the served response as a NativeDataRef.
 */
public class IFLYNativeAd {
    private final AdLoader loader;

    public IFLYNativeAd(Context context, String adUnitId, final IFLYNativeListener listener) {
        loader = new AdLoader(adUnitId, new AdLoader.Events() {
            @Override
            public void on(String event) {
                if ("loaded".equals(event)) {
                    listener.onAdLoaded(new NativeDataRef(loader.f));
                } else {
                    listener.onAdFailed(loader.error);
                }
            }
        });
    }

    public void setParameter(String key, Object value) {
        loader.params.put(key, value);
    }

    public void loadAd() {
        loader.load();
    }
}
