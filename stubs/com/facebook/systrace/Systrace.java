// Stand-in for the KRN fork's Systrace, which replaces React Native's class of the same name: the
// members of React Native 0.70's Systrace (sections go to android.os.Trace; no trace is recorded,
// so isTracing is false and the async, counter and flow events do nothing), and the fork's:
// currentTraceTime() the trace clock (ms), endSection with the name of the section it closes, and
// beginTrackSection/endTrackSection, which open and close a span on one of KRN's trace tracks
// (TracingManager names them) at a given trace time.
package com.facebook.systrace;

import android.os.Trace;

public class Systrace {
  public static final long TRACE_TAG_REACT_JAVA_BRIDGE = 0L;
  public static final long TRACE_TAG_REACT_APPS = 0L;
  public static final long TRACE_TAG_REACT_FRESCO = 0L;
  public static final long TRACE_TAG_REACT_VIEW = 0L;
  public static final long TRACE_TAG_REACT_JS_VM_CALLS = 0L;

  public enum EventScope {
    THREAD('t'),
    PROCESS('p'),
    GLOBAL('g');

    private final char mCode;

    EventScope(char code) {
      mCode = code;
    }

    public char getCode() {
      return mCode;
    }
  }

  public static void registerListener(TraceListener listener) {}

  public static void unregisterListener(TraceListener listener) {}

  public static boolean isTracing(long tag) {
    return false;
  }

  public static void traceInstant(long tag, String title, EventScope scope) {}

  public static void beginSection(long tag, String sectionName) {
    Trace.beginSection(sectionName);
  }

  public static void endSection(long tag) {
    Trace.endSection();
  }

  public static void beginAsyncSection(long tag, String sectionName, int cookie) {}

  public static void beginAsyncSection(long tag, String sectionName, int cookie, long startNanos) {}

  public static void endAsyncSection(long tag, String sectionName, int cookie) {}

  public static void endAsyncSection(long tag, String sectionName, int cookie, long endNanos) {}

  public static void traceCounter(long tag, String counterName, int counterValue) {}

  public static void startAsyncFlow(long tag, String sectionName, int cookie) {}

  public static void stepAsyncFlow(long tag, String sectionName, int cookie) {}

  public static void endAsyncFlow(long tag, String sectionName, int cookie) {}

  /** The trace clock: milliseconds since boot, with a fraction. */
  public static double currentTraceTime() {
    return System.nanoTime() / 1_000_000.0;
  }

  /** Closes the section {@code sectionName} that {@link #beginSection} opened. */
  public static void endSection(long tag, String sectionName) {
    endSection(tag);
  }

  /** Opens the span {@code name} on the trace track {@code track} at trace time {@code time}. */
  public static void beginTrackSection(int tag, String name, double time, long track) {}

  /** Closes the span {@code name} on the trace track {@code track} at trace time {@code time}. */
  public static void endTrackSection(int tag, String name, double time, long track) {}
}
