/*
 * Receives a JSON string from the page under the key "payManifest", parses it into a PlayManifest
 * and hands that object to the listener given at construction. The JsCallback argument is never
 * used, so nothing is answered back to the page, and onDestroy does nothing.
 */
package com.kwai.theater.component.pay.js;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import org.json.JSONObject;

public class JsHandlerPlayManifest implements JsHandler {

    /**
     * May be null; parsing still runs, but the result is then discarded.
     */
    private CallBackListener mCallBackListener;

    public JsHandlerPlayManifest(CallBackListener callBackListener) {
        if(PatchProxy.applyVoidOneRefs(callBackListener, this, JsHandlerPlayManifest.class, "1")) {
            return;
        }
        mCallBackListener = callBackListener;
    }

    @Override
    public void handleJsCall(String params, @NonNull JsCallback callback) {
        if(PatchProxy.applyVoidTwoRefs(params, callback, this, JsHandlerPlayManifest.class, "2")) {
            return;
        }
        // Null or empty params skip parsing. Malformed JSON or a parse failure is swallowed, and
        // the listener is not called.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                PlayManifest playManifest = new PlayManifest();
                playManifest.parseJson(jsonObject);
                if (mCallBackListener != null) {
                    mCallBackListener.onCallBack(playManifest);
                }
            } catch (Exception ignored) {

            }
        }
    }

    public interface CallBackListener {
        void onCallBack(PlayManifest portraitPayResult);
    }

    @KsJson
    public static final class PlayManifest extends BaseJsonParse {
        public String manifestJson;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    @NonNull
    public String getKey() {
        return "payManifest";
    }
}
