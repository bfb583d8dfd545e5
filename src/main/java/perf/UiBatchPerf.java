/*
 * Times UI batches in SystemClock.elapsedRealtime milliseconds. beginSample opens one sample, and
 * endSample closes it and keeps it when its duration is positive. Only one sample is open at a
 * time, so calls must pair up without nesting.
 */
package perf;

import android.os.SystemClock;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;

public class UiBatchPerf implements PerfMetric {
  public static class BatchSample {
    public long startTime;
    public long duration;

    @Override
    public String toString() {
      return "{startTime=" + startTime + ", duration=" + duration + "}";
    }
  }

  public ArrayList<BatchSample> samples;
  private BatchSample current;

  public UiBatchPerf() {
    if (PatchProxy.applyVoid(this, UiBatchPerf.class, "1")) {
      return;
    }

    samples = new ArrayList<BatchSample>();
  }

  public void endSample(long callbacks) {
    if (PatchProxy.applyVoidLong(UiBatchPerf.class, "3", this, callbacks)) {
      return;
    }

    // Needs a prior beginSample, or current is null. A batch that finishes within the same
    // millisecond has duration 0 and is dropped.
    this.current.duration = now() - current.startTime;
    if (this.current.duration > 0) {
      this.samples.add(this.current);
    }
  }

  public void beginSample() {
    if (PatchProxy.applyVoid(this, UiBatchPerf.class, "2")) {
      return;
    }

    current = new BatchSample();
    current.startTime = now();
  }

  public final long now() {
    Object result = PatchProxy.apply(this, UiBatchPerf.class, "6");
    if (result != PatchProxyResult.class) {
      return ((Number) result).longValue();
    }

    return SystemClock.elapsedRealtime();
  }

  @Override
  public boolean hasValue() {
    Object result = PatchProxy.apply(this, UiBatchPerf.class, "4");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }

    // Only kept samples count, so batches that all finish in under 1 ms leave this false.
    return !samples.isEmpty();
  }

  @Override
  public String toPrettyString() {
    Object result = PatchProxy.apply(this, UiBatchPerf.class, "5");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }

    return "UIBatchPerf," + samples;
  }
}
