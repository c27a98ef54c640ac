// Plain stand-in for the iFlytek ad SDK that serves local responses; it is not the real SDK.
package com.iflytek.voiceads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.voiceads.listener.IFLYSplashListener;

/**
 * A splash ad: showAd adds the ad view to the group with a skip control counting down from
 * count_down seconds (default 5), then reports onAdTimeOver.
 */
public class IFLYSplashAd {
    /** The splash's view; the adapter's filter reads the response through b, c, f. */
    private final SplashView b;
    private final AdLoader loader;
    private int remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            if (remaining > 0) {
                b.skip.setText("跳过 " + remaining);
                loader.handler.postDelayed(this, 1000);
            } else {
                loader.post("timeover");
            }
        }
    };

    public IFLYSplashAd(Context context, String adUnitId, final IFLYSplashListener listener) {
        loader = new AdLoader(adUnitId, new AdLoader.Events() {
            @Override
            public void on(String event) {
                switch (event) {
                    case "loaded":
                        listener.onAdLoaded();
                        break;
                    case "failed":
                        listener.onAdFailed(loader.error);
                        break;
                    case "exposure":
                        listener.onAdExposure();
                        break;
                    case "click":
                        listener.onAdClick();
                        break;
                    case "skip":
                        listener.onAdSkip();
                        break;
                    case "timeover":
                        listener.onAdTimeOver();
                        break;
                }
            }
        });
        b = new SplashView(context, loader);
        b.skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loader.handler.removeCallbacks(tick);
                loader.post("skip");
            }
        });
    }

    public void setParameter(String key, Object value) {
        loader.params.put(key, value);
    }

    public void loadAd() {
        loader.load();
    }

    public void showAd(ViewGroup group) {
        Object countDown = loader.params.get("count_down");
        remaining = countDown instanceof Number ? ((Number) countDown).intValue() : 5;
        b.ad.setResponse(loader.f);
        b.skip.setText("跳过 " + remaining);
        b.detach();
        group.addView(b, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loader.post("exposure");
        loader.handler.removeCallbacks(tick);
        loader.handler.postDelayed(tick, 1000);
    }

    public void destroy() {
        loader.cancel();
        b.detach();
    }
}
