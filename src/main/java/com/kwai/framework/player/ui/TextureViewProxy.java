/*
 * A TextureView that accepts any number of SurfaceTextureListeners. The view's single listener
 * slot is filled once with a SurfaceTextureProxy, and add, remove and clear manage the listeners
 * held by that proxy. Every constructor ends in the three-argument one, which installs the proxy.
 */
package com.kwai.framework.player.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.kwai.framework.player.ui.dependency.SurfaceTextureProxy;
import com.kwai.robust.PatchProxy;

public class TextureViewProxy extends TextureViewCompat {

  private SurfaceTextureProxy mTextureProxy;

  public TextureViewProxy(Context context) {
    this(context, null);
  }

  public TextureViewProxy(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TextureViewProxy(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    if (PatchProxy.applyVoidObjectObjectInt(TextureViewProxy.class, "1", this, context, attrs, defStyle)) {
      return;
    }
    ensureInit();
  }

  @Override
  public void setSurfaceTextureListener(SurfaceTextureListener listener) {
    if (PatchProxy.applyVoidOneRefs(listener, this, TextureViewProxy.class, "2")) {
      return;
    }
    // Always throws, because replacing the listener would disconnect the proxy and every listener
    // added through it.
    throw new UnsupportedOperationException("不支持直接设置listener 请使用对应的add,和remove方法");
  }

  /**
   * Creates the proxy only while mTextureProxy is null, so repeated calls keep the first one.
   */
  private void ensureInit() {
    if (PatchProxy.applyVoid(this, TextureViewProxy.class, "6")) {
      return;
    }
    if (mTextureProxy == null) {
      mTextureProxy = new SurfaceTextureProxy();
      // Calls super directly, since this class's own setSurfaceTextureListener throws.
      super.setSurfaceTextureListener(mTextureProxy);
    }
  }


  public void addSurfaceTextureListener(SurfaceTextureListener listener) {
    if (PatchProxy.applyVoidOneRefs(listener, this, TextureViewProxy.class, "3")) {
      return;
    }

    mTextureProxy.add(listener);
  }

  public void clear() {
    if (PatchProxy.applyVoid(this, TextureViewProxy.class, "5")) {
      return;
    }

    // Drops every listener held by the proxy; the proxy itself stays installed on the view.
    mTextureProxy.clear();
  }

  public void removeSurfaceTextureListener(SurfaceTextureListener listener) {
    if (PatchProxy.applyVoidOneRefs(listener, this, TextureViewProxy.class, "4")) {
      return;
    }

    mTextureProxy.remove(listener);
  }
}
