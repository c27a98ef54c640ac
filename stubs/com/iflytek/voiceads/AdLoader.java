// Plain stand-in for the iFlytek ad SDK that serves local responses; it is not the real SDK.
package com.iflytek.voiceads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.AdResponse;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared by the ad classes: keeps the parameters, serves one ad unit's response from the JSON file
 * named by the system property ifly.responses, and posts every callback to the main thread as a
 * named event that the ad class turns into its listener's call.
 */
final class AdLoader {
    static final String RESPONSES_PROPERTY = "ifly.responses";

    /** Turns an event name into a listener call; runs on the main thread. */
    interface Events {
        void on(String event);
    }

    /** The last answered response, null after a failure; the video and splash filters read it. */
    AdResponse f;
    /** The error of the last failed load. */
    AdError error;
    final Map<String, Object> params = new HashMap<>();
    final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final Events events;

    AdLoader(String adUnitId, Events events) {
        this.adUnitId = adUnitId;
        this.events = events;
    }

    /**
     * Reads the file now and posts "loaded" after the response's delay, or "failed": 70204 when the
     * file has no entry for the ad unit, 70200 when it cannot be read or parsed.
     */
    void load() {
        AdResponse response = null;
        AdError failure;
        try {
            JSONObject all = new JSONObject(readResponses());
            response = all.has(adUnitId) ? new AdResponse(all.getJSONObject(adUnitId)) : null;
            failure = response == null ? new AdError(70204, "no fill") : null;
        } catch (Exception e) {
            failure = new AdError(70200, "cannot read ad responses: " + e.getMessage());
        }
        final AdResponse served = response;
        final AdError failed = failure;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                f = served;
                error = failed;
                events.on(served != null ? "loaded" : "failed");
            }
        }, served == null ? 0 : served.e.optLong("delay"));
    }

    void post(String event) {
        postDelayed(event, 0);
    }

    void postDelayed(final String event, long delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                events.on(event);
            }
        }, delayMs);
    }

    /**
     * A click listener that posts the event.
     */
    View.OnClickListener postOnClick(final String event) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(event);
            }
        };
    }

    /**
     * Drops every callback not yet delivered.
     */
    void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    private static String readResponses() throws IOException {
        String path = System.getProperty(RESPONSES_PROPERTY);
        if (path == null) {
            throw new IOException("system property " + RESPONSES_PROPERTY + " is not set");
        }
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }
}
