// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.interf;

import com.torvalia.adsdk.lib.model.AdError;

/**
 * Base of every load listener.
 */
public interface Error {
    void onError(AdError error);
}
