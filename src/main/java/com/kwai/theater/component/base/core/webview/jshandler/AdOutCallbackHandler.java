package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.framework.core.json.JsonSerializable;

/**
 * A web or TK card calls out to its page ("adOutCallback"); the page gets the call through its
 * listener ({@code TKLoadInterface.onOutCallback}).
 */
public class AdOutCallbackHandler implements JsBridgeHandler {

    public interface OutCallbackListener {
        void onOutCallback(AdOutCallbackData adOutCallbackData);
    }

    private final OutCallbackListener mListener;

    public AdOutCallbackHandler(OutCallbackListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public String getKey() {
        return "adOutCallback";
    }

    @Override
    public void handleJsCall(String data, @NonNull JsBridgeCallback callback) {
        if (mListener != null) {
            mListener.onOutCallback(new AdOutCallbackData());
        }
        callback.onSuccess((JsonSerializable) null);
    }

    @Override
    public void onDestroy() {
    }

    public static class AdOutCallbackData {
    }
}
