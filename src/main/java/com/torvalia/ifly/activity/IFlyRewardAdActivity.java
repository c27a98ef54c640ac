/*
 * Shows a reward video ad full screen from a holder handed over by token, runs a seconds countdown
 * over it and blocks leaving until the video ends or fails. onCreate claims the holder from
 * IFLYRewardAdHolders by the intent token and builds the view tree. onResume reveals the video and
 * calls show on the first resume only. The holder's callbacks then start the countdown and open
 * the exit again. The mAllowBack flag is the gate read by both onBackPressed and the tip click
 * listener.
 */
package com.torvalia.ifly.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.VideoDataRef;
import com.iflytek.voiceads.listener.IFLYVideoListener;
import com.torvalia.adsdk.lib.utils.ThreadUtils;
import com.torvalia.ifly.R;
import com.torvalia.ifly.utils.IFLYRewardAdHolders;

import java.util.concurrent.atomic.AtomicInteger;

public class IFlyRewardAdActivity extends Activity implements IFLYVideoListener {

    /**
     * Intent extra key for the holder token; an empty or missing value makes onCreate finish at
     * once.
     */
    public static final String EXTRA_TOKEN = "PTG_EXTRA_TOKEN";

    private TextView mCountTv;
    private ImageView mCloseIv;
    private FrameLayout mTipFl;

    private FrameLayout mHolderLayout;
    private IFLYRewardAdHolders.RewardAdHolder mAdHolder;

    /**
     * Gate for both the back key and the tip area: true before the video is shown, false from
     * first resume or video start, and true again on completion, play error, confirm or cancel.
     */
    private boolean mAllowBack = true;
    /**
     * Seconds left on the countdown label, seeded from the holder's duration in onCreate.
     */
    private AtomicInteger mCountTime = new AtomicInteger();
    private View mAdView;
    /**
     * Lets onResume reveal and show the ad on the first resume only, so returning from the
     * background does not restart it.
     */
    private boolean mHasShow = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隐藏状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String token = getIntent().getStringExtra(EXTRA_TOKEN);
        if (TextUtils.isEmpty(token)) {
            finish();
            return;
        }
        // The holder is looked up by token through remove; a null result ends the activity just
        // below.
        mAdHolder = IFLYRewardAdHolders.remove(token);
        mCountTime = new AtomicInteger(mAdHolder == null ? 0 : mAdHolder.getDuration());

        // A missing holder, a missing video view or a zero duration each end the activity before
        // any layout is set, so the lifecycle methods that run afterwards can rely on mAdHolder
        // and mAdView.
        if (mAdHolder == null || mAdHolder.getVideoView() == null
                || mCountTime.get() == 0) {
            finish();
            return;
        }

        setContentView(R.layout.ptg_ifly_reward_layout);

        ViewGroup rootView = findViewById(R.id.ptg_content_fl);
        mCountTv = findViewById(R.id.ptg_count_tv);
        mCloseIv = findViewById(R.id.ptg_close_btn);
        mTipFl = findViewById(R.id.ptg_tip_fl);

        mHolderLayout = new FrameLayout(this);
        mHolderLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mHolderLayout.setId(R.id.ptg_ifly_holder_parent_view);
        // Inserted at index 0 so the ad sits beneath the countdown, close and tip views the layout
        // already holds, which are drawn over it.
        rootView.addView(mHolderLayout, 0);
        mHolderLayout.removeAllViews();
        mHolderLayout.setVisibility(View.VISIBLE);
        mAdView = mAdHolder.getVideoView();
        // The ad view is attached only when it has no parent, because a view can have only one
        // parent. It starts invisible so that onResume can fade it in.
        if (mAdView.getParent() == null) {
            mAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mHolderLayout.addView(mAdView);
            mAdView.setVisibility(View.INVISIBLE);
        }

        // Registers this activity for the video callbacks below; onDestroy pairs it with
        // unregister.
        mAdHolder.addListener(this);

        mCountTv.setText(String.valueOf(mCountTime.get()));

        mTipFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAllowBack) {
                    IFlyRewardAdActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mHasShow) {
            mHasShow = true;
            // Fades the ad from transparent to opaque over 300 ms while show starts playback.
            mAdView.setAlpha(0F);
            mAdView.setVisibility(View.VISIBLE);
            mAdView.animate().alpha(1F).setDuration(300).start();
            mAdHolder.show();
            mAllowBack = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early because no holder was found.
        if (mAdHolder != null) {
            mAdHolder.unregister();
        }
    }

    @Override
    public void onBackPressed() {
        if (mAllowBack) {
            super.onBackPressed();
        }
    }

    /**
     * Ticks once a second on the main thread after onVideoStart. With a duration of 3 the label
     * reads 3, then 2, then 1 and finally 关闭, after which the task stops rescheduling itself. It
     * does nothing once the activity is finishing, and a count below zero leaves the label
     * unchanged.
     */
    private Runnable mCountdownTask = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            int count = mCountTime.decrementAndGet();
            if (count >= 0) {
                mCountTv.setText(count == 0 ? "关闭" : String.valueOf(count));
            }
            if (count > 0) {
                ThreadUtils.runMainOnlyTask(this, 1000L);
            }
        }
    };

    @Override
    public void onAdLoaded(VideoDataRef videoDataRef) {}

    @Override
    public void onAdFailed(AdError adError) {}

    @Override
    public void onVideoCached() {}

    @Override
    public void onAdClick() {}

    @Override
    public void onVideoStart() {
        mAllowBack = false;
        // The first tick runs one second after playback starts, so the label follows elapsed
        // playback time.
        ThreadUtils.runMainOnlyTask(mCountdownTask, 1000L);
    }

    @Override
    public void onVideoComplete() {
        mAllowBack = true;
    }

    @Override
    public void onVideoReplay() {}

    @Override
    public void onAdPlayError() {
        mAllowBack = true;
    }

    @Override
    public void onConfirm() {
        mAllowBack = true;
    }

    @Override
    public void onCancel() {
        mAllowBack = true;
    }
}
