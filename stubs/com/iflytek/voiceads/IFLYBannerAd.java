// Plain stand-in for the iFlytek ad SDK that serves local responses; it is not the real SDK.
package com.iflytek.voiceads;

import android.content.Context;

import com.iflytek.voiceads.view.AdView;

/**
 * A banner: after showAd it shows the ad's title, or id, in its AdView.
 */
public class IFLYBannerAd extends MarkupAdLayout {
    /** The ad's view; the adapter's filter reads the response from its field h. */
    private final AdView a;

    private IFLYBannerAd(Context context, String adUnitId) {
        super(context, adUnitId, false);
        a = adView;
    }

    public static IFLYBannerAd createBannerAd(Context context, String adUnitId) {
        return new IFLYBannerAd(context, adUnitId);
    }
}
