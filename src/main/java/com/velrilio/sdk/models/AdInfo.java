package com.velrilio.sdk.models;

import java.util.Map;

/**
 * The ad behind an event of the ad SDK (load, show, click, error), handed to the listeners with
 * it: its price (eCPM, as the SDK's numeric string), the price's currency and the SaaS channel's
 * options.
 */
public class AdInfo {

    private String eCPM;
    private String currency;
    private Map<String, String> saasChannelInfo;

    public String geteCPM() {
        return eCPM;
    }

    public String getCurrency() {
        return currency;
    }

    public Map<String, String> getSaasChannelInfo() {
        return saasChannelInfo;
    }
}
