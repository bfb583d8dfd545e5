package com.velrilio.sdk.core.api.ad.base;

import java.util.Map;

public interface IAdSlot {

    // placement id
    String getPlacementId();

    // ad count
    int getAdCount();

    // auto hide config
    boolean isDisableAutoHideAd();

    // get text with title
    String getAppTitle();

    /**
     * Description text that goes with getAppTitle.
     */
    String getAppDesc();

    // get tag
    Map<String, String> getCustomGroup();

    // reset tag
    IAdSlot setCustomGroup(Map<String, String> customGroup);

    // reset ad count
    IAdSlot setAdCount(int count);

    // ad type
    int getAdType();

    // is autoRequest
    boolean isAutoRequest();

    // is active refresh current scene?
    boolean isRefreshRequest();

    // user id
    String getUser_id();

    /**
     * Request data from the media side; whether copy keeps it depends on keepMediaRequestData.
     */
    Map<String, String> getMediaRequestData();

    // copy adSlot
    IAdSlot copy(boolean keepTag, boolean keepMediaRequestData);

    // extra params
    Map<String, Object> getExtra();

    // custom data
    Map<String, Object> getCustomData();

    // loadId
    String getLoadId();
}
