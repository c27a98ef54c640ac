// Plain stand-in for the iFlytek ad SDK that serves local responses; it is not the real SDK.
package com.iflytek.voiceads;

import android.content.Context;
import android.view.View;

import com.iflytek.voiceads.conn.VideoDataRef;
import com.iflytek.voiceads.listener.IFLYVideoListener;
import com.iflytek.voiceads.view.AdView;

/**
 * A video ad: no video plays; showAd reports onVideoStart, then onVideoComplete after the
 * response's duration in seconds. The video view is the title as text on a dark background.
 */
public class IFLYVideoAd {
    /** The video's loader; the adapter's filter reads the response from its field f. */
    private final AdLoader a;
    private final Context context;
    private AdView videoView;

    public IFLYVideoAd(Context context, String adUnitId, int type, final IFLYVideoListener listener) {
        this.context = context;
        a = new AdLoader(adUnitId, new AdLoader.Events() {
            @Override
            public void on(String event) {
                switch (event) {
                    case "loaded":
                        listener.onAdLoaded(new VideoDataRef(a.f));
                        break;
                    case "failed":
                        listener.onAdFailed(a.error);
                        break;
                    case "cached":
                        listener.onVideoCached();
                        break;
                    case "click":
                        listener.onAdClick();
                        break;
                    case "start":
                        listener.onVideoStart();
                        break;
                    case "complete":
                        listener.onVideoComplete();
                        break;
                }
            }
        });
    }

    public void setParameter(String key, Object value) {
        a.params.put(key, value);
    }

    public void loadAd() {
        a.load();
    }

    public void cacheVideo() {
        a.post("cached");
    }

    public View getVideoView() {
        if (videoView == null) {
            videoView = new AdView(context, 0xFF212121);
            videoView.setResponse(a.f);
            videoView.setOnClickListener(a.postOnClick("click"));
        }
        return videoView;
    }

    public void showAd(Object[] args) {
        a.post("start");
        a.postDelayed("complete", a.f == null ? 0 : a.f.e.optLong("duration") * 1000);
    }

    public void release() {
        a.cancel();
    }
}
