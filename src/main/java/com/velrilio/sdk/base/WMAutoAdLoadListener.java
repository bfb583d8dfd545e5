/*
 * Callback pair reporting the outcome of an automatic ad load for a placement, with the error on
 * failure.
 */
package com.velrilio.sdk.base;

import com.velrilio.sdk.WindMillError;

public interface WMAutoAdLoadListener {
    void onAutoAdLoadSuccess(String placementId);

    void onAutoAdLoadFail(WindMillError windMillError, String placementId);
}
