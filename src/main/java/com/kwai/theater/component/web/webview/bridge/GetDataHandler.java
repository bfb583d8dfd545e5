/*
 * Answers the web page's "getData" bridge call by wrapping the string supplied at construction in
 * a JSON-mapped object with one h5Data field and passing it to the success callback.
 */
package com.kwai.theater.component.web.webview.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

public class GetDataHandler implements JsHandler {
    /**
     * Fixed at construction, so every getData call returns this same value, null included.
     */
    private String mH5Data;

    @KsJson
    public static final class WebCardData extends BaseJsonParse implements Serializable {
        public String h5Data;
    }

    public GetDataHandler(String h5Data) {
        // When PatchProxy reports true, the constructor returns early and this field stays null.
        if (PatchProxy.applyVoidOneRefs(h5Data, this, GetDataHandler.class, "1")) {
            return;
        }
        this.mH5Data = h5Data;
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    @NonNull
    public String getKey() {
        return "getData";
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    @WorkerThread
    public void handleJsCall(String params, @NonNull JsCallback jsCallback) {
        if (PatchProxy.applyVoidTwoRefs(params, jsCallback, this, GetDataHandler.class, "2")) {
            return;
        }
        // Any throwable from building the reply or from the callback is swallowed, so the page may
        // receive no answer.
        try {
            WebCardData webCardData = new WebCardData();
            webCardData.h5Data = this.mH5Data;
            jsCallback.onSuccess(webCardData);
        } catch (Throwable unused) {
        }
    }

    /**
     * Nothing is held that needs releasing.
     */
    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void onDestroy() {
    }
}
