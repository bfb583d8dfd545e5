/*
 * Base for ad objects, giving each instance its own load, show, bid, report and auto-load state
 * helpers. Every constructor creates these, and final fields fix them for the object's life. It
 * also keeps an optional slot and native ad reference.
 */
package com.velrilio.sdk.base;

import com.velrilio.sdk.core.api.ad.feed.IWMNativeAd;
import com.velrilio.sdk.natives.WMNativeAdRequest;
import com.velrilio.sdk.release.AdBidHelper;
import com.velrilio.sdk.release.AdLoadHelper;
import com.velrilio.sdk.release.AdReportHelper;
import com.velrilio.sdk.release.AdShowHelper;
import com.velrilio.sdk.release.AutoAdLoadModel;

/**
 * type : 广告基类
 **/
public abstract class WMBaseAd {

    public IWMNativeAd wmNativeAd;
    public WMAdSlot adSlot;

    public final AdLoadHelper loadHelper;
    public final AdShowHelper showHelper;
    public final AdBidHelper bidHelper;
    public final AdReportHelper reportHelper;
    public final AutoAdLoadModel stateHelper;

    public WMBaseAd() {
        loadHelper = new AdLoadHelper();
        showHelper = new AdShowHelper();
        bidHelper = new AdBidHelper();
        reportHelper = new AdReportHelper();
        stateHelper = new AutoAdLoadModel();
    }

    public WMBaseAd(WMNativeAdRequest adRequest) {
        if (adRequest != null) {
            // Wraps the request with only loadId and the request set, so other slot fields keep
            // their defaults (adCount 1, empty placement) until filled elsewhere. A null request
            // leaves adSlot null, as the no-argument constructor does.
            adSlot = new WMAdSlot(adRequest);
        }
        loadHelper = new AdLoadHelper();
        showHelper = new AdShowHelper();
        bidHelper = new AdBidHelper();
        reportHelper = new AdReportHelper();
        stateHelper = new AutoAdLoadModel();
    }

}
