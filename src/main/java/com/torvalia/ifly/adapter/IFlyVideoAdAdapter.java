/*
 * Adapts an IFLYVideoAd reward video to the SDK's PtgAdNative reward callbacks. loadVideoAd
 * configures and starts the load on the main thread and arms a timeout. onAdLoaded records the
 * video size and asks for caching. onVideoCached cancels the timeout, marks the ad as cached and
 * hands the caller a PtgRewardVideoAd, whose show methods go through showVideo. showVideo puts the
 * video view into the slot's container, or starts IFlyRewardAdActivity with a holder token.
 * Playback callbacks go to the interaction listener, and completion also sends play tracking and
 * grants the reward.
 */
package com.torvalia.ifly.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.voiceads.IFLYVideoAd;
import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.VideoDataRef;
import com.iflytek.voiceads.listener.IFLYVideoListener;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.constants.PtgAdconstant;
import com.torvalia.adsdk.lib.core.SdkConfig;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.core.model.DeviceInfo;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.tracking.TrackingManager;
import com.torvalia.adsdk.lib.utils.ConfigHelper;
import com.torvalia.adsdk.lib.utils.DeviceInfoUtil;
import com.torvalia.adsdk.lib.utils.ThreadUtils;
import com.torvalia.ifly.activity.IFlyRewardAdActivity;
import com.torvalia.ifly.filter.IFlyRewardAdFilterAdapter;
import com.torvalia.ifly.utils.IFLYRewardAdHolders;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * One instance serves one load. mOriginalAd, the two listeners and the flags are shared between
 * the load path, the cached ad handed out and the playback callbacks.
 */
public class IFlyVideoAdAdapter implements IFLYVideoListener {
    /**
     * Holds the context weakly and starts empty. get() returns null before loadVideoAd runs or
     * after the context is collected; overTimeTask then returns, and showVideo without a container
     * reports an error.
     */
    private WeakReference<Context> mContext = new WeakReference<>(null);
    private IFLYVideoAd mOriginalAd;
    private VideoDataRef mOriginalAdRef;
    private PtgAdNative.RewardVideoAdListener mAdListener;
    private PtgRewardVideoAd.RewardAdInteractionListener mAdInteractionListener;
    private boolean mHasError;
    /**
     * Set only by onVideoCached. showVideo does nothing visible until it is true.
     */
    private boolean mHasCache;
    private boolean mRequestShow = false;
    private View mAdView;
    private AdSlot mAdSlot;

    private long startRequestTime;
    private long startPlayTime;
    private long endPlayTime;
    private boolean hasPlayCompleted;
    private boolean hasOverTime;
    /**
     * Milliseconds from the SDK config. It is used both as the ad's http_request_timeout and as
     * the delay of overTimeTask.
     */
    private long requestOverTime;

    /**
     * Scheduled requestOverTime ms after loadAd returns, and cancelled once the request has ended
     * (cached or failed). It reports error 50014 only when the elapsed time strictly exceeds
     * requestOverTime, and it does nothing once the context has been collected. Setting hasOverTime
     * makes a later onVideoCached return without notifying anyone, so the caller never gets both
     * the timeout error and a load.
     */
    private Runnable overTimeTask = new Runnable() {
        @Override
        public void run() {
            Context context = mContext.get();
            if (context == null) {
                return;
            }
            long diff = System.currentTimeMillis() - startRequestTime;
            if (diff > requestOverTime) {
                hasOverTime = true;
                if (null != mAdListener) {
                    mAdListener.onError(new AdErrorImpl(50014, "request over time"));
                }
            }
        }
    };

