// Stand-in for the KRN fork's native CPU profiler: the CPU usage inspector asks it to be ready
// before sampling a thread. There is no native profiler here; the samples come from
// cpuusage.CpuUsageMonitor, which needs no setup.
package com.facebook.base.profiler;

public final class CpuProfilerWrapper {
  private CpuProfilerWrapper() {}

  /** Makes the profiler ready (once). */
  public static void b() {}
}
