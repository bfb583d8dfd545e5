/*
 * Handles "showDownloadTips" by asking its listener, on the UI thread, to show download tips,
 * unless DownloadTipsDialog reports that a dialog is already showing. handle never answers the JS
 * callback.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.core.download.dialog.DownloadTipsDialog;
import com.kwai.theater.utility.ThreadUtils;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;

public class ShowDownloadTipsHandler implements JsBridgeHandler {
  public interface DownloadTipsListener {
    void onTips();
  }

  public ShowDownloadTipsHandler.DownloadTipsListener listener;

  public ShowDownloadTipsHandler(ShowDownloadTipsHandler.DownloadTipsListener listener) {
    this.listener = listener;
  }

  @Override
  @NonNull
  public String getKey() {
    return "showDownloadTips";
  }

  @Override
  public void handle(String data, @NonNull JsBridgeCallback callback) {
    showTips();
  }

  public final void showTips() {
    // Returning early keeps a new tips request from reaching the listener while the dialog is on
    // screen.
    if (DownloadTipsDialog.isDialogShowing()) {
      return;
    }
    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // With a null listener the posted runnable does nothing.
        if (listener != null) {
          listener.onTips();
        }
      }
    });
  }

  @Override
  public void onDestroy() {
  }
}
