/*
 * Exercises reward video ads loaded through `provider.loadRewardVideoAd` against canned responses.
 * Each test writes the responses with `responses(...)`, gives the main looper time with `idle`,
 * and compares the callback lines that `CallbackLog` recorded. With a container, the video plays
 * inside that view. Without one, `showRewardVideoAd` starts `IFlyRewardAdActivity` through an
 * intent that carries a token. The remaining tests cover the countdown and close rules, the token
 * being used once, the configured request time (50014), no fill (10000), and unreadable responses
 * (70200).
 */
package com.torvalia.ifly;

import static com.torvalia.ifly.example.IFlyExample.idle;
import static com.torvalia.ifly.example.IFlyExample.slot;
import static com.torvalia.ifly.example.IFlyExample.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.core.SdkConfig;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.DispatchPolicyCustomerItem;
import com.torvalia.ifly.activity.IFlyRewardAdActivity;
import com.torvalia.ifly.example.CallbackLog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class RewardVideoAdTest extends AdTestBase {
    /**
     * The line a successful load of the canned rv-1 response records. Every successful test
     * expects it right after `onRewardVideoCached`.
     */
    private static final String LOADED = "onRewardVideoAdLoad id=rv-1 images=[] page=";

    /**
     * Serves ad unit "rv" with a duration of `durationS` seconds. A null `rewardContainer` selects
     * the full-screen activity path.
     */
    private CallbackLog load(ViewGroup rewardContainer, int durationS) throws Exception {
        responses("{'rv':{'id':'rv-1','title':'Reward','duration':" + durationS + "}}");
        return load(slot("rv", rewardContainer), new CallbackLog("reward"));
    }

    private CallbackLog load(AdSlot slot, CallbackLog log) {
        provider.loadRewardVideoAd(activity, slot, log);
        // Gives the main looper 100 ms, so the load callbacks posted there are in the log before
        // it is returned.
        idle(100);
        return log;
    }

    /**
     * The listener must be set before `showRewardVideoAd` so that `onAdShow` and later events are
     * logged. Robolectric records the started intent instead of launching it, so the test fetches
     * the intent and builds the activity itself with `setup()`.
     */
    private IFlyRewardAdActivity showFullScreen(CallbackLog log) {
        PtgRewardVideoAd ad = (PtgRewardVideoAd) log.ad;
        ad.setRewardAdInteractionListener(log);
        ad.showRewardVideoAd(activity);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent.getStringExtra(IFlyRewardAdActivity.EXTRA_TOKEN));
        return Robolectric.buildActivity(IFlyRewardAdActivity.class, intent).setup().get();
    }

    @Test
    public void videoInContainerPlaysRewardsAndTracksWholeSecondsPlayed() throws Exception {
        BlockingQueue<String> queries = new ArrayBlockingQueue<>(4);
        // Port 0 lets the system pick a free port. The `/vp` handler queues each query and answers
        // 204 with no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/vp", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            responses("{'rv':{'id':'rv-1','title':'Reward','duration':1}}");
            AdSlot slot = slot("rv", container).setDispatchPolicyCustomerItem(new DispatchPolicyCustomerItem(
                    Collections.singletonList("http://127.0.0.1:" + server.getAddress().getPort() + "/vp")));
            CallbackLog log = load(slot, new CallbackLog("reward"));
            assertEquals(Arrays.asList("onRewardVideoCached", LOADED), log.lines);

            PtgRewardVideoAd ad = (PtgRewardVideoAd) log.ad;
            ad.setRewardAdInteractionListener(log);
            ad.showRewardVideoAd(activity);
            // The video view is the container's first child, and the title text must sit directly
            // inside it.
            View video = container.getChildAt(0);
            assertSame(video, withText(container, "Reward").getParent());
            idle(0);
            // This click is what produces `onAdVideoBarClick` in the expected lines.
            video.performClick();
            idle(0);
            // Sleeping 1100 ms lets more than one real second pass, besides the 1000 ms of looper
            // time that follows.
            Thread.sleep(1100);
            idle(1000);
            assertEquals(Arrays.asList("onRewardVideoCached", LOADED, "onAdShow", "onAdVideoBarClick",
                    "onVideoComplete", "onRewardVerify true 100 \"\""), log.lines);

            // Waits up to 5 s for the tracking request. If none arrives, `poll` yields null and
            // the `assertEquals` fails.
            String query = queries.poll(5, TimeUnit.SECONDS);
            // `video_duration=1000` is the 1 s duration in milliseconds, and `request_id` must
            // match the slot's own tracking data.
            assertEquals("action=inAppVp&request_id=" + slot.getTrackingData().getRequestId()
                    + "&video_duration=1000&video_process=100&is_income=1", query);
        } finally {
            // Stopping in `finally` frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void withoutContainerTheVideoPlaysInTheRewardActivity() throws Exception {
        CallbackLog log = load(null, 2);
        IFlyRewardAdActivity player = showFullScreen(log);
        ViewGroup holder = player.findViewById(R.id.ptg_ifly_holder_parent_view);
        assertNotNull(withText(holder, "Reward"));
        // 2000 ms covers the 2 s duration. No click happens here, so `onAdVideoBarClick` must be
        // absent.
        idle(2000);
        assertEquals(Arrays.asList("onRewardVideoCached", LOADED, "onAdShow", "onVideoComplete",
                "onRewardVerify true 100 \"\""), log.lines);
        player.findViewById(R.id.ptg_tip_fl).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void countdownTicksEachSecondAndClosingWaitsForTheEnd() throws Exception {
        long[] shownAt = new long[1];
        responses("{'rv':{'id':'rv-1','duration':2}}");
        // The override does not call `super`, so `onAdShow` is only timed here, not logged.
        IFlyRewardAdActivity player = showFullScreen(load(slot("rv", null), new CallbackLog("reward") {
            @Override
            public void onAdShow() {
                shownAt[0] = SystemClock.uptimeMillis();
            }
        }));
        TextView count = player.findViewById(R.id.ptg_count_tv);
        assertEquals("2", count.getText().toString());
        // Advances to 950 ms after the show, just short of the first 1 s tick, so the count still
        // reads 2. Neither back nor the tip click finishes the activity yet.
        idle(shownAt[0] + 950 - SystemClock.uptimeMillis());
        assertEquals("2", count.getText().toString());
        player.onBackPressed();
        player.findViewById(R.id.ptg_tip_fl).performClick();
        assertFalse(player.isFinishing());
        idle(100);
        // At about 1050 ms the first tick has run (2 → 1). At about 2050 ms the count shows the
        // close label, and back now finishes the activity.
        assertEquals("1", count.getText().toString());
        idle(1000);
        assertEquals("关闭", count.getText().toString());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aTokenOpensThePlayerOnceAndNoTokenNone() throws Exception {
        PtgRewardVideoAd ad = (PtgRewardVideoAd) load(null, 2).ad;
        ad.showRewardVideoAd(activity);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The first activity built from the intent stays open. A second one built from the same
        // intent finishes at create, so a token opens the player once.
        assertFalse(Robolectric.buildActivity(IFlyRewardAdActivity.class, intent).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(IFlyRewardAdActivity.class, intent).create().get().isFinishing());
        Intent noToken = new Intent(activity, IFlyRewardAdActivity.class);
        // An intent without the token extra finishes at once.
        assertTrue(Robolectric.buildActivity(IFlyRewardAdActivity.class, noToken).create().get().isFinishing());
    }

    @Test
    public void aRequestOverTheConfiguredTimeFailsWith50014AndNeverLoads() throws Exception {
        PtgAdSdk.init(RuntimeEnvironment.getApplication(), new SdkConfig(false, 1, "test-oaid"));
        // The delay makes the response arrive 2000 ms later, long after the configured time of 1.
        // After `idle(3000)` the late load has also run, yet only the 50014 error may be logged.
        responses("{'rv':{'id':'rv-1','duration':1,'delay':2000}}");
        CallbackLog log = new CallbackLog("reward");
        provider.loadRewardVideoAd(activity, slot("rv", container), log);
        idle(0);
        Thread.sleep(20);
        idle(3000);
        assertEquals(Collections.singletonList("onError 50014 request over time"), log.lines);
    }

    @Test
    public void aRequestThatHasEndedGetsNo50014WhenTheTimePasses() throws Exception {
        // Both requests end within `idle(100)`. The 250 ms sleep then passes the configured 200,
        // and no 50014 may follow either ending.
        PtgAdSdk.init(RuntimeEnvironment.getApplication(), new SdkConfig(false, 200, "test-oaid"));
        responses("{'rv':{'id':'rv-1','duration':1}}");
        CallbackLog loaded = new CallbackLog("reward");
        CallbackLog noFill = new CallbackLog("nofill");
        provider.loadRewardVideoAd(activity, slot("rv", container), loaded);
        // "nofill" has no entry in the responses, so it ends at once with a no-fill error.
        provider.loadRewardVideoAd(activity, slot("nofill", container), noFill);
        idle(100);
        Thread.sleep(250);
        idle(1000);
        assertEquals(Arrays.asList("onRewardVideoCached", LOADED), loaded.lines);
        assertEquals(Collections.singletonList("onError 10000 no fill"), noFill.lines);
    }

    @Test
    public void noFillIsReported10000AndOtherSdkErrorsKeepTheirCode() throws Exception {
        responses("{}");
        // An empty response object has no "rv" entry. The stub answers that with 70204, and the
        // test expects it reported as 10000.
        assertEquals(Collections.singletonList("onError 10000 no fill"), load(slot("rv", container), new CallbackLog("reward")).lines);
        // The path cannot be read, so the stub fails with 70200 and a message that includes the
        // exception text. That is why only the prefix is checked.
        System.setProperty("ifly.responses", "/nonexistent/responses.json");
        CallbackLog log = load(slot("rv", container), new CallbackLog("reward"));
        assertEquals(1, log.lines.size());
        // The line itself is the assertion message, so a failure shows what was logged.
        assertTrue(log.lines.get(0), log.lines.get(0).startsWith("onError 70200 "));
    }
}
