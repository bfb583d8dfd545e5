package com.velrilio.sdk.base;

import com.velrilio.sdk.WindMillError;

/**
 * An error that an ad-network adapter reports to the SDK: its code and message; it has no sub code.
 */
public class WMAdapterError implements WindMillError {
    private final int errorCode;
    private final String message;

    public WMAdapterError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getExtraErrorCode() {
        return null;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return String.format("{ \"error_code\":%d, \"message\": %s }", errorCode, message);
    }
}
