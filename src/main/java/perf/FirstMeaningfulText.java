/*
 * Records a first-meaningful-text time in two steps; hasValue turns true only once timestamp is
 * set.
 */
package perf;

import com.facebook.react.uimanager.a_2;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class FirstMeaningfulText implements PerfMetric {
  public long timestamp;
  public long firstTime;

  /**
   * The first call with a non-zero now stores it in firstTime, and the next call stores a_2.l() in
   * timestamp. Both return true and later calls return false. A now of 0 leaves firstTime unset.
   */
  public boolean tryRecord(long now) {
    Object applyLong =
        PatchProxy.applyLong(FirstMeaningfulText.class, "1", this, now);
    if (applyLong != PatchProxyResult.class) {
      return ((Boolean) applyLong).booleanValue();
    }

    if (firstTime == 0) {
      firstTime = now;
      return true;
    }

    if (firstTime != 0 && this.timestamp == 0) {
      this.timestamp = a_2.l();
      return true;
    }

    return false;
  }

  @Override
  public boolean hasValue() {
    return this.timestamp != 0;
  }

  @Override
  public String toPrettyString() {
    Object applyThis = PatchProxy.apply(this, FirstMeaningfulText.class, "2");
    if (applyThis != PatchProxyResult.class) {
      return (String) applyThis;
    }

    return "FMT," + timestamp;
  }
}
