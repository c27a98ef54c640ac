/*
 * Drives the adapter end to end under Robolectric, acting as the host app would. It reads ad unit
 * ids per format from a JSON responses file and passes the same file on under the ifly.responses
 * property. It then initialises the SDK and an activity with a container. For each unit it loads
 * through IFlyProvider, idles the main looper, and acts on the delivered ad with clicks and
 * closes. Each unit gets its own CallbackLog, whose ad field is how a load's result reaches the
 * loop; slot, idle, waitFor and withText are static so the tests reuse them.
 */
package com.torvalia.ifly.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.core.SdkConfig;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.ifly.R;
import com.torvalia.ifly.activity.IFlyRewardAdActivity;
import com.torvalia.ifly.provider.IFlyProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Does the host SDK's part, under Robolectric: sets the SDK's context and config, then loads,
 * renders or shows every ad unit that the responses file lists under "units", acting as the user
 * (a click, the close or skip control), and prints each callback that reaches it.
 * Run: mvn -q test -Dtest=IFlyExample [-Dresponses=path/to/responses.json]
 */
@RunWith(RobolectricTestRunner.class)
public class IFlyExample {

    @Test
    public void run() throws Exception {
        // The path defaults to example/responses.json, relative to the working directory, and
        // -Dresponses overrides it.
        String file = System.getProperty("responses", "example/responses.json");
        // Set under the same property name that AdTestBase.responses uses, before any load runs.
        System.setProperty("ifly.responses", file);
        // Only the "units" object is read here; a file without it throws JSONException before
        // anything loads.
        JSONObject units = new JSONObject(new String(Files.readAllBytes(Paths.get(file)),
                StandardCharsets.UTF_8)).getJSONObject("units");
        // Runs once before the activity and provider exist, so every load below sees this config.
        PtgAdSdk.init(RuntimeEnvironment.getApplication(), new SdkConfig(true, 5000, "example-oaid"));
        // setup() takes the activity through create, start and resume, so the container set next
        // is attached and can be measured and shown.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        IFlyProvider provider = new IFlyProvider();

        // Each format's loop is independent; a format missing from units yields no ids, so its
        // loop does nothing.
        for (String unit : list(units, "splash")) {
            CallbackLog log = new CallbackLog("splash " + unit);
            provider.loadSplashAd(activity, slot(unit, container), log);
            // Loads answer through the main looper, so 100 ms of looper time passes before log.ad
            // is checked. A failed load only logs onError and skips the block.
            idle(100);
            // instanceof is false for null, so a failed or wrong-typed load skips the interaction
            // steps.
            if (log.ad instanceof PtgSplashAd) {
                ((PtgSplashAd) log.ad).setSplashInteractionListener(log);
                ((PtgSplashAd) log.ad).load();
                idle(100);
                // Clicks the first child the splash placed in the slot container, which requires
                // the second load to have added a view.
                container.getChildAt(0).performClick();
                // 6000 ms of looper time lets timed callbacks such as onAdTimeOver fire.
                idle(6000);
            }
            // Clears the container so that the next unit's view becomes child 0 again.
            container.removeAllViews();
        }
        for (String unit : list(units, "native")) {
            CallbackLog log = new CallbackLog("native " + unit);
            // Native slots get no container; the accepted size is passed as 360 by 0.
            provider.loadNativeExpressAd(activity, slot(unit, null).setExpressViewAcceptedSize(360, 0), log);
            idle(100);
            if (log.ad instanceof PtgNativeExpressAd) {
                PtgNativeExpressAd ad = (PtgNativeExpressAd) log.ad;
                // The cast selects which setExpressInteractionListener overload receives the log,
                // because CallbackLog implements more than one listener type.
                ad.setExpressInteractionListener((PtgNativeExpressAd.AdInteractionListener) log);
                ad.setDislikeCallback(activity, log);
                ad.render();
                // Rendering posts from other threads, so this polls until a line after the load
                // line arrives instead of idling a fixed time.
                waitFor(() -> log.lines.size() > 1);
                // The view is added to the container only after rendering, and from then on it can
                // be reported as shown.
                container.addView(ad.getExpressAdView());
                idle(100);
                // Clicks the item area, then the close icon that opens the dislike dialog; the
                // word is then picked from the latest dialog.
                ad.getExpressAdView().findViewById(R.id.ptg_ll_item).performClick();
                ad.getExpressAdView().findViewById(R.id.ptg_img_close).performClick();
                idle(100);
                Dialog dialog = ShadowDialog.getLatestDialog();
                withText(dialog.getWindow().getDecorView(), "不感兴趣").performClick();
                idle(100);
            }
            container.removeAllViews();
        }
        for (String unit : list(units, "banner")) {
            CallbackLog log = new CallbackLog("banner " + unit);
            provider.loadBannerExpressAd(activity, slot(unit, container), log);
            idle(100);
            // Banner loads also deliver a PtgNativeExpressAd, and rendering puts the view into the
            // slot container itself, so it is clicked without being added here.
            if (log.ad instanceof PtgNativeExpressAd) {
                PtgNativeExpressAd ad = (PtgNativeExpressAd) log.ad;
                ad.setExpressInteractionListener((PtgNativeExpressAd.AdInteractionListener) log);
                ad.render();
                idle(100);
                ad.getExpressAdView().performClick();
                idle(100);
            }
            container.removeAllViews();
        }
        for (String unit : list(units, "interstitial")) {
            CallbackLog log = new CallbackLog("interstitial " + unit);
            provider.loadInteractionExpressAd(activity, slot(unit, null), log);
            idle(100);
            if (log.ad instanceof PtgInteractionAd) {
                ((PtgInteractionAd) log.ad).setAdInteractionListener(log);
                ((PtgInteractionAd) log.ad).showInteractionAd(activity);
                idle(100);
                // With no slot container the interstitial is shown in a holder view found by id in
                // the activity. Its first child is clicked, then the control labelled 关闭 is
                // clicked.
                ViewGroup holder = activity.findViewById(R.id.ptg_ifly_holder_parent_view);
                holder.getChildAt(0).performClick();
                withText(holder, "关闭").performClick();
                idle(100);
            }
        }
        for (String unit : list(units, "reward")) {
            // Each reward unit runs twice: once with the container and once with null. For the
            // null run, the code below checks whether an IFlyRewardAdActivity was started.
            for (ViewGroup rewardContainer : new ViewGroup[]{container, null}) {
                CallbackLog log = new CallbackLog("reward " + unit
                        + (rewardContainer == null ? " full screen" : " in container"));
                provider.loadRewardVideoAd(activity, slot(unit, rewardContainer), log);
                idle(100);
                if (log.ad instanceof PtgRewardVideoAd) {
                    ((PtgRewardVideoAd) log.ad).setRewardAdInteractionListener(log);
                    ((PtgRewardVideoAd) log.ad).showRewardVideoAd(activity);
                    ViewGroup player = rewardContainer;
                    // When an activity intent was started, that activity is built from it and its
                    // holder view becomes the player; otherwise the slot container is used.
                    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    if (started != null) {
                        player = Robolectric.buildActivity(IFlyRewardAdActivity.class, started).setup().get()
                                .findViewById(R.id.ptg_ifly_holder_parent_view);
                    }
                    idle(100);
                    player.getChildAt(0).performClick();
                    // 60000 ms of looper time lets playback run through so that completion and
                    // reward callbacks can fire.
                    idle(60000);
                }
                container.removeAllViews();
            }
        }
    }

    /**
     * A missing format key gives an empty list rather than an error: optJSONArray returns null,
     * and the loop condition stops at once.
     */
    private static Iterable<String> list(JSONObject units, String format) throws Exception {
        ArrayList<String> ids = new ArrayList<>();
        JSONArray array = units.optJSONArray(format);
        for (int i = 0; array != null && i < array.length(); i++) {
            ids.add(array.getString(i));
        }
        return ids;
    }

    public static AdSlot slot(String codeId, ViewGroup container) {
        // The ptg slot id is the code id with the prefix "example-", so code id 123 gives
        // example-123.
        return new AdSlot().setCodeId(codeId).setAdContainer(container).setPtgSlotID("example-" + codeId);
    }

    /** Lets the main looper run for that long, as time passes on a device. */
    public static void idle(long millis) {
        // idleFor advances the paused looper's clock and runs the tasks due within that span, so
        // delayed posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for work that other threads post. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds with a 10 ms sleep each, about 5 s. It then returns even if the
        // condition still fails, leaving the caller's assertions to report it.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The view showing that text, as a user finds a control by its word. */
    public static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match; when nothing matches, found.get(0) throws
        // IndexOutOfBoundsException.
        return found.get(0);
    }
}
