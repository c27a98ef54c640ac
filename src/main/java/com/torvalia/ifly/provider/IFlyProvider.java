/*
 * Serves as the ifly ad source for the shared ad interface. Each supported format (splash, native
 * express, reward video, banner, interstitial) builds a fresh adapter on every call and hands it
 * the slot and listener, so no adapter or loaded ad is kept here. Unsupported formats answer at
 * once through the listener's onError, with code 50021 or 50012. The class holds no state beyond
 * the constant name, and init does nothing, so load calls need no prior setup from this class.
 */
package com.torvalia.ifly.provider;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.PtgAdRender;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.ifly.adapter.IFlyBannerAdAdapter;
import com.torvalia.ifly.adapter.IFlyInterstitialAdAdapter;
import com.torvalia.ifly.adapter.IFlyNativeAdAdapter;
import com.torvalia.ifly.adapter.IFlySplashAdAdapter;
import com.torvalia.ifly.adapter.IFlyVideoAdAdapter;

public class IFlyProvider implements PtgAdNative {

    private static final String NAME = "ifly";

    @Override
    public void init(Context context) {

    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void loadBrandCard(Context context, AdSlot adSlot, PtgAdRender.BrandCardAdListener listener) {
        // The error reaches the listener synchronously, and a null listener makes the call do
        // nothing at all. The marquee, render-interactive and auto-render loads follow the same
        // pattern.
        if (listener != null) {
            listener.onError(new AdErrorImpl(50021, "loadBrandCard(ifly) not support"));
        }
    }

    @Override
    public void loadFlipMarqueeText(Context context, AdSlot adSlot, final PtgAdRender.FlipMarqueeAdListener listener) {
        if (listener != null) {
            listener.onError(new AdErrorImpl(50021, "loadFlipMarqueeText(ifly) not support"));
        }
    }

    @Override
    public void loadScrollMarqueeText(Context context, AdSlot adSlot, final PtgAdRender.ScrollMarqueeAdListener listener) {
        if (listener != null) {
            listener.onError(new AdErrorImpl(50021, "loadScrollMarqueeText(ifly) not support"));
        }
    }

    @Override
    public void loadRenderInteractiveAd(Context context, final AdSlot adSlot, final PtgAdRender.RenderInteractiveAdListener listener) {
        if (listener != null) {
            listener.onError(new AdErrorImpl(50021, "loadRenderInteractiveAd(ifly) not support"));
        }
    }


    @Override
    public void loadAutoRenderAd(Context context, AdSlot adSlot, @NonNull FeedAdListener listener) {
        // Every load that takes a listener starts with this guard. When the guard returns false,
        // the method returns without calling the listener.
        if (!checkInitConditions(listener)) {
            return;
        }
        // @NonNull is not enforced at runtime, so this check still keeps a null listener from
        // causing a crash.
        if (listener != null) {
            listener.onError(new AdErrorImpl(50021, "loadAutoRenderAd(ifly) not support"));
        }
    }

    @Override
    public void loadSplashAd(Activity activity, AdSlot adSlot, @NonNull SplashAdListener listener) {
        if (!checkInitConditions(listener)) {
            return;
        }
        IFlySplashAdAdapter adAdapter = new IFlySplashAdAdapter();
        // adSlot is dereferenced here for its container, so a null slot throws before the adapter
        // sees the request. The adapter receives the slot and its container as separate arguments.
        adAdapter.loadSplashAd(adSlot, adSlot.getAdContainer(), listener);
    }

    @Override
    public void loadNativeExpressAd(Context context, AdSlot adSlot, @NonNull NativeExpressAdListener listener) {
        if (!checkInitConditions(listener)) {
            return;
        }
        // A new adapter is made for each request, so concurrent loads share no adapter state held
        // by this class.
        IFlyNativeAdAdapter adAdapter = new IFlyNativeAdAdapter();
        adAdapter.loadNativeAd(context, adSlot, listener);
    }

    @Override
    public void loadRewardVideoAd(Context context, AdSlot adSlot, @NonNull RewardVideoAdListener listener) {
        if (!checkInitConditions(listener)) {
            return;
        }
        IFlyVideoAdAdapter adAdapter = new IFlyVideoAdAdapter();
        adAdapter.loadVideoAd(context, adSlot, listener);
    }

    @Override
    public void loadBannerExpressAd(Activity activity, AdSlot adSlot, @NonNull NativeExpressAdListener listener) {
        if (!checkInitConditions(listener)) {
            return;
        }
        IFlyBannerAdAdapter adAdapter = new IFlyBannerAdAdapter();
        adAdapter.loadBannerAd(activity, adSlot, listener);
    }

    @Override
    public void loadInteractionExpressAd(Activity activity, AdSlot adSlot, @NonNull InteractionExpressAdListener listener) {
        if (!checkInitConditions(listener)) {
            return;
        }
        IFlyInterstitialAdAdapter adAdapter = new IFlyInterstitialAdAdapter();
        adAdapter.loadInterstitialAd(activity, adSlot, listener);
    }


    @Override
    public void loadDrawExpressAd(Context context, AdSlot adSlot, @NonNull NativeExpressAdListener listener) {
        if (!checkInitConditions(listener)) {
            return;
        }
        if (listener != null) {
            // Draw feed and interactive activity pages report 50012 instead of the 50021 used by
            // the other unsupported formats, so callers that match on codes must handle both.
            listener.onError(new AdErrorImpl(50012, "IFly does not support DrawFeedAd "));
        }
    }

    @Override
    public void loadInteractiveActivityPage(Context context, AdSlot adSlot, PtgAdNative.InteractiveActivityAdListener listener) {
        if (!checkInitConditions(listener)) {
            return;
        }
        if (listener != null) {
            listener.onError(new AdErrorImpl(50012, "IFly does not support LuckyAd "));
        }
    }

    /**
     * Returns true for every listener, so each guarded load always continues; the listener
     * argument is not read.
     */
    private boolean checkInitConditions(com.torvalia.adsdk.lib.interf.Error listener) {
        return true;
    }
}
