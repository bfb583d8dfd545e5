/*
 * Callback for a feed ad request: a successful load delivers the request id and a non-null result,
 * and a failure delivers an error code with an optional message.
 */
package com.kwai.theater.framework.core.response.ad.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.core.response.model.AdResultData;

public interface KwaiUnionFeedAdListener {

    void onAdLoad(long requestId,@NonNull AdResultData resultData);
    void onAdError(int errorCode,@Nullable String errorMsg);
}
