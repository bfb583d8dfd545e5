package com.kwai.theater.component.base.core.webview.jshandler;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.webview.JsBridgeHelper;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwad.sdk.core.webview.jshandler.listener.ConvertListener;
import com.kwad.sdk.core.webview.jshandler.model.JsEventModel;
import com.kwai.theater.component.base.core.download.helper.DownloadClickHandler;
import com.kwai.theater.component.base.core.download.helper.DownloadHelper;
import com.kwai.theater.core.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvertJsHandler implements JsBridgeHandler {

  public boolean autoPlay = false;
  public boolean showTips = false;
  public boolean forceOpen = false;

  @Nullable
  public final DownloadHelper downloadHelper;
  @Nullable
  public ConvertListener listener;

  public Handler mainHandler;

  public final JsBridgeHelper webViewContext;

  @Override
  @NonNull
  public String getKey() {
    return "convert";
  }

  @Override
  public void handle(String data, @NonNull JsBridgeCallback callback) {
    if (webViewContext.isAdResultDataEmpty()) {
      callback.onError(-1, "native adTemplate is null");
      return;
    }
    final JsEventModel model = new JsEventModel();
    try {
      model.parseJson(new JSONObject(data));
      model.fromJs = true;
    } catch (JSONException e) {
      Logger.printStackTrace(e);
    }
    if (webViewContext.clickConvertEnabled) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (!webViewContext.forceConvert && !model.needConvert) {
            return;
          }
          webViewContext.getAdTemplate();
          DownloadClickHandler.handleConvertClick(webViewContext.webView.getContext(),
              webViewContext.getAdTemplate(),
              new DownloadClickHandler.AdClickListener() {
                @Override
                public void onAdClicked() {
                  if (listener != null) {
                    listener.onConvert(model);
                  }
                }
              }, downloadHelper, model.needConvert, autoPlay, showTips, forceOpen);
        }
      });
    } else {
      if (listener != null) {
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            if (listener != null) {
              listener.onConvert(model);
            }
          }
        });
      }
    }
    callback.onSuccess(null);
  }

  public ConvertJsHandler(@NonNull JsBridgeHelper webViewContext,
      @Nullable DownloadHelper downloadHelper,
      @Nullable ConvertListener listener) {
    this(webViewContext, downloadHelper, listener, false, false, false);
  }

  public ConvertJsHandler(@NonNull JsBridgeHelper webViewContext,
      @Nullable DownloadHelper downloadHelper,
      @Nullable ConvertListener listener, boolean autoPlay, boolean showTips, boolean forceOpen) {
    this.autoPlay = autoPlay;
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.webViewContext = webViewContext;
    this.downloadHelper = downloadHelper;
    this.showTips = showTips;
    if (downloadHelper != null) {
      downloadHelper.setClickSource(1);
    }
    this.listener = listener;
    this.forceOpen = forceOpen;
  }

  public ConvertJsHandler(@NonNull JsBridgeHelper webViewContext,
      @Nullable DownloadHelper downloadHelper, @Nullable ConvertListener listener,
      boolean autoPlay, boolean showTips) {
    this(webViewContext, downloadHelper, listener, false, false, false);
  }

  @Override
  public void onDestroy() {
    this.mainHandler.removeCallbacksAndMessages(null);
    this.listener = null;
  }
}
