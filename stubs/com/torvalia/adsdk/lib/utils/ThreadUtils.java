// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main looper through one Handler, so pending posts can be removed again.
 */
public class ThreadUtils {
    private static Handler sMainHandler;

    private static synchronized Handler mainHandler() {
        Looper looper = Looper.getMainLooper();
        // Rebuilt if the main looper was replaced (as between test runs).
        if (sMainHandler == null || sMainHandler.getLooper() != looper) {
            sMainHandler = new Handler(looper);
        }
        return sMainHandler;
    }

    /**
     * Always posts, even when already on the main thread.
     */
    public static void runMain(Runnable task) {
        mainHandler().post(task);
    }

    /**
     * Replaces a pending post of the same task with one delayed by delayMs.
     */
    public static void runMainOnlyTask(Runnable task, long delayMs) {
        Handler handler = mainHandler();
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMs);
    }

    public static void cancelMain(Runnable task) {
        mainHandler().removeCallbacks(task);
    }
}
