/*
 * Answers "md5" by hashing the payload's url field with Md5Util.getMd5 and returning the digest
 * string in an Md5Result. The payload is read the same way as in the base64 handler.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.data.UrlPairData;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.utility.Md5Util;
import com.ksad.json.annotation.KsJson;

import org.json.JSONObject;

public class Md5Handler implements JsBridgeHandler {


  @KsJson
  public static class Md5Result extends JsonModel {
    public String value;
  }

  @Override
  @NonNull
  public String getKey() {
    return "md5";
  }

  @Override
  public void handle(String data, @NonNull JsBridgeCallback callback) {
    UrlPairData urlPairData = new UrlPairData();
    // Unparseable payloads are swallowed, so url stays empty.
    try {
      urlPairData.parseJson(new JSONObject(data));
    } catch (Exception e) {

    }
    Md5Result md5Result = new Md5Result();
    // An empty url returns "" instead of hashing an empty string. Success is reported on every
    // path.
    if (TextUtils.isEmpty(urlPairData.url)) {
      md5Result.value = "";
    } else {
      md5Result.value = Md5Util.getMd5(urlPairData.url);
    }
    callback.onSuccess(md5Result);
  }

  @Override
  public void onDestroy() {
  }
}
