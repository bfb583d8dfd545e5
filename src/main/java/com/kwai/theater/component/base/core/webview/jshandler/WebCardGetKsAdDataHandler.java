package com.kwai.theater.component.base.core.webview.jshandler;

import com.kwai.theater.framework.core.json.JsonSerializable;
import com.kwai.theater.framework.core.response.model.AdResultData;

import org.json.JSONObject;

/**
 * The ad data that a card's page is sent (RegisterAggregationDataListenerHandler): an ad result as
 * its own JSON.
 */
public class WebCardGetKsAdDataHandler {

    public static class AdResultDataWrapper implements JsonSerializable {
        public AdResultData adResultData;

        public AdResultDataWrapper(AdResultData adResultData) {
            this.adResultData = adResultData;
        }

        @Override
        public void parseJson(JSONObject json) {
        }

        @Override
        public JSONObject toJson() {
            return adResultData == null ? null : adResultData.toJson();
        }
    }
}
