// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.core.model;

public class DeviceInfo {
    private final String oaid;

    public DeviceInfo(String oaid) {
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }
}
