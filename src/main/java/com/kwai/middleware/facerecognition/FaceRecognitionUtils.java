/*
 * Sends results back to page JavaScript. callJS serialises an object with Gson and invokes the
 * page's bridge callback under the given id. onFailure wraps an error into a BiometricErrorResult,
 * logs it and sends it the same way.
 */
package com.kwai.middleware.facerecognition;

import android.os.Build;
import android.webkit.WebView;

import com.kwai.middleware.azeroth.utils.Utils;
import com.kwai.middleware.facerecognition.model.BiometricErrorResult;
import com.kwai.robust.PatchProxy;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.kernel.helper.GsonHelper;

import java.util.Locale;

import org.json.JSONObject;

public class FaceRecognitionUtils {

  public static String JAVA_SCRIPT_PROTOCOL = "javascript:%s";

  public static void callJS(WebView webView, String callbackId, Object object) {
    if (PatchProxy.applyVoidThreeRefs(webView, callbackId, object, null, FaceRecognitionUtils.class, "1")) {
      return;
    }
    // The typeof guard makes the call a no-op on pages without the bridge function.
    // JSONObject.quote turns the JSON into a string literal, so the callback receives a string.
    // callbackId is inserted unescaped between single quotes.
    final String jsCode = String.format(Locale.US,
            "typeof __yodaBridgeCallback__ === 'function' && " +
            "__yodaBridgeCallback__('%s', %s)",
            callbackId, JSONObject.quote(GsonHelper.toJson(object)));

    // KitKat and later run evaluateJavascript on the UI thread; older versions load a javascript:
    // url directly on the calling thread. A null WebView does nothing on either path.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (webView != null) {
        Utils.runOnUiThread(() -> webView.evaluateJavascript(jsCode, null));
      }
    } else {
      if (webView != null) {
        String url = String.format(Locale.US, JAVA_SCRIPT_PROTOCOL, jsCode);
        webView.loadUrl(url);
      }
    }
  }

  public static void onFailure(int errorCode, String errorMessage, YodaBaseWebView mWebView, String failCb) {
    if (PatchProxy.isSupport(FaceRecognitionUtils.class) && PatchProxy.applyVoidFourRefs(errorCode, errorMessage, mWebView, failCb, null, FaceRecognitionUtils.class, "2")) {
      return;
    }
    // -1 is the first constructor argument and the caller's error code the third.
    BiometricErrorResult output = new BiometricErrorResult(-1, errorMessage, errorCode);
    FaceRecognitionLog.debugLog(errorMessage);
    FaceRecognitionUtils.callJS(mWebView, failCb, output);
  }
}
