/*
 * Callback that notifyAdClick invokes with the ad whenever a click converts.
 */
package com.kwai.theater.component.base.ad.convert.core;

import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;

public interface AdConvertListener {
    void onAdClickConvert(KwaiAdInfo kwaiAdInfo);
}
