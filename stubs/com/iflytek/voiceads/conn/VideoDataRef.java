// Plain stand-in for the iFlytek ad SDK that serves local responses; it is not the real SDK.
package com.iflytek.voiceads.conn;

/**
 * The size and length of a served video, from the response's width, height and duration.
 */
public class VideoDataRef {
    private final int width;
    private final int height;
    private final int duration;

    public VideoDataRef(AdResponse response) {
        width = response.e.optInt("width");
        height = response.e.optInt("height");
        duration = response.e.optInt("duration");
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * In seconds.
     */
    public int getDuration() {
        return duration;
    }
}
