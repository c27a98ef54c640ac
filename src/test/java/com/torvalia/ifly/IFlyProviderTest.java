/*
 * Checks that each format the provider does not handle answers through the given listener's
 * onError, with the exact codes and messages in call order. The first five calls give code 50021
 * with the method name and "(ifly)". The draw and interactive-activity calls give 50012, with
 * messages that end in a space.
 */
package com.torvalia.ifly;

import static org.junit.Assert.assertEquals;

import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.ifly.example.CallbackLog;

import org.junit.Test;

import java.util.Arrays;

public class IFlyProviderTest extends AdTestBase {

    @Test
    public void unsupportedFormatsAnswerThroughTheListener() {
        CallbackLog log = new CallbackLog("unsupported");
        // The same slot and log serve all seven calls, and lines is asserted in call order, so
        // exactly one line per call is expected.
        AdSlot slot = new AdSlot().setCodeId("any");
        provider.loadBrandCard(activity, slot, log);
        provider.loadFlipMarqueeText(activity, slot, log);
        provider.loadScrollMarqueeText(activity, slot, log);
        provider.loadRenderInteractiveAd(activity, slot, log);
        provider.loadAutoRenderAd(activity, slot, log);
        provider.loadDrawExpressAd(activity, slot, log);
        provider.loadInteractiveActivityPage(activity, slot, log);
        assertEquals(Arrays.asList(
                "onError 50021 loadBrandCard(ifly) not support",
                "onError 50021 loadFlipMarqueeText(ifly) not support",
                "onError 50021 loadScrollMarqueeText(ifly) not support",
                "onError 50021 loadRenderInteractiveAd(ifly) not support",
                "onError 50021 loadAutoRenderAd(ifly) not support",
                "onError 50012 IFly does not support DrawFeedAd ",
                "onError 50012 IFly does not support LuckyAd "), log.lines);
    }
}
