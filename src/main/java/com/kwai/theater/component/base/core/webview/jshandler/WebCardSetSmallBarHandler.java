package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import org.json.JSONObject;

/**
 * A TK ad card shows or hides the page's small action bar ("setSmallBar"): the card's
 * {@link SmallBarData} goes to the page's listener (visibility 1 shows the bar, anything else hides
 * it).
 */
public class WebCardSetSmallBarHandler implements JsBridgeHandler {

    public interface SmallBarListener {
        void updateHeaderBarStatus(SmallBarData smallBarData);
    }

    private SmallBarListener mListener;

    public WebCardSetSmallBarHandler(SmallBarListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public String getKey() {
        return "setSmallBar";
    }

    @Override
    public void handleJsCall(String data, @NonNull JsBridgeCallback callback) {
        SmallBarData smallBarData = new SmallBarData();
        try {
            smallBarData.parseJson(new JSONObject(data));
        } catch (Exception e) {
            callback.onError(-1, e.getMessage());
            return;
        }
        if (mListener != null) {
            mListener.updateHeaderBarStatus(smallBarData);
        }
        callback.onSuccess((SmallBarData) null);
    }

    @Override
    public void onDestroy() {
        mListener = null;
    }

    @KsJson
    public static class SmallBarData extends BaseJsonParse {
        public int visibility;
    }
}
