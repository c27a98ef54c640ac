/*
 * Connects an IFLY interstitial ad to the host SDK's interaction-ad interfaces. loadInterstitialAd
 * runs on the main thread: it stores the slot and load listener, creates the IFLY ad, sets request
 * parameters and loads it with this object as the IFLY listener. When IFLY calls onAdReceive, a
 * PtgInteractionAd wrapper goes to the load listener, and its showInteractionAd attaches the IFLY
 * ad view to a container and shows it. Exposure, click and close callbacks go to the interaction
 * listener registered on that wrapper, and load failures go to the load listener. The load call,
 * the wrapper and the callbacks share the fields, so a second load on the same instance overwrites
 * them.
 */
package com.torvalia.ifly.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iflytek.voiceads.IFLYInterstitialAd;
import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.listener.IFLYAdListener;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.core.SdkConfig;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.core.model.DeviceInfo;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.utils.ConfigHelper;
import com.torvalia.adsdk.lib.utils.DeviceInfoUtil;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.ThreadUtils;
import com.torvalia.ifly.R;
import com.torvalia.ifly.filter.IFlyInterstitialAdFilterAdapter;

import java.util.Map;

public class IFlyInterstitialAdAdapter implements IFLYAdListener {
    /**
     * The IFLY ad created by the latest load. It is also the View that showInteractionAd adds to
     * the chosen container.
     */
    private IFLYInterstitialAd mOriginalAd;
    private PtgAdNative.InteractionExpressAdListener mListener;
    /**
     * Set only through the wrapper's setAdInteractionListener. Until then it is null, and
     * exposure, click and close events are dropped.
     */
    private PtgInteractionAd.AdInteractionListener mAdInteractionListener;
    private AdSlot mAdSlot;
    /**
     * A FrameLayout with id ptg_ifly_holder_parent_view inside the activity's decor view. It is
     * used only when the slot has no container of its own.
     */
    private FrameLayout mHolderLayout;

