package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The TK pay panel's "getPayPanelInitData": answers the panel with the episode it sells, the
 * entry it was opened from and the ad's pay template, as the page fills them in
 * {@link #getInitData()}.
 */
public abstract class GetPayPanelInitDataHandler implements JsHandler {

    @NonNull
    @Override
    public String getKey() {
        return TKKeyConstants.GET_PAY_PANEL_INIT_DATA;
    }

    @Override
    public void handleJsCall(String params, @NonNull JsCallback callback) {
        callback.onSuccess(getInitData());
    }

    public abstract PayPanelInitData getInitData();

    @Override
    public void onDestroy() {
    }

    @KsJson
    public static class PayPanelInitData extends BaseJsonParse {
        public String hostApi;
        public boolean isStagingEnv;
        public String tubeIdOrigin;
        public long episodeIdOrigin;
        public String episodePhotoId;
        public int episodeNumber;
        public String name;
        /** 1 the recommend feed, 2 the recommend draw (or its bottom bar), 0 any other entry. */
        public int channelSource;
        /** The ad's callback parameter, when the episode was opened from an ad. */
        public String callback;
        public int templateId;
        public int paymentMode;
    }
}
