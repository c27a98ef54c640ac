/*
 * Exercises banner express ads: rendering into the slot container, show and click reports, loading
 * without device info, render success reaching both listener types, and where errors go before and
 * after render. Each test loads through the load helper, which leaves the load callback at index 0
 * of the log, so most assertions look only at the lines after it.
 */
package com.torvalia.ifly;

import static com.torvalia.ifly.example.IFlyExample.idle;
import static com.torvalia.ifly.example.IFlyExample.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.core.SdkConfig;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.ifly.example.CallbackLog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

public class BannerAdTest extends AdTestBase {

    @Before
    public void serve() throws Exception {
        // banner carries markup with a link; bare has only an id and is used to make rendering
        // fail.
        responses("{'banner': {'id': 'bn-1', 'title': 'Banner', 'adm': '<a href=\\'https://x/b\\'>b</a>'},"
                + " 'bare': {'id': 'bn-2'}}");
    }

    private PtgNativeExpressAd load(String unit, CallbackLog log) {
        provider.loadBannerExpressAd(activity, slot(unit, container), log);
        idle(100);
        return (PtgNativeExpressAd) log.ad;
    }

    @Test
    public void bannerRendersIntoTheContainerAndReportsShowAndClick() {
        CallbackLog log = new CallbackLog("banner");
        PtgNativeExpressAd ad = load("banner", log);
        ad.setExpressInteractionListener((PtgNativeExpressAd.ExpressAdInteractionListener) log);
        // render is called twice; the expected lines hold one render success but two onAdShow
        // reports.
        ad.render();
        ad.render();
        idle(100);
        // Rendering itself adds the express view as the container's first child.
        assertSame(ad.getExpressAdView(), container.getChildAt(0));
        ad.getExpressAdView().performClick();
        idle(100);
        // subList(1, ...) skips the load line at index 0.
        assertEquals(Arrays.asList("onRenderSuccess IFLYBannerAd", "onAdShow", "onAdShow", "onAdClicked"),
                log.lines.subList(1, log.lines.size()));
    }

    @Test
    public void bannerLoadsWhileTheHostHasNoDeviceInfo() {
        // Re-initialises the SDK with a null device id after the base setup, so this load runs
        // without one.
        PtgAdSdk.init(RuntimeEnvironment.getApplication(), new SdkConfig(false, 5000, null));
        CallbackLog log = new CallbackLog("no device");
        load("banner", log);
        // Only the load line arrives, and it carries the expected id.
        assertEquals(1, log.lines.size());
        assertTrue(log.lines.get(0), log.lines.get(0).startsWith("onNativeExpressAdLoad id=bn-1"));
    }

    @Test
    public void renderSuccessReachesEachListenerOnce() {
        CallbackLog express = new CallbackLog("express");
        CallbackLog interaction = new CallbackLog("interaction");
        PtgNativeExpressAd ad = load("banner", express);
        ad.setExpressInteractionListener((PtgNativeExpressAd.ExpressAdInteractionListener) express);
        // Both listener types are set on one ad, and each one's log receives the render success
        // exactly once.
        ad.setExpressInteractionListener((PtgNativeExpressAd.AdInteractionListener) interaction);
        ad.render();
        // There is no idle before this assertion, so render success arrives within the render()
        // call itself.
        assertEquals(Collections.singletonList("onRenderSuccess IFLYBannerAd"), interaction.lines);
        assertEquals(Arrays.asList("onRenderSuccess IFLYBannerAd"), express.lines.subList(1, express.lines.size()));
    }

    @Test
    public void failuresBeforeRenderGoToTheLoadListenerAndAfterToRenderFail() {
        CallbackLog noFill = new CallbackLog("no fill");
        load("unknown", noFill);
        // An unknown unit reports code 10000, "no fill", through the load listener.
        assertEquals(Collections.singletonList("onError 10000 no fill"), noFill.lines);

        CallbackLog log = new CallbackLog("bare");
        PtgNativeExpressAd ad = load("bare", log);
        ad.setExpressInteractionListener((PtgNativeExpressAd.AdInteractionListener) log);
        ad.render();
        idle(100);
        // bare first reports render success and then fails with 71000, so a render failure can
        // follow a success.
        assertEquals(Arrays.asList("onRenderSuccess IFLYBannerAd", "onRenderFail 71000 ad content cannot be shown"),
                log.lines.subList(1, log.lines.size()));
    }
}
