/*
 * Records every callback the ad adapter delivers to the host, so tests can compare the records
 * against an exact expected sequence. Each listener method formats its name and arguments into one
 * line, and log appends that line to lines and prints it with the instance's label. Load callbacks
 * go through loaded, which also keeps the delivered ad in ad so the caller can pick it up after
 * the looper idles and then render or show it. One instance implements the load, interaction,
 * reward and dislike listener interfaces listed, so a single object can be passed wherever any of
 * them is expected.
 */
package com.torvalia.ifly.example;

import android.view.View;

import com.torvalia.adsdk.lib.interf.PtgAd;
import com.torvalia.adsdk.lib.interf.PtgAdDislike;
import com.torvalia.adsdk.lib.interf.PtgAdRender;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's side of every callback the adapter makes: each one that reaches it is printed as one
 * line with its arguments and kept in {@link #lines}; the last loaded ad is kept in {@link #ad}.
 */
public class CallbackLog implements PtgAdNative.SplashAdListener, PtgAdNative.NativeExpressAdListener,
        PtgAdNative.RewardVideoAdListener, PtgAdNative.InteractionExpressAdListener,
        PtgAdNative.FeedAdListener, PtgAdNative.InteractiveActivityAdListener,
        PtgAdRender.BrandCardAdListener, PtgAdRender.FlipMarqueeAdListener,
        PtgAdRender.ScrollMarqueeAdListener, PtgAdRender.RenderInteractiveAdListener,
        PtgSplashAd.AdInteractionListener, PtgNativeExpressAd.AdInteractionListener,
        PtgInteractionAd.AdInteractionListener, PtgRewardVideoAd.RewardAdInteractionListener,
        PtgAdDislike.DislikeInteractionCallback {

    /**
     * Kept in arrival order. Tests compare it against expected lists or clear it between steps, so
     * the exact format of each line is part of what they check.
     */
    public final List<String> lines = new ArrayList<>();
    /**
     * Overwritten by every load callback, so after several loads on one log it holds the most
     * recent ad. It stays null when only onError arrives.
     */
    public Object ad;
    private final String label;

    public CallbackLog(String label) {
        this.label = label;
    }

    /**
     * Each line is both kept and echoed with the label: label "splash 123" and line "onAdShow"
     * print as "splash 123: onAdShow".
     */
    private void log(String line) {
        lines.add(line);
        System.out.println(label + ": " + line);
    }

    private void loaded(String callback, PtgAd ad) {
        this.ad = ad;
        AdInfo info = ad.getAdFilterAdapter().getAdInfo();
        log(callback + " id=" + ad.getAdId() + (info == null ? ""
                : " images=" + info.getImages() + " page=" + info.getPageUrl()));
    }

    @Override
    public void onError(AdError error) {
        // Uses the same code-then-message format as onRenderFail, e.g. "onError 10000 no fill".
        log("onError " + error.getErrorCode() + " " + error.getMessage());
    }

    @Override
    public void onSplashAdLoad(PtgSplashAd ad) {
        loaded("onSplashAdLoad", ad);
    }

    @Override
    public void onNativeExpressAdLoad(PtgNativeExpressAd ad) {
        loaded("onNativeExpressAdLoad", ad);
    }

    @Override
    public void onRewardVideoCached() {
        log("onRewardVideoCached");
    }

    @Override
    public void onRewardVideoAdLoad(PtgRewardVideoAd ad) {
        loaded("onRewardVideoAdLoad", ad);
    }

    @Override
    public void onInteractionAdLoad(PtgInteractionAd ad) {
        loaded("onInteractionAdLoad", ad);
    }

    @Override
    public void onAdShow() {
        log("onAdShow");
    }

    @Override
    public void onAdClicked() {
        log("onAdClicked");
    }

    @Override
    public void onAdSkip() {
        log("onAdSkip");
    }

    @Override
    public void onAdTimeOver() {
        log("onAdTimeOver");
    }

    @Override
    public void onRenderFail(AdError error) {
        log("onRenderFail " + error.getErrorCode() + " " + error.getMessage());
    }

    @Override
    public void onRenderSuccess(View view) {
        // Only the view's simple class name is logged, which lets tests check which layout was
        // chosen, such as NativeThreeImgADView.
        log("onRenderSuccess " + view.getClass().getSimpleName());
    }

    @Override
    public void onAdDismiss() {
        log("onAdDismiss");
    }

    @Override
    public void onAdVideoBarClick() {
        log("onAdVideoBarClick");
    }

    @Override
    public void onVideoComplete() {
        log("onVideoComplete");
    }

    @Override
    public void onVideoError() {
        log("onVideoError");
    }

    @Override
    public void onRewardVerify(boolean verified, int amount, String name) {
        // The name is quoted so that an empty name or one containing spaces stays visible in the
        // line.
        log("onRewardVerify " + verified + " " + amount + " \"" + name + "\"");
    }

    @Override
    public void onSelected(int position, String value) {
        log("onSelected " + position + " " + value);
    }

    @Override
    public void onCancel() {
        log("onCancel");
    }
}
