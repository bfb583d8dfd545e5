package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reward card's "hasReward": the card tells the page the reward is earned, with the server
 * check result (a {@link SeverCheckState} code), the task's extra info and the bidding info, which
 * the page hands on to the reward verification.
 */
public class JsHandlerHasReward implements JsBridgeHandler {
    private CallBackListener mListener;

    public interface CallBackListener {
        void onCallBack(int severCheckResult, @NonNull String extInfo, @NonNull String bidInfo);
    }

    public JsHandlerHasReward(CallBackListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public String getKey() {
        return "hasReward";
    }

    @Override
    public void handle(String data, @NonNull JsBridgeCallback callback) {
        CallBackListener listener = mListener;
        if (listener == null) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (JSONException | NullPointerException e) {
            json = new JSONObject();
        }
        listener.onCallBack(json.optInt("severCheckResult"), json.optString("extInfo"), json.optString("bidInfo"));
    }

    @Override
    public void onDestroy() {
        // Calls that arrive after the card is gone are dropped.
        mListener = null;
    }
}
