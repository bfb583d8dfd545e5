/*
 * Native load listener that adds a success callback carrying the loaded ad data list to the
 * inherited base callbacks.
 */
package com.velrilio.sdk.core.api.event;

import com.velrilio.sdk.core.api.ad.feed.IWMCustomNativeAdData;

import java.util.List;

public interface IWMCustomNativeEvent extends IWMCustomBaseEvent {

    void callLoadSuccess(List<? extends IWMCustomNativeAdData> nativeADDataList);

}
