/*
 * Receives the loaded native ad data with a tip string, or an error with a message.
 */
package com.velrilio.sdk.natives;

import com.velrilio.sdk.WindMillError;

import java.util.List;

public interface WMNativeAdLoadListener {

    void onFeedAdLoad(List<WMNativeAdData> adDataList, String tips);

    void onError(WindMillError error, String s);
}
