// Plain stand-in for the iFlytek ad SDK that serves local responses; it is not the real SDK.
package com.iflytek.voiceads;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.voiceads.view.AdView;

/**
 * The splash's view: the ad's title, or id, with a skip control on top.
 */
final class SplashView extends FrameLayout {
    /** The splash's loader; the adapter's filter reads the response through b, c, f. */
    final AdLoader c;
    final AdView ad;
    final TextView skip;

    SplashView(Context context, AdLoader loader) {
        super(context);
        c = loader;
        ad = new AdView(context, 0xFFFB8C00);
        setOnClickListener(loader.postOnClick("click"));
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        skip = new TextView(context);
        addView(skip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    void detach() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
