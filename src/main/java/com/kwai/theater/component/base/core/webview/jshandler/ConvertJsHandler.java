/*
 * Handles the "convert" JS call for an ad card. It parses the payload into an AdClickData marked
 * as coming from JS. Then, on the main thread, it either runs the ad-click conversion through
 * AdClickHelper, when the card has click conversion enabled, or only notifies the ConvertListener.
 * JS gets its success reply right away, before the posted work runs. onDestroy drops pending posts
 * and the listener.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.webview.WebCardInfo;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwad.sdk.core.webview.jshandler.listener.ConvertListener;
import com.kwad.sdk.core.webview.jshandler.model.AdClickData;
import com.kwai.theater.component.base.core.download.helper.AdClickHelper;
import com.kwai.theater.component.base.core.download.helper.ApkDownloadHelper;
import com.kwai.theater.core.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvertJsHandler implements JsBridgeHandler {

  /**
   * autoPlay, showTips and forceOpen go unchanged into AdClickHelper.handlerConvertAdClick. Each
   * is false unless the constructor is given another value.
   */
  public boolean autoPlay = false;
  public boolean showTips = false;
  public boolean forceOpen = false;

  @Nullable
  public final ApkDownloadHelper downloadHelper;
  @Nullable
  public ConvertListener listener;

  /**
   * Bound to the main looper in the constructor. Every listener call and every click conversion is
   * posted through it.
   */
  public Handler mainHandler;

  public final WebCardInfo webViewContext;

  @Override
  @NonNull
  public String getKey() {
    return "convert";
  }

  @Override
  public void handle(String data, @NonNull JsBridgeCallback callback) {
    // With no ad data there is nothing to convert, so JS gets error -1 and no work is posted.
    if (webViewContext.isAdResultDataEmpty()) {
      callback.onError(-1, "native adTemplate is null");
      return;
    }
    final AdClickData model = new AdClickData();
    // On malformed JSON the model keeps its defaults and fromJs stays false, but handling still
    // continues.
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
          // Conversion runs only if the card forces it or the payload sets needConvert. For
          // example, forceConvert false with needConvert false returns here without calling the
          // listener.
          if (!webViewContext.forceConvert && !model.needConvert) {
            return;
          }
          webViewContext.getAdTemplate();
          AdClickHelper.handlerConvertAdClick(webViewContext.webView.getContext(),
              webViewContext.getAdTemplate(),
              new AdClickHelper.AdClickListener() {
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
      // The listener is checked again inside the runnable because onDestroy may null it before the
      // post runs.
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
    // Success is reported whether or not the posted conversion later runs or returns early.
    callback.onSuccess(null);
  }

  public ConvertJsHandler(@NonNull WebCardInfo webViewContext,
      @Nullable ApkDownloadHelper downloadHelper,
      @Nullable ConvertListener listener) {
    this(webViewContext, downloadHelper, listener, false, false, false);
  }

  public ConvertJsHandler(@NonNull WebCardInfo webViewContext,
      @Nullable ApkDownloadHelper downloadHelper,
      @Nullable ConvertListener listener, boolean autoPlay, boolean showTips, boolean forceOpen) {
    this.autoPlay = autoPlay;
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.webViewContext = webViewContext;
    this.downloadHelper = downloadHelper;
    this.showTips = showTips;
    if (downloadHelper != null) {
      // Downloads started through this helper are tagged with source 1.
      downloadHelper.setDownloadSource(1);
    }
    this.listener = listener;
    this.forceOpen = forceOpen;
  }

  public ConvertJsHandler(@NonNull WebCardInfo webViewContext,
      @Nullable ApkDownloadHelper downloadHelper, @Nullable ConvertListener listener,
      boolean autoPlay, boolean showTips) {
    this(webViewContext, downloadHelper, listener, autoPlay, showTips, false);
  }

  @Override
  public void onDestroy() {
    // Passing null removes every pending runnable, so no conversion or listener call fires after
    // teardown.
    this.mainHandler.removeCallbacksAndMessages(null);
    this.listener = null;
  }
}