    /**
     * Returns at once because the work is posted to the main thread. The result arrives later
     * through onAdReceive or onAdFailed.
     */
    public void loadInterstitialAd(final Context context, final AdSlot adSlot, PtgAdNative.InteractionExpressAdListener listener) {
        ThreadUtils.runMain(new Runnable() {
            @Override
            public void run() {
                // These are assigned before loadAd so that callbacks fired by the load can find
                // the slot and listener.
                mAdSlot = adSlot;
                mListener = listener;

                try {
                    // Any exception from here through loadAd is caught and reported as 50008 with
                    // the exception message. This includes a null adSlot failing on getCodeId.
                    mOriginalAd = IFLYInterstitialAd.createInterstitialAd(context, adSlot.getCodeId());
                    //oaid设置放在setParameter最前面
                    DeviceInfo device = SdkConfig.getDevice();
                    // When there is no device info, the oaid parameter is skipped and the
                    // remaining parameters are still set.
                    if (device != null) {
                        mOriginalAd.setParameter("oaid", device.getOaid());
                    }

                    mOriginalAd.setParameter("debug_mode", PtgAdSdk.getConfig().isDebug());
                    mOriginalAd.setParameter("http_request_timeout", PtgAdSdk.getConfig().getRequestOverTime());
                    mOriginalAd.setParameter("app_ver", DeviceInfoUtil.appVersion(PtgAdSdk.getContext()));
                    mOriginalAd.setParameter("download_alert", ConfigHelper.needDownloadAlert(PtgAdSdk.getContext(), PtgAdSdk.getConfig(), true));
                    mOriginalAd.setParameter("download_control", true);
                    // Passing this adapter routes the IFLY callbacks for this load to the methods
                    // below.
                    mOriginalAd.loadAd(IFlyInterstitialAdAdapter.this);
                } catch (Exception e) {
                    // With no listener, a load exception is swallowed silently.
                    if (listener != null) {
                        listener.onError(new AdErrorImpl(50008, "load interstitial ad fail, " + e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public void onAdReceive() {
        if (mListener != null) {
            // A new wrapper is built on each onAdReceive. It reads the adapter's fields directly,
            // so a later load changes which ad an older wrapper shows and destroys.
            mListener.onInteractionAdLoad(new PtgInteractionAd() {
                // Built from the slot and ad that are current when the wrapper is created. getAdId
                // reads it, and setAdFilterAdapter can replace it.
                private AdFilterAdapter mFilterAdapter = new IFlyInterstitialAdFilterAdapter(mAdSlot, mOriginalAd);
                private String mAdId;

                @Override
                public void setAdInteractionListener(AdInteractionListener listener) {
                    // Stored on the adapter rather than the wrapper so that onAdClose, onAdClick
                    // and onAdExposure can reach it.
                    mAdInteractionListener = listener;
                }

                @Override
                public void setDownloadListener(PtgAppDownloadListener downloadListener) {
                    Logger.e("ifly intersititial ad dose not support setDownloadListener");
                }

                @Override
                public Map<String, Object> getMediaExtraInfo() {
                    Logger.e("ifly intersititial ad dose not support getMediaExtraInfo");
                    return null;
                }

                @Override
                public void showInteractionAd(Activity activity) {
                    // A null activity is reported to the load listener as 50000 instead of
                    // throwing.
                    if (activity == null) {
                        if (mListener != null) {
                            mListener.onError(new AdErrorImpl(50000, "showInteractionAd param Activity cannot be null"));
                        }
                        return;
                    }
                    // peekDecorView returns null if the window has no decor view yet. In that case
                    // no holder is looked up or created.
                    View view = activity.getWindow().peekDecorView();
                    if (view != null) {
                        // Reuses a holder added by an earlier show in the same activity, so
                        // repeated shows do not stack holders.
                        mHolderLayout = view.findViewById(R.id.ptg_ifly_holder_parent_view);
                    }

                    // The slot's container wins. Without it, the holder in the decor view is used.
                    // Example: no slot container and a decor view that is a ViewGroup gives a
                    // holder that is created once, cleared and used. No slot container and no
                    // decor view ends in the 50000 error below.
                    ViewGroup viewGroup = mAdSlot.getAdContainer();
                    if (viewGroup == null && view instanceof ViewGroup) {
                        if (mHolderLayout == null) {
                            mHolderLayout = new FrameLayout(activity);
                            mHolderLayout.setId(R.id.ptg_ifly_holder_parent_view);
                            ((ViewGroup) view).addView(mHolderLayout);
                        }
                        viewGroup = mHolderLayout;
                        // Clears views left in the holder by earlier shows before the ad is added.
                        viewGroup.removeAllViews();
                    }

                    if (viewGroup == null) {
                        if (mListener != null) {
                            mListener.onError(new AdErrorImpl(50000, "You must call AdSlot.setAdContainer before showInteractionAd"));
                        }
                        return;
                    }

                    if (mOriginalAd != null) {
                        // Removing first lets a repeated show into the same container re-add the
                        // view instead of adding a child that already belongs to it.
                        viewGroup.removeView(mOriginalAd);
                        viewGroup.addView(mOriginalAd);
                        mOriginalAd.showAd();
                    }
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
                    Logger.e("ifly intersititial ad dose not support getInteractionType");
                    // -1 is returned because the interaction type is not available for this ad.
                    return -1;
                }

                @Override
                public String getConsumer() {
                    return "ifly";
                }

                @Override
                public void destroy() {
                    if (mOriginalAd != null) {
                        // Destroys the adapter's current IFLY ad, which the wrapper shares with
                        // the adapter.
                        mOriginalAd.destroy();
                    }
                }
            });
        }
    }

    /**
     * The IFLY confirm and cancel callbacks are not forwarded anywhere.
     */
    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onAdClose() {
        if (mAdInteractionListener != null) {
            mAdInteractionListener.onAdDismiss();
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

    @Override
    public void onAdClick() {
        if (mAdInteractionListener != null) {
            mAdInteractionListener.onAdClicked();
        }
    }

    @Override
    public void onAdExposure() {
        // IFLY exposure is reported to the host as onAdShow.
        if (mAdInteractionListener != null) {
            mAdInteractionListener.onAdShow();
        }
    }
}
