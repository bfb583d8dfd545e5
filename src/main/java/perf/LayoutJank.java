/*
 * Keeps the node with the highest layout count seen so far. It also restarts a node's counting
 * window whenever more than JANK_THRESHOLD_MS of SystemClock.elapsedRealtime milliseconds have
 * passed since that node's layout time.
 */
package perf;

import android.graphics.Rect;
import android.os.SystemClock;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import shadow.NsrNode2;

public class LayoutJank implements PerfMetric {
  public int reactTag;
  public int layoutCount;
  public String viewClass;
  public Rect screenBounds;

  public static final long JANK_THRESHOLD_MS = 2000;

  public LayoutJank() {
    if (PatchProxy.applyVoid(this, LayoutJank.class, "1")) {
      return;
    }

    // The empty class name and empty Rect let toPrettyString print before any update.
    this.viewClass = "";
    this.screenBounds = new Rect();
  }

  public final long now() {
    Object applyThis = PatchProxy.apply(this, LayoutJank.class, "4");
    if (applyThis != PatchProxyResult.class) {
      return ((Number) applyThis).longValue();
    }

    return SystemClock.elapsedRealtime();
  }

  public void update(NsrNode2 node, boolean measureOrLayout) {
    if (PatchProxy.applyVoidObjectBoolean(
        LayoutJank.class, "2", this, node, measureOrLayout)) {
      return;
    }

    // Only measure or layout passes with a strictly higher count replace the stored node, so equal
    // counts keep the first node seen.
    if (measureOrLayout && this.layoutCount < node.getLayoutCount()) {
      this.layoutCount = node.getLayoutCount();
      this.reactTag = node.getReactTag();
      this.viewClass = node.getViewClass();
      // Example: screen x 10, y 20 and size 100 × 50 give the Rect (10, 20, 110, 70).
      this.screenBounds =
          new Rect(
              node.getScreenX(),
              node.getScreenY(),
              node.getScreenX() + node.getScreenWidth(),
              node.getScreenY() + node.getScreenHeight());
    }

    // Start a new counting window once the threshold has passed.
    long now = now();
    // This runs on every call, whatever measureOrLayout is. Example: a layout time of 1000 and a
    // now of 3500 differ by 2500 > 2000, so the count resets; a gap of exactly 2000 does not.
    if (now - node.getLayoutTime() > JANK_THRESHOLD_MS) {
      node.resetLayoutCount();
      node.setLayoutTime(now);
    }
  }

  @Override
  public boolean hasValue() {
    return this.reactTag != 0;
  }

  @Override
  public String toPrettyString() {
    Object applyThis = PatchProxy.apply(this, LayoutJank.class, "3");
    if (applyThis != PatchProxyResult.class) {
      return (String) applyThis;
    }

    String builder =
        "LayoutJank,"
            + this.reactTag
            + ","
            + this.layoutCount
            + ","
            + this.viewClass
            + ","
            + this.screenBounds;
    return builder;
  }
}
