// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.model;

public interface AdError {
    int getErrorCode();

    String getMessage();
}
