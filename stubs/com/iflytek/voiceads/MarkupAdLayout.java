// Plain stand-in for the iFlytek ad SDK that serves local responses; it is not the real SDK.
package com.iflytek.voiceads;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.AdResponse;
import com.iflytek.voiceads.listener.IFLYAdListener;
import com.iflytek.voiceads.view.AdView;

/**
 * What a banner and an interstitial share: the response goes into an AdView that stays hidden
 * until showAd. A response without "adm" markup cannot be shown and answers 71000.
 */
abstract class MarkupAdLayout extends FrameLayout {
    /** The ad's view; the adapter's filters read the response from its field h. */
    final AdView a;
    private final AdLoader loader;
    private IFLYAdListener listener;

    MarkupAdLayout(Context context, String adUnitId, boolean closable) {
        super(context);
        loader = new AdLoader(adUnitId, new AdLoader.Events() {
            @Override
            public void on(String event) {
                if (listener == null) {
                    return;
                }
                switch (event) {
                    case "loaded":
                        a.setResponse(loader.f);
                        listener.onAdReceive();
                        break;
                    case "failed":
                        listener.onAdFailed(loader.error);
                        break;
                    case "unshowable":
                        listener.onAdFailed(new AdError(71000, "ad content cannot be shown"));
                        break;
                    case "exposure":
                        listener.onAdExposure();
                        break;
                    case "click":
                        listener.onAdClick();
                        break;
                    case "close":
                        listener.onAdClose();
                        break;
                }
            }
        });
        a = new AdView(context, 0xFF1E88E5);
        a.setVisibility(GONE);
        setOnClickListener(loader.postOnClick("click"));
        if (closable) {
            TextView close = new TextView(context);
            close.setText("关闭");
            close.setOnClickListener(loader.postOnClick("close"));
            a.addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        addView(a, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setParameter(String key, Object value) {
        loader.params.put(key, value);
    }

    public void loadAd(IFLYAdListener listener) {
        this.listener = listener;
        loader.load();
    }

    public void showAd() {
        AdResponse response = a.getResponse();
        if (response == null || TextUtils.isEmpty(response.e.optString("adm"))) {
            loader.post("unshowable");
            return;
        }
        a.setVisibility(VISIBLE);
        loader.post("exposure");
    }

    public void destroy() {
        loader.cancel();
    }
}
