/*
 * Maps raw Android view visibility ints and surface type codes to the report enums used for
 * troubleshooting output. An unrecognised visibility becomes UNKNOWN, while an unrecognised
 * surface type throws.
 */
package com.kwai.library.kwaiplayerkit.framework.troubleshooting;

import android.view.View;

import com.kwai.library.kwaiplayerkit.domain.play.ui.impl.SurfaceTypeReport;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public final class TroubleShootingUtils {
  /**
   * Any value other than the three View constants, such as a combined bitmask, yields UNKNOWN
   * instead of failing.
   */
  public static UiVisibility debugInfoVisibleAdapt(final int visibility) {
    switch (visibility) {
      case View.GONE:
        return UiVisibility.GONE;
      case View.VISIBLE:
        return UiVisibility.VISIBLE;
      case View.INVISIBLE:
        return UiVisibility.INVISIBLE;
      default:
        return UiVisibility.UNKNOWN;
    }
  }

  public static SurfaceTypeReport debugInfoSurfaceTypeAdapt(final int type) {
    // A proxy result other than the PatchProxyResult.class sentinel replaces the whole switch.
    Object result = PatchProxy.applyInt(TroubleShootingUtils.class, "1", null, type);
    if (result != PatchProxyResult.class) {
      return (SurfaceTypeReport) result;
    }
    switch (type) {
      case 0:
        return SurfaceTypeReport.DEFAULT;
      case 1:
        return SurfaceTypeReport.TEXTURE_VIEW;
      case 2:
        return SurfaceTypeReport.SURFACE_VIEW;
      default:
        // Callers must pass 0, 1 or 2; a code such as 3 ends up here.
        throw new IllegalArgumentException("unknown type");
    }
  }
}
