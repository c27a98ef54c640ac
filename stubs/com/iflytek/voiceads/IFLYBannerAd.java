// Plain stand-in for the iFlytek ad SDK that serves local responses; it is not the real SDK.
package com.iflytek.voiceads;

import android.content.Context;

/**
 * A banner: after showAd it shows the ad's title, or id, in its AdView.
 */
public class IFLYBannerAd extends MarkupAdLayout {
    private IFLYBannerAd(Context context, String adUnitId) {
        super(context, adUnitId, false);
    }

    public static IFLYBannerAd createBannerAd(Context context, String adUnitId) {
        return new IFLYBannerAd(context, adUnitId);
    }
}
