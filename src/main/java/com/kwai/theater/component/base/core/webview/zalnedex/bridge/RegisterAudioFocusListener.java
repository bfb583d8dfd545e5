/*
 * Reports audio focus changes to a page. handleJsCall saves the callback, registers
 * audioFocusListener with AudioFocusManager and immediately sends status 1 (AudioDefault). The
 * listener then sends 3 on onStart and 2 on onStop, each with the manager's current audioOccupied
 * flag. Updates go through the same callback until onDestroy unregisters the listener and clears
 * the callback.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.components.offline.api.core.api.LifecycleListener;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.utils.AudioFocusManager;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RegisterAudioFocusListener implements JsBridgeHandler {
  /**
   * Read by sendAudioStatus and written by handleJsCall and onDestroy; a new call replaces the
   * callback that later updates go to.
   */
  public JsBridgeCallback callback;

  @Retention(RetentionPolicy.SOURCE)
  public @interface SplashShowStatus {
    //AudioFocus
    int AudioDefault = 1;
    int AudioBeOccupied = 2;
    int AudioBeReleased = 3;
  }

  @KsJson
  public static class AudioFocusInfo extends JsonModel {
    public int status;
    public boolean audioOccupied;
  }

  /**
   * onStart maps to AudioBeReleased and onStop to AudioBeOccupied.
   */
  public LifecycleListener audioFocusListener = new LifecycleListener() {
    @Override
    public void onStart() {
      notifyAudioStatus(SplashShowStatus.AudioBeReleased);
    }

    @Override
    public void onStop() {
      notifyAudioStatus(SplashShowStatus.AudioBeOccupied);
    }
  };

  private void notifyAudioStatus(
      int audioOccupied
  ) {
    sendAudioStatus(audioOccupied);
  }

  @NonNull
  @Override
  public String getKey() {
    return "registerAudioFocusListener";
  }

  @Override
  public void handleJsCall(String data, @NonNull JsBridgeCallback callback) {
    this.callback = callback;
    AudioFocusManager.getInstance(ServiceProvider.getContext()).registerListener(audioFocusListener);
    // The first status is sent at once, so the page learns the current audioOccupied value without
    // waiting for a change.
    sendAudioStatus(SplashShowStatus.AudioDefault);
  }

  public final void sendAudioStatus(int status) {
    AudioFocusInfo response = new AudioFocusInfo();
    response.audioOccupied =  AudioFocusManager.getInstance(ServiceProvider.getContext()).isAudioOccupied();
    response.status = status;
    // Reading the field into a local means the null check and the call use the same value even if
    // onDestroy clears the field in between.
    JsBridgeCallback currentCallback = callback;
    if (currentCallback != null) {
      currentCallback.onResult(response);
    }
  }

  @Override
  public void onDestroy() {
    // Unregisters the listener, so no further status messages are produced.
    AudioFocusManager.getInstance(ServiceProvider.getContext()).unregisterListener(audioFocusListener);
    this.callback = null;
  }
}
