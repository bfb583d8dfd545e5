package com.kwai.theater.api.component.web.yoda;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.bridge.context.BridgeContext;
import com.kwai.theater.api.component.web.service.BridgeService;
import com.kwai.theater.api.component.web.webView.KwaiYodaWebView;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.kernel.helper.GsonHelper;

import org.json.JSONObject;

/**
 * The bridge side of a host web view: the bridge context its page calls BridgeCenter with, and the
 * answer to an older page's named JS callback.
 */
public class WebViewUtils {

    /** The context of the web view's BridgeService (registered by WebViewServiceRegister), or null. */
    @Nullable
    public static BridgeContext getBridgeContext(@Nullable YodaBaseWebView webView) {
        if (!(webView instanceof KwaiYodaWebView)) {
            return null;
        }
        BridgeService service = ((KwaiYodaWebView) webView).getWebViewService(BridgeService.class);
        return service == null ? null : service.getBridgeContext();
    }

    /**
     * Calls the page's function named callback with the result as JSON text (a string result is
     * taken as it is), on the web view's thread. No callback name, no answer.
     */
    public static void callJS(@Nullable YodaBaseWebView webView, @Nullable String callback, Object result) {
        if (webView == null || TextUtils.isEmpty(callback)) {
            return;
        }
        String data = result instanceof String ? (String) result : GsonHelper.toJson(result);
        String script = "typeof " + callback + " === 'function' && " + callback + "(" + JSONObject.quote(data) + ")";
        webView.post(() -> webView.evaluateJavascript(script, null));
    }
}
