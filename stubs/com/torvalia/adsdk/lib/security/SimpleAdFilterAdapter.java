// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.security;

import com.torvalia.adsdk.lib.model.AdInfo;

/**
 * Holds one network ad object and parses it again on every getAdInfo call.
 */
public abstract class SimpleAdFilterAdapter<T> implements AdFilterAdapter {
    private final T adObject;

    public SimpleAdFilterAdapter(T adObject) {
        this.adObject = adObject;
    }

    public abstract AdInfo parseAdObject(T adObject);

    @Override
    public AdInfo getAdInfo() {
        return parseAdObject(adObject);
    }
}
