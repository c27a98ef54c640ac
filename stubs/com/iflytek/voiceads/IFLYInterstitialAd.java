// Plain stand-in for the iFlytek ad SDK that serves local responses; it is not the real SDK.
package com.iflytek.voiceads;

import android.content.Context;

/**
 * An interstitial: a banner-like AdView with a close control (关闭) that reports onAdClose.
 */
public class IFLYInterstitialAd extends MarkupAdLayout {
    private IFLYInterstitialAd(Context context, String adUnitId) {
        super(context, adUnitId, true);
    }

    public static IFLYInterstitialAd createInterstitialAd(Context context, String adUnitId) {
        return new IFLYInterstitialAd(context, adUnitId);
    }
}
