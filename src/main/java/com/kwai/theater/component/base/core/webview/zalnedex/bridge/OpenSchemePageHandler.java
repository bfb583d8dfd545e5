/*
 * Opens an in-app scheme sent from JS. The request's token field becomes the scheme of a
 * ClickAction, which SchemeUtils.doAction runs. JS is never answered, and any failure, malformed
 * JSON included, goes to ServiceProvider.reportError.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.annotation.TargetAppVersion;
import com.kwai.theater.component.base.core.webview.zalnedex.data.TokenData;
import com.kwai.theater.component.base.scheme.SchemeUtils;
import com.kwai.theater.framework.core.model.ClickAction;
import com.kwai.theater.framework.core.service.ServiceProvider;

import org.json.JSONObject;

@TargetAppVersion("2.7.3.1")
public class OpenSchemePageHandler implements JsBridgeHandler {
    @Override
    @NonNull
    public String getKey() {
        return "openSchemePage";
    }

    @Override
    public void handleJsCall(String str, @NonNull JsBridgeCallback jsBridgeCallback) {
        // Catching Throwable also keeps errors from the scheme action itself from escaping
        // handleJsCall.
        try {
            TokenData tokenData = new TokenData();
            tokenData.parseJson(new JSONObject(str));
            ClickAction clickAction = new ClickAction();
            clickAction.scheme = tokenData.token;
            SchemeUtils.doAction(clickAction);
        } catch (Throwable e) {
            ServiceProvider.reportError(e);
        }
    }

    @Override
    public void onDestroy() {
    }
}
