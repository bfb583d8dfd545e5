/*
 * Abstract base that owns one native inspector handle in mNative. A subclass calls init, which
 * wraps the given Looper in a KdsDevtoolsLooper and stores whatever createNative returns. Name,
 * type and UUID are read from native code through that handle, and either destroy method releases
 * it and resets mNative to 0. The handle stays 0 from construction until init runs.
 */
package com.kuaishou.kds.devtools.framework;

import android.os.Looper;

import androidx.annotation.Keep;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

@Keep
public abstract class KdsDevtoolsInspector {

  /**
   * Receives the agent's native handle, the wrapped looper and the name, and returns the native
   * inspector handle that init stores.
   */
  public abstract long createNative(long agent, KdsDevtoolsLooper looper, String name);

  public KdsDevtoolsInspector() {
    if (PatchProxy.applyVoid(this, KdsDevtoolsInspector.class, "1")) {
      return;
    }
    mNative = 0L;
  }

  /**
   * Like destroyOnLooperThread(), this clears mNative, so later calls no longer pass the old
   * handle.
   */
  public void destroy() {
    if (PatchProxy.applyVoid(this, KdsDevtoolsInspector.class, "6")) {
      return;
    }
    nativeDestroy(mNative);
    mNative = 0;
  }

  public void destroyOnLooperThread() {
    if (PatchProxy.applyVoid(this, KdsDevtoolsInspector.class, "7")) {
      return;
    }
    nativeDestroyOnLooperThread(mNative);
    mNative = 0;
  }

  public String getName() {
    Object result = PatchProxy.apply(this, KdsDevtoolsInspector.class, "4");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return nativeGetName(mNative);
  }

  public long getNative() {
    return mNative;
  }

  public String getType() {
    Object result = PatchProxy.apply(this, KdsDevtoolsInspector.class, "5");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return nativeGetType(mNative);
  }

  public String getUUID() {
    Object result = PatchProxy.apply(this, KdsDevtoolsInspector.class, "3");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return nativeGetUUID(mNative);
  }

  public void init(
      KdsDevtoolsAgent agent,
      Looper looper,
      String name) {
    if (PatchProxy.applyVoidThreeRefs(agent, looper, name, this, KdsDevtoolsInspector.class, "2")) {
      return;
    }

    // agent.getNative() is called directly, so a null agent throws NullPointerException here.
    mNative = createNative(agent.getNative(), new KdsDevtoolsLooper(looper), name);
  }

  private static native void nativeDestroy(long inspector);

  private static native void nativeDestroyOnLooperThread(long inspector);

  private static native String nativeGetName(long inspector);

  private static native String nativeGetType(long inspector);

  private static native String nativeGetUUID(long inspector);

  /**
   * Public and mutable; KdsDevtoolsCommonInspector reads it directly to test for 0.
   */
  public long mNative;
}
