// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.tracking;

import com.torvalia.adsdk.lib.utils.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends tracking GET requests, one at a time, on a background thread.
 */
public class TrackingManager {
    private static final TrackingManager INSTANCE = new TrackingManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "PtgAdSdk-tracking");
            thread.setDaemon(true);
            return thread;
        }
    });

    private TrackingManager() {
    }

    public static TrackingManager get() {
        return INSTANCE;
    }

    /**
     * The query is built now, so later changes to data do not affect requests already queued.
     */
    public void doActionTracking(List<String> urls, String action, TrackingData data) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        final String query = buildQuery(action, data);
        for (final String url : urls) {
            if (url == null || url.isEmpty()) {
                continue;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    send(url + (url.indexOf('?') >= 0 ? "&" : "?") + query);
                }
            });
        }
    }

    private static String buildQuery(String action, TrackingData data) {
        TrackingData.Data values = data == null ? new TrackingData.Data() : data.getData();
        return "action=" + encode(action)
                + "&request_id=" + encode(data == null ? null : data.getRequestId())
                + "&video_duration=" + values.getVideoDuration()
                + "&video_process=" + values.getVideoProcess()
                + "&is_income=" + values.getIsInCome();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void send(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                byte[] buffer = new byte[1024];
                while (in.read(buffer) != -1) {
                    // drain so the connection can be reused
                }
                in.close();
            }
            if (code >= 400) {
                Logger.e("tracking " + url + " failed, http " + code);
            }
        } catch (Exception e) {
            Logger.e("tracking " + url + " failed, " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
