/*
 * Tests splash ads through `provider.loadSplashAd`. A splash with markup is served before each
 * test, loaded, then shown with `load()` into the container. The tests check the show, click, skip
 * and time-over callbacks, plus the errors for a missing container and for no fill.
 */
package com.torvalia.ifly;

import static com.torvalia.ifly.example.IFlyExample.idle;
import static com.torvalia.ifly.example.IFlyExample.slot;
import static com.torvalia.ifly.example.IFlyExample.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.ifly.example.CallbackLog;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class SplashAdTest extends AdTestBase {

    @Before
    public void serve() throws Exception {
        responses("{'splash': {'id': 'sp-1', 'adm': '<a href=\\'https://x/s\\'><img src=\\'file:example/red.png\\'/></a>'}}");
    }

    private CallbackLog showSplash() {
        CallbackLog log = new CallbackLog("splash");
        provider.loadSplashAd(activity, slot("splash", container), log);
        idle(100);
        // The first line must be the load report. The show callbacks follow it once `load()` is
        // called.
        assertTrue(log.lines.get(0).startsWith("onSplashAdLoad id=sp-1"));
        ((PtgSplashAd) log.ad).setSplashInteractionListener(log);
        ((PtgSplashAd) log.ad).load();
        idle(100);
        return log;
    }

    @Test
    public void splashShowsInTheContainerAndReportsClickAndTimeOver() {
        CallbackLog log = showSplash();
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        // At 4700 ms the 5 s countdown has not ended, so only show and click are logged. After 300
        // ms more, `onAdTimeOver` arrives fourth.
        idle(4700);
        assertEquals(Arrays.asList("onAdShow", "onAdClicked"), log.lines.subList(1, log.lines.size()));
        idle(300);
        assertEquals("onAdTimeOver", log.lines.get(3));
    }

    @Test
    public void splashSkipNoContainerAndNoFill() throws Exception {
        CallbackLog skipped = showSplash();
        withText(container, "跳过").performClick();
        // 6000 ms is longer than the countdown, so a skip must stop it: no `onAdTimeOver` may
        // follow `onAdSkip`.
        idle(6000);
        assertEquals(Arrays.asList("onAdShow", "onAdSkip"), skipped.lines.subList(1, skipped.lines.size()));

        CallbackLog noContainer = new CallbackLog("no container");
        provider.loadSplashAd(activity, slot("splash", null), noContainer);
        idle(1000);
        // A splash needs a container. A null one fails with 50016 instead of loading.
        assertEquals(Collections.singletonList("onError 50016 splash request ad container"), noContainer.lines);

        CallbackLog noFill = new CallbackLog("no fill");
        provider.loadSplashAd(activity, slot("unknown", container), noFill);
        idle(100);
        // "unknown" has no entry in the served responses, so it is reported as no fill.
        assertEquals(Collections.singletonList("onError 10000 no fill"), noFill.lines);
    }
}
