/*
 * Pushes an ad's status to the page. handleJsCall runs BaseListenerBridge's handling and then
 * dispatches the template's current mAdStatusInfo. As an Observer, each later update carrying a
 * non-null AdStatusInfo is dispatched as well.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwai.theater.framework.core.response.model.AdStatusInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;

import java.util.Observable;
import java.util.Observer;

public class TrackAdStatusHandler extends BaseListenerBridge implements Observer {

  public AdTemplate adTemplate;

  public TrackAdStatusHandler(AdTemplate adTemplate) {
    this.adTemplate = adTemplate;
  }

  @NonNull
  @Override
  public String getKey() {
    return "getTrackAdStatus";
  }

  @Override
  public void handleJsCall(String data, @NonNull JsBridgeCallback callback) {
    // The base call runs first, and then the current status is sent once.
    super.handleJsCall(data, callback);

    dispatch(adTemplate.mAdStatusInfo);
  }

  @Override
  public void update(Observable o, Object arg) {
    // A null argument is ignored, and a non-null one must be an AdStatusInfo for the cast to
    // succeed.
    AdStatusInfo adStatusInfo = (AdStatusInfo) arg;
    if (adStatusInfo != null) {
      dispatch(adStatusInfo);
    }
  }
}
