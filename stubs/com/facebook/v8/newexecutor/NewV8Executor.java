// Stand-in for the KRN fork's new V8 JavaScript executor (a native engine that does not load here).
// The debug CPU profiler asks it to start profiling a JS context; with no engine running, there
// is no context to profile and the call does nothing.
package com.facebook.v8.newexecutor;

public final class NewV8Executor {
  private NewV8Executor() {}

  /** Starts the engine's CPU profiler on the JS context {@code jsContext}. */
  public static void startCpuProfiler(long jsContext) {}
}
