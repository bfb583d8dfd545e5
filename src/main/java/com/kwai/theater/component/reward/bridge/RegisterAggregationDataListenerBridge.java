/*
 * Pushes a list of ad templates to the page through the "registerAggregationDataListener" bridge.
 * It wraps the list in AdResultData, then in WebCardGetKsAdDataHandler.AdResultDataWrapper, before
 * handing it to JsSendDataHandler.setData.
 */
package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetKsAdDataHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsSendDataHandler;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;

import java.util.List;

public class RegisterAggregationDataListenerBridge extends JsSendDataHandler {
    public void notifyAggregationData(@NonNull List<AdTemplate> list) {
        // A fresh AdResultData is built on each call, so each notification carries only the list
        // passed in.
        AdResultData adResultData = new AdResultData();
        adResultData.setAdTemplateList(list);
        setData(new WebCardGetKsAdDataHandler.AdResultDataWrapper(adResultData));
    }

    @Override // com.kwai.theater.component.base.core.webview.zalnedex.bridge.ZalnedexBridge, com.kwad.sdk.core.webview.jsbridge.JsHandler
    @NonNull
    public String getKey() {
        return "registerAggregationDataListener";
    }
}
