/*
 * Callback told which ad was converted, notified by the listener hub.
 */
package com.kwai.theater.component.base.ad.convert.core;

import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;

public interface ConvertCallback {
    void onConvert(KwaiAdInfo adInfo);
}
