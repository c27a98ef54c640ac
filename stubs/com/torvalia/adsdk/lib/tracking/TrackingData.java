// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.tracking;

/**
 * Values sent with tracking requests for one ad request.
 */
public class TrackingData {
    private final String requestId;
    private final Data data = new Data();

    public TrackingData(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private volatile long videoDuration;
        private volatile int videoProcess;
        private volatile int isInCome;

        public Data setVideoDuration(long videoDuration) {
            this.videoDuration = videoDuration;
            return this;
        }

        public Data setVideoProcess(int videoProcess) {
            this.videoProcess = videoProcess;
            return this;
        }

        public Data setIsInCome(int isInCome) {
            this.isInCome = isInCome;
            return this;
        }

        public long getVideoDuration() {
            return videoDuration;
        }

        public int getVideoProcess() {
            return videoProcess;
        }

        public int getIsInCome() {
            return isInCome;
        }
    }
}
