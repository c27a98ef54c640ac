// Plain stand-in for the iFlytek ad SDK that serves local responses; it is not the real SDK.
package com.iflytek.voiceads.config;

/**
 * An error answered to a listener's onAdFailed. The message is the description.
 */
public class AdError extends Exception {
    private final int errorCode;

    public AdError(int code, String description) {
        super(description);
        errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
