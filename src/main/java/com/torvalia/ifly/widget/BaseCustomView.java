/*
 * Base class for the adapter's feed ad views. It holds the context and the render and show
 * listeners that subclasses use, and turns attach and visibility changes into a single show
 * report. Subclasses supply init, startAnimation, setAd and initAttr. Only the one- and
 * two-argument constructors store the context and call init.
 */
package com.torvalia.ifly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvalia.adsdk.lib.interf.AdRenderListener;
import com.torvalia.adsdk.lib.interf.AdShowListener;
import com.torvalia.ifly.bean.IFlyAd;

/**
 * Base of the feed views. The one- and two-argument constructors call init, so the views it fills
 * exist when a subclass constructor goes on. The view's show is reported to the show listener
 * once, the first time it is on screen.
 */
public abstract class BaseCustomView extends FrameLayout {

    protected Context context;
    protected AdRenderListener adRenderListener;
    private AdShowListener adShowListener;
    private boolean hasReportedShow;

    public BaseCustomView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public BaseCustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public BaseCustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // This constructor and the next leave context null and skip init, so a subclass using them
        // must build its views itself.
        super(context, attrs, defStyleAttr);
    }

    public BaseCustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setAdRenderListener(AdRenderListener adRenderListener) {
        this.adRenderListener = adRenderListener;
    }

    public void setAdShowListener(AdShowListener adShowListener) {
        this.adShowListener = adShowListener;
    }

    protected abstract void initAttr(AttributeSet attrs, int defStyle);

    protected abstract void init(Context context);

    protected abstract void startAnimation();

    protected abstract void setAd(IFlyAd ad);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching can be the moment the view first becomes shown, so the check runs here as well
        // as on visibility changes.
        reportShowIfOnScreen();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        reportShowIfOnScreen();
    }

    private void reportShowIfOnScreen() {
        // All four conditions must hold: not yet reported, a listener set, attached, and isShown,
        // meaning this view and every ancestor are visible. A rendered view that is not in a
        // window is not reported, and once the flag is set, later attach or visibility events do
        // nothing.
        if (!hasReportedShow && adShowListener != null && isAttachedToWindow() && isShown()) {
            hasReportedShow = true;
            adShowListener.onAdShowSuccess(this);
        }
    }
}
