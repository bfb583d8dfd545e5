/*
 * Reports container dimensions in pixels to JS under "getContainerLimit". A fresh ContainerLimit
 * is filled either by the optional listener given through setListener or, when there is none, from
 * the web view's current width and height. It is then sent through the callback, where toJson
 * serializes it.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.webview.WebCardInfo;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.framework.core.json.JsonSerializable;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class ContainerLimitHandler implements JsBridgeHandler {
  @Override
  @NonNull
  public String getKey() {
    return "getContainerLimit";
  }

  /**
   * Outbound-only model: toJson writes width and height, and parseJson is empty, so incoming JSON
   * is never read.
   */
  public static class ContainerLimit implements JsonSerializable {
    public int width;//容器的宽度 单位 px
    public int height;//容器的高度 单位 px
    @Override
    public JSONObject toJson() {
      JSONObject json = new JSONObject();
      JsonUtils.putInt(json, "width", width);
      JsonUtils.putInt(json, "height", height);
      return json;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {

    }
  }

  public interface ContainerLimitListener {
    void onLimit(ContainerLimit limit);
  }

  /**
   * When set, this replaces the web-view measurement entirely. The listener must fill the passed
   * object itself, otherwise both values go out as 0.
   */
  public ContainerLimitListener listener;
  public final WebCardInfo webViewContext;

  public ContainerLimitHandler(WebCardInfo webViewContext) {
    this.webViewContext = webViewContext;
  }

  public void setListener(ContainerLimitListener listener) {
    this.listener = listener;
  }

  @Override
  public void handle(String data, @NonNull JsBridgeCallback callback) {
    ContainerLimit containerLimit = new ContainerLimit();
    if (listener != null) {
      listener.onLimit(containerLimit);
    } else {
      // Read at call time. A web view that has not been laid out yet reports 0 for both.
      containerLimit.width = this.webViewContext.webView.getWidth();
      containerLimit.height = this.webViewContext.webView.getHeight();
    }
    callback.onSuccess(containerLimit);
  }

  @Override
  public void onDestroy() {
  }
}
