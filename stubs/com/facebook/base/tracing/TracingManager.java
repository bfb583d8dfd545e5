// Stand-in for the KRN fork's native trace recorder: KRN names the trace's threads ("tracks") by
// id before it records a page load's stages. No native trace is written here.
package com.facebook.base.tracing;

public final class TracingManager {
  private TracingManager() {}

  /** Names the trace track {@code id}. */
  public static void setTrackName(String name, int id) {}

  /** Gives the trace track {@code id} its process-side id (a pseudo thread id). */
  public static void z(String tid, int id) {}
}
