/*
 * Wraps a native devtools agent handle kept in mNative. The constructor creates that handle from a
 * backend's native handle and a listener. Inspectors are attached by their own native handles,
 * name and platform strings are forwarded to native code, and destroy releases the handle. Each
 * native call passes mNative, so calls are meant to fall between construction and destroy. Every
 * public method except getNative first asks PatchProxy whether it handled the call and, if so,
 * returns without running its body.
 */
package com.kuaishou.kds.devtools.framework;

import androidx.annotation.Keep;

import com.kwai.robust.PatchProxy;

@Keep
public class KdsDevtoolsAgent {

  public KdsDevtoolsAgent(KdsDevtoolsBackend backend) {
    this(backend, new KdsDevtoolsAgentListener());
  }

  public KdsDevtoolsAgent(
      KdsDevtoolsBackend backend,
      KdsDevtoolsAgentListener listener) {
    if (PatchProxy.applyVoidTwoRefs(backend, listener, this, KdsDevtoolsAgent.class, "1")) {
      return;
    }
    // A null listener is replaced with a default one, so native code always receives a listener
    // object.
    if (listener == null) {
      listener = new KdsDevtoolsAgentListener();
    }

    mNative = nativeCreate(backend.getNative(), listener);
  }

  public void addInspector(KdsDevtoolsInspector inspector) {
    if (PatchProxy.applyVoidOneRefs(inspector, this, KdsDevtoolsAgent.class, "4")) {
      return;
    }
    nativeAddInspector(mNative, inspector.getNative());
  }

  public void destroy() {
    if (PatchProxy.applyVoid(this, KdsDevtoolsAgent.class, "5")) {
      return;
    }
    nativeDestroy(mNative);
    // Zeroing the handle makes later getNative() calls report 0 rather than the released handle.
    mNative = 0;
  }

  public long getNative() {
    return mNative;
  }

  public void setName(String name) {
    if (PatchProxy.applyVoidOneRefs(name, this, KdsDevtoolsAgent.class, "2")) {
      return;
    }
    nativeSetName(mNative, name);
  }

  public void setPlatform(String platform) {
    if (PatchProxy.applyVoidOneRefs(platform, this, KdsDevtoolsAgent.class, "3")) {
      return;
    }
    nativeSetPlatform(mNative, platform);
  }

  private static native void nativeAddInspector(
      long agent,
      long inspector);

  private static native long nativeCreate(
      long backend,
      KdsDevtoolsAgentListener listener);

  private static native void nativeDestroy(long agent);

  private static native void nativeSetName(long agent, String name);

  private static native void nativeSetPlatform(long agent, String platform);

  private long mNative;
}
