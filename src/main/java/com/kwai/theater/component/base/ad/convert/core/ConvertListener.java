/*
 * Callback that receives the ad each time a conversion is notified.
 */
package com.kwai.theater.component.base.ad.convert.core;

import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;

public interface ConvertListener {
    void onConvert(KwaiAdInfo kwaiAdInfo);
}
