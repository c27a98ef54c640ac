// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.core;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.core.model.DeviceInfo;

public class SdkConfig {
    private final boolean debug;
    private final long requestOverTime;
    private final DeviceInfo device;

    /**
     * @param requestOverTime request timeout in milliseconds
     */
    public SdkConfig(boolean debug, long requestOverTime, String oaid) {
        this.debug = debug;
        this.requestOverTime = requestOverTime;
        this.device = oaid == null ? null : new DeviceInfo(oaid);
    }

    public boolean isDebug() {
        return debug;
    }

    public long getRequestOverTime() {
        return requestOverTime;
    }

    /**
     * Device info of the config held by PtgAdSdk; null while the host has none (no config, or no
     * oaid given).
     */
    public static DeviceInfo getDevice() {
        SdkConfig config = PtgAdSdk.getConfig();
        return config == null ? null : config.device;
    }
}
