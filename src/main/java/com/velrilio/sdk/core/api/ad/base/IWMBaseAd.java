package com.velrilio.sdk.core.api.ad.base;

import android.app.Activity;

import com.velrilio.sdk.common.function.Supplier;
import com.velrilio.sdk.models.AdInfo;

import java.util.List;

/**
 * Common lifecycle for every ad format: configure, load, inspect cached results, destroy.
 */
public interface IWMBaseAd extends IAutoloadAd {

    // set current activity
    void setActivity(Activity activity);

    // start load ad
    void loadAd();

    // start load
    void loadWaterfall();

    // get ad info
    AdInfo getAdInfo();

    // get valid ad caches
    List<AdInfo> checkValidAdCaches();

    // set adslot
    void setAdSlot(IAdSlot adSlot);

    /**
     * These setters take Suppliers, so each value is supplied lazily rather than passed in
     * directly.
     */
    void setAutoLoadListener(Supplier listener);

    void setFilterModel(Supplier filterModel);

    void setActivityChannelFilterList(Supplier channelFilterList);

    void setCustomGroupModel(Supplier customGroup);

    void setAdSourceStatusListener(Supplier statusListener);

    // destroy ad
    void destroy();

    // get load fail messages
    String getLoadFailMessages();

}
