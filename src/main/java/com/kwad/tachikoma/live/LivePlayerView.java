/*
 * Exposes a host live-stream player to the script runtime as the TKLivePlayer view, which plays
 * inside an RcFrameLayout container inflated by a0. Script code sets the page key and the setOn...
 * callbacks, then calls initAdLivePlayer. That call parses the stream JSON, creates the player
 * into the container, registers the listeners, applies the stored corner radii and starts a
 * self-reposting 500 ms progress task. Player events flow back through the error, completion and
 * state listeners into updatePlayState and the retained V8 callbacks. J destroys the player and
 * stops the progress task, and unRetainAllJsObj releases all nine callback fields.
 */
package com.kwad.tachikoma.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.tk.api.export.sdk.V8Proxy;
import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwad.components.offline.api.core.api.AudioFocusListener;
import com.kwad.components.offline.api.OfflineManager;
import com.kwad.components.offline.api.core.widget.RcFrameLayout;
import com.kwad.framework.zalnedex.R;
import com.kwad.tachikoma.TachikomaEnv;
import com.kwad.tachikoma.utils.ThreadUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.live.IHostLivePlayer;
import com.kwai.theater.api.host.live.info.HostLiveInfo;
import com.kwai.theater.api.host.live.info.IHostLivePlayerState;
import com.kwai.theater.api.host.live.listener.IHostLivePlayerCompleteListener;
import com.kwai.theater.api.host.live.listener.IHostLivePlayerErrorListener;
import com.kwai.theater.api.host.live.listener.IHostLivePlayerStateChangeListener;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_METHOD;
import com.tk.core.component.TKBaseView;
import com.tkruntime.v8.JsValueRef;
import com.tkruntime.v8.V8Function;

import display.DisplayUtils;

import org.json.JSONArray;
import org.json.JSONObject;

@TK_EXPORT_CLASS("TKLivePlayer")
public class LivePlayerView extends TKBaseView<RcFrameLayout> {
  /**
   * Called every 500 ms with the play duration in seconds followed by two zero arguments.
   */
  public JsValueRef<V8Function> onProgressCallback;

  public JsValueRef<V8Function> onFailedCallback;

  public JsValueRef<V8Function> onFinishCallback;

  public JsValueRef<V8Function> onFirstFrameCallback;

  public JsValueRef<V8Function> onMuteChangeCallback;

  /**
   * Receives the numeric play state each time updatePlayState changes it.
   */
  public JsValueRef<V8Function> onStatusCallback;

  public JsValueRef<V8Function> onLiveEndCallback;

  public JsValueRef<V8Function> onLiveMessageDataCallback;

  public JsValueRef<V8Function> onLiveShopInfoCallback;
  /**
   * Wrapped context stored by a0 and passed to requestAudioFocus when setMuted unmutes.
   */
  private Context context;
  private RcFrameLayout playerContainer;

  @Nullable
  private IHostLivePlayer player;
  private String liveStreamId;
  /**
   * Last reported state: 0 at start, then 1, 3, 5, 7 or 8 as set by the listeners and
   * onPlayCompleted. updatePlayState compares against it to drop repeats.
   */
  private int playState = 0;
  private AudioFocusListener hostApi;
  /**
   * Stored only when a player already exists, and read by setMuted on unmute.
   */
  private boolean forceGetAudioFocus;
  private boolean prepared;
  private Runnable progressRunnable;
  private String pageDataKey;
  private IHostLivePlayerErrorListener errorListener;
  private IHostLivePlayerCompleteListener completeListener;
  private IHostLivePlayerStateChangeListener stateChangeListener;
  /**
   * Corner radii after DisplayUtils.convertSize. The container receives them once, in
   * initAdLivePlayer.
   */
  private float topLeftRadius;
  private float topRightRadius;
  private float bottomRightRadius;
  private float bottomLeftRadius;

