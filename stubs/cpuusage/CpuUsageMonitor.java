// Stand-in for the KRN fork's CPU usage monitor (a native sampler in the fork): one-shot samples
// (started, then stopped by key and id) and periodic ones (each period ends a sample and starts the
// next), measured from the process's CPU time against the wall clock.
package cpuusage;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class CpuUsageMonitor {
  private static final String TAG = "CpuUsageMonitor";
  private static final CpuUsageMonitor INSTANCE = new CpuUsageMonitor();

  private final Map<String, CpuUsageTask> mOneShot = new ConcurrentHashMap<>();
  private final Map<String, ScheduledFuture<?>> mPeriodic = new ConcurrentHashMap<>();
  private ScheduledExecutorService mScheduler;

  private CpuUsageMonitor() {}

  public static CpuUsageMonitor getInstance() {
    return INSTANCE;
  }

  public void startMonitor(CpuUsageTask task) {
    task.begin();
    mOneShot.put(task.getKey() + "#" + task.getId(), task);
  }

  public void stopMonitor(String key, int id) {
    CpuUsageTask task = mOneShot.remove(key + "#" + id);
    if (task != null) {
      Log.i(TAG, key + " cpuUsage: " + task.end());
    }
  }

  public synchronized void startPeriodicMonitor(CpuUsageTask task, long periodMs) {
    stopPeriodicMonitor(task.getKey());
    if (mScheduler == null) {
      mScheduler = Executors.newSingleThreadScheduledExecutor();
    }
    task.begin();
    mPeriodic.put(task.getKey(), mScheduler.scheduleAtFixedRate(() -> {
      task.end();
      task.begin();
    }, periodMs, periodMs, TimeUnit.MILLISECONDS));
  }

  public void stopPeriodicMonitor(String key) {
    ScheduledFuture<?> future = mPeriodic.remove(key);
    if (future != null) {
      future.cancel(false);
    }
  }
}
