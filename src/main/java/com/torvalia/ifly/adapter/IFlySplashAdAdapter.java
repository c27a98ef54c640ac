/*
 * Connects an IFLY splash ad to the host SDK's splash interfaces. loadSplashAd runs on the main
 * thread: it stores the slot and listener, creates the IFLY splash ad with this object as
 * listener, rejects a slot without a container, sets request parameters and loads. onAdLoaded
 * builds a PtgSplashAd wrapper once and passes it to the load listener. The wrapper's load() shows
 * the IFLY ad in the slot's container, and preload() starts another IFLY load. Show, skip and
 * click callbacks are forwarded to the caller's interaction listener unless mHasError is set,
 * while time-over is always forwarded.
 */
package com.torvalia.ifly.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.iflytek.voiceads.IFLYSplashAd;
import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.listener.IFLYSplashListener;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.core.SdkConfig;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.core.model.DeviceInfo;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.utils.ConfigHelper;
import com.torvalia.adsdk.lib.utils.DeviceInfoUtil;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.ThreadUtils;
import com.torvalia.ifly.filter.IFlySplashAdFilterAdapter;

public class IFlySplashAdAdapter implements IFLYSplashListener {
    private IFLYSplashAd mOriginalAd;
    private PtgAdNative.SplashAdListener mListener;
    /**
     * Created at most once per adapter. Later onAdLoaded calls, such as those after preload,
     * deliver the same wrapper with its cached id and filter adapter.
     */
    private PtgSplashAd mSplashAd;
    /**
     * Set through the wrapper. Callbacks that arrive before it is set are dropped.
     */
    private PtgSplashAd.AdInteractionListener mInteractionListener;
    private AdSlot mAdSlot;
    private ViewGroup mAdContainer;
    /**
     * Set when the slot lacks a container and never reset in this class. It then blocks wrapper
     * creation and the show, skip and click forwarding for this adapter's lifetime.
     */
    private boolean mHasError = false;

    public void loadSplashAd(final AdSlot adSlot, final ViewGroup adContainer, PtgAdNative.SplashAdListener listener) {
        ThreadUtils.runMain(new Runnable() {
            @Override
            public void run() {
                try {
                    mAdSlot = adSlot;
                    mListener = listener;
                    mAdContainer = adContainer;
                    // The IFLY ad is created before the container check, so a rejected slot still
                    // gets an ad object, but loadAd is never called on it.
                    mOriginalAd = new IFLYSplashAd(PtgAdSdk.getContext(), adSlot.getCodeId(), IFlySplashAdAdapter.this);
                    // Checks the slot's container, not the adContainer argument. Example: a
                    // non-null argument with a slot whose container is null still fails with
                    // 50016.
                    if (adSlot.getAdContainer() == null) {
                        mHasError = true;
                        if (listener != null) {
                            listener.onError(new AdErrorImpl(50016, "splash request ad container"));
                        }
                        Logger.e("AdSlot need to config AdContainer ( AdSlot.setAdContainer(ViewGroup viewGroup) )");
                        return;
                    }

                    // When there is no device info, the oaid parameter is skipped and the
                    // remaining parameters are still set.
                    DeviceInfo device = SdkConfig.getDevice();
                    if (device != null) {
                        mOriginalAd.setParameter("oaid", device.getOaid());
                    }

                    mOriginalAd.setParameter("debug_mode", PtgAdSdk.getConfig().isDebug());
                    mOriginalAd.setParameter("http_request_timeout", PtgAdSdk.getConfig().getRequestOverTime());
                    mOriginalAd.setParameter("app_ver", DeviceInfoUtil.appVersion(PtgAdSdk.getContext()));
                    mOriginalAd.setParameter("download_alert", ConfigHelper.needDownloadAlert(PtgAdSdk.getContext(), PtgAdSdk.getConfig(), true));
                    mOriginalAd.setParameter("download_control", true);
                    // The only parameter beyond those the interstitial and native adapters set. It
                    // is passed as the count_down value 5.
                    mOriginalAd.setParameter("count_down", 5);
                    mOriginalAd.loadAd();
                } catch (Exception e) {
                    // Exceptions from creation through loadAd, including a null adSlot, are
                    // reported as 50008 with the exception message.
                    if (listener != null) {
                        listener.onError(new AdErrorImpl(50008, "load splash ad fail, " + e.getMessage()));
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
    public void onAdExposure() {
        if (!mHasError && mInteractionListener != null) {
            mInteractionListener.onAdShow();
        }
    }

    @Override
    public void onAdSkip() {
        if (!mHasError && mInteractionListener != null) {
            mInteractionListener.onAdSkip();
        }
    }

    @Override
    public void onAdClick() {
        if (!mHasError && mInteractionListener != null) {
            mInteractionListener.onAdClicked();
        }
    }

    @Override
    public void onAdTimeOver() {
        // Unlike the show, skip and click callbacks, this one is forwarded even when mHasError is
        // set.
        if (mInteractionListener != null) {
            mInteractionListener.onAdTimeOver();
        }
    }

    @Override
    public void onAdLoaded() {
        if (!mHasError) {
            final AdSlot adSlot = mAdSlot;
            if (mSplashAd == null) {
                mSplashAd = new PtgSplashAd() {
                    // Built from the slot and IFLY ad that are current when the wrapper is first
                    // created.
                    private AdFilterAdapter mFilterAdapter = new IFlySplashAdFilterAdapter(mAdSlot, mOriginalAd);
                    private String mAdId;

                    @Override
                    public void load() {
                        // Reads the slot's container at call time, and does nothing if that
                        // container is null by then.
                        if (adSlot.getAdContainer() != null) {
                            mOriginalAd.showAd(adSlot.getAdContainer());
                        }
                    }

                    @Override
                    public void preload() {
                        if (adSlot.getAdContainer() != null) {
                            // Starts a new IFLY load. A success calls onAdLoaded again, which
                            // delivers this same wrapper to the listener.
                            mOriginalAd.loadAd();
                        }
                    }

                    @Override
                    public void setDownloadListener(PtgAppDownloadListener downloadListener) {
                        Logger.e("ifly dose not support setDownloadListener");
                    }

                    @Override
                    public void setSplashInteractionListener(AdInteractionListener listener) {
                        // Stored on the adapter so that its IFLY callbacks can reach the listener.
                        mInteractionListener = listener;
                    }

                    @Override
                    public String getAdId() {
                        // The id is cached after the first non-empty lookup. A null or empty
                        // result is looked up again on the next call.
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
                        return -1;
                    }

                    @Override
                    public String getConsumer() {
                        return "ifly";
                    }

                    @Override
                    public void destroy() {
                        mOriginalAd.destroy();
                    }
                };
            }
        }
        if (mListener != null) {
            mListener.onSplashAdLoad(mSplashAd);
        }
    }

    @Override
    public void onAdFailed(AdError adError) {
        if (mListener != null) {
            // Codes other than 70204 pass through unchanged, so 70200 stays 70200. The IFLY
            // description is kept in every case.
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