  public LivePlayerView(@NonNull NativeModuleInitParams initParams) {
    super(initParams);
    if (PatchProxy.applyVoidOneRefs(initParams, this, LivePlayerView.class, "1")) {
      return;
    }
    playState = 0;
    // Reports the play progress every 500 ms while the player is alive.
    progressRunnable = new Runnable() {
      @Override
      public void run() {
        if (PatchProxy.applyVoid(this, getClass(), "1")) {
          return;
        }

        try {
          // The runnable reposts itself before doing any work, so the chain keeps running even if
          // the callback throws. It stops only when J removes the runnable.
          ThreadUtils.postDelayed(this, 500);

          if (isCallbackValid(onProgressCallback)) {
            // The duration is converted from milliseconds to seconds, so 2500 ms is sent as 2.5.
            onProgressCallback.get().call(null, player.getPlayDurationMs() / 1000.0, 0, 0);
          }
        } catch (Throwable throwable) {
          OfflineManager.getExecutor().crash().gatherException(throwable);
        }
      }
    };
    errorListener = new IHostLivePlayerErrorListener() {
      @Override
      public boolean onError(int what, int extra) {
        Object applied = PatchProxy.applyIntInt(getClass(), "1", this, what, extra);
        if (applied != PatchProxyResult.class) {
          return (boolean) applied;
        }

        // Reports state 8 before invoking the failure callback, and returns false to the player.
        updatePlayState(8);
        if (isCallbackValid(onFailedCallback)) {
          onFailedCallback.get().call(null);
        }
        return false;
      }
    };
    // The method references are bound once here, so initAdLivePlayer registers these same listener
    // objects.
    completeListener = this::onPlayCompleted;
    stateChangeListener = this::onPlayerStateChanged;
  }

  /**
   * Maps player states to numeric play states: INIT gives 1, PLAYING gives 3, STOP gives 7 and
   * ERROR gives 8. INIT also fires the first-frame callback before state 1 is reported. Any other
   * enum value leaves the state unchanged.
   */
  private void onPlayerStateChanged(IHostLivePlayerState state) {
    switch (state) {
      case INIT:
        notifyFirstFrame();
        updatePlayState(1);
        break;
      case PLAYING:
        updatePlayState(3);
        break;
      case STOP:
        updatePlayState(7);
        break;
      case ERROR:
        updatePlayState(8);
        break;
    }
  }

  @Override
  public void P0(int cornerRadiusPx) {
    if (PatchProxy.applyVoidInt(LivePlayerView.class, "3", this, cornerRadiusPx)) {
      return;
    }
    // P0 sets all four corners to one converted value. Container radii are set only in
    // initAdLivePlayer, so a value changed later is stored but not passed on by the shown code.
    float b = DisplayUtils.convertSize(cornerRadiusPx);
    this.topLeftRadius = b;
    this.topRightRadius = b;
    this.bottomRightRadius = b;
    this.bottomLeftRadius = b;
  }

  @Override
  public void j1(int topLeftRadiusPx) {
    if (PatchProxy.applyVoidInt(LivePlayerView.class, "4", this, topLeftRadiusPx)) {
      return;
    }

    // j1, k1, S0 and T0 each set a single corner in the same way as P0.
    this.topLeftRadius = DisplayUtils.convertSize(topLeftRadiusPx);
  }

  @Override
  public void k1(int topRightRadiusPx) {
    if (PatchProxy.applyVoidInt(LivePlayerView.class, "5", this, topRightRadiusPx)) {
      return;
    }

    this.topRightRadius = DisplayUtils.convertSize(topRightRadiusPx);
  }

  @Override
  public void S0(int bottomRightRadiusPx) {
    if (PatchProxy.applyVoidInt(LivePlayerView.class, "6", this, bottomRightRadiusPx)) {
      return;
    }

    this.bottomRightRadius = DisplayUtils.convertSize(bottomRightRadiusPx);
  }

  @Override
  public void T0(int bottomLeftRadiusPx) {
    if (PatchProxy.applyVoidInt(LivePlayerView.class, "7", this, bottomLeftRadiusPx)) {
      return;
    }

    this.bottomLeftRadius = DisplayUtils.convertSize(bottomLeftRadiusPx);
  }

