// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.core.model;

import com.torvalia.adsdk.lib.model.AdError;

public class AdErrorImpl implements AdError {
    private final int code;
    private final String message;

    public AdErrorImpl(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getErrorCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
