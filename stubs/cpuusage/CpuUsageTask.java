// Stand-in for the KRN fork's CPU usage sampler task (cpuusage, a native sampler in the fork): a
// key, the React instance id it belongs to (-1 for none), and what hears each sample.
package cpuusage;

public class CpuUsageTask {
  public interface Callback {
    void onCpuUsage(String key, float cpuUsage);
  }

  private final String mKey;
  private final int mId;
  private final Callback mCallback;
  long mStartCpuMs;
  long mStartWallMs;

  public CpuUsageTask(String key, int id) {
    this(key, id, null);
  }

  public CpuUsageTask(String key, int id, Callback callback) {
    mKey = key;
    mId = id;
    mCallback = callback;
  }

  public String getKey() {
    return mKey;
  }

  public int getId() {
    return mId;
  }

  /** Starts a sample: the process's CPU time and the wall clock now. */
  void begin() {
    mStartCpuMs = android.os.Process.getElapsedCpuTime();
    mStartWallMs = android.os.SystemClock.elapsedRealtime();
  }

  /** Ends a sample: the share of one core the process used since {@link #begin}, 0..cores. */
  float end() {
    long wall = android.os.SystemClock.elapsedRealtime() - mStartWallMs;
    long cpu = android.os.Process.getElapsedCpuTime() - mStartCpuMs;
    float usage = wall <= 0 ? 0f : (float) cpu / wall;
    if (mCallback != null) {
      mCallback.onCpuUsage(mKey, usage);
    }
    return usage;
  }
}
