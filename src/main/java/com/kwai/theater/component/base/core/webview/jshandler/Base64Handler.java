/*
 * Answers the "base64" JS bridge call. It reads a url field from the JSON payload, passes its
 * bytes through EncryptManager's encode, and returns the result as a string in a single-field JSON
 * model.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.data.UrlPairData;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.utility.CharsetConst;
import com.kwai.theater.utility.encrypt.EncryptManager;
import com.ksad.json.annotation.KsJson;

import org.json.JSONObject;

public class Base64Handler implements JsBridgeHandler {
  @Override
  @NonNull
  public String getKey() {
    return "base64";
  }


  @KsJson
  public static class Base64Result extends JsonModel {
    public String value;
  }

  @Override
  public void handle(String data, @NonNull JsBridgeCallback callback) {
    UrlPairData urlPairData = new UrlPairData();
    // A payload that is not valid JSON is swallowed, which leaves url unset, so the reply carries
    // an empty value rather than an error.
    try {
      urlPairData.parseJson(new JSONObject(data));
    } catch (Exception e) {

    }
    Base64Result base64Result = new Base64Result();
    // A null or empty url gives "" without encoding. onSuccess is reached on every path, so JS
    // always gets a reply.
    if (TextUtils.isEmpty(urlPairData.url)) {
      base64Result.value = "";
    } else {
      base64Result.value =
          new String(EncryptManager.getInstance().encode(urlPairData.url.getBytes()),
              CharsetConst.DEFAULT_CHARSET);
    }
    callback.onSuccess(base64Result);
  }

  @Override
  public void onDestroy() {
  }
}
