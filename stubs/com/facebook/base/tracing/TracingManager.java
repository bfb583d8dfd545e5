// Stand-in for the KRN fork's native trace recorder: KRN names the trace's threads ("tracks") by
// id before it records a page load's stages. Here the names are only kept, so that a trace that
// a debug page asks for can be labelled; no native trace is written.
package com.facebook.base.tracing;

import java.util.concurrent.ConcurrentHashMap;

public final class TracingManager {
  private static final ConcurrentHashMap<Integer, String> sTrackNames = new ConcurrentHashMap<>();
  private static final ConcurrentHashMap<Integer, String> sTrackIds = new ConcurrentHashMap<>();

  private TracingManager() {}

  /** Names the trace track {@code id}. */
  public static void y(String name, int id) {
    sTrackNames.put(id, name);
  }

  /** Gives the trace track {@code id} its process-side id (a pseudo thread id). */
  public static void z(String tid, int id) {
    sTrackIds.put(id, tid);
  }

  public static String trackName(int id) {
    return sTrackNames.get(id);
  }
}