  @Override
  public RcFrameLayout a0(@NonNull Context context) {
    Object applied = PatchProxy.applyOneRefs(context, this, LivePlayerView.class, "2");
    if (applied != PatchProxyResult.class) {
      return (RcFrameLayout) applied;
    }

    // The incoming context is wrapped through the environment delegate and kept for later
    // audio-focus requests.
    LivePlayerView.this.context = TachikomaEnv.getInstance().getDelegate().getContextWrapper().wrapContextIfNeed(context);
    // The layout is inflated with no parent. This container is both the view returned to the
    // framework and the parent the player is initialized into, so a0 must run before
    // initAdLivePlayer.
    playerContainer = (RcFrameLayout) View.inflate(this.context, R.layout.tk_live_player, null);
    return playerContainer;
  }

  public final void onPlayCompleted() {
    if (PatchProxy.applyVoid(this, LivePlayerView.class, "28")) {
      return;
    }

    // State 5 is reported before the finish callback runs.
    updatePlayState(5);
    if (isCallbackValid(this.onFinishCallback)) {
      onFinishCallback.get().call(null);
    }
  }

  @TK_EXPORT_METHOD("initAdLivePlayer")
  public void initAdLivePlayer(String livePlayStr, String authorId, final String liveStreamId) {
    if (PatchProxy.applyVoidThreeRefs(livePlayStr, authorId, liveStreamId, this, LivePlayerView.class, "8")) {
      return;
    }
    // The stream id is stored even when livePlayStr is empty, in which case no player is created
    // and no progress task starts.
    this.liveStreamId = liveStreamId;

    if (TextUtils.isEmpty(livePlayStr)) {
      return;
    }

    try {
      JSONObject liveJsonObject = new JSONObject(livePlayStr);
      String multiResolutionPlayUrls = liveJsonObject.optString("multiResolutionPlayUrls");
      JSONArray liveArray = liveJsonObject.optJSONArray("playUrls");
      // Only the first playUrls entry is used. For {"playUrls":[{"url":"a"},{"url":"b"}]} the
      // value is "a". A missing or empty array gives "".
      String playUrl = liveArray != null && liveArray.length() > 0 ? ((JSONObject)liveArray.get(0)).optString("url") : "";

      // Reads pageDataKey, so setPageDataKey must be called first or the key passed here is null.
      player = OfflineManager.getExecutor().live().createLivePlayer(pageDataKey);
      player.intLivePlayer(playerContainer, HostLiveInfo.obtain()
              .setPlayUrl(playUrl)
              .setMultiResolutionPlayUrls(multiResolutionPlayUrls)
              .setAuthorId(authorId)
              .setLiveStreamId(liveStreamId)
      );

      player.setVolume(1.0f, 1.0f);
      player.addStateChangeListener(stateChangeListener);
      player.addOnCompletionListener(completeListener);
      player.addLivePlayerErrorListener(errorListener);
      // The argument order is topLeft, topRight, bottomLeft, bottomRight, which differs from the
      // order the fields are declared in.
      playerContainer.setCornerRadii(this.topLeftRadius, this.topRightRadius, this.bottomLeftRadius, this.bottomRightRadius);
      // The first progress report arrives 500 ms after initialization.
      scheduleProgressUpdate();
    } catch (Throwable throwable) {
      OfflineManager.getExecutor().crash().gatherException(throwable);
    }
  }

  public final boolean isCallbackValid(JsValueRef<V8Function> callback) {
    Object applied = PatchProxy.applyOneRefs(callback, this, LivePlayerView.class, "25");
    if (applied != PatchProxyResult.class) {
      return (boolean) applied;
    }

    // A callback counts as valid only when the ref exists, holds a function, and that function is
    // not yet released.
    return callback != null && callback.get() != null && !callback.get().isReleased();
  }

  public void notifyFirstFrame() {
    if (PatchProxy.applyVoid(this, LivePlayerView.class, "27")) {
      return;
    }

    if (isCallbackValid(this.onFirstFrameCallback)) {
      this.onFirstFrameCallback.get().call(null);
    }
  }

  @TK_EXPORT_METHOD("pause")
  public void pause() {
    if (PatchProxy.applyVoid(this, LivePlayerView.class, "20")) {
      return;
    }

    if (player != null) {
      // pause and stop both call stopPlay, and both do nothing when no player has been created.
      player.stopPlay();
    }
  }

