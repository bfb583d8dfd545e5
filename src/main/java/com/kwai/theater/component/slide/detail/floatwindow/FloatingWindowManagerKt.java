/*
 * Clamping helper for the floating window code that tolerates inverted bounds.
 */
package com.kwai.theater.component.slide.detail.floatwindow;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.ranges.RangesKt;

public final class FloatingWindowManagerKt {
  static final int coerceInSafe(int value, int min, int max) {
    Object result =
        PatchProxy.applyIntIntInt(FloatingWindowManagerKt.class, "1", null, value, min, max);
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    // Raises max to min when the bounds are inverted, because coerceIn throws on an empty range.
    // For example, value 50 with min 10 and max 5 clamps to 10.
    return RangesKt.coerceIn(value, min, Math.max(min, max));
  }
}
