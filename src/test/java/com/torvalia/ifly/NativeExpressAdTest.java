/*
 * Exercises native express ads built from img and img_list responses that point at local files.
 * Rendering picks a layout, decodes the images, reports show only once the view is attached, and
 * logs exposure and click under the IFLYStandIn tag. Further tests cover the dislike dialog, which
 * errors reach the load listener rather than onRenderFail, FeedView's layout choice when driven
 * directly, and how the slot size caps measurement. rendered waits on the log because rendering
 * posts from other threads, and feed renders a FeedView from a direct IFLYNativeAd result.
 */
package com.torvalia.ifly;

import static com.torvalia.ifly.example.IFlyExample.idle;
import static com.torvalia.ifly.example.IFlyExample.slot;
import static com.torvalia.ifly.example.IFlyExample.waitFor;
import static com.torvalia.ifly.example.IFlyExample.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;

import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.NativeDataRef;
import com.iflytek.voiceads.listener.IFLYNativeListener;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.utils.ScreenUtils;
import com.torvalia.ifly.adapter.IFlyNativeAdAdapter;
import com.torvalia.ifly.bean.IFlyAd;
import com.torvalia.ifly.example.CallbackLog;
import com.torvalia.ifly.widget.DislikeDialog;
import com.torvalia.ifly.widget.FeedView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeExpressAdTest extends AdTestBase {

    @Before
    public void serve() throws Exception {
        // feed has three images; bottom and broken have one img and a title; banner has one img
        // and no title. broken's image file fails to load, which the layout test expects to end in
        // 50009.
        responses("{'feed':{'id':'na-1','title':'三图','img_list':['file:example/red.png',"
                + "'file:example/green.png','file:example/blue.png']},"
                + "'bottom':{'id':'na-3','title':'t','img':'file:example/red.png'},"
                + "'banner':{'id':'na-4','img':'file:example/green.png'},"
                + "'broken':{'id':'na-5','title':'t','img':'file:example/missing.png'}}");
    }

    /**
     * Renders, then waits until a line after the load line arrives, which is either
     * onRenderSuccess or onRenderFail.
     */
    private PtgNativeExpressAd rendered(CallbackLog log) throws Exception {
        PtgNativeExpressAd ad = (PtgNativeExpressAd) log.ad;
        ad.setExpressInteractionListener((PtgNativeExpressAd.AdInteractionListener) log);
        ad.render();
        waitFor(() -> log.lines.size() > 1);
        return ad;
    }

    private PtgNativeExpressAd loadedFeed(CallbackLog log) throws Exception {
        provider.loadNativeExpressAd(activity, slot("feed", null), log);
        idle(100);
        return rendered(log);
    }

    /**
     * Collects the messages logged under the IFLYStandIn tag, which record exposure and click per
     * ad id.
     */
    private static List<String> standIn() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IFLYStandIn")) {
            lines.add(item.msg);
        }
        return lines;
    }

    private static boolean hasBitmap(View root, int id) {
        // True only when the image view holds a decoded bitmap, not some other drawable or none.
        return ((ImageView) root.findViewById(id)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void feedAdLoadsRendersShowsAndClicks() throws Exception {
        CallbackLog log = new CallbackLog("feed");
        PtgNativeExpressAd ad = loadedFeed(log);
        assertTrue(log.lines.get(0).startsWith("onNativeExpressAdLoad"));
        assertEquals("onRenderSuccess NativeThreeImgADView", log.lines.get(1));
        View view = ad.getExpressAdView();
        assertTrue(hasBitmap(view, R.id.ptg_img1) && hasBitmap(view, R.id.ptg_img2) && hasBitmap(view, R.id.ptg_img3));
        // Rendering alone neither reports show nor logs exposure, because the view is not yet in a
        // window.
        assertFalse(log.lines.contains("onAdShow") || standIn().contains("exposure na-1"));

        container.addView(view);
        idle(100);
        // After attaching, show is reported exactly once and exposure is logged once.
        assertEquals(1, log.lines.stream().filter("onAdShow"::equals).count());
        assertEquals(Arrays.asList("exposure na-1"), standIn());

        view.findViewById(R.id.ptg_ll_item).performClick();
        idle(100);
        assertEquals(Arrays.asList("exposure na-1", "click na-1"), standIn());
        assertEquals("onAdClicked", log.lines.get(log.lines.size() - 1));
    }

    @Test
    public void dislikeDialogReportsThePickOrTheCancel() throws Exception {
        CallbackLog log = new CallbackLog("dislike");
        PtgNativeExpressAd ad = loadedFeed(log);
        ad.setDislikeCallback(activity, log);
        View close = ad.getExpressAdView().findViewById(R.id.ptg_img_close);
        // Clears the load and render lines so that the dialog's lines can be compared exactly.
        log.lines.clear();

        close.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DislikeDialog && dialog.isShowing());
        View words = dialog.getWindow().getDecorView();
        // The dialog lists 不感兴趣 among its words, found and checked by its text.
        assertTrue(withText(words, "不感兴趣").isShown());
        withText(words, "广告太多了").performClick();
        idle(100);
        // Picking the word reports position 0 with its text, and the dialog closes.
        assertEquals(Arrays.asList("onSelected 0 广告太多了"), log.lines);
        assertFalse(dialog.isShowing());

        log.lines.clear();
        close.performClick();
        // Cancelling the dialog instead of picking a word reports onCancel.
        ShadowDialog.getLatestDialog().cancel();
        idle(100);
        assertEquals(Arrays.asList("onCancel"), log.lines);
    }

    @Test
    public void adapterErrorsReachTheRightCallback() throws Exception {
        CallbackLog load = new CallbackLog("load");
        provider.loadNativeExpressAd(activity, slot("bottom", null), load);
        // bottom fails as a native express load with 50017, and nofill gives 10000; both go to the
        // load listener, in call order.
        provider.loadNativeExpressAd(activity, slot("nofill", null), load);
        idle(100);
        assertEquals(Arrays.asList("onError 50017 ifly banner content error", "onError 10000 no fill"), load.lines);

        CallbackLog log = new CallbackLog("late");
        // A bare adapter is used so that onAdFailed can be called after render; the error must
        // reach onRenderFail with its code and message.
        IFlyNativeAdAdapter adapter = new IFlyNativeAdAdapter();
        adapter.loadNativeAd(activity, slot("feed", null), log);
        idle(100);
        rendered(log);
        adapter.onAdFailed(new AdError(70300, "render broke"));
        assertEquals("onRenderFail 70300 render broke", log.lines.get(log.lines.size() - 1));

        // Replaces the responses file mid-test. A response with two images renders to onRenderFail
        // 50009, so exactly two lines are expected.
        responses("{'two':{'id':'na-2','title':'t','img_list':['file:example/red.png','file:example/green.png']}}");
        CallbackLog two = new CallbackLog("two");
        provider.loadNativeExpressAd(activity, slot("two", null), two);
        idle(100);
        rendered(two);
        assertTrue(two.lines.toString(), two.lines.size() == 2 && two.lines.get(1).startsWith("onRenderFail 50009 "));
    }

    private NativeDataRef served(String unit) {
        // A one-element array lets the anonymous listener hand back the result. It stays null if
        // the load fails, and the listener's other callbacks are ignored.
        NativeDataRef[] ref = new NativeDataRef[1];
        new IFLYNativeAd(activity, unit, new IFLYNativeListener() {
            @Override public void onAdLoaded(NativeDataRef dataRef) { ref[0] = dataRef; }
            @Override public void onAdFailed(AdError error) { }
            @Override public void onConfirm() { }
            @Override public void onCancel() { }
        }).loadAd();
        idle(100);
        return ref[0];
    }

    private FeedView feed(String unit, AdSlot slot, CallbackLog log) throws Exception {
        FeedView view = new FeedView(activity);
        view.setAdSlot(slot);
        view.setExpressAdInteractionListener(log);
        // render is called before setAd, so the listener and slot are in place when the ad
        // arrives; the result is then awaited on the log.
        view.render();
        view.setAd(IFlyAd.createAd(served(unit)));
        waitFor(() -> !log.lines.isEmpty());
        return view;
    }

    @Test
    public void feedViewPicksTheLayoutByStyle() throws Exception {
        CallbackLog log = new CallbackLog("bottom");
        // A single img with a title picks NativeBottomImgADView, and one without a title picks
        // NativeExpressBannerADView; both decode into ptg_img_video.
        FeedView bottom = feed("bottom", slot("bottom", null), log);
        assertEquals(Arrays.asList("onRenderSuccess NativeBottomImgADView"), log.lines);
        assertTrue(hasBitmap(bottom, R.id.ptg_img_video));

        log = new CallbackLog("banner");
        FeedView banner = feed("banner", slot("banner", null), log);
        assertEquals(Arrays.asList("onRenderSuccess NativeExpressBannerADView"), log.lines);
        assertTrue(hasBitmap(banner, R.id.ptg_img_video));

        log = new CallbackLog("broken");
        feed("broken", slot("broken", null), log);
        assertEquals(1, log.lines.size());
        // A failed image makes rendering fail with 50009 as the only line.
        assertTrue(log.lines.get(0), log.lines.get(0).startsWith("onRenderFail 50009 "));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void slotSizeCapsTheMeasuredFeedView() throws Exception {
        FeedView view = feed("banner", slot("banner", null).setExpressViewAcceptedSize(300, 100),
                new CallbackLog("size"));
        // The parent allows up to 2000 px wide and exactly 1500 px high, yet the view measures 600
        // by 200 from the slot size, so the slot size caps even an EXACTLY spec.
        view.measure(MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(1500, MeasureSpec.EXACTLY));
        assertEquals(ScreenUtils.dp2px(300), view.getMeasuredWidth());
        assertEquals(ScreenUtils.dp2px(100), view.getMeasuredHeight());

        view.measure(MeasureSpec.makeMeasureSpec(250, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(120, MeasureSpec.AT_MOST));
        // Specs smaller than the slot size win: an exact 250 width and an at-most 120 height give
        // 250 by 120.
        assertEquals(250, view.getMeasuredWidth());
        assertEquals(120, view.getMeasuredHeight());
    }
}