  @TK_EXPORT_METHOD("resume")
  public void resume() {
    if (PatchProxy.applyVoid(this, LivePlayerView.class, "22")) {
      return;
    }

    if (player != null) {
      player.startPlay();
    }
  }

  @TK_EXPORT_METHOD("setForceGetAudioFocus")
  public void setForceGetAudioFocus(boolean force) {
    if (player != null) {
      this.forceGetAudioFocus = force;
    }
  }

  @Override
  public void J() {
    if (PatchProxy.applyVoid(this, LivePlayerView.class, "24")) {
      return;
    }

    // super.J runs before the player is destroyed and the progress runnable is removed.
    super.J();
    if (player != null) {
      player.destroy();
    }
    // Removing the pending runnable ends the self-reposting progress chain.
    ThreadUtils.removeCallbacks(progressRunnable);
  }

  @TK_EXPORT_METHOD("setMuted")
  public void setMuted(boolean muted) {
    if (PatchProxy.applyVoidBoolean(LivePlayerView.class, "10", this, muted)) {
      return;
    }

    if (player != null) {
      if (muted) {
        this.player.setMuted(true);
      } else {
        // Audio focus is requested before unmuting, and only when setForceGetAudioFocus stored
        // true.
        if (forceGetAudioFocus) {
          OfflineManager.getExecutor().env().requestAudioFocus(context, true);
        }
        this.player.setMuted(false);
      }

      // Fires for both mute and unmute with the requested value, and only when a player exists.
      if (isCallbackValid(this.onMuteChangeCallback)) {
        this.onMuteChangeCallback.get().call(null, muted);
      }
    }
  }

  @TK_EXPORT_METHOD("setOnFailed")
  public void setOnFailed(V8Function onField) {
    if (PatchProxy.applyVoidOneRefs(onField, this, LivePlayerView.class, "14")) {
      return;
    }

    // Each setter retains the new function, then releases the previous reference, and then
    // replaces the field. A null argument is passed straight to retainJsValue here.
    JsValueRef<V8Function> callback = V8Proxy.retainJsValue(onField, this);
    V8Proxy.unRetainJsValue(onFailedCallback);
    onFailedCallback = callback;
  }

  @TK_EXPORT_METHOD("setOnFinish")
  public void setOnFinish(V8Function onFinish) {
    if (PatchProxy.applyVoidOneRefs(onFinish, this, LivePlayerView.class, "13")) {
      return;
    }

    JsValueRef<V8Function> callback = V8Proxy.retainJsValue(onFinish, this);
    V8Proxy.unRetainJsValue(onFinishCallback);
    onFinishCallback = callback;
  }

  @TK_EXPORT_METHOD("setOnFirstFrame")
  public void setOnFirstFrame(V8Function onFirstFrame) {
    if (PatchProxy.applyVoidOneRefs(onFirstFrame, this, LivePlayerView.class, "12")) {
      return;
    }

    JsValueRef<V8Function> callback = V8Proxy.retainJsValue(onFirstFrame, this);
    V8Proxy.unRetainJsValue(onFirstFrameCallback);
    onFirstFrameCallback = callback;
  }

  @TK_EXPORT_METHOD("setOnLiveEnd")
  public void setOnLiveEnd(V8Function onLiveEnd) {
    if (PatchProxy.applyVoidOneRefs(onLiveEnd, this, LivePlayerView.class, "15")) {
      return;
    }

    JsValueRef<V8Function> callback = V8Proxy.retainJsValue(onLiveEnd, this);
    V8Proxy.unRetainJsValue(onLiveEndCallback);
    onLiveEndCallback = callback;
  }

  @TK_EXPORT_METHOD("setOnLiveMessageData")
  public void setOnLiveMessageData(V8Function onLiveMessageData) {
    if (PatchProxy.applyVoidOneRefs(onLiveMessageData, this, LivePlayerView.class, "16")) {
      return;
    }

    JsValueRef<V8Function> callback = V8Proxy.retainJsValue(onLiveMessageData, this);
    V8Proxy.unRetainJsValue(onLiveMessageDataCallback);
    onLiveMessageDataCallback = callback;
  }

