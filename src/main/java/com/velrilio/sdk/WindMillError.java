package com.velrilio.sdk;

/**
 * An error of the ad SDK as its callers see it: the public code, an optional sub code and the
 * message.
 */
public interface WindMillError {
    int getErrorCode();

    String getExtraErrorCode();

    String getMessage();
}