    public void loadVideoAd(final Context context, final AdSlot adSlot, final PtgAdNative.RewardVideoAdListener adListener) {
        // Setup runs on the main thread, the same thread overTimeTask is posted to. The task
        // therefore cannot run before startRequestTime is written below.
        ThreadUtils.runMain(new Runnable() {
            @Override
            public void run() {
                try {
                    mContext = new WeakReference<>(context);
                    mAdSlot = adSlot;
                    mAdListener = adListener;
                    // This adapter is registered on the holder. The holder, not the adapter, is
                    // the listener passed to IFLYVideoAd below.
                    mRewardHolder.addListener(IFlyVideoAdAdapter.this);
                    // The holder's show action calls showAd on the ad. mRewardHolder.show() in
                    // showVideo runs this action.
                    mRewardHolder.setShow(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mOriginalAd != null) {
                                    mOriginalAd.showAd(new Object[]{1});
                                }
                            } catch (Throwable e) {
                                // Any failure in showAd is printed and swallowed, so it never
                                // reaches whoever called the holder's show.
                                e.printStackTrace();
                            }
                        }
                    });
                    mOriginalAd = new IFLYVideoAd(context, adSlot.getCodeId(), 1, mRewardHolder);

                    DeviceInfo deviceInfo = SdkConfig.getDevice();
                    // The oaid parameter is set only when device info is available.
                    if (null != deviceInfo) {
                        mOriginalAd.setParameter("oaid", deviceInfo.getOaid());
                    }
                    mOriginalAd.setParameter("debug_mode", PtgAdSdk.getConfig().isDebug());
                    requestOverTime = PtgAdSdk.getConfig().getRequestOverTime();
                    mOriginalAd.setParameter("http_request_timeout", requestOverTime);
                    mOriginalAd.setParameter("app_ver", DeviceInfoUtil.appVersion(PtgAdSdk.getContext()));
                    mOriginalAd.setParameter("download_alert", ConfigHelper.needDownloadAlert(PtgAdSdk.getContext(),
                            PtgAdSdk.getConfig(), true));

                    mOriginalAd.setParameter("download_control", true);

                    mOriginalAd.loadAd();
                    // The timeout is measured from after loadAd returns, not from when setup
                    // began.
                    startRequestTime = System.currentTimeMillis();
                    ThreadUtils.runMainOnlyTask(overTimeTask, requestOverTime);
                } catch (Exception e) {
                    if (adListener != null) {
                        adListener.onError(new AdErrorImpl(50008, "load video ad fail, " + e.getMessage()));
                    }
                }
            }
        });
    }

    //VideoDataRef 包含了视频片源的一些信息
    @Override
    public void onAdLoaded(final VideoDataRef videoDataRef) {
        // The reference is stored even when null. Size and duration are copied to the holder only
        // for a non-null reference.
        mOriginalAdRef = videoDataRef;
        if (videoDataRef != null) {
            mRewardHolder.setWidth(videoDataRef.getWidth())
                    .setHeight(videoDataRef.getHeight())
                    .setDuration(videoDataRef.getDuration());
        }
        ThreadUtils.runMain(new Runnable() {
            @Override
            public void run() {
                // Caching is started on the main thread. Its completion arrives as onVideoCached.
                mOriginalAd.cacheVideo();
            }
        });
    }

    private IFLYRewardAdHolders.RewardAdHolder mRewardHolder = new IFLYRewardAdHolders.RewardAdHolder();

    /**
     * 显示广告
     */
    private void showVideo() {
        // 调用 cacheVideo 或 cacheVideoResource 缓存之后方能调用显示广告
        mRequestShow = true;
        // Before caching finishes, the call only sets mRequestShow and returns without showing
        // anything.
        if (!mHasCache) return;
        mRequestShow = false;
        ViewGroup viewGroup = mAdSlot.getAdContainer();
        mAdView = mOriginalAd.getVideoView();
        if (mAdView == null) {
            if (null != mAdListener) {
                // The cached ad gave no view, so this reports 50007 and nothing is shown.
                mAdListener.onError(new AdErrorImpl(50007, "video view is null"));
            }
            return;
        }

        mRewardHolder.setVideoView(mAdView);
        if (viewGroup != null) {
            // The container is emptied first. The view is added only if it has no parent, so a
            // view still attached elsewhere is left where it is.
            viewGroup.removeAllViews();
            viewGroup.setVisibility(View.VISIBLE);
            if (mAdView.getParent() == null) {
                mAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                viewGroup.addView(mAdView, 0);
            }
            // Runs the show action set in loadVideoAd, which calls showAd.
            mRewardHolder.show();
        } else {
            Context context;
            if ((context = mContext.get()) != null) {
                // Without a container, the ad plays in its own activity. The only thing passed to
                // that activity is the token from register(). FLAG_ACTIVITY_NEW_TASK lets a
                // non-activity context start it.
                String token = mRewardHolder.register();
                Intent intent = new Intent(context, IFlyRewardAdActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(IFlyRewardAdActivity.EXTRA_TOKEN, token);
                context.startActivity(intent);
            } else if (null != mAdListener) {
                // Neither a container nor a live context is available, so the ad cannot be shown.
                mAdListener.onError(new AdErrorImpl(50007, "Reward Ad requires call to AdSlot.SetAdContainer"));
            }
        }
    }

    @Override
    public void onAdFailed(final AdError adError) {
        // Cancelling the timer stops overTimeTask from sending a second error after this one.
        ThreadUtils.cancelMain(overTimeTask);
        if (null != mAdListener) {
            int errCode = adError.getErrorCode();
            // Code 70204 is reported as 10000. Every other code passes through with the library's
            // description.
            if (errCode == 70204) {
                mAdListener.onError(new AdErrorImpl(10000, adError.getErrorDescription()));
            } else {
                mAdListener.onError(new AdErrorImpl(errCode, adError.getErrorDescription()));
            }
        }
    }

    @Override
    public void onVideoCached() {
        // 缓存完成后，开发者接受回调后可调用 showAd
        // 这里不调用 showAD
        if (hasOverTime) {
            // A timed-out request stays silent, even if caching finishes later.
            return;
        }
        ThreadUtils.cancelMain(overTimeTask);
        mHasCache = true;
        if (null != mAdListener) {
            mAdListener.onRewardVideoCached();
        }
        if (null != mAdListener) {
            // The returned ad wraps this adapter's shared state. Its listener setter writes the
            // adapter's mAdInteractionListener, which the playback callbacks read.
            mAdListener.onRewardVideoAdLoad(new PtgRewardVideoAd() {
                private String mAdId;
                // Created once for each loaded ad, from the slot and the library ad.
                private AdFilterAdapter mFilterAdapter = new IFlyRewardAdFilterAdapter(mAdSlot, mOriginalAd);

                @Override
                public void setRewardAdInteractionListener(RewardAdInteractionListener adListener) {
                    mAdInteractionListener = adListener;
                }

                @Override
                public void setDownloadListener(PtgAppDownloadListener listener) {
                    // Do nothing
                }

                @Override
                public void showRewardVideoAd(Activity activity) {
                    // Both show overloads ignore the activity and scene arguments. Placement comes
                    // only from the slot's container or the context.
                    showVideo();
                }

                @Override
                public Map<String, Object> getMediaExtraInfo() {
                    return null;
                }

                @Override
                public void showRewardVideoAd(Activity activity, PtgAdconstant.RitScenes ritScenes, String scenes) {
                    showVideo();
                }

                @Override
                public void setShowDownLoadBar(boolean show) {

                }

                @Override
                public int getRewardVideoAdType() {
                    return 0;
                }

                @Override
                public String getAdId() {
                    // The request id is looked up lazily and cached. While it stays null or empty,
                    // each call asks the filter adapter again.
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

                @Override
                public void setAdFilterAdapter(AdFilterAdapter filterAdapter) {
                    // A null replacement is ignored, so getAdFilterAdapter always returns a
                    // non-null adapter.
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
                    // Releases the library ad and drops both listeners, so later callbacks reach
                    // no one. It also cancels a pending timeout.
                    mOriginalAd.release();
                    mAdListener = null;
                    mAdInteractionListener = null;
                    ThreadUtils.cancelMain(overTimeTask);
                }
            });
        }
    }

    @Override
    public void onAdClick() {
        if (null != mAdInteractionListener) {
            mAdInteractionListener.onAdVideoBarClick();
        }
    }

    @Override
    public void onVideoStart() {
        // Start time used by onVideoComplete to work out the play length.
        startPlayTime = System.currentTimeMillis();
        if (null != mAdInteractionListener) {
            mAdInteractionListener.onAdShow();
        }
    }

    @Override
    public void onVideoReplay() {
        // Do nothing
    }

    @Override
    public void onVideoComplete() {
        hasPlayCompleted = true;
        endPlayTime = System.currentTimeMillis();
        long playLong = 0;
        if (hasPlayCompleted) {
            playLong = endPlayTime - startPlayTime;
        } else if (startPlayTime > 0) {
            playLong = System.currentTimeMillis() - startPlayTime;
        }
        // The play length is rounded down to whole seconds by integer division. For example,
        // 15,730 ms gives 15,000. Progress is recorded as 100 and income as 1.
        mAdSlot.getTrackingData().getData().setVideoDuration(playLong / 1000 * 1000)
                .setVideoProcess(100).setIsInCome(1);
        // Sends the slot's play-tracking URLs under the "inAppVp" action with the slot's tracking
        // data.
        TrackingManager.get().doActionTracking(mAdSlot.getDispatchPolicyCustomerItem()
                .getVpTrackingUrls(), "inAppVp", mAdSlot.getTrackingData());
        if (null != mAdInteractionListener) {
            mAdInteractionListener.onVideoComplete();
        }
        if (null != mAdInteractionListener) {
            // Every completed playback grants the reward, with amount 100 and an empty name.
            mAdInteractionListener.onRewardVerify(true, 100, "");
        }
    }

    @Override
    public void onAdPlayError() {
        if (null != mAdInteractionListener) {
            mAdInteractionListener.onVideoError();
        }
    }

    @Override
    public void onConfirm() {
        // Do nothing
    }

    @Override
    public void onCancel() {
        // Do nothing
    }
}
