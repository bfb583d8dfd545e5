/*
 * Show, click and error callbacks for a feed ad; IHostBdAdFeed.registerViewForInteraction requires
 * one, non-null.
 */
package com.kwai.theater.api.host.ad;

import androidx.annotation.Keep;

import com.kwai.theater.api.core.constant.TargetApiVersion;

@Keep
@TargetApiVersion(6)
public interface FeedAdInteractionListener {
    void onAdShow();

    void onAdClicked();

    void onAdError(int code, String msg);
}
