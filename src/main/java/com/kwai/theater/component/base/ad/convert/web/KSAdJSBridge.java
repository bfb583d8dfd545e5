package com.kwai.theater.component.base.ad.convert.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.json.JsonSerializable;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The native side of a page's "KwaiAd" object: the page calls
 * {@code KwaiAd.callAdBridge('{"action": key, "data": "...", "callback": "fnName"}')}, the handler
 * registered under that key runs with the data, and its answer reaches the page's function
 * {@code fnName} as JSON: {@code {"result": 1, "data": {...}}}, or
 * {@code {"result": code, "error_msg": "..."}} on an error; a key with no handler answers
 * {@link #ERROR_NO_HANDLER}.
 */
public class KSAdJSBridge {
    private static final String TAG = "KSAdJSBridge";
    public static final int RESULT_SUCCESS = 1;
    public static final int ERROR_BAD_REQUEST = -1;
    public static final int ERROR_NO_HANDLER = -2;

    private final WebView mWebView;
    private final Map<String, JsBridgeHandler> mBridgeHandlers = new ConcurrentHashMap<>();
    private final Map<String, JsHandler> mHandlers = new ConcurrentHashMap<>();

    public KSAdJSBridge(WebView webView) {
        mWebView = webView;
    }

    public void registerHandler(JsBridgeHandler handler) {
        mHandlers.remove(handler.getKey());
        mBridgeHandlers.put(handler.getKey(), handler);
    }

    public void registerHandler(JsHandler handler) {
        mBridgeHandlers.remove(handler.getKey());
        mHandlers.put(handler.getKey(), handler);
    }

    /** Called by the page's script (on the web view's bridge thread). */
    @JavascriptInterface
    public void callAdBridge(String request) {
        String action;
        String data;
        String callback;
        try {
            JSONObject json = new JSONObject(request);
            action = json.optString("action");
            data = json.optString("data");
            callback = json.optString("callback");
        } catch (Exception e) {
            Logger.w(TAG, "bad request " + request);
            return;
        }
        if (TextUtils.isEmpty(action)) {
            answerError(callback, ERROR_BAD_REQUEST, "no action");
            return;
        }
        JsBridgeHandler bridgeHandler = mBridgeHandlers.get(action);
        if (bridgeHandler != null) {
            bridgeHandler.handleJsCall(data, new JsBridgeCallback() {
                @Override
                public void onSuccess(JsonSerializable result) {
                    answerSuccess(callback, result);
                }

                @Override
                public void onError(int code, String msg) {
                    answerError(callback, code, msg);
                }
            });
            return;
        }
        JsHandler handler = mHandlers.get(action);
        if (handler != null) {
            handler.handleJsCall(data, new JsCallback() {
                @Override
                public void onSuccess(IJsonParse result) {
                    answerSuccess(callback, result);
                }

                @Override
                public void onError(int code, String msg) {
                    answerError(callback, code, msg);
                }
            });
            return;
        }
        answerError(callback, ERROR_NO_HANDLER, "no handler for " + action);
    }

    private void answerSuccess(String callback, IJsonParse result) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("result", RESULT_SUCCESS);
            if (result != null) {
                answer.put("data", result.toJson());
            }
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
        }
        answer(callback, answer);
    }

    private void answerError(String callback, int code, String msg) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("result", code);
            answer.put("error_msg", msg);
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
        }
        answer(callback, answer);
    }

    private void answer(String callback, @NonNull JSONObject answer) {
        if (TextUtils.isEmpty(callback) || mWebView == null) {
            return;
        }
        String script = callback + "(" + JSONObject.quote(answer.toString()) + ")";
        mWebView.post(() -> mWebView.evaluateJavascript(script, null));
    }
}
