/*
 * Receives a feed ad load outcome: either an error code with a message, or the loaded ad as
 * HostUnionFeedAdData.
 */
package com.kwai.theater.api.host.ad;

import androidx.annotation.Keep;

import com.kwai.theater.api.core.constant.TargetApiVersion;

@Keep
@TargetApiVersion(6)
public interface HostFeedAdLoadListener {
    void onAdError(int code, String msg);

    void onAdLoad(HostUnionFeedAdData adData);
}
