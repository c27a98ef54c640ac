/*
 * Exercises interstitial ads from load to show. Showing without a slot container places the ad in
 * one holder view on the activity window, and showing with a container adds it there. A null
 * activity is reported through onError, and an unknown unit reports no fill. load also sets the
 * log as the interaction listener, so later show, click and close callbacks land in the same
 * lines.
 */
package com.torvalia.ifly;

import static com.torvalia.ifly.example.IFlyExample.idle;
import static com.torvalia.ifly.example.IFlyExample.slot;
import static com.torvalia.ifly.example.IFlyExample.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.ifly.example.CallbackLog;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class InterstitialAdTest extends AdTestBase {

    @Before
    public void serve() throws Exception {
        responses("{'inter': {'id': 'it-1', 'adm': '<a href=\\'https://x/i\\'>i</a>'}}");
    }

    private PtgInteractionAd load(AdSlot slot, CallbackLog log) {
        provider.loadInteractionExpressAd(activity, slot, log);
        idle(100);
        PtgInteractionAd ad = (PtgInteractionAd) log.ad;
        // Casting log.ad assumes the load succeeded; a no-fill unit would leave it null, which is
        // why the no-fill case below calls the provider directly.
        ad.setAdInteractionListener(log);
        return ad;
    }

    @Test
    public void interstitialShowsOnTheWindowAndReportsClickAndClose() {
        CallbackLog log = new CallbackLog("interstitial");
        PtgInteractionAd ad = load(slot("inter", null), log);
        ad.showInteractionAd(activity);
        idle(100);
        ViewGroup holder = activity.findViewById(R.id.ptg_ifly_holder_parent_view);
        holder.getChildAt(0).performClick();
        // The close control is found by its text 关闭 inside the holder.
        withText(holder, "关闭").performClick();
        idle(100);
        // The expected order is show, then click, then dismiss from the close control.
        assertEquals(Arrays.asList("onAdShow", "onAdClicked", "onAdDismiss"), log.lines.subList(1, log.lines.size()));
    }

    @Test
    public void showGoesToTheSlotContainerOrOneWindowHolderAndNeedsAnActivity() {
        CallbackLog windowLog = new CallbackLog("window");
        PtgInteractionAd onWindow = load(slot("inter", null), windowLog);
        onWindow.showInteractionAd(activity);
        // Showing twice must not stack: the decor view's children are scanned for the holder id,
        // and exactly one holder with one child is expected.
        onWindow.showInteractionAd(activity);
        ArrayList<View> holders = new ArrayList<>();
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i < ((ViewGroup) decor).getChildCount(); i++) {
            if (((ViewGroup) decor).getChildAt(i).getId() == R.id.ptg_ifly_holder_parent_view) {
                holders.add(((ViewGroup) decor).getChildAt(i));
            }
        }
        assertEquals(1, holders.size());
        assertEquals(1, ((ViewGroup) holders.get(0)).getChildCount());

        CallbackLog containerLog = new CallbackLog("container");
        PtgInteractionAd inContainer = load(slot("inter", container), containerLog);
        inContainer.showInteractionAd(activity);
        // With a container in the slot, the ad view goes into it, and it stays the only child.
        assertSame(container, ((View) container.getChildAt(0)).getParent());
        assertEquals(1, container.getChildCount());

        // A null activity is not thrown but reported as the last line, with code 50000.
        inContainer.showInteractionAd(null);
        assertEquals("onError 50000 showInteractionAd param Activity cannot be null",
                containerLog.lines.get(containerLog.lines.size() - 1));

        CallbackLog noFill = new CallbackLog("no fill");
        provider.loadInteractionExpressAd(activity, slot("unknown", null), noFill);
        idle(100);
        assertEquals(Collections.singletonList("onError 10000 no fill"), noFill.lines);
        // On no fill no ad is delivered, so log.ad stays null.
        assertNull(noFill.ad);
    }
}
