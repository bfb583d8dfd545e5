/*
 * Handles "updateSmallCard". It parses an int value from the payload into a SmallCardInfo, then on
 * the UI thread passes it to the SmallCardListener and acknowledges the JS call. The latest
 * callback is kept in a field so that onDestroy can clear it together with the listener. After
 * that, an update still in the queue reaches neither of them.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.utility.ThreadUtils;
import com.ksad.json.annotation.KsJson;

import org.json.JSONObject;

public class UpdateSmallCardHandler implements JsBridgeHandler {

  @Nullable
  public JsBridgeCallback callback;
  public SmallCardListener listener;

  public UpdateSmallCardHandler(SmallCardListener listener) {
    this.listener = listener;
  }

  @Override
  @NonNull
  public String getKey() {
    return "updateSmallCard";
  }

  public interface SmallCardListener {
    // 触发到 js 回调通知调用方法是主线程
    @MainThread
    void onUpdate(SmallCardInfo info);
  }

  @Override
  public void handle(String data, @NonNull JsBridgeCallback callback) {
    this.callback = callback;
    final SmallCardInfo info = new SmallCardInfo();
    try {
      // Bad JSON is logged, and value stays at its default of 0, which is still dispatched.
      info.parseJson(new JSONObject(data));
    } catch (Throwable e) {
      Logger.logThrowable(e);
    }

    ThreadUtils.postOnUiThread(new Runnable() {
      @Override
      public void run() {
        dispatchUpdate(info);
        // the field may have been cleared by onDestroy in the meantime
        if (UpdateSmallCardHandler.this.callback != null) {
          UpdateSmallCardHandler.this.callback.onSuccess(null);
        }
      }
    });
  }

  /**
   * Does nothing after onDestroy, because the listener is null by then.
   */
  public final void dispatchUpdate(SmallCardInfo smallCardInfo) {
    if (listener != null) {
      listener.onUpdate(smallCardInfo);
    }
  }

  @KsJson
  public final static class SmallCardInfo extends JsonModel {
    public int value;
  }

  @Override
  public void onDestroy() {
    listener = null;
    callback = null;
  }
}
