/*
 * Answers the page's request for pay panel data by sending createInitData's result through the
 * callback. PayPanelInitData defines the fields of that reply.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.framework.core.json.JsonModel;

public class PayPanelInitDataHandler implements JsBridgeHandler {

  @NonNull
  @Override
  public String getKey() {
    return "getPayPanelInitData";
  }

  @Override
  public void handleJsCall(String data, @NonNull JsBridgeCallback callback) {
    // The reply is built and delivered synchronously on the calling thread, with one callback call
    // per request.
    callback.onResult(createInitData());
  }

  public PayPanelInitData createInitData() {
    throw null;
  }

  @Override
  public void onDestroy() {

  }

  @KsJson
  public static class PayPanelInitData extends JsonModel {

    public boolean enabled;
    public String userId;
    public String description;
    public long price;

    public long originalPrice;
    public long discountPrice;
    public int count;
    public String currency;
    public String productId;
    public String productName;
    public int payType;
  }

}
