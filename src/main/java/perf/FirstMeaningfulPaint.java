/*
 * Keeps the best first-meaningful-paint candidate seen so far. update scales each candidate's
 * maxScore by normalScore of the time since the first adoption, and adopts the candidate through
 * copyFrom when it beats the stored score. Most methods first pass the call to PatchProxy and
 * return its answer instead whenever that answer is not the PatchProxyResult class.
 */
package perf;

import com.facebook.react.uimanager.a_2;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class FirstMeaningfulPaint extends ViewBounds implements PerfMetric {
  public int maxScore;
  public long timestamp;
  public long firstUpdateTime;
  public long lastUpdateTime;
  public long sampleCount;
  public volatile int state;
  public volatile boolean initialized;

  public FirstMeaningfulPaint() {
    if (PatchProxy.applyVoid(this, FirstMeaningfulPaint.class, "1")) {
      return;
    }

    this.initialized = false;
    this.state = 0;
  }

  private static final double MEAN = 242;
  private static final double VARIANCE = 102281.0;
  private static final double PEAK = 1;
  private static final double NORMALIZER = 0.000831608036347482;

  /** Gaussian weight of the elapsed time x, divided by NORMALIZER. */
  public static double normalScore(double x) {
    Object applyDouble =
        PatchProxy.applyDouble(FirstMeaningfulPaint.class, "5", null, x);
    if (applyDouble != PatchProxyResult.class) {
      return ((Number) applyDouble).doubleValue();
    }

    return PEAK
        / Math.sqrt(2 * Math.PI * VARIANCE)
        * Math.exp(-1 * Math.pow(x - MEAN, 2) / (2 * VARIANCE))
        / NORMALIZER;
  }

  public final void copyFrom(FirstMeaningfulPaint fmp) {
    if (PatchProxy.applyVoidOneRefs(fmp, this, FirstMeaningfulPaint.class, "3")) {
      return;
    }

    this.left = fmp.left;
    this.top = fmp.top;
    this.width = fmp.width;
    this.height = fmp.height;
    this.maxScore = fmp.maxScore;
    // startTime is set only on the first adoption, while firstUpdateTime is refreshed on every
    // adoption.
    if (this.firstUpdateTime == 0) {
      this.startTime = a_2.l();
    }

    this.firstUpdateTime = a_2.l();
  }

  private long startTime;

  public boolean update(FirstMeaningfulPaint v) {
    Object applyOneRefs =
        PatchProxy.applyOneRefs(v, this, FirstMeaningfulPaint.class, "2");
    if (applyOneRefs != PatchProxyResult.class) {
      return ((Boolean) applyOneRefs).booleanValue();
    }

    // Before any adoption startTime is 0, so the first candidate is compared unweighted. Example:
    // with 100 stored, a candidate of 80 at elapsed 242 gives 80 × 1.5 = 120 > 100, so it is
    // adopted and maxScore becomes 120 after truncation to int.
    double pastWeight = 1.0;
    if (this.startTime != 0) {
      pastWeight = normalScore((double) (a_2.l() - this.startTime));
    }
    if (v.maxScore * pastWeight > this.maxScore) {
      copyFrom(v);
      this.maxScore = (int) (v.maxScore * pastWeight);
      return true;
    }

    return false;
  }

  @Override
  public boolean hasValue() {
    return this.maxScore != 0;
  }

  @Override
  public String toPrettyString() {
    Object applyThis = PatchProxy.apply(this, FirstMeaningfulPaint.class, "4");
    if (applyThis != PatchProxyResult.class) {
      return (String) applyThis;
    }

    return "FMP," + this.timestamp + "," + this.maxScore;
  }
}
