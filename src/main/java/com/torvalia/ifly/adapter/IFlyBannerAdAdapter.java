/*
 * Adapts the iFly banner ad to the SDK's native express ad interface. loadBannerAd builds and
 * configures the iFly banner on the main thread and starts its load with this object as the
 * listener. onAdReceive then hands the caller a PtgNativeExpressAd wrapper, and the caller's
 * render call moves the banner into the slot's container and shows it. Load-time failures go to
 * the load listener, while failures after render, clicks and exposures go to the interaction
 * listeners set on the wrapper. Atomic render flags, shared by the wrapper and the iFly callbacks,
 * decide which listener hears of a failure.
 */
package com.torvalia.ifly.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.voiceads.IFLYBannerAd;
import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.listener.IFLYAdListener;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.component.PtgDislikeDialogAbstract;
import com.torvalia.adsdk.lib.core.SdkConfig;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.core.model.DeviceInfo;
import com.torvalia.adsdk.lib.interf.PtgAdDislike;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.PtgFilterWord;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.utils.ConfigHelper;
import com.torvalia.adsdk.lib.utils.DeviceInfoUtil;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.ThreadUtils;
import com.torvalia.ifly.filter.IFlyBannerAdFilterAdapter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class IFlyBannerAdAdapter implements IFLYAdListener {

    private IFLYBannerAd mOriginalAd;
    private PtgAdNative.NativeExpressAdListener mListener;
    /**
     * Read by render to choose between showing the banner and reporting a render failure.
     */
    private boolean mHasError = false;
    /**
     * Set once render has been called. After that, iFly failures are reported as render failures
     * to the interaction listeners instead of as load errors.
     */
    private AtomicBoolean mHasRender = new AtomicBoolean();
    /**
     * Guards doRenderSuccess so that the render success callbacks fire at most once per adapter.
     */
    private AtomicBoolean mHasRenderSuccess = new AtomicBoolean();
    private PtgNativeExpressAd.ExpressAdInteractionListener mExpressAdInteractionListener;
    private PtgNativeExpressAd.AdInteractionListener mAdInteractionListener;
    /**
     * Placeholder parent that holds the banner view from creation until receive or render. The
     * banner is taken out of it at either point so it can be added to the slot's container.
     */
    private FrameLayout mReplaceFl;

    private AdSlot mAdSlot;

    /**
     * Creates views, so the whole setup is posted to the main thread, and the caller returns
     * before the load starts. Any exception during setup, such as a null slot hitting getCodeId,
     * is reported to listener as error 50008 instead of being thrown.
     */
    public void loadBannerAd(final Context context, final AdSlot adSlot, final PtgAdNative.NativeExpressAdListener listener) {
        ThreadUtils.runMain(new Runnable() {
            @Override
            public void run() {
                try {
                    mAdSlot = adSlot;
                    mListener = listener;
                    mReplaceFl = new FrameLayout(context);
                    // The banner is created with the SDK's stored context, while the placeholder
                    // uses the caller's context.
                    mOriginalAd = IFLYBannerAd.createBannerAd(PtgAdSdk.getContext(),
                            adSlot.getCodeId());
                    if (SdkConfig.getDevice() != null) {
                        mOriginalAd.setParameter("oaid", SdkConfig.getDevice().getOaid());
                    }
                    // Removing first keeps addView from failing if the banner is already a child
                    // of this placeholder.
                    mReplaceFl.removeView(mOriginalAd);
                    mReplaceFl.addView(mOriginalAd);

                    DeviceInfo deviceInfo = SdkConfig.getDevice();
                    if (deviceInfo != null) {
                        mOriginalAd.setParameter("oaid", deviceInfo.getOaid());
                    }
                    // Load settings come from the SDK config: debug mode, request timeout, app
                    // version and whether to prompt before downloads. Download control is always
                    // switched on.
                    mOriginalAd.setParameter("debug_mode", PtgAdSdk.getConfig().isDebug());
                    mOriginalAd.setParameter("http_request_timeout", PtgAdSdk.getConfig().getRequestOverTime());
                    mOriginalAd.setParameter("app_ver", DeviceInfoUtil.appVersion(PtgAdSdk.getContext()));
                    mOriginalAd.setParameter("download_alert", ConfigHelper.needDownloadAlert(PtgAdSdk.getContext(),
                            PtgAdSdk.getConfig(), true));
                    mOriginalAd.setParameter("download_control", true);
                    // The result arrives through this adapter's onAdReceive or onAdFailed.
                    mOriginalAd.loadAd(IFlyBannerAdAdapter.this);
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(new AdErrorImpl(50008,
                                "load banner ad fail, " + e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Notifies both interaction listeners with the banner view and returns true on the first
     * successful call only. Later calls, or a call made with no banner, return false and notify no
     * one.
     */
    private boolean doRenderSuccess() {
        if (mOriginalAd != null && mHasRenderSuccess.compareAndSet(false, true)) {
            if (mExpressAdInteractionListener != null) {
                mExpressAdInteractionListener.onRenderSuccess(mOriginalAd);
            }
            if (mAdInteractionListener != null) {
                mAdInteractionListener.onRenderSuccess(mOriginalAd);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onAdReceive() {
        try {
            // Detaches the banner from the placeholder so it has no parent when render adds it to
            // the slot's container.
            mReplaceFl.removeAllViews();
            if (mListener != null) {
                mListener.onNativeExpressAdLoad(new PtgNativeExpressAd() {

                    // Built once per wrapper from the slot and the banner; it supplies the ad info
                    // that getAdId reads.
                    private AdFilterAdapter mFilterAdapter =
                            new IFlyBannerAdFilterAdapter(mAdSlot, mOriginalAd);

                    @Override
                    public View getExpressAdView() {
                        return mOriginalAd;
                    }

                    @Override
                    public void setSlideIntervalTime(int interval) {
                        // 讯飞banner从代码层面不支持设置轮播时间间隔
                    }

                    @Override
                    public int getImageMode() {
                        Logger.e("ifly banner dose not support getImageMode");
                        return 0;
                    }

                    @Override
                    public void setVideoAdListener(ExpressVideoAdListener listener) {

                    }

                    @Override
                    public void setCanInterruptVideoPlay(boolean canInterrupt) {

                    }

                    @Override
                    public Map<String, Object> getMediaExtraInfo() {
                        return null;
                    }

                    @Override
                    public List<PtgFilterWord> getFilterWords() {
                        Logger.e("ifly banner dose not support getFilterWords");
                        return null;
                    }

                    @Override
                    public void setExpressInteractionListener(ExpressAdInteractionListener interactionListener) {
                        mExpressAdInteractionListener = interactionListener;
                    }

                    @Override
                    public void setExpressInteractionListener(AdInteractionListener interactionListener) {
                        mAdInteractionListener = interactionListener;
                    }

                    @Override
                    public void setDownloadListener(PtgAppDownloadListener downloadListener) {
                        Logger.e("ifly banner dose not support setDownloadListener");
                    }

                    // Set the interaction listeners before calling this, because success is
                    // reported only to listeners already set. The banner is moved into the slot's
                    // container when the slot has one and the banner has no parent; otherwise it
                    // stays where it is and is only shown.
                    @Override
                    public void render() {
                        mHasRender.set(true);
                        if (mOriginalAd != null && mOriginalAd.getParent() == mReplaceFl) {
                            mReplaceFl.removeAllViews();
                        }

                        if (mOriginalAd.getParent() == null && mAdSlot.getAdContainer() != null) {
                            mAdSlot.getAdContainer().addView(mOriginalAd);
                        }

                        // With no recorded error, the success callback fires once and the banner
                        // is shown. Otherwise both interaction listeners receive a render failure
                        // with code 50007.
                        if (!mHasError && mOriginalAd != null) {
                            doRenderSuccess();
                            mOriginalAd.showAd();
                        } else if(mHasRender.get()) {
                            if (mExpressAdInteractionListener != null && mOriginalAd != null) {
                                mExpressAdInteractionListener.onRenderFail(new AdErrorImpl(50007,
                                        "ifly banner render params miss"));
                            }
                            if (mAdInteractionListener != null && mOriginalAd != null) {
                                mAdInteractionListener.onRenderFail(new AdErrorImpl(50007,
                                        "ifly banner render params miss"));
                            }
                        } else if(mListener != null) {
                            mListener.onError(new AdErrorImpl(50007,
                                    "ifly banner render params miss"));
                        }
                    }

                    @Override
                    public void destroy() {
                        if (mOriginalAd != null) {
                            mOriginalAd.destroy();
                        }
                    }

                    @Override
                    public void setDislikeCallback(Activity activity, PtgAdDislike.DislikeInteractionCallback dislikeInteractionCallback) {
                        Logger.e("ifly banner dose not support setDislikeCallback");
                    }

                    @Override
                    public void setDislikeDialog(PtgDislikeDialogAbstract dislikeDialog) {
                        Logger.e("ifly banner dose not support setDislikeDialog");
                    }

                    @Override
                    public void showInteractionExpressAd(Activity activity) {
                        Logger.e("ifly banner dose not support showInteractionExpressAd");
                    }

                    private String mAdId;

                    // Reads the request id from the filter adapter's ad info on demand and caches
                    // it. While the cached value is empty it is looked up again on each call, and
                    // null ad info yields null.
                    @Override
                    public String getAdId() {
                        if (TextUtils.isEmpty(mAdId)) {
                            AdInfo adInfo = mFilterAdapter.getAdInfo();
                            mAdId = adInfo == null ? null : adInfo.getRequestId();
                        }
                        return mAdId;
                    }

                    @Override
                    public AdFilterAdapter getAdFilterAdapter() {
                        return mFilterAdapter;
                    }

                    // A null adapter is ignored, so getAdId and getAdFilterAdapter keep the
                    // adapter they already had.
                    @Override
                    public void setAdFilterAdapter(AdFilterAdapter adapter) {
                        if (adapter != null) {
                            mFilterAdapter = adapter;
                        }
                    }

                    // Names this wrapper's ad source as ifly for SDK code that reads it.
                    @Override
                    public String getConsumer() {
                        return "ifly";
                    }

                    @Override
                    public int getInteractionType() {
                        Logger.e("ifly banner dose not support getInteractionType");
                        return -1;
                    }
                });
            }
        } catch (Exception e) {
            if (mListener != null) {
                mListener.onError(new AdErrorImpl(50008, "load banner ad fail, " + e.getMessage()));
            }
        }
    }

    /**
     * Routes an iFly failure by phase. After render it becomes a render failure for the
     * interaction listeners, carrying iFly's code and text. Before render it becomes a load error
     * for the load listener: code 70204 arrives as 10000 with iFly's description, and any other
     * code passes through unchanged.
     */
    @Override
    public void onAdFailed(AdError adError) {
        if (mHasRender.get()) {
            if (mExpressAdInteractionListener != null && mOriginalAd != null) {
                mExpressAdInteractionListener.onRenderFail(new AdErrorImpl(adError.getErrorCode(), adError.getErrorDescription()));
            }
            if (mAdInteractionListener != null && mOriginalAd != null) {
                mAdInteractionListener.onRenderFail(new AdErrorImpl(adError.getErrorCode(), adError.getErrorDescription()));
            }
        } else if (mListener != null) {
            int errCode = adError.getErrorCode();
            // iFly's no-fill code is reported as the SDK's no-fill code
            if (errCode == 70204) {
                mListener.onError(new AdErrorImpl(10000, adError.getErrorDescription()));
            } else {
                mListener.onError(new AdErrorImpl(errCode, adError.getErrorDescription()));
            }
        }
    }

    /**
     * Clicks and exposures are forwarded to both interaction listeners; events that arrive before
     * a listener is set are dropped.
     */
    @Override
    public void onAdClick() {
        if (mExpressAdInteractionListener != null && mOriginalAd != null) {
            mExpressAdInteractionListener.onAdClicked();
        }
        if (mAdInteractionListener != null && mOriginalAd != null) {
            mAdInteractionListener.onAdClicked();
        }
    }

    @Override
    public void onAdExposure() {
        if (mExpressAdInteractionListener != null && mOriginalAd != null) {
            mExpressAdInteractionListener.onAdShow();
        }
        if (mAdInteractionListener != null && mOriginalAd != null) {
            mAdInteractionListener.onAdShow();
        }
    }

    /**
     * iFly's close, confirm and cancel events are not forwarded.
     */
    @Override
    public void onAdClose() {}

    @Override
    public void onConfirm() {}

    @Override
    public void onCancel() {}
}
