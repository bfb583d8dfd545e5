/*
 * Decodes a string sent from JS and returns the result. The request's url field is decoded by
 * EncryptManager, the bytes are read as UTF-8, and the text goes back under result. Empty input
 * and any failure answer with error code -1 and are reported through CommercialReporter along with
 * the raw request.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.data.UrlPairData;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.utility.CharsetConst;
import com.kwai.theater.utility.encrypt.EncryptManager;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public class DecodeBase64Handler implements JsBridgeHandler {

    @KsJson
    public static class DecodeBase64Data extends JsonModel {

        public String result;
    }

    @Override
    @NonNull
    public String getKey() {
        return "decodeBase64";
    }

    @Override
    public void handleJsCall(String data, @NonNull JsBridgeCallback jsBridgeCallback) {
        UrlPairData urlPairData = new UrlPairData();
        try {
            urlPairData.parseJson(new JSONObject(data));
            DecodeBase64Data decodeBase64Data = new DecodeBase64Data();
            // Covers both a missing url key and an empty string. The report uses a fixed message
            // and no stack trace.
            if (TextUtils.isEmpty(urlPairData.url)) {
                jsBridgeCallback.onError(-1, "data is empty");
                CommercialReporter.report(data, "after parse data is null", "");
                return;
            }
            decodeBase64Data.result = new String(EncryptManager.getInstance().decode(urlPairData.url.getBytes()), CharsetConst.UTF8);
            jsBridgeCallback.onSuccess(decodeBase64Data);
        } catch (Throwable e) {
            jsBridgeCallback.onError(-1, e.getMessage());
            StringWriter stringWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(stringWriter));
            CommercialReporter.report(data, e.getMessage(), stringWriter.toString());
        }
    }

    @Override
    public void onDestroy() {
    }
}
