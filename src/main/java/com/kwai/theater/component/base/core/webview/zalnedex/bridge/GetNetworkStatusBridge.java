/*
 * Tells the page whether the device currently has a network connection. The check goes through
 * NetworkUtils2 against the Activity given at construction, and the answer is wrapped in a
 * NetworkStatusResult with one boolean.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.utility.NetworkUtils2;

public class GetNetworkStatusBridge implements JsBridgeHandler {
    public Activity activity;

    public GetNetworkStatusBridge(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String data, @NonNull JsBridgeCallback jsBridgeCallback) {
        // Any throwable from the check or the send is swallowed, so on failure the page receives
        // no reply instead of an error.
        try {
            NetworkStatusResult networkStatusResult = new NetworkStatusResult();
            networkStatusResult.connected = NetworkUtils2.isConnected(activity);
            jsBridgeCallback.sendResult(networkStatusResult);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onDestroy() {

    }

    @NonNull
    @Override
    public String getKey() {
        return "getNetworkStatus";
    }

    @KsJson
    public static final class NetworkStatusResult extends JsonModel {
        public boolean connected;
    }
}
