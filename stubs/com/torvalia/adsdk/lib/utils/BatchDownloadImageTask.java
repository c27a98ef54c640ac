// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads several images off the main thread and reports them together, keyed by URL. Images that
 * fail are left out of the map.
 */
public class BatchDownloadImageTask {
    private Callback callback;

    public BatchDownloadImageTask(Context context) {
    }

    public BatchDownloadImageTask callback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void execute(final String... urls) {
        final Callback cb = callback;
        DownloadImageTask.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Map<String, Bitmap> bitmaps = new HashMap<>();
                if (urls != null) {
                    for (String url : urls) {
                        if (bitmaps.containsKey(url)) {
                            continue;
                        }
                        try {
                            bitmaps.put(url, DownloadImageTask.download(url));
                        } catch (Exception e) {
                            Logger.e("download image " + url + " failed, " + e);
                        }
                    }
                }
                ThreadUtils.runMain(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            cb.onLoad(bitmaps);
                        }
                    }
                });
            }
        });
    }

    public interface Callback {
        void onLoad(Map<String, Bitmap> bitmaps);
    }
}
