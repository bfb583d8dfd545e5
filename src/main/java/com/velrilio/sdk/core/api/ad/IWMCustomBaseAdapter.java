package com.velrilio.sdk.core.api.ad;

import android.content.Context;

import com.velrilio.sdk.core.api.IWMLifecycleListener;
import com.velrilio.sdk.core.api.event.IWMCustomBaseEvent;
import com.velrilio.sdk.models.WMBidResult;

import java.util.Map;

public interface IWMCustomBaseAdapter extends IWMLifecycleListener {

    // load ad
    void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    // bidding token
    Map<String, String> getBiddingToken(Context ctx, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    // bidding type
    int getBiddingType();

    // destroy ad
    void destroyAd();

    // check ad is ready or not
    boolean isReady();

    // as the param name
    void setChannelName(String channelName);

    // reset media extra info
    void setMediaExtraInfo(Map<String, Object> mediaExtraInfo);

    // update model params
    void updateMediaExtraInfo(String key, Object value);

    // add model params
    void addMediaExtraInfo(String key, Object value);

    // get channel object
    Object getChannelObject();

    // set adapter event listener
    void setEvent(IWMCustomBaseEvent event);

    /**
     * Options supplied by the network alongside the media extras below.
     */
    Map<String, Object> getNetworkOption();

    Map<String, Object> getMediaExtraOption();

    /**
     * Auction outcome hooks; the keys in the info maps are set by the caller.
     */
    void sendLossNotificationWithInfo(Map<String, Object> lossInfo);

    void sendWinNotificationWithInfo(Map<String, Object> winInfo);

    /**
     * Delivers the bid result after the auction.
     */
    void notifyBiddingResult(WMBidResult result);

    /**
     * Raw header-bidding response string, if the network provided one.
     */
    String getHbResponseStr();
}
