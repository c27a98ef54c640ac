/*
 * Hosts one ad inside a RelativeLayout. setAd picks a child BaseFeedView by the ad's style string,
 * gives it this view's relay listeners and adds it centred. The relays report clicks and exposures
 * to the IFlyAd, then pass events on to the listener and dislike callback set through the setters.
 * Size limits from the AdSlot are turned into pixels in setAd and applied in onMeasure. The
 * caller's onAdShow is gated by volatile flags: it fires once, and only after render(), attachment
 * to a window and a successful child render are all true, at the moment the view attaches, the
 * child renders or the child reports a show.
 */
package com.torvalia.ifly.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.PtgAdDislike;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgExpressAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.utils.ResourceUtil;
import com.torvalia.adsdk.lib.utils.ScreenUtils;
import com.torvalia.ifly.bean.IFlyAd;

public class FeedView extends RelativeLayout {


    private BaseFeedView baseFeedView;
    private final Context context;
    private PtgNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener;
    private PtgAdDislike.DislikeInteractionCallback dislikeInteractionCallback;
    private PtgAppDownloadListener appDownloadListener;
    /**
     * Accepted size in pixels taken from the AdSlot. A value of 0 means no limit on that side, and
     * when both are 0 onMeasure keeps the normal measurement.
     */
    private float desireWidth = 0;
    private float desireHeight = 0;
    private boolean hasSizeChanged = true;
    private IFlyAd ad;

    public void setAdSlot(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    /**
     * Must be set through setAdSlot before setAd, because setAd reads it without a null check.
     */
    private AdSlot adSlot;

    public void setDownloadListener(PtgAppDownloadListener downloadListener) {
        this.appDownloadListener = downloadListener;
    }

    public void setExpressAdInteractionListener(PtgNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener) {
        this.expressAdInteractionListener = expressAdInteractionListener;
    }

    public void setDislikeInteractionCallback(PtgAdDislike.DislikeInteractionCallback dislikeInteractionCallback) {
        this.dislikeInteractionCallback = dislikeInteractionCallback;
    }

    public FeedView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public FeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Every constructor runs init, so each FeedView starts filling its parent, holds the
        // layout looked up by name at run time, and has a white background.
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        inflate(context, ResourceUtil.getLayoutId(context, "ptg_feed_view"), this);
        setBackgroundColor(Color.WHITE);
    }

