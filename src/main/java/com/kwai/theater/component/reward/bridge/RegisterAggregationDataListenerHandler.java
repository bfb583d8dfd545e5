/*
 * Bridge handler that sends a list of ad templates to the web page under the key
 * registerAggregationDataListener.
 */
package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetKsAdDataHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsSendDataHandler;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;

import java.util.List;

public class RegisterAggregationDataListenerHandler extends JsSendDataHandler {

    /**
     * Wraps the list in a fresh AdResultData and then in the web-card wrapper type before passing
     * it to setData, so each call sends a new result object rather than adding to earlier ones.
     */
    public void sendAdData(@NonNull List<AdTemplate> adTemplateList) {
        AdResultData resultData = new AdResultData();
        resultData.setAdTemplateList(adTemplateList);
        setData(new WebCardGetKsAdDataHandler.AdResultDataWrapper(resultData));
    }

    @Override
    @NonNull
    public String getKey() {
        return "registerAggregationDataListener";
    }
}
