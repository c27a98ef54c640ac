/*
 * Base view for feed ads that turns a close view into a dislike dialog and a root view into click,
 * show and render callbacks. These are forwarded to the express interaction listener or the
 * dislike callback stored by the setters. The handlers read those listener fields at event time,
 * so the setters may be called after construction, and a null listener just drops the event.
 * Handlers are attached only if closeView and rootView are non-null when initClose and initItem
 * run. Attaching the view to a window throws IllegalStateException if either view is still null.
 */
package com.torvalia.ifly.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.AdRenderListener;
import com.torvalia.adsdk.lib.interf.AdShowListener;
import com.torvalia.adsdk.lib.interf.PtgAdDislike;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgExpressAd;
import com.torvalia.adsdk.lib.model.PtgFilterWord;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 可以涵盖自渲染格式和模版格式
 */
public abstract class BaseFeedView extends BaseCustomView {

    protected View closeView;
    protected View tipsView;
    protected ViewGroup rootView;
    protected PtgExpressAd.ExpressAdInteractionListener expressAdInteractionListener;
    protected PtgAdDislike.DislikeInteractionCallback dislikeInteractionCallback;
    protected PtgAppDownloadListener appDownloadListener;


    public void setAppDownloadListener(PtgAppDownloadListener appDownloadListener) {
        this.appDownloadListener = appDownloadListener;
    }

    public void setExpressAdInteractionListener(PtgExpressAd.ExpressAdInteractionListener expressAdInteractionListener) {
        this.expressAdInteractionListener = expressAdInteractionListener;
    }

    public void setDislikeInteractionCallback(PtgAdDislike.DislikeInteractionCallback dislikeInteractionCallback) {
        this.dislikeInteractionCallback = dislikeInteractionCallback;
    }

    /**
     * Runs close, item and tips setup in that order after the superclass constructor. The views
     * must already exist at this point for their handlers to be attached.
     */
    public BaseFeedView(Context context) {
        super(context);
        initClose();
        initItem();
        initTips();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkNecessaryItemView();
    }

    /**
     * Fails on attach rather than showing an ad with no dislike control or click target; closeView
     * is checked first.
     */
    private void checkNecessaryItemView() {
        if (closeView == null) {
            throw new IllegalStateException("确实 dislike 组件");
        }

        if (rootView == null) {
            throw new IllegalStateException("缺失指定 click 组件");
        }
    }

    private void initTips() {
        if (tipsView != null) {
        }
    }

    public BaseFeedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initClose();
        initItem();
        initTips();
    }

    /**
     * This constructor runs none of the setup methods, so it attaches no close or root handlers.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseFeedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    /**
     * Ignores listeners passed in from outside, so the one installed by initItem through
     * super.setAdShowListener stays in place.
     */
    @Override
    public void setAdShowListener(AdShowListener adShowListener) {
    }

    private void initItem() {
        if (rootView != null) {
            // A click anywhere on the root view reports onAdClicked, with 0 as the second
            // argument.
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expressAdInteractionListener != null) {
                        expressAdInteractionListener.onAdClicked(v, 0);
                    }
                }
            });
            // Show and render results from the superclass map onto the express listener. Success
            // maps to onAdShow or onRenderSuccess. Failure maps to onRenderFail, with the code and
            // the exception's message wrapped in an AdErrorImpl.
            super.setAdShowListener(new AdShowListener() {
                @Override
                public void onAdShowSuccess(View adView) {
                    if (expressAdInteractionListener != null) {
                        expressAdInteractionListener.onAdShow(adView, 0);
                    }
                }

                @Override
                public void onAdShowFail(View adView, int code, Exception e) {
                    if (expressAdInteractionListener != null) {
                        expressAdInteractionListener.onRenderFail(adView, new AdErrorImpl(code, e.getMessage()));
                    }
                }
            });
            super.setAdRenderListener(new AdRenderListener() {
                @Override
                public void onAdRenderSuccess(View adView) {
                    if (expressAdInteractionListener != null) {
                        expressAdInteractionListener.onRenderSuccess(adView, 0, 0);
                    }
                }

                @Override
                public void onAdRenderFail(View adView, int code, Exception e) {
                    if (expressAdInteractionListener != null) {
                        expressAdInteractionListener.onRenderFail(adView, new AdErrorImpl(code, e.getMessage()));
                    }
                }
            });
        }
    }


    private void initClose() {
        if (closeView != null) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh two-item list with ids 1 and 2 is built on every close click, so
                    // each dialog shows the same fixed choices.
                    List<PtgFilterWord> filterWordList = new ArrayList<>();
                    PtgFilterWord ptgFilterWord = new PtgFilterWord();
                    ptgFilterWord.setId("1");
                    ptgFilterWord.setName("不感兴趣");
                    PtgFilterWord ptgFilterWord1 = new PtgFilterWord();
                    ptgFilterWord1.setId("2");
                    ptgFilterWord1.setName("广告太多了");


                    filterWordList.add(ptgFilterWord);
                    filterWordList.add(ptgFilterWord1);
                    DislikeDialog dialog = new DislikeDialog(getContext(), filterWordList);
                    dialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                        @Override
                        public void onItemClick(PtgFilterWord filter) {
                            if (dislikeInteractionCallback != null) {
                                // Only the chosen word's name is forwarded, with 0 as the first
                                // argument for either choice.
                                dislikeInteractionCallback.onSelected(0, filter.getName());
                            }
                        }
                    });
                    // onCancel runs only when the dialog is cancelled, not when a pick dismisses it.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (dislikeInteractionCallback != null) {
                                dislikeInteractionCallback.onCancel();
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    public abstract void setParams(int width, int textColor);

    /**
     * This constructor also stores the context and calls initAttr and init before initClose. It
     * does not run initItem or initTips, so it attaches no root view handlers.
     */
    public BaseFeedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttr(attrs, defStyleAttr);
        init(context);
        initClose();
    }
}
