/*
 * Callback for an ad load that ends either with an error code and message or with non-null result
 * data.
 */
package com.kwai.theater.component.model.ad.request;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.core.response.model.AdResultData;

public interface AdResultCallback {
    void onError(int errorCode, String errorMsg);

    void onSuccess(@NonNull AdResultData adResultData);
}