  @TK_EXPORT_METHOD("setOnLiveShopInfo")
  public void setOnLiveShopInfo(V8Function onLiveShopInfo) {
    if (PatchProxy.applyVoidOneRefs(onLiveShopInfo, this, LivePlayerView.class, "17")) {
      return;
    }

    JsValueRef<V8Function> callback = V8Proxy.retainJsValue(onLiveShopInfo, this);
    V8Proxy.unRetainJsValue(onLiveShopInfoCallback);
    onLiveShopInfoCallback = callback;
  }

  @TK_EXPORT_METHOD("setOnMuteChange")
  public void setOnMuteChange(V8Function onMuteChange) {
    if (PatchProxy.applyVoidOneRefs(onMuteChange, this, LivePlayerView.class, "11")) {
      return;
    }

    // Unlike the other setters, a null function returns early and leaves the existing callback in
    // place.
    if (onMuteChange == null) {
      return;
    }

    JsValueRef<V8Function> callback = V8Proxy.retainJsValue(onMuteChange, this);
    V8Proxy.unRetainJsValue(onMuteChangeCallback);
    onMuteChangeCallback = callback;
  }

  @TK_EXPORT_METHOD("setOnProgress")
  public void setOnProgress(V8Function onProgress) {
    if (PatchProxy.applyVoidOneRefs(onProgress, this, LivePlayerView.class, "18")) {
      return;
    }

    JsValueRef<V8Function> callback = V8Proxy.retainJsValue(onProgress, this);
    V8Proxy.unRetainJsValue(onProgressCallback);
    onProgressCallback = callback;
  }

  @TK_EXPORT_METHOD("setOnStatusCallback")
  public void setOnStatusCallback(V8Function onStatusCallback) {
    if (PatchProxy.applyVoidOneRefs(onStatusCallback, this, LivePlayerView.class, "19")) {
      return;
    }

    JsValueRef<V8Function> callback = V8Proxy.retainJsValue(onStatusCallback, this);
    V8Proxy.unRetainJsValue(this.onStatusCallback);
    this.onStatusCallback = callback;
  }

  @TK_EXPORT_METHOD("setPageDataKey")
  public void setPageDataKey(String key) {
    // Must be set before initAdLivePlayer, because createLivePlayer reads it there.
    this.pageDataKey = key;
  }

  @TK_EXPORT_METHOD("stop")
  public void stop() {
    if (PatchProxy.applyVoid(this, LivePlayerView.class, "21")) {
      return;
    }

    if (player != null) {
      player.stopPlay();
    }
  }

  public final void scheduleProgressUpdate() {
    if (PatchProxy.applyVoid(this, LivePlayerView.class, "9")) {
      return;
    }

    // Called once per initAdLivePlayer. Later runs are scheduled by the runnable itself.
    ThreadUtils.postDelayed(progressRunnable, 500);
  }

  @Override
  public void unRetainAllJsObj() {
    if (PatchProxy.applyVoid(this, LivePlayerView.class, "23")) {
      return;
    }

    super.unRetainAllJsObj();

    // Every retained callback is released in this list.
    V8Proxy.unRetainJsValue(onProgressCallback);
    V8Proxy.unRetainJsValue(onMuteChangeCallback);
    V8Proxy.unRetainJsValue(onStatusCallback);
    V8Proxy.unRetainJsValue(onFailedCallback);
    V8Proxy.unRetainJsValue(onFinishCallback);
    V8Proxy.unRetainJsValue(onFirstFrameCallback);
    V8Proxy.unRetainJsValue(onLiveEndCallback);
    V8Proxy.unRetainJsValue(onLiveMessageDataCallback);
    V8Proxy.unRetainJsValue(onLiveShopInfoCallback);
  }

  public final void updatePlayState(int newPlayState) {
    if (PatchProxy.applyVoidInt(LivePlayerView.class, "26", this, newPlayState)) {
      return;
    }

    // Repeated states are dropped. For example, an error first reports 8 through errorListener,
    // and a following ERROR state change also maps to 8, so that second report is skipped.
    if (this.playState == newPlayState) {
      return;
    }

    this.playState = newPlayState;
    if (isCallbackValid(onStatusCallback)) {
      // The status callback receives the new numeric state only after the field has been updated.
      onStatusCallback.get().call(null, newPlayState);
    }
  }
}
