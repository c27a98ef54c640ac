/*
 * Keeps reward-video holders in a process-wide map keyed by random UUID tokens, so a holder can be
 * found again from a string token. Each holder stands in as the SDK's IFLYVideoListener. It fans
 * every SDK video callback out to its IFLYVideoListener set and, for some events, translates the
 * callback into a PtgRewardVideoAd interaction callback. register adds a holder and unregister
 * drops it; between the two calls, the static map keeps it reachable. Callbacks iterate over
 * copies taken under a lock, so a listener may add listeners during dispatch.
 */
package com.torvalia.ifly.utils;

import android.text.TextUtils;
import android.view.View;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.VideoDataRef;
import com.iflytek.voiceads.listener.IFLYVideoListener;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class IFLYRewardAdHolders {
    /**
     * ConcurrentHashMap lets put and remove run from different threads without extra locking.
     * Entries stay until they are removed by token.
     */
    private final static Map<String, RewardAdHolder> mAdHolders = new ConcurrentHashMap<>();

    private IFLYRewardAdHolders() {

    }

    public static String put(RewardAdHolder holder) {
        // A random UUID makes a collision with an existing token practically impossible, so put
        // does not overwrite another holder.
        String token = UUID.randomUUID().toString();
        mAdHolders.put(token, holder);
        return token;
    }

    /**
     * Returns the removed holder, or null for a token that is unknown or already removed, so
     * removing a token twice is harmless.
     */
    public static RewardAdHolder remove(String token) {
        return mAdHolders.remove(token);
    }

    public static class RewardAdHolder implements IFLYVideoListener {
        /**
         * HashSet drops duplicate listeners, so a listener added twice still gets one callback per
         * event. Dispatch order is unspecified.
         */
        private Set<IFLYVideoListener> listeners = new HashSet<>();
        private Set<PtgRewardVideoAd.RewardAdInteractionListener> interactionListeners = new HashSet<>();
        private View videoView;
        private int height, width, duration;
        private Runnable startRunnable;
        private String token;

        public RewardAdHolder setHeight(int height) {
            this.height = height;
            return this;
        }

        public RewardAdHolder setWidth(int width) {
            this.width = width;
            return this;
        }

        public RewardAdHolder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public RewardAdHolder setVideoView(View view) {
            this.videoView = view;
            return this;
        }

        public RewardAdHolder setShow(Runnable show) {
            this.startRunnable = show;
            return this;
        }

        /**
         * Runs the runnable given to setShow; before setShow is called, this does nothing.
         */
        public void show() {
            if (startRunnable != null) {
                startRunnable.run();
            }
        }

        /**
         * Each call stores the holder under a fresh token and overwrites the field, so unregister
         * removes only the latest token.
         */
        public String register() {
            token = IFLYRewardAdHolders.put(this);
            return this.token;
        }

        public void unregister() {
            // Skips removal before register has run, while token is still null. The field is not
            // cleared afterwards.
            if (!TextUtils.isEmpty(token)) {
                IFLYRewardAdHolders.remove(token);
            }
        }

        public RewardAdHolder addListener(IFLYVideoListener listener) {
            synchronized (listeners) {
                listeners.add(listener);
            }
            return this;
        }

        /**
         * Copies the set while holding its lock so callbacks run on a snapshot. Listeners added
         * during dispatch miss the current event, and no ConcurrentModificationException arises.
         */
        private Set<IFLYVideoListener> allListeners() {
            synchronized (listeners) {
                Set<IFLYVideoListener> listeners = new HashSet<>();
                listeners.addAll(this.listeners);
                return listeners;
            }
        }

        private Set<PtgRewardVideoAd.RewardAdInteractionListener> allInteractionListeners() {
            synchronized (interactionListeners) {
                Set<PtgRewardVideoAd.RewardAdInteractionListener> listeners = new HashSet<>();
                listeners.addAll(this.interactionListeners);
                return listeners;
            }
        }

        @Override
        public void onAdLoaded(VideoDataRef videoDataRef) {
            Set<IFLYVideoListener> listeners = allListeners();
            for (IFLYVideoListener listener : listeners) {
                listener.onAdLoaded(videoDataRef);
            }
        }

        @Override
        public void onAdFailed(AdError adError) {
            Set<IFLYVideoListener> listeners = allListeners();
            for (IFLYVideoListener listener : listeners) {
                listener.onAdFailed(adError);
            }
        }

        @Override
        public void onVideoCached() {
            Set<IFLYVideoListener> listeners = allListeners();
            for (IFLYVideoListener listener : listeners) {
                listener.onVideoCached();
            }
        }

        /**
         * A click reaches interaction listeners as onAdVideoBarClick, after every SDK listener has
         * been told.
         */
        @Override
        public void onAdClick() {
            Set<IFLYVideoListener> listeners = allListeners();
            for (IFLYVideoListener listener : listeners) {
                listener.onAdClick();
            }
            Set<PtgRewardVideoAd.RewardAdInteractionListener> interactionListeners = allInteractionListeners();
            for (PtgRewardVideoAd.RewardAdInteractionListener listener : interactionListeners) {
                listener.onAdVideoBarClick();
            }
        }

        /**
         * Unlike the other callbacks, this one tells interaction listeners first: they hear
         * onAdShow before the SDK listeners hear onVideoStart.
         */
        @Override
        public void onVideoStart() {
            Set<PtgRewardVideoAd.RewardAdInteractionListener> interactionListeners = allInteractionListeners();
            for (PtgRewardVideoAd.RewardAdInteractionListener listener : interactionListeners) {
                listener.onAdShow();
            }
            Set<IFLYVideoListener> listeners = allListeners();
            for (IFLYVideoListener listener : listeners) {
                listener.onVideoStart();
            }
        }

        @Override
        public void onVideoComplete() {
            Set<IFLYVideoListener> listeners = allListeners();
            for (IFLYVideoListener listener : listeners) {
                listener.onVideoComplete();
            }
            Set<PtgRewardVideoAd.RewardAdInteractionListener> interactionListeners = allInteractionListeners();
            for (PtgRewardVideoAd.RewardAdInteractionListener listener : interactionListeners) {
                listener.onVideoComplete();
            }
        }

        /**
         * Replay, load, failure, caching and cancel events reach only the SDK listeners;
         * interaction listeners get no counterpart for them.
         */
        @Override
        public void onVideoReplay() {
            Set<IFLYVideoListener> listeners = allListeners();
            for (IFLYVideoListener listener : listeners) {
                listener.onVideoReplay();
            }
        }

        /**
         * A play error becomes onVideoError for interaction listeners.
         */
        @Override
        public void onAdPlayError() {
            Set<IFLYVideoListener> listeners = allListeners();
            for (IFLYVideoListener listener : listeners) {
                listener.onAdPlayError();
            }
            Set<PtgRewardVideoAd.RewardAdInteractionListener> interactionListeners = allInteractionListeners();
            for (PtgRewardVideoAd.RewardAdInteractionListener listener : interactionListeners) {
                listener.onVideoError();
            }
        }

        /**
         * Confirmation becomes onRewardVerify(true, 100, "") for each interaction listener, with
         * these fixed arguments.
         */
        @Override
        public void onConfirm() {
            Set<IFLYVideoListener> listeners = allListeners();
            for (IFLYVideoListener listener : listeners) {
                listener.onConfirm();
            }
            Set<PtgRewardVideoAd.RewardAdInteractionListener> interactionListeners = allInteractionListeners();
            for (PtgRewardVideoAd.RewardAdInteractionListener listener : interactionListeners) {
                listener.onRewardVerify(true, 100, "");
            }
        }

        @Override
        public void onCancel() {
            Set<IFLYVideoListener> listeners = allListeners();
            for (IFLYVideoListener listener : listeners) {
                listener.onCancel();
            }
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public int getDuration() {
            return duration;
        }

        public View getVideoView() {
            return videoView;
        }
    }
}
