// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.model;

import java.util.ArrayList;
import java.util.List;

public class DispatchPolicyCustomerItem {
    private final List<String> vpTrackingUrls;

    public DispatchPolicyCustomerItem(List<String> vpTrackingUrls) {
        this.vpTrackingUrls = vpTrackingUrls == null ? new ArrayList<String>() : vpTrackingUrls;
    }

    public List<String> getVpTrackingUrls() {
        return vpTrackingUrls;
    }
}
