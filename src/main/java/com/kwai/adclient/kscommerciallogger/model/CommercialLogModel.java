package com.kwai.adclient.kscommerciallogger.model;

/**
 * The area a commercial log comes from (the splash, the feed ad, search); each names the business
 * its lines are logged under.
 */
public enum CommercialLogModel {
    SPLASH(BusinessType.OTHER),
    FEED_AD(BusinessType.AD_FEED),
    SEARCH(BusinessType.OTHER);

    public final BusinessType businessType;

    CommercialLogModel(BusinessType businessType) {
        this.businessType = businessType;
    }
}