    public void setAd(final IFlyAd ad) {
        this.ad = ad;
        String style = ad.getStyle();
        // Switching on a null String throws NullPointerException, so null becomes "". That value
        // then falls through to the banner default.
        if (style == null) {
            style = "";
        }
        // Example: style "1" gives the three-image view, "5" gives the bottom-image view, and any
        // other value, such as "" or "3", gives the banner view.
        switch (style) {
            case "1":
                baseFeedView = new NativeThreeImgADView(context);
                break;
            case "5":
                baseFeedView = new NativeBottomImgADView(context);
                break;

            default:
                baseFeedView = new NativeExpressBannerADView(context);
                break;
        }
        // The child gets this view's relays, not the caller's listeners, so every event passes
        // through FeedView first. They are set before the child's setAd starts its image download.
        baseFeedView.setExpressAdInteractionListener(adInteractionListener);
        baseFeedView.setDislikeInteractionCallback(callback);
        baseFeedView.setAd(ad);
        ViewGroup.LayoutParams lp = baseFeedView.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
        }
        // RelativeLayout's default params are RelativeLayout.LayoutParams, so the centring rule
        // applies to them. A child holding params of any other type stays uncentred.
        if (lp instanceof RelativeLayout.LayoutParams) {
            ((LayoutParams) lp).addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        baseFeedView.setLayoutParams(lp);
        // Example: an accepted height of 100 dp becomes dp2px(100) pixels. An accepted value of 0
        // leaves the field unchanged.
        if(adSlot.getExpressViewAcceptedHeight()!=0){
            desireHeight = ScreenUtils.dp2px(adSlot.getExpressViewAcceptedHeight());
        }
        if(adSlot.getExpressViewAcceptedWidth()!=0){
            desireWidth = ScreenUtils.dp2px(adSlot.getExpressViewAcceptedWidth());
        }
        addView(baseFeedView);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        hasSizeChanged = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (desireWidth == 0 && desireHeight == 0) {
            return;
        }
        int maxWidth = getMeasuredWidth();
        int maxHeight = getMeasuredHeight();
        int desireWidth = getMeasuredWidth();
        int desireHeight = getMeasuredHeight();
        // Each limited side takes the smaller of its limit and the measured size. With 1080 px
        // measured, a 900 px limit gives 900, while a 1200 px limit keeps 1080.
        if (this.desireWidth != 0) {
            desireWidth = maxWidth > this.desireWidth ? (int) this.desireWidth : maxWidth;
        }
        if (this.desireHeight != 0) {
            desireHeight = maxHeight > this.desireHeight ? (int) this.desireHeight : maxHeight;
        }
        // Measures a second time with EXACTLY specs so the children are laid out within the
        // clamped size rather than the first result.
        super.onMeasure(MeasureSpec.makeMeasureSpec(desireWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(desireHeight, MeasureSpec.EXACTLY));

    }


    /**
     * Forwards dislike events only when a caller callback is set; otherwise they are dropped.
     */
    PtgAdDislike.DislikeInteractionCallback callback = new PtgAdDislike.DislikeInteractionCallback() {
        @Override
        public void onSelected(int code, String message) {
            if (dislikeInteractionCallback != null)
                dislikeInteractionCallback.onSelected(code, message);
        }

        @Override
        public void onCancel() {
            if (dislikeInteractionCallback != null)
                dislikeInteractionCallback.onCancel();
        }
    };
    /**
     * Reads the ad field, so clicks and shows depend on setAd having stored the ad first.
     */
    private PtgExpressAd.ExpressAdInteractionListener adInteractionListener = new PtgExpressAd.ExpressAdInteractionListener() {

        @Override
        public void onAdClicked(View view, int type) {
            ad.onAdClick(FeedView.this);
            if (expressAdInteractionListener != null)
                expressAdInteractionListener.onAdClicked();
        }

        @Override
        public void onAdShow(View view, int type) {
            // The ad is told of every exposure; the caller's onAdShow goes through tryShow, once.
            ad.onAdShow(FeedView.this);
            tryShow();
        }

        @Override
        public void onRenderFail(View view, AdError adError) {
            if (expressAdInteractionListener != null)
                expressAdInteractionListener.onRenderFail(adError);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // Success counts only while FeedView has no parent; if it already has one, the caller
            // gets onRenderFail with code 50007 instead. hasRenderSuccess is set only when a
            // listener exists, so without a listener the tryShow gate stays shut.
            if (getParent() == null) {
                if (expressAdInteractionListener != null) {
                    hasRenderSuccess = true;
                    expressAdInteractionListener.onRenderSuccess(view);
                    tryShow();
                }
            } else {
                if (expressAdInteractionListener != null)
                    expressAdInteractionListener.onRenderFail(new AdErrorImpl(50007, "FeedView 已被添加"));
            }
        }
    };

    /**
     * Written from lifecycle and listener callbacks and read in tryShow. Being volatile, each
     * write is seen by a read on another thread.
     */
    private volatile boolean hasApplyRender;
    private volatile boolean hasAttachToWindow;
    private volatile boolean hasRenderSuccess;
    private volatile boolean hasShow;

    private void tryShow() {
        if (hasApplyRender && hasAttachToWindow && hasRenderSuccess && !hasShow) {
            // Set before the caller is notified and never cleared, so detaching and reattaching
            // does not repeat onAdShow.
            hasShow = true;
            if (expressAdInteractionListener != null) {
                expressAdInteractionListener.onAdShow();
            }
        }
    }

    public void render() {
        // Only sets the flag and does not call tryShow. If render() comes last, onAdShow waits for
        // the next attach or child show event.
        hasApplyRender = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hasAttachToWindow = true;
        tryShow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Blocks tryShow while the view is detached; the other flags keep their values.
        hasAttachToWindow = false;
    }
}
