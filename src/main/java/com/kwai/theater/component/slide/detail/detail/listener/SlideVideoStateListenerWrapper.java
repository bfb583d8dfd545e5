/*
 * A do-nothing SlideVideoStateListener. Most playback callbacks are empty and shouldIntercept
 * reports false. onError and onVideoRelease only consult PatchProxy and reject a null string
 * argument, so subclasses override only the playback events they use.
 */
package com.kwai.theater.component.slide.detail.detail.listener;

import com.kwai.kmp.sdk.business.slide.vm.SlideVideoStateListener;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class SlideVideoStateListenerWrapper implements SlideVideoStateListener {
  @Override
  public void onPreparing() {}

  @Override
  public void onPrepared() {}

  @Override
  public void onPlayStart() {}

  @Override
  public void onPlaying() {}

  @Override
  public void onPause(boolean isUserAction) {}

  @Override
  public void onPlayFinished() {}

  @Override
  public boolean shouldIntercept() {
    // This reports no interception by default, and a subclass must override it to return true.
    return false;
  }

  @Override
  public void onError(int errorType, @NotNull String errorMessage) {
    if (PatchProxy.applyVoidIntObject(SlideVideoStateListenerWrapper.class, "1", this, errorType, errorMessage)) {
      return;
    }
    // This throws on a null errorMessage even though the body never uses it. errorType has no
    // range check, so any int is accepted.
    Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
  }

  @Override
  public void onLoading(boolean isLoading) {}

  @Override
  public void onProgress(long progress, long pts) {}

  @Override
  public void onVideoSizeChanged(int width, int height) {}

  @Override
  public void onInfo(int what, int extra) {}

  @Override
  public void onFirstFrame() {}

  @Override
  public void onVideoRelease(@NotNull String manifest) {
    if (PatchProxy.applyVoidOneRefs(manifest, this, SlideVideoStateListenerWrapper.class, "2")) {
      return;
    }
    Intrinsics.checkNotNullParameter(manifest, "manifest");
  }
}
