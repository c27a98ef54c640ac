/*
 * Connects an IFLY native ad to the host SDK's native-express interfaces and uses a FeedView as
 * the rendered view. loadNativeAd runs on the main thread: it creates the IFLY ad with this object
 * as listener, creates a FeedView for the slot, sets request parameters and loads. onAdLoaded
 * rejects data without images, and otherwise hands a PtgNativeExpressAd wrapper around the data to
 * the load listener. The caller's render() marks the adapter as rendered and fills the FeedView.
 * onAdFailed uses that mark to choose its target: before render, errors go to the load listener,
 * and after render they go to the express listener as render failures.
 */
package com.torvalia.ifly.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.NativeDataRef;
import com.iflytek.voiceads.listener.IFLYNativeListener;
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
import com.torvalia.adsdk.lib.utils.ThreadUtils;
import com.torvalia.ifly.bean.IFlyAd;
import com.torvalia.ifly.filter.IFlyNativeAdFilterAdapter;
import com.torvalia.ifly.utils.InteractionTransformer;
import com.torvalia.ifly.widget.FeedView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class IFlyNativeAdAdapter implements IFLYNativeListener {
    private IFLYNativeAd mAd;
    private IFLYNativeAd mOriginalAd;
    /**
     * Holds the data from the latest onAdLoaded, including data later rejected for having no
     * images.
     */
    private NativeDataRef mData;
    /**
     * Created on each load with the caller's context, and returned by the wrapper as the express
     * view.
     */
    private FeedView mFeedView;
    private PtgAdNative.NativeExpressAdListener mListener;
    /**
     * Set by either setExpressInteractionListener overload. The adapter uses it only for
     * onRenderFail.
     */
    private PtgNativeExpressAd.ExpressAdInteractionListener mAdListener;
    private PtgAppDownloadListener mDownloadListener;
    private AdSlot mAdSlot;
    /**
     * Decides where onAdFailed sends errors. It is set true on the first render and never reset in
     * this class, so every later failure on this adapter goes to onRenderFail.
     */
    private AtomicBoolean mHasRender = new AtomicBoolean();

    public void loadNativeAd(final Context context, final AdSlot adSlot, PtgAdNative.NativeExpressAdListener listener) {
        ThreadUtils.runMain(new Runnable() {
            @Override
            public void run() {
                mListener = listener;
                try {
                    // The IFLY ad uses the SDK's stored context, while the FeedView uses the
                    // caller's context. The listener is passed here because loadAd below takes
                    // none.
                    mOriginalAd = new IFLYNativeAd(PtgAdSdk.getContext(), adSlot.getCodeId(), IFlyNativeAdAdapter.this);
                    mFeedView = new FeedView(context);
                    mFeedView.setAdSlot(adSlot);
                    // The slot is assigned before loadAd because onAdLoaded builds the filter
                    // adapter from it.
                    mAdSlot = adSlot;
                    //oaid设置放在setParameter最前面
                    DeviceInfo device = SdkConfig.getDevice();
                    if (device != null) {
                        mOriginalAd.setParameter("oaid", device.getOaid());
                    }

                    // Debug flag and request timeout come from the global SDK config, not from the
                    // slot.
                    mOriginalAd.setParameter("debug_mode", PtgAdSdk.getConfig().isDebug());
                    mOriginalAd.setParameter("http_request_timeout", PtgAdSdk.getConfig().getRequestOverTime());
                    mOriginalAd.setParameter("app_ver", DeviceInfoUtil.appVersion(PtgAdSdk.getContext()));
                    mOriginalAd.setParameter("download_alert", ConfigHelper.needDownloadAlert(PtgAdSdk.getContext(), PtgAdSdk.getConfig(), true));
                    mOriginalAd.setParameter("download_control", true);
                    mOriginalAd.loadAd();
                } catch (Exception e) {
                    // With no listener, a load exception is swallowed silently.
                    if (listener != null) {
                        listener.onError(new AdErrorImpl(50008, "load native ad fail, " + e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onAdLoaded(final NativeDataRef nativeDataRef) {
        mData = nativeDataRef;
        mData.getAdImgList();
        // Built only to check for images. render builds a fresh IFlyAd from the same data.
        IFlyAd ad = IFlyAd.createAd(nativeDataRef);
        if (mListener != null) {
            // A null or empty image list is reported as 50017, and no wrapper is delivered. The
            // check runs only when a listener is present.
            if (ad.getImgList() == null || ad.getImgList().isEmpty()) {
                mListener.onError(new AdErrorImpl(50017, "ifly banner content error"));
                return;
            }
            mListener.onNativeExpressAdLoad(new PtgNativeExpressAd() {
                // Bound to the slot, the IFLY ad and this specific data object.
                private AdFilterAdapter mFilterAdapter = new IFlyNativeAdFilterAdapter(mAdSlot, mOriginalAd, nativeDataRef);
                private String mAdId;

                @Override
                public View getExpressAdView() {
                    return mFeedView;
                }

                @Override
                public int getImageMode() {
                    return 10;
                }

                @Override
                public List<PtgFilterWord> getFilterWords() {
                    return null;
                }

                @Override
                public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
                    // Both overloads store the listener on the adapter for render-failure
                    // reporting and also pass it to the FeedView.
                    mAdListener = listener;
                    mFeedView.setExpressAdInteractionListener(listener);
                }

                @Override
                public void setExpressInteractionListener(AdInteractionListener listener) {
                    mAdListener = listener;
                    mFeedView.setExpressAdInteractionListener(listener);
                }

                @Override
                public void setDownloadListener(PtgAppDownloadListener listener) {
                    mFeedView.setDownloadListener(listener);
                }

                @Override
                public void render() {
                    // The flag is set before the FeedView renders, so a failure reported during or
                    // after rendering goes to onRenderFail instead of the load listener.
                    mHasRender.set(true);
                    mFeedView.render();
                    // The ad content is given to the FeedView after its render call.
                    mFeedView.setAd(IFlyAd.createAd(nativeDataRef));
                }

                // Does nothing here. Display happens through the FeedView returned by
                // getExpressAdView.
                @Override
                public void showInteractionExpressAd(Activity activity) {

                }

                @Override
                public void setSlideIntervalTime(int interval) {

                }

                @Override
                public void destroy() {

                }

                @Override
                public void setDislikeCallback(Activity activity, PtgAdDislike.DislikeInteractionCallback callback) {
                    // The activity is not used. Only the callback is passed to the FeedView.
                    mFeedView.setDislikeInteractionCallback(callback);
                }

                @Override
                public void setDislikeDialog(PtgDislikeDialogAbstract dialog) {

                }

                @Override
                public void setVideoAdListener(ExpressVideoAdListener videoAdListener) {

                }

                @Override
                public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {

                }

                @Override
                public Map<String, Object> getMediaExtraInfo() {
                    return null;
                }

                @Override
                public String getAdId() {
                    // The id is cached after the first non-empty lookup. A null or empty result is
                    // looked up again on the next call.
                    if (TextUtils.isEmpty(mAdId)) {
                        AdInfo info = mFilterAdapter.getAdInfo();
                        mAdId = info == null ? null : info.getRequestId();
                    }
                    return mAdId;
                }

                @Override
                public AdFilterAdapter getAdFilterAdapter() {
                    return mFilterAdapter;
                }

                @Override
                public void setAdFilterAdapter(AdFilterAdapter filterAdapter) {
                    // A null argument is ignored and the current filter adapter is kept.
                    if (filterAdapter != null) {
                        mFilterAdapter = filterAdapter;
                    }
                }

                @Override
                public int getInteractionType() {
                    // Maps the IFLY action type through InteractionTransformer, and returns -1
                    // when there is no data.
                    return nativeDataRef == null ? -1 : InteractionTransformer.transform(nativeDataRef.getActionType());
                }

                @Override
                public String getConsumer() {
                    return "ifly";
                }
            });
        }
    }

    @Override
    public void onAdFailed(AdError adError) {
        // Example: a failure before render goes to onError, with 70204 turned into 10000. The same
        // failure after render goes to onRenderFail with the raw code and getMessage instead of
        // getErrorDescription, and no code mapping.
        if (mHasRender.get()) {
            if (mAdListener != null) {
                mAdListener.onRenderFail(new AdErrorImpl(adError.getErrorCode(), adError.getMessage()));
            }
        } else {
            if (mListener != null) {
                // Codes other than 70204 pass through unchanged with the IFLY description.
                int code = adError.getErrorCode();
                if (code == 70204) {
                    // ifly error 70204 is reported as 10000
                    code = 10000;
                    mListener.onError(new AdErrorImpl(code, adError.getErrorDescription()));
                } else {
                    mListener.onError(new AdErrorImpl(code, adError.getErrorDescription()));
                }
            }
        }
    }
}
