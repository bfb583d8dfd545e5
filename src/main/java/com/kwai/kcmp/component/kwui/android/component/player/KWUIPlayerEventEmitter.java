/*
 * Translates player callbacks into named events sent through the base KWUIEventEmitter, which is
 * bound to the owning KWUIPlayerProps. Each callback first asks PatchProxy whether to skip its
 * body; otherwise it emits one event constant, or two for the first rendered frame. onPrepared
 * forwards its event object unchanged, while onError and onProgress flatten theirs into a JSON
 * string before emitting. A JSONException from that step escapes unchecked through sneakyThrow.
 */
package com.kwai.kcmp.component.kwui.android.component.player;

import android.annotation.SuppressLint;

import com.kwai.kcmp.component.kwui.android.component.base.event.KWUIEventEmitter;
import com.kwai.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"LongLogTag"})
public final class KWUIPlayerEventEmitter extends KWUIEventEmitter implements IKWUIPlayerEventEmitter {

  // Each constant is the literal event name handed to emit, so changing a value changes the name
  // that listeners receive.
  @NotNull
  public static final String ON_START = "onStart";

  @NotNull
  public static final String ON_PREPARING = "onPreparing";

  @NotNull
  public static final String ON_PREPARED = "onPrepared";

  @NotNull
  public static final String ON_RELEASED = "onReleased";

  @NotNull
  public static final String ON_SIZE_CHANGED = "onSizeChanged";

  @NotNull
  public static final String ON_LOADING_STATE_CHANGED = "onLoadingStateChanged";

  @NotNull
  public static final String ON_INFO_CHANGED = "onInfoChanged";

  @NotNull
  public static final String ON_FIRST_FRAME_RENDER = "onFirstFrameRender";

  @NotNull
  public static final String ON_RENDER_FIRST_VIDEO_FRAME = "onRenderFirstVideoFrame";

  @NotNull
  public static final String ON_RENDER_FIRST_AUDIO_FRAME = "onRenderFirstAudioFrame";

  @NotNull
  public static final String ON_PAUSE = "onPause";

  @NotNull
  public static final String ON_COMPLETION = "onCompletion";

  @NotNull
  public static final String ON_ERROR = "onError";

  @NotNull
  public static final String ON_SESSION_REPORT = "onSessionReport";

  @NotNull
  public static final String ON_PROGRESS = "onProgress";

  @NotNull
  public static final String ON_LOADING_START = "onLoadingStart";
  @NotNull
  public static final String ON_LOADING_END = "onLoadingEnd";
  @NotNull
  public static final String ON_END = "onEnd";
  @NotNull
  public static final String ON_PLAY = "onPlay";

  @NotNull
  private static final String TAG = "KWUIPlayerEventEmitter";

  @NotNull
  public static final Companion Companion = new Companion();

  public KWUIPlayerEventEmitter(@NotNull KWUIPlayerProps ownerProps) {
    super(ownerProps);
  }

  public static final class Companion {
    private Companion() {
    }
  }

  @Override
  public void onPrepared(@NotNull OnPreparedEvent event) {
    // A true PatchProxy result skips the emit. The key strings "1" through "9" are each used by
    // exactly one callback in this class, so they must stay distinct.
    if (PatchProxy.applyVoidOneRefs(event, this, KWUIPlayerEventEmitter.class, "7")) {
      return;
    }

    // The event object is passed through as it is, unlike onError and onProgress, which serialize
    // theirs to a string first.
    emit(ON_PREPARED, event);
  }

  @Override
  public void onFirstFrameRender() {
    if (PatchProxy.applyVoid(this, KWUIPlayerEventEmitter.class, "5")) {
      return;
    }
    // 第一帧渲染
    emit(ON_FIRST_FRAME_RENDER, null);
    // One first frame produces two events, onFirstFrameRender followed by onRenderFirstVideoFrame,
    // so listeners registered under either name are notified.
    emit(ON_RENDER_FIRST_VIDEO_FRAME, null);
  }

  @Override
  public void onPause() {
    if (PatchProxy.applyVoid(this, KWUIPlayerEventEmitter.class, "6")) {
      return;
    }
    emit(ON_PAUSE, null);
  }

  @Override
  public void onError(@NotNull OnErrorEvent event) {
    if (PatchProxy.applyVoidOneRefs(event, this, KWUIPlayerEventEmitter.class, "4")) {
      return;
    }
    // JSONObject.put declares JSONException, which is why this block is wrapped in try. The
    // payload is a JSON string; for example, an error whose code is 3 and message is "bad" yields
    // an object with errorCode 3 and message "bad".
    try {
      JSONObject obj = new JSONObject();
      obj.put("errorCode", event.getCode());
      obj.put("message", event.getMessage());

      String res = obj.toString();

      emit(ON_ERROR, res);
    } catch (JSONException e) {
      // onError declares no checked exception, yet the original JSONException still reaches its
      // caller unchanged; the throw keyword is only there to satisfy the compiler, because
      // sneakyThrow never returns normally.
      throw sneakyThrow(e);
    }
  }

  @Override
  public void onProgress(@NotNull OnProgressEvent event) {
    if (PatchProxy.applyVoidOneRefs(event, this, KWUIPlayerEventEmitter.class, "1")) {
      return;
    }
    try {
      JSONObject obj = new JSONObject();
      // The keys are renamed on the way out: getCurrentTime becomes currentPosition and
      // getDuration becomes totalDuration, and listeners read those names.
      obj.put("currentPosition", event.getCurrentTime());
      obj.put("totalDuration", event.getDuration());

      String res = obj.toString();

      emit(ON_PROGRESS, res);
    } catch (JSONException e) {
      // As in onError, a failure while building the JSON propagates unwrapped, and no progress
      // event is emitted for that tick.
      throw sneakyThrow(e);
    }
  }

  @Override
  public void onLoadingStart() {
    if (PatchProxy.applyVoid(this, KWUIPlayerEventEmitter.class, "2")) {
      return;
    }
    emit(ON_LOADING_START, null);
  }

  @Override
  public void onLoadingEnd() {
    if (PatchProxy.applyVoid(this, KWUIPlayerEventEmitter.class, "3")) {
      return;
    }
    emit(ON_LOADING_END, null);
  }

  @Override
  public void onEnd() {
    if (PatchProxy.applyVoid(this, KWUIPlayerEventEmitter.class, "8")) {
      return;
    }
    emit(ON_END, null);
  }

  @Override
  public void onPlay() {
    if (PatchProxy.applyVoid(this, KWUIPlayerEventEmitter.class, "9")) {
      return;
    }
    emit(ON_PLAY, null);
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at runtime, so any Throwable is rethrown without
    // callers having to declare it. The RuntimeException return type exists only so call sites can
    // write throw sneakyThrow(e).
    throw (T) thrown;
  }
}
