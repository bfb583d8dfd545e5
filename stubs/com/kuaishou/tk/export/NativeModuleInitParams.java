package com.kuaishou.tk.export;

/**
 * Stand-in for the script engine SDK's native-module parameters (no registry serves the engine):
 * what a native module or view is created with, namely the engine context it belongs to, the
 * script object it backs, and the arguments the script passed.
 */
public class NativeModuleInitParams {
  public final Object tkContext;
  public final Object nativeObject;
  /** Filled by the engine with the script's arguments; empty when it passed none. */
  public Object[] args = new Object[0];

  private NativeModuleInitParams(Builder builder) {
    this.tkContext = builder.tkContext;
    this.nativeObject = builder.nativeObject;
  }

  public static class Builder {
    private final Object tkContext;
    private final Object nativeObject;

    public Builder(Object tkContext, Object nativeObject) {
      this.tkContext = tkContext;
      this.nativeObject = nativeObject;
    }

    public NativeModuleInitParams build() {
      return new NativeModuleInitParams(this);
    }
  }
}
