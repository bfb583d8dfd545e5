/*
 * Times layout passes per node, keyed by react tag. beginSample opens a sample stamped with
 * SystemClock.elapsedRealtime, and endSample closes it and files it under the node's tag. Only one
 * sample is open at a time, so begin and end calls must pair up without nesting.
 */
package perf;

import android.os.SystemClock;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import shadow.NsrNode2;

public class LayoutPerf implements PerfMetric {
  public static class LayoutSample {
    public long startTime;
    public long duration;

    @Override
    public String toString() {
      return "{startTime=" + startTime + ", duration=" + duration + "}";
    }
  }

  public Map<Integer, ArrayList<LayoutSample>> samples;
  private LayoutSample current;

  public LayoutPerf() {
    if (PatchProxy.applyVoid(this, LayoutPerf.class, "1")) {
      return;
    }

    samples = new HashMap<Integer, ArrayList<LayoutSample>>();
  }

  public void endSample(NsrNode2 node, int callbacks) {
    if (PatchProxy.applyVoidObjectInt(
        LayoutPerf.class, "3", this, node, callbacks)) {
      return;
    }

    // Needs a prior beginSample, which sets current and creates the tag's list, so both calls must
    // pass nodes with the same react tag. Samples lasting 0 ms are dropped.
    this.current.duration = now() - current.startTime;
    if (this.current.duration > 0) {
      this.samples.get(node.getReactTag()).add(this.current);
    }
  }

  public final long now() {
    Object applyThis = PatchProxy.apply(this, LayoutPerf.class, "6");
    if (applyThis != PatchProxyResult.class) {
      return ((Number) applyThis).longValue();
    }

    return SystemClock.elapsedRealtime();
  }

  public void beginSample(NsrNode2 node) {
    if (PatchProxy.applyVoidOneRefs(node, this, LayoutPerf.class, "2")) {
      return;
    }

    // The list is created here, not in endSample, so a tag may map to an empty list.
    if (!samples.containsKey(node.getReactTag())) {
      samples.put(node.getReactTag(), new ArrayList<>());
    }

    current = new LayoutSample();
    current.startTime = now();
  }

  @Override
  public boolean hasValue() {
    Object applyThis = PatchProxy.apply(this, LayoutPerf.class, "4");
    if (applyThis != PatchProxyResult.class) {
      return (Boolean) applyThis;
    }

    // This is true even when every list is empty, because beginSample adds the key before any
    // sample is kept.
    return !samples.isEmpty();
  }

  @Override
  public String toPrettyString() {
    Object applyThis = PatchProxy.apply(this, LayoutPerf.class, "5");
    if (applyThis != PatchProxyResult.class) {
      return (String) applyThis;
    }

    String builder = "LayoutPerf," + samples;
    return builder;
  }
}
