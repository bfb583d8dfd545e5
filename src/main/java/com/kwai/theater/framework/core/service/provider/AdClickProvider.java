/*
 * Declares the hook that receives an ad click, with the Android context, the ad template and a
 * completion flag.
 */
package com.kwai.theater.framework.core.service.provider;

import android.content.Context;

import com.kwai.theater.framework.core.response.model.AdTemplate;

public interface AdClickProvider {

    void handlerAdClick(Context context, AdTemplate adTemplate, boolean needComplete);
}
