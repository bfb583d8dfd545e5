/*
 * Keeps the largest content candidate by area. update adopts a candidate whose width × height
 * exceeds the stored one, copying its type, label and bounds and stamping timestamp with a_2.l().
 * toPrettyString renders the result as one comma-separated line.
 */
package perf;

import com.facebook.react.uimanager.a_2;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class LargestContentfulPaint extends ViewBounds implements PerfMetric {
  public volatile int type;
  public String label;
  public long startTime;
  public long endTime;
  public long duration;
  public long paintTime;
  public long renderDelay;
  public long inputDelay;
  public long timestamp;
  public volatile int state;
  public volatile boolean initialized;

  public LargestContentfulPaint() {
    if (PatchProxy.applyVoid(this, LargestContentfulPaint.class, "1")) {
      return;
    }

    this.initialized = false;
    this.state = 0;
  }

  /**
   * Copies only type, label and bounds; startTime, endTime, duration, paintTime and the delays
   * keep their own values.
   */
  public void copyFrom(LargestContentfulPaint v) {
    if (PatchProxy.applyVoidOneRefs(v, this, LargestContentfulPaint.class, "3")) {
      return;
    }

    this.type = v.type;
    this.label = v.label;
    this.left = v.left;
    this.top = v.top;
    this.width = v.width;
    this.height = v.height;
    this.timestamp = a_2.l();
  }

  public boolean update(LargestContentfulPaint v) {
    Object applyOneRefs =
        PatchProxy.applyOneRefs(v, this, LargestContentfulPaint.class, "2");
    if (applyOneRefs != PatchProxyResult.class) {
      return ((Boolean) applyOneRefs).booleanValue();
    }

    // Only a strictly larger area wins, so a tie keeps the earlier candidate. For example, a
    // stored 100 × 50 = 5000 loses to 80 × 80 = 6400.
    if (v.width * v.height > this.width * this.height) {
      copyFrom(v);
      return true;
    }

    return false;
  }

  @Override
  public boolean hasValue() {
    // Both type and label must be set; bounds alone don't count.
    return this.type != 0 && this.label != null;
  }

  @Override
  public String toPrettyString() {
    Object applyThis =
        PatchProxy.apply(this, LargestContentfulPaint.class, "4");
    if (applyThis != PatchProxyResult.class) {
      return (String) applyThis;
    }

    // Fields print in the order startTime, endTime, duration, paintTime, type, label, left, top,
    // width, height; timestamp is not printed.
    StringBuilder builder = new StringBuilder();
    builder.append("LCP,");
    builder.append(this.startTime).append(",");
    builder.append(this.endTime).append(",");
    builder.append(this.duration).append(",");
    builder.append(this.paintTime).append(",");
    builder.append(this.type).append(",");
    builder.append(this.label).append(",");
    builder.append(this.left).append(",");
    builder.append(this.top).append(",");
    builder.append(this.width).append(",");
    builder.append(this.height);

    return builder.toString();
  }
}
