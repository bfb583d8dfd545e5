/*
 * Broadcasts each ContentFrameCallback event to every delegate in the inherited mDelegates, so
 * several listeners can share one callback slot. Each method yields to PatchProxy first, then
 * calls the delegates one by one in iteration order with the same arguments. An exception from one
 * delegate stops the delegates after it.
 */
package com.kwai.framework.player.ui;

import android.view.Surface;

import com.kwai.framework.player.ui.dependency.BaseProxy;
import com.kwai.robust.PatchProxy;

public class ContentFrameCallbackProxy extends BaseProxy<ContentFrameCallback>
    implements ContentFrameCallback {
  @Override
  public void onSurfaceCreate(Surface surface) {
    if (PatchProxy.applyVoidOneRefs(surface, this, ContentFrameCallbackProxy.class, "1")) {
      return;
    }
    // With no delegates registered, the event is dropped silently.
    for (ContentFrameCallback delegate : mDelegates) {
      delegate.onSurfaceCreate(surface);
    }
  }

  @Override
  public void onSurfaceFirstFrameRender() {
    if (PatchProxy.applyVoid(this, ContentFrameCallbackProxy.class, "2")) {
      return;
    }
    for (ContentFrameCallback delegate : mDelegates) {
      delegate.onSurfaceFirstFrameRender();
    }
  }

  @Override
  public void onSurfaceDestroy(Surface surface) {
    if (PatchProxy.applyVoidOneRefs(surface, this, ContentFrameCallbackProxy.class, "3")) {
      return;
    }
    for (ContentFrameCallback delegate : mDelegates) {
      delegate.onSurfaceDestroy(surface);
    }
  }

  @Override
  public void onSurfaceChanged(int width, int height) {
    if (PatchProxy.applyVoidIntInt(ContentFrameCallbackProxy.class, "4", this, width, height)) {
      return;
    }
    for (ContentFrameCallback delegate : mDelegates) {
      delegate.onSurfaceChanged(width, height);
    }
  }
}
