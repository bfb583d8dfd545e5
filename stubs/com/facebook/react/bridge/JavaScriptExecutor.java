// Stand-in for the KRN fork's JavaScriptExecutor, which replaces React Native's class of the same
// name: React Native 0.70's members as React Native has them, and the fork's engine type. The
// fork's V8 executors answer their own type; React Native's own executors answer theirs by name
// (JSC, Hermes), any other the fork's default engine, V8.
package com.facebook.react.bridge;

import com.facebook.jni.HybridData;
import com.facebook.proguard.annotations.DoNotStrip;

@DoNotStrip
public abstract class JavaScriptExecutor {
  public enum Type {
    V8,
    V8_LITE,
    V8_RN,
    NEW_V8,
    JSC,
    HERMES
  }

  private final HybridData mHybridData;

  protected JavaScriptExecutor(HybridData hybridData) {
    mHybridData = hybridData;
  }

  public void close() {
    mHybridData.resetNative();
  }

  public abstract String getName();

  public Type getType() {
    String name = getName();
    if ("JSCExecutor".equals(name)) {
      return Type.JSC;
    }
    if ("HermesExecutor".equals(name)) {
      return Type.HERMES;
    }
    return Type.V8;
  }
}
