package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwad.sdk.core.webview.jshandler.listener.SeeOneMoreListener;
import com.kwai.theater.core.log.Logger;

import org.json.JSONObject;

/**
 * Bridge handler "seeOneMore": the reward card tells its page whether the viewer chose to watch
 * one more ad ("enableSeeOneMore"). The key and field are named after the listener, not known from
 * the code.
 */
public class WebCardSeeOneMoreHandler implements JsBridgeHandler {
    private SeeOneMoreListener mListener;

    public WebCardSeeOneMoreHandler(SeeOneMoreListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public String getKey() {
        return "seeOneMore";
    }

    @Override
    public void handle(String data, @NonNull JsBridgeCallback callback) {
        if (mListener == null) {
            return;
        }
        try {
            mListener.onSeeOneMore(new JSONObject(data).optBoolean("enableSeeOneMore"));
        } catch (Throwable throwable) {
            Logger.printStackTrace(throwable);
            callback.onError(-1, throwable.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        mListener = null;
    }
}
