/*
 * Native ad built on IWMBaseAd that adds a load listener and a list of WMNativeAdData. Win and
 * loss notifications are passed as key-value maps.
 */
package com.velrilio.sdk.core.api.ad.feed;

import com.velrilio.sdk.core.api.ad.base.IWMBaseAd;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdLoadListener;

import java.util.List;
import java.util.Map;

public interface IWMNativeAd extends IWMBaseAd {

    // set ad listener
    void setNativeAdLoadListener(WMNativeAdLoadListener listener);

    // get ad raw datas
    List<WMNativeAdData> getNativeADDataList();

    void sendWinNotificationWithInfo(Map<String, Object> winInfo);

    void sendLossNotificationWithInfo(Map<String, Object> estimatedPriceMap);
}
