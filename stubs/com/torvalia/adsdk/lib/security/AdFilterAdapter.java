// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.security;

import com.torvalia.adsdk.lib.model.AdInfo;

/**
 * Gives the host the content of a loaded ad, for filtering.
 */
public interface AdFilterAdapter {
    AdInfo getAdInfo();
}
