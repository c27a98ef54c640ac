// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.interf;

import com.torvalia.adsdk.lib.security.AdFilterAdapter;

/**
 * What every loaded ad offers, whatever its format.
 */
public interface PtgAd {
    String getAdId();

    AdFilterAdapter getAdFilterAdapter();

    void setAdFilterAdapter(AdFilterAdapter adapter);

    int getInteractionType();

    String getConsumer();

    void destroy();
}
