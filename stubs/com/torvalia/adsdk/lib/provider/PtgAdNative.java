// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.provider;

import android.app.Activity;
import android.content.Context;

import com.torvalia.adsdk.lib.interf.PtgAdRender;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdSlot;

/**
 * An ad network plug-in that the host SDK loads. Results come back through the listeners.
 */
public interface PtgAdNative {
    void init(Context context);

    String getName();

    void loadBrandCard(Context context, AdSlot adSlot, PtgAdRender.BrandCardAdListener listener);

    void loadFlipMarqueeText(Context context, AdSlot adSlot, PtgAdRender.FlipMarqueeAdListener listener);

    void loadScrollMarqueeText(Context context, AdSlot adSlot, PtgAdRender.ScrollMarqueeAdListener listener);

    void loadRenderInteractiveAd(Context context, AdSlot adSlot, PtgAdRender.RenderInteractiveAdListener listener);

    void loadAutoRenderAd(Context context, AdSlot adSlot, FeedAdListener listener);

    void loadSplashAd(Activity activity, AdSlot adSlot, SplashAdListener listener);

    void loadNativeExpressAd(Context context, AdSlot adSlot, NativeExpressAdListener listener);

    void loadRewardVideoAd(Context context, AdSlot adSlot, RewardVideoAdListener listener);

    void loadBannerExpressAd(Activity activity, AdSlot adSlot, NativeExpressAdListener listener);

    void loadInteractionExpressAd(Activity activity, AdSlot adSlot, InteractionExpressAdListener listener);

    void loadDrawExpressAd(Context context, AdSlot adSlot, NativeExpressAdListener listener);

    void loadInteractiveActivityPage(Context context, AdSlot adSlot, InteractiveActivityAdListener listener);

    interface SplashAdListener extends com.torvalia.adsdk.lib.interf.Error {
        void onSplashAdLoad(PtgSplashAd ad);
    }

    interface NativeExpressAdListener extends com.torvalia.adsdk.lib.interf.Error {
        void onNativeExpressAdLoad(PtgNativeExpressAd ad);
    }

    interface RewardVideoAdListener extends com.torvalia.adsdk.lib.interf.Error {
        void onRewardVideoCached();

        void onRewardVideoAdLoad(PtgRewardVideoAd ad);
    }

    interface InteractionExpressAdListener extends com.torvalia.adsdk.lib.interf.Error {
        void onInteractionAdLoad(PtgInteractionAd ad);
    }

    interface FeedAdListener extends com.torvalia.adsdk.lib.interf.Error {
    }

    interface InteractiveActivityAdListener extends com.torvalia.adsdk.lib.interf.Error {
    }
}
