package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.core.webview.jshandler.AggregationDataJsHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.ZalnedexBridge;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;

import java.util.List;

/**
 * Wraps ad templates in an AdResultData and pushes them to the registered script listener.
 */
public class RegisterAggregationDataListenerBridge extends ZalnedexBridge {
    public void notifyAggregationData(@NonNull List<AdTemplate> list) {
        AdResultData adResultData = new AdResultData();
        adResultData.setAdTemplateList(list);
        notifyListener(new AggregationDataJsHandler.AggregationDataResult(adResultData));
    }

    @Override // com.kwai.theater.component.base.core.webview.zalnedex.bridge.ZalnedexBridge, com.kwad.sdk.core.webview.jsbridge.JsHandler
    @NonNull
    public String getKey() {
        return "registerAggregationDataListener";
    }
}
