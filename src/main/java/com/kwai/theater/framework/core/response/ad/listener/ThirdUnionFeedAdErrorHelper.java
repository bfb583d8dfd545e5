/*
 * Offers one static method that takes a third-party feed callback, the host feed object, an error
 * code and a message.
 */
package com.kwai.theater.framework.core.response.ad.listener;

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;

public final class ThirdUnionFeedAdErrorHelper {

    public static void notifyAdError(ThirdUnionFeedAdListener unionFeedAdCallback, IHostGdtAdFeed adFeed,
                                     int errorCode, String errorMsg) {
    }
}
