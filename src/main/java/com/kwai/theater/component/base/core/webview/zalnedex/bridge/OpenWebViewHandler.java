/*
 * Opens a web view container for a JS request. The request is parsed as ShareData, and its
 * shareUrl and shareTitle become the container's url and title. The WebApi component opens the
 * container in the activity given at construction. JS is never answered.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.api.web.WebApi;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.base.core.webview.zalnedex.data.ShareData;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.Objects;

import org.json.JSONObject;

public class OpenWebViewHandler implements JsBridgeHandler {
    public Activity activity;

    public OpenWebViewHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    @NonNull
    public String getKey() {
        return "openWebView";
    }

    @Override
    public void handleJsCall(String str, @NonNull JsBridgeCallback jsBridgeCallback) {
        ShareData shareData = new ShareData();
        try {
            shareData.parseJson(new JSONObject(str));
            WebViewContainerParam webViewContainerParam = new WebViewContainerParam();
            webViewContainerParam.url = shareData.shareUrl;
            webViewContainerParam.title = shareData.shareTitle;
            // The page name is fixed, whatever the request contains.
            webViewContainerParam.pageName = "TK_PRIVACY";
            // If WebApi is not registered, requireNonNull throws a NullPointerException, and the
            // catch below reports it like any parse error.
            Objects.requireNonNull(ComponentManager.getComponent(WebApi.class)).openWebViewContainer(this.activity, webViewContainerParam);
        } catch (Throwable e) {
            ServiceProvider.reportError(e);
        }
    }

    @Override
    public void onDestroy() {
    }
}
